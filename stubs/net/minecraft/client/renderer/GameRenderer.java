// Stand-in for Minecraft's net.minecraft.client.renderer.GameRenderer (host stand-in, not shipped in the mod jar).
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private static final ShaderInstance POSITION_TEX = new ShaderInstance();
    private final Camera mainCamera = new Camera();

    public Camera m_109153_() {
        return mainCamera;
    }

    /**
     * Always returns the same empty shader, not a loaded shader program.
     */
    public static ShaderInstance m_172817_() {
        return POSITION_TEX;
    }
}
