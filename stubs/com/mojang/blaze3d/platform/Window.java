// Stand-in for Minecraft's com.mojang.blaze3d.platform.Window (host stand-in, not shipped in the mod jar).
package com.mojang.blaze3d.platform;

/**
 * The scaled size is fixed at 427 by 240 here, unlike Minecraft, which derives it from the window.
 */
public class Window {
    private final int guiScaledWidth = 427;
    private final int guiScaledHeight = 240;

    public int m_85445_() {
        return guiScaledWidth;
    }

    public int m_85446_() {
        return guiScaledHeight;
    }
}
