/*
 * Converts six-digit hex text to float colours and blends two colours; malformed text never throws
 * but yields white.
 */
package com.zaldator.view_tracking_target_acquisition_system.util;

import java.util.HexFormat;

/**
 * Reticle colours as three floats from 0 to 1.
 */
public final class ColorUtil {
    private static final Rgb WHITE = new Rgb(1.0F, 1.0F, 1.0F);

    private ColorUtil() {
    }

    /**
     * Reads six hex digits, for example "3399FF". Anything else gives white.
     */
    public static Rgb fromHex(String hex) {
        // Checked before parsing: text such as "#3399FF", seven characters long, goes straight to
        // white.
        if (hex == null || hex.length() != 6) {
            return WHITE;
        }
        try {
            // Non-hex characters make fromHexDigits throw, which is caught below. For "3399FF":
            // red 0x33 is 51/255 = 0.2, green 0x99 is 0.6 and blue 0xFF is 1.0.
            int color = HexFormat.fromHexDigits(hex);
            return new Rgb(((color >> 16) & 0xFF) / 255.0F, ((color >> 8) & 0xFF) / 255.0F, (color & 0xFF) / 255.0F);
        } catch (IllegalArgumentException exception) {
            return WHITE;
        }
    }

    /**
     * Mixes from {@code from} at 0 to {@code to} at 1.
     */
    public static Rgb mix(Rgb from, Rgb to, float amount) {
        // Linear per channel with no clamping, so an amount outside 0..1 overshoots the two
        // colours; clamp can bring the result back into range.
        return new Rgb(from.red() + (to.red() - from.red()) * amount,
                from.green() + (to.green() - from.green()) * amount,
                from.blue() + (to.blue() - from.blue()) * amount);
    }

    public record Rgb(float red, float green, float blue) {
        /**
         * Bounds each channel to 0..1.
         */
        public Rgb clamp() {
            return new Rgb(clampPart(this.red), clampPart(this.green), clampPart(this.blue));
        }

        private static float clampPart(float value) {
            return Math.max(0.0F, Math.min(1.0F, value));
        }
    }
}
