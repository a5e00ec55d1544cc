/*
 * Drives the mod through key presses, client ticks and camera frames posted by TestGame, then
 * checks action-bar messages, VTClientState and the resulting view angles. newWorld before each
 * test restores defaults and puts the player at the origin looking along +Z, so a zombie at
 * positive z is in front and its x sets how far it is from the view centre. A press is handled in
 * the tick it posts, but turning happens only in frame calls, so aiming tests tick once to lock
 * and then run frames.
 */
package com.zaldator.view_tracking_target_acquisition_system;

import static com.zaldator.view_tracking_target_acquisition_system.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.github.exopandora.shouldersurfing.api.client.IShoulderSurfingCamera;
import com.github.exopandora.shouldersurfing.api.client.ShoulderSurfing;
import com.zaldator.view_tracking_target_acquisition_system.client.VTClientState;
import com.zaldator.view_tracking_target_acquisition_system.client.VTKeys;
import com.zaldator.view_tracking_target_acquisition_system.client.VTSessionSettings;
import com.zaldator.view_tracking_target_acquisition_system.config.VTConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.DoubleSupplier;

import net.minecraft.client.CameraType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TargetingJobsTest {
    @BeforeAll
    static void load() {
        TestGame.load();
    }

    @BeforeEach
    void world() {
        TestGame.newWorld();
    }

    /** Yaw from the player's eyes toward a point, in the game's convention (0 = +Z, -90 = +X). */
    private static float yawTo(double x, double z) {
        // atan2(z, x) counts from +X toward +Z, so subtracting 90 moves zero to +Z; for (6, 8)
        // that is 53.13 - 90 = -36.87 degrees.
        return (float) Math.toDegrees(Math.atan2(z, x)) - 90.0F;
    }

    /**
     * Runs frames until the angle reaches goal; every frame it must move toward goal (or stay) and never pass it.
     */
    private static void converges(DoubleSupplier angle, Runnable frame, double goal) {
        double previous = angle.getAsDouble();
        // The direction comes from the starting gap; if the angle already equals goal, sign is 0
        // and both per-frame checks pass trivially.
        double sign = Math.signum(goal - previous);
        // Stops within 1.0E-3 of goal or after 5000 frames; hitting the limit leaves the final
        // assertion to fail.
        for (int i = 0; i < 5000 && Math.abs(angle.getAsDouble() - goal) > 1.0E-3; i++) {
            frame.run();
            double now = angle.getAsDouble();
            assertTrue((now - previous) * sign >= 0.0D, "moves toward the target");
            assertTrue((goal - now) * sign >= -1.0E-3, "never passes the target");
            previous = now;
        }
        assertEquals(goal, angle.getAsDouble(), 1.0E-3, "reaches the target");
    }

    private static void settle() {
        // A fixed 5000 frames with no check on the path, for tests that only look at where the aim
        // comes to rest.
        for (int i = 0; i < 5000; i++) {
            frame();
        }
    }

    /**
     * Plain G toggles like sneak+G here because there is a single candidate. Afterwards the lock
     * goes by angle, not distance: (2, 4) is 26.6 degrees off centre, (0.2, 14) under 1 degree.
     */
    @Test
    void sneakGTogglesTargetingAndPlainGTogglesWithOneCandidateLockingNearestToViewCentre() {
        zombie(0.5D, 8.0D);
        sneakPress(VTKeys.TOGGLE_OR_SWITCH);
        assertTrue(VTClientState.isEnabled());
        assertEquals("Targeting ON", message());
        sneakPress(VTKeys.TOGGLE_OR_SWITCH);
        assertFalse(VTClientState.isEnabled());
        assertEquals("Targeting OFF", message());
        press(VTKeys.TOGGLE_OR_SWITCH);
        assertTrue(VTClientState.isEnabled());
        assertEquals("Targeting ON", message());
        press(VTKeys.TOGGLE_OR_SWITCH);
        assertFalse(VTClientState.isEnabled());
        assertEquals("Targeting OFF", message());

        newWorld();
        LivingEntity nearButOff = zombie(2.0D, 4.0D);
        LivingEntity farButCentred = zombie(0.2D, 14.0D);
        sneakPress(VTKeys.TOGGLE_OR_SWITCH);
        tick(1);
        assertEquals(VTClientState.getTarget(), farButCentred);
        assertNotEquals(VTClientState.getTarget(), nearButOff);
    }

    /**
     * With no candidate H only reports and targeting stays off. With several candidates G enables
     * with "Target switched" and steps a, b, c, a, matching their angles off centre of 0, 16.7 and
     * 36.9 degrees; H then continues the same cycle from the current target.
     */
    @Test
    void gCyclesCandidatesAndHSwitchesOrSaysNoValidTarget() {
        press(VTKeys.SWITCH_TARGET);
        assertEquals("No valid target", message());
        assertFalse(VTClientState.isEnabled());

        LivingEntity a = zombie(0.0D, 10.0D);
        LivingEntity b = zombie(3.0D, 10.0D);
        LivingEntity c = zombie(-6.0D, 8.0D);
        List<LivingEntity> seen = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            press(VTKeys.TOGGLE_OR_SWITCH);
            assertTrue(VTClientState.isEnabled());
            assertEquals("Target switched", message());
            seen.add(VTClientState.getTarget());
        }
        assertEquals(List.of(a, b, c, a), seen);

        press(VTKeys.SWITCH_TARGET);
        assertEquals(b, VTClientState.getTarget());
        assertEquals("Target switched", message());
        press(VTKeys.SWITCH_TARGET);
        assertEquals(c, VTClientState.getTarget());
    }

    /**
     * The centred zombie has neither the boss tag nor the dummy's id, so it is never picked. The
     * boss type carries forge:bosses and the dummy no tag, so the dummy qualifies by its id alone;
     * alternating H and G walks one shared cycle.
     */
    @Test
    void withEliteOnlyGAndHLockOnlyEliteOrWhitelistedEntities() {
        EntityType<Hostile> bossType = type("examplemod:boss", "forge:bosses");
        EntityType<Hostile> dummyType = type("dummmmmmy:target_dummy", null);
        zombie(0.0D, 8.0D);
        LivingEntity boss = spawn(new Hostile(bossType, level), 3.0D, 10.0D);
        LivingEntity dummy = spawn(new Hostile(dummyType, level), -3.0D, 10.0D);
        VTSessionSettings.setEliteOnly(true);
        List<LivingEntity> seen = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            press(i % 2 == 0 ? VTKeys.SWITCH_TARGET : VTKeys.TOGGLE_OR_SWITCH);
            seen.add(VTClientState.getTarget());
        }
        assertEquals(List.of(boss, dummy, boss, dummy), seen);
    }

    /**
     * For (6, 8) the yaw goal is -36.87; player, frame yaw and the renderer's camera must all end
     * there. The loop then puts the zombie 6 blocks above and below the player's feet; pitchGoal
     * is minus the angle of dy over the 8-block run, so a positive dy gives a negative pitch.
     */
    @Test
    void framesTurnYawAndPitchTowardTheTarget() {
        LivingEntity side = zombie(6.0D, 8.0D);
        sneakPress(VTKeys.TOGGLE_OR_SWITCH);
        tick(1);
        assertEquals(side, VTClientState.getTarget());
        float goal = yawTo(6.0D, 8.0D);
        converges(() -> player.m_146908_(), TestGame::frame, goal);
        assertEquals(goal, frame().getYaw(), 1.0E-3);
        assertEquals(goal, MINECRAFT.f_91063_.m_109153_().getYRot(), 1.0E-3);
        assertEquals(0.0F, player.m_146909_(), 1.0E-3, "level target, level view");

        for (double y : new double[] {70.0D, 58.0D}) {
            newWorld();
            LivingEntity target = zombie(0.0D, 8.0D);
            target.setPos(0.0D, y, 8.0D);
            sneakPress(VTKeys.TOGGLE_OR_SWITCH);
            tick(1);
            assertEquals(target, VTClientState.getTarget());
            double dy = target.m_20191_().m_82399_().f_82480_ - player.m_146892_().f_82480_;
            float pitchGoal = (float) -Math.toDegrees(Math.atan2(dy, 8.0D));
            converges(() -> player.m_146909_(), TestGame::frame, pitchGoal);
            assertEquals(pitchGoal, frame().getPitch(), 1.0E-3);
        }
    }

    /**
     * The starting level is not assumed: up to five presses reach level 1, then five more must
     * read 2 to 5 and wrap to 1. One extra sneak+N normalises an unknown start to OFF. After
     * newWorld a single sneak+N reads OFF, so compensation is on by default.
     */
    @Test
    void nCyclesLevelsSneakNTogglesAndCompensationLeadsAMovingTarget() {
        for (int i = 0; i < 5 && !"Movement compensation level 1".equals(message()); i++) {
            press(VTKeys.MOVEMENT_COMPENSATION);
        }
        assertEquals("Movement compensation level 1", message());
        for (String level : List.of("2", "3", "4", "5", "1")) {
            press(VTKeys.MOVEMENT_COMPENSATION);
            assertEquals("Movement compensation level " + level, message());
        }
        sneakPress(VTKeys.MOVEMENT_COMPENSATION);
        if (message().endsWith("ON")) {
            sneakPress(VTKeys.MOVEMENT_COMPENSATION);
        }
        assertEquals("Movement compensation OFF", message());
        sneakPress(VTKeys.MOVEMENT_COMPENSATION);
        assertEquals("Movement compensation ON", message());

        assertTrue(leadAngle() > 1.0F, "aim leads a target moving toward +X (yaw below its direction)");
        newWorld();
        sneakPress(VTKeys.MOVEMENT_COMPENSATION);
        assertEquals("Movement compensation OFF", message());
        assertEquals(0.0F, leadAngle(), 1.0E-3, "without compensation the aim stays on the target");
    }

    /** Degrees by which the settled aim is ahead of a target walking along +X at 0.2 blocks per tick. */
    private static float leadAngle() {
        LivingEntity target = zombie(0.0D, 10.0D);
        sneakPress(VTKeys.TOGGLE_OR_SWITCH);
        double x = 0.0D;
        // After ten 0.2-block steps x is 2.0, where the unled yaw is yawTo(2, 10) = -11.31
        // degrees; settle after each step lets the aim rest before the next move.
        for (int i = 0; i < 10; i++) {
            x += 0.2D;
            target.setPos(x, 64.0D, 10.0D);
            tick(1);
            settle();
        }
        assertEquals(target, VTClientState.getTarget());
        // Positive when m_146908_ sits below the target direction, that is, turned further toward
        // +X (-90), ahead of the motion.
        return yawTo(x, 10.0D) - player.m_146908_();
    }

    /**
     * After the 90-degree turn, frames keep the player's angle instead of pulling toward the
     * zombie at yaw 0. Counting the tick right after the turn, MOUSE_SETTLE_TICKS ticks leave
     * tracking paused and one more resumes it; one frame then moves only part way, so yaw lands in
     * [0, 90).
     */
    @Test
    void largeMouseTurnPausesTrackingUntilTheMouseSettles() {
        zombie(0.0D, 10.0D);
        sneakPress(VTKeys.TOGGLE_OR_SWITCH);
        tick(1);
        settle();
        tick(1);
        player.m_146922_(90.0F);
        tick(1);
        assertEquals(90.0F, frame().getYaw());
        assertEquals(90.0F, player.m_146908_());
        int settleTicks = VTConfig.MOUSE_SETTLE_TICKS.get();
        tick(settleTicks - 1);
        assertEquals(90.0F, frame().getYaw(), "still paused before the last quiet tick");
        assertEquals(90.0F, player.m_146908_());
        tick(1);
        float yaw = frame().getYaw();
        assertTrue(yaw < 90.0F && yaw >= 0.0F, "tracking resumed toward the target");
        assertEquals(yaw, player.m_146908_());
    }

    /**
     * The three posts separate the conditions: no sneak, sneak with the option off, then both;
     * only the last turns targeting off and clears the target.
     */
    @Test
    void sneakLeftClickOnAirTurnsTargetingOff() {
        zombie(0.0D, 10.0D);
        sneakPress(VTKeys.TOGGLE_OR_SWITCH);
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickEmpty(player));
        assertTrue(VTClientState.isEnabled(), "not without sneaking");

        player.setShiftKeyDown(true);
        VTConfig.DISABLE_ON_SNEAK_LEFT_CLICK_AIR.set(false);
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickEmpty(player));
        assertTrue(VTClientState.isEnabled(), "not with the option off");

        VTConfig.DISABLE_ON_SNEAK_LEFT_CLICK_AIR.set(true);
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickEmpty(player));
        assertFalse(VTClientState.isEnabled());
        assertNull(VTClientState.getTarget());
        assertEquals("Targeting OFF", message());
    }

    /**
     * The camera looks along +X while the player looks along +Z, and the zombie at (10, 1) is near
     * the camera's centre, so picking it shows candidates are judged from the camera. In front
     * view 20 frames keep the event yaw at the player's 0 and the camera at -60; G may still turn
     * targeting off, but neither G nor sneak+G turns it on.
     */
    @Test
    void shoulderSurfingCameraIsReadAndWrittenAndFrontViewSuspendsAndBlocksG() {
        ShoulderSurfing.getInstance().setShoulderSurfing(true);
        IShoulderSurfingCamera camera = ShoulderSurfing.getInstance().getCamera();
        camera.setYRot(-90.0F);
        camera.setXRot(0.0F);
        LivingEntity east = zombie(10.0D, 1.0D);
        sneakPress(VTKeys.TOGGLE_OR_SWITCH);
        tick(1);
        assertEquals(east, VTClientState.getTarget(), "candidates seen through the camera, not the player's view");
        converges(camera::getYRot, TestGame::frame, yawTo(10.0D, 1.0D));
        assertEquals(0.0F, player.m_146908_(), "player yaw left to Shoulder Surfing");
        assertEquals(camera.getYRot(), frame().getYaw(), 1.0E-3);

        MINECRAFT.f_91066_.setCameraType(CameraType.THIRD_PERSON_FRONT);
        tick(1);
        camera.setYRot(-60.0F);
        for (int i = 0; i < 20; i++) {
            assertEquals(0.0F, frame().getYaw());
        }
        assertEquals(-60.0F, camera.getYRot(), "front view suspends tracking");
        assertTrue(VTClientState.isEnabled());

        press(VTKeys.TOGGLE_OR_SWITCH);
        assertFalse(VTClientState.isEnabled(), "front view still allows turning off");
        press(VTKeys.TOGGLE_OR_SWITCH);
        assertFalse(VTClientState.isEnabled(), "front view blocks turning on with G");
        sneakPress(VTKeys.TOGGLE_OR_SWITCH);
        assertFalse(VTClientState.isEnabled(), "and with sneak+G");
        assertEquals("Targeting OFF", message());
    }
}
