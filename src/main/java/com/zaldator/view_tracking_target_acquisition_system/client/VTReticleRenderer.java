/*
 * Draws a lock-on reticle over the current target on the HUD each frame. render checks the config
 * and VTClientState, projects the target's mid-point to screen coordinates through project, sizes
 * the reticle with getSize, and then draws either corner brackets or two stacked textures tinted
 * with the colour from VTColorState. The static fields hold only logging state, so each target's
 * first successful or failed projection is reported once rather than every frame.
 */
package com.zaldator.view_tracking_target_acquisition_system.client;

import com.zaldator.view_tracking_target_acquisition_system.ViewTrackingTargetAcquisitionSystem;
import com.zaldator.view_tracking_target_acquisition_system.config.VTConfig;
import com.zaldator.view_tracking_target_acquisition_system.util.ColorUtil;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class VTReticleRenderer {
    private static final double RETICLE_REFERENCE_DISTANCE = 16.0;
    private static final Logger LOGGER = LogManager.getLogger();
    private static final ResourceLocation BASE = ViewTrackingTargetAcquisitionSystem.prefix("textures/gui/lock_on_reticle_base.png");
    private static final ResourceLocation RGB = ViewTrackingTargetAcquisitionSystem.prefix("textures/gui/lock_on_reticle_rgb.png");
    /**
     * Set after the first call, so the show_reticle setting is logged just once per run even
     * though render runs every frame.
     */
    private static boolean overlayInvocationLogged;
    /**
     * These two remember which target was last logged as rendered or as failing, so a log line
     * appears only when the target changes.
     */
    private static LivingEntity lastRenderedTarget;
    private static LivingEntity lastProjectionFailureTarget;

    private VTReticleRenderer() {
    }

    public static void render(GuiGraphics gui, float partialTick) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (!overlayInvocationLogged) {
            LOGGER.info("Target reticle overlay invoked (show_reticle={})", VTConfig.SHOW_RETICLE.get());
            overlayInvocationLogged = true;
        }
        if (!VTConfig.SHOW_RETICLE.get()) {
            return;
        }
        if (minecraft.f_91066_.f_92062_) {
            return;
        }
        if (!VTClientState.isEnabled()) {
            return;
        }
        LivingEntity target = VTClientState.getTarget();
        // Targets whose level differs from the client's f_91073_ are skipped, so a target left
        // over from another level is never drawn.
        if (target == null || minecraft.f_91073_ == null || target.m_9236_() != minecraft.f_91073_) {
            return;
        }
        Projection projection = project(minecraft, target, partialTick);
        if (projection == null) {
            if (lastProjectionFailureTarget != target) {
                LOGGER.info("Target reticle projection failed for target {}", target.m_6095_());
                lastProjectionFailureTarget = target;
            }
            return;
        }
        if (lastRenderedTarget != target) {
            LOGGER.info("Target reticle rendered for target {} at ({}, {})", target.m_6095_(), projection.x(), projection.y());
            lastRenderedTarget = target;
            // Clearing the failure marker lets a later projection failure for this same target be
            // logged again.
            lastProjectionFailureTarget = null;
        }
        int size = getSize(target, projection);
        // Centres the square on the projected point and then adds the configured offset; for
        // example, x 200 with size 24 gives round(188) = 188 before the offset.
        int x = Math.round(projection.x() - size * 0.5f) + VTConfig.RETICLE_X_OFFSET.get();
        int y = Math.round(projection.y() - size * 0.5f) + VTConfig.RETICLE_Y_OFFSET.get();
        ColorUtil.Rgb color = VTColorState.colorFor(target).clamp();
        if (VTConfig.SIMPLE_RETICLE_STYLE.get()) {
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
            drawSimpleReticle(gui, x, y, size, color);
            // The shader colour is reset so HUD elements drawn afterwards are not tinted.
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
            RenderSystem.disableBlend();
        } else {
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            RenderSystem.setShader(GameRenderer::m_172817_);
            // Only the base texture takes the target colour, while the RGB layer above it is drawn
            // untinted, so the colour must be reset between the two blits; each 16x16 texture is
            // stretched to size by size.
            RenderSystem.setShaderColor(color.red(), color.green(), color.blue(), 1.0f);
            gui.m_280411_(BASE, x, y, size, size, 0.0f, 0.0f, 16, 16, 16, 16);
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
            gui.m_280411_(RGB, x, y, size, size, 0.0f, 0.0f, 16, 16, 16, 16);
            RenderSystem.disableBlend();
        }
    }

    private static void drawSimpleReticle(GuiGraphics gui, int x, int y, int size, ColorUtil.Rgb color) {
        int line = 1;
        color = color.clamp();
        // Each channel is scaled by 255, rounded and packed into an opaque ARGB int; a channel of
        // 0.5 becomes round(127.5) = 128.
        int argb = 0xFF000000 | (Math.round(color.red() * 255.0f) << 16) | (Math.round(color.green() * 255.0f) << 8) | Math.round(color.blue() * 255.0f);
        // Each bracket arm is a quarter of the side but at least 2 pixels: size 24 gives 6, and
        // size 4 gives 2.
        int arm = Math.max(2, Math.round(size * 0.25f));
        int right = x + size;
        int bottom = y + size;
        // Each pair of one-pixel-thick rectangles forms an L at one corner, in the order top-left,
        // top-right, bottom-left, bottom-right.
        gui.m_280509_(x, y, x + arm, y + line, argb);
        gui.m_280509_(x, y, x + line, y + arm, argb);
        gui.m_280509_(right - arm, y, right, y + line, argb);
        gui.m_280509_(right - line, y, right, y + arm, argb);
        gui.m_280509_(x, bottom - line, x + arm, bottom, argb);
        gui.m_280509_(x, bottom - arm, x + line, bottom, argb);
        gui.m_280509_(right - arm, bottom - line, right, bottom, argb);
        gui.m_280509_(right - line, bottom - arm, right, bottom, argb);
    }

    private static int getSize(LivingEntity target, Projection projection) {
        double baseScale = VTConfig.BASE_RETICLE_SCALE.get();
        // Mode 2 ignores distance: a base scale of 1.5 always yields 24 pixels.
        if (VTConfig.SIZE_MODE.get() == 2) {
            return Math.max(1, (int)Math.round(16.0 * baseScale));
        }
        double dimension = Math.max(target.m_20205_(), target.m_20206_());
        // Apparent size falls with depth: a dimension of 2 with collision scale 1 at depth 8 gives
        // 2 * 16 / 8 = 4, and at depth 32 it gives 1.
        double projectedScale = dimension * VTConfig.COLLISION_BOX_SCALE.get() * RETICLE_REFERENCE_DISTANCE / projection.depth();
        // MAX_SCALE caps growth at close range, and the final size is never below 1 pixel.
        double scale = Math.min(projectedScale, VTConfig.MAX_SCALE.get());
        return Math.max(1, (int)Math.round(16.0 * scale * baseScale));
    }

    private static Projection project(Minecraft minecraft, LivingEntity entity, float partialTick) {
        Camera camera = minecraft.f_91063_.m_109153_();
        Vec3 cameraPosition = camera.m_90583_();
        Vec3 entityPosition = entity.m_20318_(partialTick);
        // Aims at the vertical mid-point by adding half of m_20206_ to the position interpolated
        // for this partial tick.
        Vec3 targetPoint = entityPosition.m_82520_(0.0, entity.m_20206_() * 0.5, 0.0);
        Vec3 relative = targetPoint.m_82546_(cameraPosition);
        Vec3 forward = new Vec3(camera.m_253058_());
        Vec3 up = new Vec3(camera.m_253028_());
        Vec3 left = new Vec3(camera.m_252775_());
        double depth = relative.m_82526_(forward);
        // Targets behind the camera or almost on its plane are rejected, which also keeps the
        // later divisions by depth away from zero.
        if (depth <= 0.01) {
            return null;
        }
        float fov = minecraft.f_91066_.m_231837_().m_231551_();
        // Focal length comes from the vertical field of view: with fov 70 and a value of 480 from
        // m_85446_, 480 / (2 * tan 35°) ≈ 343.
        float focalLength = minecraft.m_91268_().m_85446_() / (2.0f * (float)Math.tan(Math.toRadians(fov * 0.5f)));
        // The offsets are subtracted from the screen centre because left and up point against the
        // directions in which screen x and y grow.
        float screenX = minecraft.m_91268_().m_85445_() * 0.5f - (float)(relative.m_82526_(left) / depth * focalLength);
        float screenY = minecraft.m_91268_().m_85446_() * 0.5f - (float)(relative.m_82526_(up) / depth * focalLength);
        return new Projection(screenX, screenY, depth, focalLength);
    }

    private record Projection(float x, float y, double depth, float focalLength) {
    }
}
