/*
 * Holds the four mappings, with default keys G, H, N and K, under one category. They are
 * registered by VTClientSetup.ModBusEvents and polled each client tick by onClientTick; keyName
 * turns a mapping into plain text.
 */
package com.zaldator.view_tracking_target_acquisition_system.client;

import net.minecraft.client.KeyMapping;

import org.lwjgl.glfw.GLFW;

/**
 * The mod's key mappings, all in one category.
 */
public final class VTKeys {
    /**
     * Translation key of the category heading; each mapping's name is likewise a translation key
     * under the mod id.
     */
    private static final String CATEGORY = "key.categories.view_tracking_target_acquisition_system";

    /** G: toggles targeting (sneaking) or switches between candidates. */
    public static final KeyMapping TOGGLE_OR_SWITCH = new KeyMapping(
            "key.view_tracking_target_acquisition_system.toggle_or_switch", GLFW.GLFW_KEY_G, CATEGORY);
    /** H: switches to the next candidate. */
    public static final KeyMapping SWITCH_TARGET = new KeyMapping(
            "key.view_tracking_target_acquisition_system.switch_target", GLFW.GLFW_KEY_H, CATEGORY);
    /** N: cycles the movement compensation level, or toggles compensation while sneaking. */
    public static final KeyMapping MOVEMENT_COMPENSATION = new KeyMapping(
            "key.view_tracking_target_acquisition_system.movement_compensation", GLFW.GLFW_KEY_N, CATEGORY);
    /** K: opens the control screen. */
    public static final KeyMapping OPEN_CONTROLS = new KeyMapping(
            "key.view_tracking_target_acquisition_system.open_controls", GLFW.GLFW_KEY_K, CATEGORY);

    private VTKeys() {
    }

    /**
     * Returns the plain string of the component that m_90863_ gives for the mapping.
     */
    public static String keyName(KeyMapping key) {
        return key.m_90863_().getString();
    }
}
