// Stand-in for Minecraft's com.mojang.blaze3d.platform.Window (host stand-in, not shipped in the mod jar).
package com.mojang.blaze3d.platform;

public class Window {
    private int guiScaledWidth = 427;
    private int guiScaledHeight = 240;

    public int m_85445_() {
        return guiScaledWidth;
    }

    public int m_85446_() {
        return guiScaledHeight;
    }

    public void setGuiScaledSize(int width, int height) {
        this.guiScaledWidth = width;
        this.guiScaledHeight = height;
    }
}
