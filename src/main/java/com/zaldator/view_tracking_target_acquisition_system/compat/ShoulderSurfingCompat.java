/*
 * Lets the tracking code read and write view rotation through an optional third-person camera API
 * when that API is installed and in use, and falls back to the player's own rotation otherwise.
 * resolve loads the API classes and methods by name once. isActive gates every camera access, and
 * getEffectiveRotation, getEffectiveViewVector and applyTrackingRotation all route through it.
 * Reflective failures are caught and logged once, after which calls quietly fall back to the
 * player values.
 */
package com.zaldator.view_tracking_target_acquisition_system.compat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class ShoulderSurfingCompat {
    private static final Logger LOGGER = LogManager.getLogger();
    private static final String API = "com.github.exopandora.shouldersurfing.api.client.ShoulderSurfing";
    private static final String API_INTERFACE = "com.github.exopandora.shouldersurfing.api.client.IShoulderSurfing";
    private static final String CAMERA_INTERFACE = "com.github.exopandora.shouldersurfing.api.client.IShoulderSurfingCamera";

    private static boolean resolved;
    private static boolean available;
    /**
     * This is set on the first logged failure, so an error that repeats, such as one per frame,
     * produces a single warning.
     */
    private static boolean failureLogged;
    private static Method getInstance;
    private static Method isShoulderSurfing;
    private static Method getCamera;
    private static Method cameraGetXRot;
    private static Method cameraGetYRot;
    private static Method cameraSetXRot;
    private static Method cameraSetYRot;

    private ShoulderSurfingCompat() {
    }

    /**
     * True only when all of these hold: the API resolved, player is the same object as the player
     * field of the Minecraft client instance, and the API instance exists and reports shoulder
     * mode. Any other player always gets false.
     */
    public static boolean isActive(Player player) {
        if (!resolve() || Minecraft.m_91087_().f_91074_ != player) {
            return false;
        }

        try {
            Object instance = getInstance.invoke(null);
            return instance != null && (boolean) isShoulderSurfing.invoke(instance);
        } catch (ReflectiveOperationException | RuntimeException exception) {
            logFailure(exception);
            return false;
        }
    }

    /**
     * In shoulder mode the camera's angles replace the player's. A null camera or a failed call
     * falls back to the player's own getters.
     */
    public static Rotation getEffectiveRotation(Player player) {
        if (isActive(player)) {
            try {
                Object camera = getCamera();
                if (camera != null) {
                    return new Rotation((float) cameraGetXRot.invoke(camera), (float) cameraGetYRot.invoke(camera));
                }
            } catch (ReflectiveOperationException | RuntimeException exception) {
                logFailure(exception);
            }
        }
        return new Rotation(player.m_146909_(), player.m_146908_());
    }

    public static Vec3 getEffectiveViewVector(Player player) {
        // Shares getEffectiveRotation's source, so the vector follows the camera whenever shoulder
        // mode is active.
        Rotation rotation = getEffectiveRotation(player);
        return Vec3.m_82498_(rotation.xRot(), rotation.yRot()).m_82541_();
    }

    /**
     * The player always gets yaw and pitch through m_5616_ and m_146926_. Outside shoulder mode,
     * m_146922_ also gets yaw. In shoulder mode that call is skipped and the camera receives yaw,
     * then pitch, instead.
     */
    public static void applyTrackingRotation(Player player, float yaw, float pitch) {
        player.m_5616_(yaw);
        player.m_146926_(pitch);
        if (!isActive(player)) {
            player.m_146922_(yaw);
            return;
        }

        try {
            Object camera = getCamera();
            if (camera == null) {
                return;
            }
            cameraSetYRot.invoke(camera, yaw);
            cameraSetXRot.invoke(camera, pitch);
        } catch (ReflectiveOperationException | RuntimeException exception) {
            logFailure(exception);
        }
    }

    /**
     * Callers reach this only after isActive found a non-null instance. A null instance would make
     * the second invoke throw, which callers catch.
     */
    private static Object getCamera() throws ReflectiveOperationException {
        Object instance = getInstance.invoke(null);
        return getCamera.invoke(instance);
    }

    private static boolean resolve() {
        if (resolved) {
            return available;
        }
        resolved = true;
        try {
            Class<?> api = Class.forName(API);
            Class<?> apiInterface = Class.forName(API_INTERFACE);
            Class<?> cameraApi = Class.forName(CAMERA_INTERFACE);
            getInstance = api.getMethod("getInstance");
            isShoulderSurfing = apiInterface.getMethod("isShoulderSurfing");
            getCamera = apiInterface.getMethod("getCamera");
            cameraGetXRot = cameraApi.getMethod("getXRot");
            cameraGetYRot = cameraApi.getMethod("getYRot");
            cameraSetXRot = cameraApi.getMethod("setXRot", float.class);
            cameraSetYRot = cameraApi.getMethod("setYRot", float.class);
            available = true;
            LOGGER.info("Shoulder Surfing compatibility API detected");
        } catch (ReflectiveOperationException | LinkageError exception) {
            available = false;
        }
        return available;
    }

    private static void logFailure(Exception exception) {
        if (!failureLogged) {
            failureLogged = true;
            // Reflection wraps exceptions thrown by the called method, so the wrapped cause is
            // logged instead of the wrapper.
            Throwable cause = exception instanceof InvocationTargetException invocation
                ? invocation.getTargetException()
                : exception;
            LOGGER.warn("Shoulder Surfing compatibility temporarily unavailable", cause);
        }
    }

    /**
     * xRot carries pitch and yRot carries yaw, matching the camera setters that
     * applyTrackingRotation uses.
     */
    public record Rotation(float xRot, float yRot) {
    }
}
