// Stand-in for Forge's net.minecraftforge.fml.config.ModConfig (host stand-in, not shipped in the mod jar).
package net.minecraftforge.fml.config;

/**
 * Holds only Type.
 */
public class ModConfig {
    public enum Type {
        COMMON,
        CLIENT,
        SERVER
    }
}
