// Stand-in for Minecraft's net.minecraft.ChatFormatting (host stand-in, not shipped in the mod jar).
package net.minecraft;

/**
 * Only eight colours and no codes or colour values, unlike Minecraft's full enum.
 */
public enum ChatFormatting {
    GREEN, RED, GOLD, YELLOW, AQUA, BLUE, LIGHT_PURPLE, WHITE
}
