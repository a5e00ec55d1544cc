// Stand-in for Minecraft's net.minecraft.util.Mth (host stand-in, not shipped in the mod jar).
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static float m_14036_(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    // Wraps degrees into [-180, 180).
    public static float m_14177_(float degrees) {
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) {
            wrapped -= 360.0F;
        }
        if (wrapped < -180.0F) {
            wrapped += 360.0F;
        }
        return wrapped;
    }

    /**
     * Exact here; Minecraft's Mth.atan2 is an approximation, so results may differ slightly.
     */
    public static double m_14136_(double y, double x) {
        return Math.atan2(y, x);
    }
}
