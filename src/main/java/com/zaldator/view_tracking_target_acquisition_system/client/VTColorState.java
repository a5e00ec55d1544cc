/*
 * Computes the reticle colour on each call from the session's colour mode. Only the casting mode
 * keeps state between calls: the last colour seen during a cast and the tick it was seen at. Later
 * calls use these to hold that colour and then fade it to the default.
 */
package com.zaldator.view_tracking_target_acquisition_system.client;

import com.zaldator.view_tracking_target_acquisition_system.compat.IssbCompat;
import com.zaldator.view_tracking_target_acquisition_system.config.VTConfig;
import com.zaldator.view_tracking_target_acquisition_system.util.ColorUtil;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.LivingEntity;

/**
 * Picks the reticle colour by the session's colour mode: 1 fixed, 2 by the target's health stage,
 * 3 by the local player's spell casting (mode 1 without the spell mod).
 */
public final class VTColorState {
    /** The last casting colour seen, held and then faded after the cast; null when none. */
    private static ColorUtil.Rgb castColor;

    /** Player tick count at which castColor was last read from a cast in progress. */
    private static int castColorTick;

    private VTColorState() {
    }

    public static ColorUtil.Rgb colorFor(LivingEntity target) {
        // Any mode other than 2 or 3 falls through to the fixed colour.
        int mode = VTSessionSettings.colorMode();
        if (mode == 2) {
            return healthColor(target);
        }
        if (mode == 3 && IssbCompat.isAvailable()) {
            // Reads the local player's cast, not the target's.
            return castingColor(Minecraft.m_91087_().f_91074_);
        }
        return ColorUtil.fromHex(VTConfig.FIXED_RGB.get());
    }

    /**
     * The stage (100, 75, 50, 25 or 0 %) nearest to the target's health over its max health.
     */
    private static ColorUtil.Rgb healthColor(LivingEntity target) {
        // A max health of zero gives ratio 0, and the ratio is clamped to 0..1 before it is scaled
        // to 0..4 and rounded. With max health 20, health 15 gives 3, 11 gives 2.2 so 2, 4 gives
        // 0.8 so 1, and 1 gives 0.2 so 0; a ratio of 0.625 rounds up to 3.
        float ratio = target.m_21233_() > 0.0F ? target.m_21223_() / target.m_21233_() : 0.0F;
        int stage = Math.round(Math.max(0.0F, Math.min(1.0F, ratio)) * 4.0F);
        String hex = switch (stage) {
            case 4 -> VTConfig.HEALTH_COLOR_100.get();
            case 3 -> VTConfig.HEALTH_COLOR_75.get();
            case 2 -> VTConfig.HEALTH_COLOR_50.get();
            case 1 -> VTConfig.HEALTH_COLOR_25.get();
            default -> VTConfig.HEALTH_COLOR_0.get();
        };
        return ColorUtil.fromHex(hex);
    }

    /**
     * The casting colour while a spell is cast; afterwards it holds for issb_color_hold_ticks,
     * then fades to issb_default_rgb over issb_color_fade_ticks.
     */
    private static ColorUtil.Rgb castingColor(LocalPlayer player) {
        ColorUtil.Rgb defaultColor = ColorUtil.fromHex(VTConfig.ISSB_DEFAULT_RGB.get());
        ColorUtil.Rgb casting = IssbCompat.readCastingColor(player);
        if (casting != null) {
            // Updated on every call during a cast, so the hold counts from the last call that saw
            // the cast, not from when it began.
            castColor = casting;
            castColorTick = player.f_19797_;
            return casting;
        }
        if (castColor == null) {
            return defaultColor;
        }
        // Ticks past the hold. With hold 20 and fade 4, 22 ticks after the last seen cast gives 2,
        // so the colour is mixed halfway; at 24 it reaches 4 and the default returns.
        int fadeTicks = player.f_19797_ - castColorTick - VTConfig.ISSB_COLOR_HOLD_TICKS.get();
        if (fadeTicks <= 0) {
            return castColor;
        }
        if (fadeTicks >= VTConfig.ISSB_COLOR_FADE_TICKS.get()) {
            // Cleared so later calls return the default at once until a new cast is seen.
            castColor = null;
            return defaultColor;
        }
        // A fade length of 0 never reaches this division, because any positive fadeTicks already
        // passed the check above.
        return ColorUtil.mix(castColor, defaultColor, fadeTicks / (float) VTConfig.ISSB_COLOR_FADE_TICKS.get());
    }
}
