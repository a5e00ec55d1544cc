/*
 * End-to-end checks run through TestGame. Each test starts from a new world, places zombies with
 * zombie(x, z) and drives ticks, key presses and attacks. It then reads back VTClientState, the
 * on-screen message, the drawn HUD image and the saved settings file. Scenarios inside one test
 * are separated by newWorld and set their options again afterwards. Covered are automatic start
 * and stop by held item, delayed locks after damage, the max-health and target-death modes,
 * reticle placement, visibility and colour, target glow, and the control screen with its saved
 * JSON.
 */
package com.zaldator.view_tracking_target_acquisition_system;

import static com.zaldator.view_tracking_target_acquisition_system.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaldator.view_tracking_target_acquisition_system.client.VTClientState;
import com.zaldator.view_tracking_target_acquisition_system.client.VTControlScreen;
import com.zaldator.view_tracking_target_acquisition_system.client.VTKeys;
import com.zaldator.view_tracking_target_acquisition_system.client.VTSessionSettings;
import com.zaldator.view_tracking_target_acquisition_system.config.VTConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SchoolType;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.components.Button;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AutomaticAndDisplayJobsTest {
    /**
     * Registered once when the class loads; the sword starts automatic targeting and the stick
     * does not.
     */
    static final Item SWORD = BuiltInRegistries.f_257033_.register(ResourceLocation.m_135820_("minecraft:iron_sword"), new SwordItem());
    static final Item STICK = BuiltInRegistries.f_257033_.register(ResourceLocation.m_135820_("minecraft:stick"), new Item());

    @BeforeAll
    static void load() {
        // TestGame is loaded once for the whole class.
        TestGame.load();
    }

    @BeforeEach
    void world() {
        // Each test starts from a new world.
        newWorld();
    }

    /**
     * A null item empties the main hand, and the tick afterwards lets the mod see the change
     * before anything is asserted.
     */
    static void hold(Item item) {
        player.setMainHandItem(item == null ? ItemStack.f_41583_ : new ItemStack(item));
        tick(1);
    }

    /**
     * Max health 100 marks the zombie as strong, which is what the max-health modes check; plain
     * zombies count as weak.
     */
    static Hostile strong(double x, double z) {
        Hostile mob = zombie(x, z);
        mob.setMaxHealth(100.0F);
        return mob;
    }

    static void lockManually() {
        // Sneak + G toggles targeting on, and one tick runs afterwards.
        sneakPress(VTKeys.TOGGLE_OR_SWITCH);
        tick(1);
    }

    /** {minX, minY, maxX, maxY, rgb} of the drawn pixels, or null when nothing is drawn. */
    static int[] reticle() {
        BufferedImage image = hud().getImage();
        int[] box = null;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int argb = image.getRGB(x, y);
                if (argb >>> 24 == 0) {
                    continue;
                }
                if (box == null) {
                    // The colour is taken from the first drawn pixel in scan order, the
                    // top-left-most one.
                    box = new int[] {x, y, x, y, argb & 0xFFFFFF};
                }
                box[0] = Math.min(box[0], x);
                box[2] = Math.max(box[2], x);
                // Rows run top to bottom, so the first drawn pixel already fixed minY, and each
                // later pixel can only raise maxY.
                box[3] = y;
            }
        }
        return box;
    }

    static int colour() {
        int[] box = reticle();
        // -1 can never equal a 24-bit colour, so it marks that nothing was drawn.
        return box == null ? -1 : box[4];
    }

    /**
     * A stick does not start targeting and a sword does, taking the zombie ahead; going back to
     * the stick ends the session and clears the target.
     */
    @Test
    void mainHandItemStartsAndEndsAutomaticTargeting() {
        VTConfig.SHOW_KEY_HINTS.set(false);
        Hostile mob = zombie(0, 6);
        hold(STICK);
        assertFalse(VTClientState.isEnabled());
        hold(SWORD);
        assertTrue(VTClientState.isEnabled());
        assertSame(mob, VTClientState.getTarget());
        assertEquals("Target acquired", message());
        hold(STICK);
        assertFalse(VTClientState.isEnabled());
        assertNull(VTClientState.getTarget());
        assertEquals("Targeting OFF", message());
    }

    @Test
    void damageLocksAfterTheConfiguredDelay() {
        VTConfig.SHOW_KEY_HINTS.set(false);
        Hostile attacker = zombie(0, -5);
        // The first argument is the entity hit: here the zombie behind the player hits it. With
        // the default delay of ten ticks, nine are not enough and the tenth locks.
        attack(player, attacker);
        tick(9);
        assertFalse(VTClientState.isEnabled());
        tick(1);
        assertTrue(VTClientState.isEnabled());
        assertSame(attacker, VTClientState.getTarget(), "kept although behind the player");
        assertEquals("Locked onto the attacker", message());

        newWorld();
        VTConfig.SHOW_KEY_HINTS.set(false);
        // With the delay set to 3, hitting the zombie locks it on the third tick.
        VTConfig.DAMAGE_TARGETING_DELAY_TICKS.set(3);
        Hostile victim = zombie(2, 5);
        attack(victim, player);
        tick(2);
        assertNull(VTClientState.getTarget());
        tick(1);
        assertTrue(VTClientState.isEnabled());
        assertSame(victim, VTClientState.getTarget());
        assertEquals("Locked onto the damaged target", message());
    }

    @Test
    void maxHealthModes() {
        // 1: a strong entity coming into range is locked; weak ones are not.
        VTSessionSettings.setAutoMaxHealthMode(1);
        // Mode 1: the weak zombie in range is not taken, and the strong one is taken only on the
        // tick it moves from z 40 to z 8.
        zombie(0, 4);
        Hostile big = strong(4, 40);
        tick(2);
        assertFalse(VTClientState.isEnabled());
        big.setPos(4, 64, 8);
        tick(1);
        assertTrue(VTClientState.isEnabled());
        assertSame(big, VTClientState.getTarget());

        // 2: automatic starts and locks take only strong entities.
        newWorld();
        VTSessionSettings.setAutoMaxHealthMode(2);
        Hostile weak = zombie(0, 4);
        // Mode 2: being hit by a weak zombie and holding the sword both fail to start a session,
        // even after the default ten-tick delay has passed.
        attack(player, weak);
        tick(11);
        hold(SWORD);
        assertFalse(VTClientState.isEnabled());
        big = strong(4, 8);
        // The hand is emptied and refilled so a new automatic start is tried now that a strong
        // zombie exists.
        hold(null);
        hold(SWORD);
        assertTrue(VTClientState.isEnabled());
        assertSame(big, VTClientState.getTarget(), "the better placed weak zombie is passed over");

        // 3: max health is ignored.
        newWorld();
        VTSessionSettings.setAutoMaxHealthMode(3);
        weak = zombie(0, 4);
        big = strong(4, 40);
        tick(1);
        // Mode 3: a strong zombie coming into range starts nothing, and the sword then starts on
        // the weak zombie as the better-placed one.
        big.setPos(4, 64, 8);
        tick(1);
        assertFalse(VTClientState.isEnabled());
        hold(SWORD);
        assertSame(weak, VTClientState.getTarget());
    }

    @Test
    void deathStopModes() {
        // 1: an automatically started session stops ...
        VTSessionSettings.setDeathStopMode(1);
        Hostile first = zombie(0, 5);
        zombie(3, 8);
        hold(SWORD);
        assertSame(first, VTClientState.getTarget());
        // Health 0 here and removal with KILLED below both count as the target dying; mode 1 stops
        // the automatic session although a second zombie is still in range.
        first.setHealth(0.0F);
        tick(1);
        assertFalse(VTClientState.isEnabled());
        assertEquals("Targeting OFF", message());

        // ... a manual one goes on with the next candidate.
        newWorld();
        VTSessionSettings.setDeathStopMode(1);
        first = zombie(0, 5);
        Hostile next = zombie(3, 8);
        // Under the same mode a manual lock moves on to the second zombie instead.
        lockManually();
        assertSame(first, VTClientState.getTarget());
        first.setHealth(0.0F);
        tick(1);
        assertTrue(VTClientState.isEnabled());
        assertSame(next, VTClientState.getTarget());

        // 2: always stops, even a manual session.
        newWorld();
        VTSessionSettings.setDeathStopMode(2);
        first = zombie(0, 5);
        zombie(3, 8);
        lockManually();
        first.remove(Entity.RemovalReason.KILLED);
        tick(1);
        assertFalse(VTClientState.isEnabled());

        // 3: never stops, even an automatic session; the next candidate is taken.
        newWorld();
        VTSessionSettings.setDeathStopMode(3);
        first = zombie(0, 5);
        next = zombie(3, 8);
        hold(SWORD);
        first.remove(Entity.RemovalReason.KILLED);
        tick(1);
        assertTrue(VTClientState.isEnabled());
        assertSame(next, VTClientState.getTarget());
    }

    @Test
    void reticleIsDrawnAtTheTargetUnlessHidden() {
        VTConfig.TRACKING_ROTATION_SPEED_MULTIPLIER.set(0.0D); // camera stays at yaw 0, pitch 0
        zombie(3, 10);
        assertNull(reticle(), "targeting off");
        lockManually();
        int[] box = reticle();
        assertNotNull(box);
        // Focal length in pixels for a 240-pixel-high image with a 70-degree vertical view: 120 /
        // tan 35° ≈ 171.4.
        double focal = 240 / (2 * Math.tan(Math.toRadians(35)));
        // The zombie is 3 to the side and 10 ahead: 213.5 − 0.3 × 171.4 ≈ 162.1, left of centre.
        double expectedX = 427 / 2.0 - 3 / 10.0 * focal;
        // Its middle, 64.975, is 0.645 below 65.62, which is 1.62 above the player's feet. So it
        // draws 0.0645 × 171.4 ≈ 11 pixels below centre, at about 131; both axes allow 2 pixels.
        double expectedY = 120 - (64 + 1.95 / 2 - 65.62) / 10.0 * focal;
        assertEquals(expectedX, (box[0] + box[2]) / 2.0, 2.0);
        assertEquals(expectedY, (box[1] + box[3]) / 2.0, 2.0);
        assertTrue(box[2] < 213, "left of centre");

        // Setting MINECRAFT.f_91066_.f_92062_ and turning SHOW_RETICLE off each hide the reticle,
        // and turning targeting off hides it too.
        MINECRAFT.f_91066_.f_92062_ = true;
        assertNull(reticle());
        MINECRAFT.f_91066_.f_92062_ = false;
        VTConfig.SHOW_RETICLE.set(false);
        assertNull(reticle());
        VTConfig.SHOW_RETICLE.set(true);
        assertNotNull(reticle());
        sneakPress(VTKeys.TOGGLE_OR_SWITCH);
        assertNull(reticle());
    }

    @Test
    void reticleColourModes() {
        Hostile mob = zombie(0, 8);
        lockManually();
        VTConfig.FIXED_RGB.set("ABCDEF");
        VTSessionSettings.setColorMode(1);
        // colour() reads the first drawn pixel, so these compare exact RGB values.
        assertEquals(0xABCDEF, colour());

        VTSessionSettings.setColorMode(2);
        // With max health 20 the stages are 20 → 4, 15 → 3, 11 → 2, 4 → 1 and 1 → 0, each mapped
        // to its configured colour.
        assertEquals(0x00FF00, colour());
        mob.setHealth(15.0F);
        assertEquals(0x80FF00, colour());
        mob.setHealth(11.0F);
        assertEquals(0xFFFF00, colour());
        mob.setHealth(4.0F);
        assertEquals(0xFF8000, colour());
        mob.setHealth(1.0F);
        assertEquals(0xFF0000, colour());

        VTSessionSettings.setColorMode(3);
        VTConfig.ISSB_COLOR_HOLD_TICKS.set(20);
        VTConfig.ISSB_COLOR_FADE_TICKS.set(4);
        // No cast has been seen yet, so the default colour shows.
        assertEquals(0xFFFFFF, colour(), "issb_default_rgb before any cast");
        SpellRegistry.register(new AbstractSpell("irons_spellbooks:fireball",
                new SchoolType(new ResourceLocation("irons_spellbooks", "fire")), new Vector3f(0.1F, 0.1F, 0.1F)));
        SpellRegistry.register(new AbstractSpell("othermod:gust",
                new SchoolType(new ResourceLocation("othermod", "wind")), new Vector3f(0.2F, 0.4F, 0.6F)));
        MagicData magic = MagicData.getPlayerMagicData(player);
        magic.startCasting("othermod:gust");
        // A spell of an unknown school uses its vector: 0.2, 0.4 and 0.6 times 255 give 0x33, 0x66
        // and 0x99.
        assertEquals(0x336699, colour(), "unknown school: the spell's targeting colour");
        magic.startCasting("irons_spellbooks:fireball");
        assertEquals(0xFFB701, colour(), "fire school colour");
        magic.stopCasting();
        // After the cast stops, 20 ticks use up the hold exactly. Two more give fadeTicks 2 of 4,
        // half way: green 0xB7 + (0xFF − 0xB7) / 2 = 0xDB and blue 0x01 becomes 0x80. Two more
        // reach the default.
        tick(20);
        assertEquals(0xFFB701, colour(), "held");
        tick(2);
        assertEquals(0xFFDB80, colour(), "half way to white");
        tick(2);
        assertEquals(0xFFFFFF, colour());
    }

    /**
     * Glow is off by default. With SHOW_TARGET_GLOW on, the target glows while locked and stops on
     * release, except that a glow set before the lock survives it.
     */
    @Test
    void targetGlowOption() {
        Hostile mob = zombie(0, 6);
        lockManually();
        assertSame(mob, VTClientState.getTarget());
        assertFalse(mob.m_146886_(), "off by default");
        sneakPress(VTKeys.TOGGLE_OR_SWITCH);

        newWorld();
        VTConfig.SHOW_TARGET_GLOW.set(true);
        mob = zombie(0, 6);
        lockManually();
        assertTrue(mob.m_146886_());
        sneakPress(VTKeys.TOGGLE_OR_SWITCH);
        assertFalse(mob.m_146886_());

        newWorld();
        VTConfig.SHOW_TARGET_GLOW.set(true);
        mob = zombie(0, 6);
        mob.m_146915_(true);
        lockManually();
        assertSame(mob, VTClientState.getTarget());
        sneakPress(VTKeys.TOGGLE_OR_SWITCH);
        assertTrue(mob.m_146886_(), "a glow it already had is kept");
    }

    static List<Button> buttons() {
        return MINECRAFT.f_91080_.m_6702_();
    }

    static String label(int index) {
        return buttons().get(index).m_6035_().getString();
    }

    @Test
    void controlScreenChangesAndSavesSettings() throws Exception {
        Path json = GAME_DIRECTORY.resolve("config/view_tracking_target_acquisition_system_client.json");
        // K opens the screen; button 0 flips automatic acquisition.
        press(VTKeys.OPEN_CONTROLS);
        assertInstanceOf(VTControlScreen.class, MINECRAFT.f_91080_);
        assertEquals("Automatic acquisition: ON", label(0));
        buttons().get(0).m_5691_();
        assertFalse(VTSessionSettings.automaticAcquisition());
        assertEquals("Automatic acquisition: OFF", label(0));

        Button deathStop = buttons().get(5);
        assertEquals("On target death: stop automatic sessions", deathStop.m_6035_().getString());
        // Death stop cycles 1 → 2 → 3 → 1, one step per press.
        deathStop.m_5691_();
        assertEquals(2, VTSessionSettings.deathStopMode());
        assertEquals("On target death: always stop", deathStop.m_6035_().getString());
        deathStop.m_5691_();
        assertEquals("On target death: take the next target", deathStop.m_6035_().getString());
        deathStop.m_5691_();
        assertEquals(1, VTSessionSettings.deathStopMode());

        // Button 7 moves to the display page, where the same indices refer to different buttons.
        buttons().get(7).m_5691_(); // display page
        Button fov = buttons().get(3);
        assertEquals("Acquisition angle: 120.0", fov.m_6035_().getString());
        // Each press adds 30 degrees: 120 → 150, seven more presses reach 360, and the next wraps
        // to 30.
        fov.m_5691_();
        assertEquals(150.0D, VTSessionSettings.fovDegrees());
        for (int i = 0; i < 7; i++) {
            fov.m_5691_();
        }
        assertEquals(360.0D, VTSessionSettings.fovDegrees());
        fov.m_5691_();
        assertEquals("Acquisition angle: 30.0", fov.m_6035_().getString());
        Button colour = buttons().get(4);
        assertEquals("Reticle color mode: 2", colour.m_6035_().getString());
        // Colour mode cycles 2 → 3 → 1.
        colour.m_5691_();
        assertEquals(3, VTSessionSettings.colorMode());
        colour.m_5691_();
        assertEquals("Reticle color mode: 1", colour.m_6035_().getString());

        // The file is read right after the presses, with no separate save step, and holds the
        // latest values.
        JsonObject saved = JsonParser.parseString(Files.readString(json)).getAsJsonObject();
        assertFalse(saved.get("automatic_acquisition").getAsBoolean());
        assertEquals(1, saved.get("death_stop_mode").getAsInt());
        assertEquals(30.0D, saved.get("fov_degrees").getAsDouble());
        assertEquals(1, saved.get("color_mode").getAsInt());

        // Reset deletes the file and restores the defaults (acquisition on, 120 degrees, colour
        // mode 2), and the button labels follow.
        buttons().get(6).m_5691_(); // reset
        assertFalse(Files.exists(json));
        assertTrue(VTSessionSettings.automaticAcquisition());
        assertEquals(120.0D, VTSessionSettings.fovDegrees());
        assertEquals(2, VTSessionSettings.colorMode());
        assertEquals("Acquisition angle: 120.0", label(3));
    }
}
