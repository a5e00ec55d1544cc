// Stand-in for Minecraft's net.minecraft.client.renderer.ShaderInstance (host stand-in, not shipped in the mod jar).
package net.minecraft.client.renderer;

public class ShaderInstance {
}
