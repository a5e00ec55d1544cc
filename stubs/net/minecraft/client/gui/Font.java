// Stand-in for Minecraft's net.minecraft.client.gui.Font (host stand-in, not shipped in the mod jar).
package net.minecraft.client.gui;

/**
 * Empty here; Minecraft's Font measures and draws text.
 */
public class Font {
}
