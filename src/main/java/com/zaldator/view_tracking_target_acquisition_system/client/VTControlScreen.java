/*
 * Builds a two-page settings panel whose buttons read values from VTSessionSettings and write
 * changes back through its setters, and each of those setters calls save. The displayPage flag
 * decides which page's rows are laid out when the widgets are created. Toggles, the aim-point
 * button, the page switch and reset rebuild the widgets, so every label is recomputed from the
 * stored values. The mode, FOV and colour buttons relabel only themselves. Closing clears the
 * current screen instead of returning to an earlier one.
 */
package com.zaldator.view_tracking_target_acquisition_system.client;

import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Client-only control panel with a targeting page and a display page. Changes
 * are stored as client-local overrides of the configuration defaults.
 */
public final class VTControlScreen extends Screen {
    /**
     * Rows form one centred column this wide. The bottom row splits it into two 128-wide buttons
     * with a 4-pixel gap between them (128 + 4 + 128 = 260).
     */
    private static final int BUTTON_WIDTH = 260;
    private static final int BUTTON_HEIGHT = 20;
    private static final String KEY_PREFIX = "screen.view_tracking_target_acquisition_system.";

    /**
     * False shows the targeting page and true shows the display page. Only the page-switch button
     * flips it, and the widgets are then rebuilt from the new value.
     */
    private boolean displayPage;

    public VTControlScreen() {
        super(Component.m_237115_(KEY_PREFIX + "controls"));
    }

    @Override
    protected void m_7856_() {
        // Centres the column: on a 420-wide screen, (420 - 260) / 2 = 80.
        final int x = (this.f_96543_ - BUTTON_WIDTH) / 2;
        // Each row moves down 24 pixels, a 20-pixel button plus a 4-pixel gap. The targeting page
        // fills seven rows from 32, so its page switch lands at 200 and reset/done at 224. The
        // display page fills five rows, putting them at 152 and 176.
        int y = 32;
        if (!this.displayPage) {
            this.m_142416_(this.toggle(x, y, KEY_PREFIX + "automatic_acquisition", VTSessionSettings.automaticAcquisition(), VTSessionSettings::setAutomaticAcquisition));
            y += 24;
            // The trigger toggles show the raw *Setting values, not the getters that also require
            // automatic acquisition. Each trigger therefore keeps and shows its own state while
            // the master switch is off.
            this.m_142416_(this.toggle(x, y, KEY_PREFIX + "source_damage", VTSessionSettings.sourceDamageSetting(), VTSessionSettings::setSourceDamage));
            y += 24;
            this.m_142416_(this.toggle(x, y, KEY_PREFIX + "damage_dealt", VTSessionSettings.damageDealtSetting(), VTSessionSettings::setDamageDealt));
            y += 24;
            this.m_142416_(this.toggle(x, y, KEY_PREFIX + "item_change", VTSessionSettings.itemChangeSetting(), VTSessionSettings::setItemChange));
            y += 24;
            this.m_142416_(this.toggle(x, y, KEY_PREFIX + "elite_only", VTSessionSettings.eliteOnly(), VTSessionSettings::setEliteOnly));
            y += 24;
            // Mode buttons take the bare key because modeButton adds KEY_PREFIX itself, along with
            // the numeric suffix.
            this.m_142416_(this.modeButton(x, y, "death_stop_mode", VTSessionSettings::deathStopMode, VTSessionSettings::setDeathStopMode));
            y += 24;
            this.m_142416_(this.modeButton(x, y, "auto_max_health_mode", VTSessionSettings::autoMaxHealthMode, VTSessionSettings::setAutoMaxHealthMode));
            y += 24;
        } else {
            this.m_142416_(this.toggle(x, y, KEY_PREFIX + "show_key_hints", VTSessionSettings.showKeyHints(), VTSessionSettings::setShowKeyHints));
            y += 24;
            this.m_142416_(Button.m_253074_(this.aimPointLabel(), button -> {
                // Flips the stored value, then rebuilds so aimPointLabel picks up the new body/eye
                // word.
                VTSessionSettings.setAimAtBoundingBoxCenter(!VTSessionSettings.aimAtBoundingBoxCenter());
                this.m_232761_();
            }).m_252987_(x, y, BUTTON_WIDTH, BUTTON_HEIGHT).m_253136_());
            y += 24;
            this.m_142416_(this.toggle(x, y, KEY_PREFIX + "height_correction", VTSessionSettings.collisionBoxHeightCorrection(), VTSessionSettings::setCollisionBoxHeightCorrection));
            y += 24;
            this.m_142416_(Button.m_253074_(this.fovLabel(), button -> this.cycleFov(button)).m_252987_(x, y, BUTTON_WIDTH, BUTTON_HEIGHT).m_253136_());
            y += 24;
            this.m_142416_(Button.m_253074_(this.colorLabel(), button -> this.cycleColor(button)).m_252987_(x, y, BUTTON_WIDTH, BUTTON_HEIGHT).m_253136_());
            y += 24;
        }
        // The label names the page this button leads to, which is the opposite of the page being
        // shown.
        this.m_142416_(Button.m_253074_(Component.m_237115_(KEY_PREFIX + (this.displayPage ? "targeting_page" : "display_page")), button -> {
            this.displayPage = !this.displayPage;
            this.m_232761_();
        }).m_252987_(x, y, BUTTON_WIDTH, BUTTON_HEIGHT).m_253136_());

        y += 24;
        this.m_142416_(Button.m_253074_(Component.m_237115_(KEY_PREFIX + "reset"), button -> {
            // Reset clears every override, so the rebuilt buttons show the config defaults again.
            VTSessionSettings.reset();
            this.m_232761_();
        }).m_252987_(x, y, 128, BUTTON_HEIGHT).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), button -> this.m_7379_())
            .m_252987_(x + 132, y, 128, BUTTON_HEIGHT)
            .m_253136_());
    }

    private Button modeButton(final int x, final int y, final String key, final IntSupplier getter, final IntConsumer setter) {
        final String prefix = KEY_PREFIX + key + ".";
        // The label key is the prefix plus the current number, e.g. death_stop_mode.2.
        return Button.m_253074_(Component.m_237115_(prefix + getter.getAsInt()), button -> {
            // Cycles through modes 1..3
            final int next = getter.getAsInt() % 3 + 1;
            setter.accept(next);
            // Relabels only this button instead of rebuilding the whole screen.
            button.m_93666_(Component.m_237115_(prefix + next));
        }).m_252987_(x, y, BUTTON_WIDTH, BUTTON_HEIGHT).m_253136_();
    }

    /**
     * value sets the initial label only. The click handler ignores it and derives the current
     * state from the label text. It stores the opposite, then rebuilds so the label is regenerated
     * from the new setting.
     */
    private Button toggle(final int x, final int y, final String key, final boolean value, final Consumer<Boolean> setter) {
        return Button.m_253074_(this.toggleLabel(key, value), button -> {
            setter.accept(!this.valueFrom(button.m_6035_()));
            this.m_232761_();
        }).m_252987_(x, y, BUTTON_WIDTH, BUTTON_HEIGHT).m_253136_();
    }

    // Reads the current toggle state back from the translated button label
    private boolean valueFrom(final Component message) {
        final String text = message.getString();
        // Matches the English suffix and two Chinese translations of "on". Any other ending reads
        // as off, including a lowercase untranslated key, so clicking such a button stores true.
        return text.endsWith("ON") || text.endsWith("开启") || text.endsWith("开");
    }

    private Component toggleLabel(final String key, final boolean value) {
        // Produces "name: state", and valueFrom depends on that layout because it checks only how
        // the text ends.
        return Component.m_237115_(key).m_7220_(Component.m_237113_(": ")).m_7220_(Component.m_237115_(value ? KEY_PREFIX + "on" : KEY_PREFIX + "off"));
    }

    private Component fovLabel() {
        // Locale.ROOT keeps a dot as the decimal separator whatever the system locale, so 90
        // renders as 90.0.
        return Component.m_237110_(KEY_PREFIX + "fov", String.format(Locale.ROOT, "%.1f", VTSessionSettings.fovDegrees()));
    }

    private Component colorLabel() {
        return Component.m_237110_(KEY_PREFIX + "color_mode", VTSessionSettings.colorMode());
    }

    private Component aimPointLabel() {
        // Resolves the eye/body word to a plain string before passing it as the format argument.
        final String point = Component.m_237115_(VTSessionSettings.aimAtBoundingBoxCenter() ? KEY_PREFIX + "aim_body" : KEY_PREFIX + "aim_eye").getString();
        return Component.m_237110_(KEY_PREFIX + "aim_point", point);
    }

    private void cycleFov(final Button button) {
        final double current = VTSessionSettings.fovDegrees();
        // Steps by 30 and wraps: 90 → 120, 350 → 360 (capped), 360 → 30. A loaded 45 climbs 75,
        // 105 … 345, then 360, then restarts at 30.
        final double next = current >= 360.0D ? 30.0D : Math.min(360.0D, current + 30.0D);
        VTSessionSettings.setFovDegrees(next);
        button.m_93666_(this.fovLabel());
    }

    private void cycleColor(final Button button) {
        // Cycles 1 → 2 → 3 → 1, the same range that load clamps color_mode to.
        VTSessionSettings.setColorMode(VTSessionSettings.colorMode() % 3 + 1);
        button.m_93666_(this.colorLabel());
    }

    @Override
    public void m_88315_(final GuiGraphics graphics, final int mouseX, final int mouseY, final float partialTick) {
        // The background is drawn first so the title and widgets stay on top of it. The title is
        // centred at y=18, above the first row at 32.
        this.m_280273_(graphics);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 18, 0xFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_7379_() {
        // Clears the current screen rather than going back to whichever screen opened this one.
        Minecraft.m_91087_().m_91152_(null);
    }
}
