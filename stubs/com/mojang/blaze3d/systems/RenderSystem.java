// Stand-in for Minecraft's com.mojang.blaze3d.systems.RenderSystem (host stand-in, not shipped in the mod jar).
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;

/**
 * The blend and shader setters do nothing here, unlike Minecraft, which changes render state; only
 * the shader colour is kept.
 */
public final class RenderSystem {
    private static final float[] SHADER_COLOR = {1.0F, 1.0F, 1.0F, 1.0F};

    private RenderSystem() {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        SHADER_COLOR[0] = red;
        SHADER_COLOR[1] = green;
        SHADER_COLOR[2] = blue;
        SHADER_COLOR[3] = alpha;
    }

    public static void setShader(Supplier<ShaderInstance> supplier) {
    }

    public static float[] getShaderColor() {
        return SHADER_COLOR.clone();
    }
}
