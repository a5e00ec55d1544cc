/*
 * Pins tracking rules to numbers: speed limits, movement-compensation lead and its caps, the
 * vertical start delay, the aim-point reset and damage locks. Targets stand on the line z = 10
 * ahead of the player, so settledAimX and pitchTo turn a resting angle into a position to compare
 * with the zombie's.
 */
package com.zaldator.view_tracking_target_acquisition_system.client;

import static com.zaldator.view_tracking_target_acquisition_system.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.zaldator.view_tracking_target_acquisition_system.TestGame;
import com.zaldator.view_tracking_target_acquisition_system.config.VTConfig;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TrackingRulesTest {
    @BeforeAll static void load() { TestGame.load(); }
    @BeforeEach void world() { TestGame.newWorld(); }

    /**
     * Plain G with one candidate turns targeting on; assertSame checks the exact zombie is held
     * before a rule is tested.
     */
    static void lock(LivingEntity target) {
        press(VTKeys.TOGGLE_OR_SWITCH);
        tick(1);
        assertSame(target, VTClientState.getTarget());
    }

    static void fastSpring() {
        // Fast spring and high limits let the 400 frames of the settled helpers bring the aim to
        // rest.
        VTConfig.TRACKING_SPRING_FREQUENCY.set(30.0D);
        VTConfig.TRACKING_MAX_ANGULAR_SPEED.set(1440.0D);
        VTConfig.TRACKING_MAX_ANGULAR_ACCELERATION.set(7200.0D);
    }

    /** Frames until the camera rests; the aimed x on the line z = 10. */
    static double settledAimX() {
        float yaw = 0.0F;
        for (int i = 0; i < 400; i++) {
            yaw = frame().getYaw();
        }
        // Inverts yaw = -atan(x / z) at z = 10: yaw -45 gives x = 10.
        return -10.0D * Math.tan(Math.toRadians(yaw));
    }

    static float settledPitch() {
        float pitch = 0.0F;
        for (int i = 0; i < 400; i++) {
            pitch = frame().getPitch();
        }
        return pitch;
    }

    static float pitchTo(double y) {
        return (float) -Math.toDegrees(Math.atan2(y - 65.62D, 10.0D));
    }

    /**
     * At 20 degrees per second a step may be at most 2 degrees, as if a frame counted for at most
     * 0.1 s. The goal is -26.57; 12 steps of at most 2 reach only -24, so yaw stays above it.
     */
    @Test
    void zeroSpeedMultiplierFreezesAndMaxSpeedBoundsEachStep() throws InterruptedException {
        lock(zombie(5, 10));
        VTConfig.TRACKING_ROTATION_SPEED_MULTIPLIER.set(0.0D);
        for (int i = 0; i < 10; i++) {
            var angles = frame();
            assertEquals(0.0F, angles.getYaw());
            assertEquals(0.0F, angles.getPitch());
        }
        assertEquals(0.0F, player.m_146908_());

        VTConfig.TRACKING_ROTATION_SPEED_MULTIPLIER.set(1.0D);
        fastSpring();
        VTConfig.TRACKING_MAX_ANGULAR_SPEED.set(20.0D);
        float desired = (float) Math.toDegrees(Math.atan2(10, 5)) - 90.0F;
        float previous = 0.0F;
        for (int i = 0; i < 12; i++) {
            Thread.sleep(40);
            float yaw = frame().getYaw();
            assertTrue(previous - yaw > 0.0F && previous - yaw <= 20.0F * 0.1F + 1.0E-4F, "step " + (previous - yaw));
            assertTrue(yaw > desired);
            previous = yaw;
        }
    }

    /**
     * 25 ticks of 0.5 blocks end at x = 12.5; the two-tick lead puts the aim 1.0 ahead until a 0.3
     * cap shortens it.
     */
    @Test
    void compensationLeadIsCappedByMaxDistance() {
        fastSpring();
        Hostile zombie = zombie(0, 10);
        lock(zombie);
        double x = 0.0D;
        for (int i = 0; i < 25; i++) {
            zombie.setPos(x += 0.5D, 64.0D, 10.0D);
            tick(1);
        }
        assertEquals(x + 1.0D, settledAimX(), 0.05D, "level 1 leads 0.1 s, two ticks");
        VTConfig.MAX_COMPENSATION_DISTANCE.set(0.3D);
        assertEquals(x + 0.3D, settledAimX(), 0.05D);
    }

    /**
     * A 9-block jump under threshold 16 is led, its two-tick lead of 18 capped at 4. With
     * threshold 8 the next jump counts as a teleport and the aim stays on 18, until
     * COMPENSATE_TELEPORT leads it again.
     */
    @Test
    void teleportIsNotLedUnlessCompensateTeleport() {
        fastSpring();
        Hostile zombie = zombie(0, 10);
        lock(zombie);
        tick(2);
        VTConfig.TELEPORT_MOVEMENT_THRESHOLD.set(16.0D);
        zombie.setPos(9.0D, 64.0D, 10.0D);
        tick(1);
        assertEquals(9.0D + 4.0D, settledAimX(), 0.1D, "below the threshold: led, capped at 4");

        VTConfig.TELEPORT_MOVEMENT_THRESHOLD.set(8.0D);
        zombie.setPos(18.0D, 64.0D, 10.0D);
        tick(1);
        assertEquals(18.0D, settledAimX(), 0.1D);

        VTConfig.COMPENSATE_TELEPORT.set(true);
        zombie.setPos(27.0D, 64.0D, 10.0D);
        tick(1);
        assertEquals(27.0D + 4.0D, settledAimX(), 0.1D);
    }

    /**
     * With compensation and height correction off only the delay moves pitch. 64.975 is the
     * resting body centre, 64 + 1.95 / 2; nine rises leave the aim there, and after the tenth tick
     * it follows to y + 0.975.
     */
    @Test
    void verticalFollowWaitsForTheStartDelay() {
        fastSpring();
        VTConfig.MOVEMENT_COMPENSATION_ENABLED.set(false);
        VTConfig.COLLISION_BOX_HEIGHT_CORRECTION.set(false);
        Hostile zombie = zombie(0, 10);
        lock(zombie);
        double y = 64.0D;
        for (int i = 0; i < 9; i++) {
            zombie.setPos(0.0D, y += 0.2D, 10.0D);
            tick(1);
        }
        assertEquals(pitchTo(64.975D), settledPitch(), 0.1F, "9 of 10 ticks: the aim stays");
        tick(1);
        for (int i = 0; i < 10; i++) {
            zombie.setPos(0.0D, y += 0.2D, 10.0D);
            tick(1);
        }
        assertEquals(pitchTo(y + 0.975D), settledPitch(), 0.1F);
    }

    @Test
    void resetOnTheControlScreenAimsAtTheBodyCentreAgain() {
        fastSpring();
        VTConfig.MOVEMENT_COMPENSATION_ENABLED.set(false);
        VTConfig.COLLISION_BOX_HEIGHT_CORRECTION.set(false);
        lock(zombie(0, 10));
        VTSessionSettings.setAimAtBoundingBoxCenter(false);
        tick(1);
        assertEquals(pitchTo(65.6575D), settledPitch(), 0.1F, "eyes");
        press(VTKeys.OPEN_CONTROLS);
        // The indexes follow the control screen's button order.
        MINECRAFT.f_91080_.m_6702_().get(8).m_5691_(); // reset
        MINECRAFT.f_91080_.m_6702_().get(9).m_5691_(); // done
        tick(2);
        assertEquals(pitchTo(64.975D), settledPitch(), 0.1F, "body centre");
    }

    /**
     * Locks fire 10 ticks after a hit, as the next test shows. Hits about 100 ticks after turning
     * off would fire near 110 and do not; the hit 15 ticks later fires within 10 more, so the
     * cooldown ends in between.
     */
    @Test
    void damageLockCooldownAfterTurningOff() {
        Hostile zombie = zombie(0, 10);
        lock(zombie);
        sneakPress(VTKeys.TOGGLE_OR_SWITCH);
        assertFalse(VTClientState.isEnabled());
        attack(player, zombie);
        tick(100);
        attack(player, zombie);
        attack(zombie, player);
        tick(15);
        assertNull(VTClientState.getTarget());
        assertFalse(VTClientState.isEnabled());
        attack(player, zombie);
        tick(10);
        assertSame(zombie, VTClientState.getTarget());
    }

    /**
     * Hits in either direction queue a lock, which is dropped for a discarded, a zero-health and a
     * killed zombie. A live one is locked on the tenth tick after the hit, not the ninth.
     */
    @Test
    void pendingLockDroppedWhenTheEntityIsGone() {
        Hostile removed = zombie(0, 10);
        Hostile dead = zombie(1, 10);
        Hostile hit = zombie(-1, 10);
        attack(player, removed);
        attack(player, dead);
        attack(hit, player);
        removed.remove(Entity.RemovalReason.DISCARDED);
        dead.setHealth(0.0F);
        hit.remove(Entity.RemovalReason.KILLED);
        tick(12);
        assertNull(VTClientState.getTarget());
        assertFalse(VTClientState.isEnabled());

        Hostile live = zombie(0, 8);
        attack(live, player);
        tick(9);
        assertNull(VTClientState.getTarget());
        tick(1);
        assertSame(live, VTClientState.getTarget());
    }
}
