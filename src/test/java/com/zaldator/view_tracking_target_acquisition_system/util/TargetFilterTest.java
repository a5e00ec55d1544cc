/*
 * Checks TargetFilter's eligibility rules in a fresh TestGame world, with the player facing +z and
 * mobs placed by x and z offsets. Each test changes VTConfig or VTSessionSettings part way through
 * and re-checks the same entities, so the order of assertions matters, and each test relies on
 * starting from defaults. The third argument of isEligible enforces range and the fourth demands
 * elites. The damage-source and damage-target checks apply narrower subsets of these rules.
 */
package com.zaldator.view_tracking_target_acquisition_system.util;

import static com.zaldator.view_tracking_target_acquisition_system.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.zaldator.view_tracking_target_acquisition_system.TestGame;
import com.zaldator.view_tracking_target_acquisition_system.client.VTSessionSettings;
import com.zaldator.view_tracking_target_acquisition_system.config.VTConfig;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TargetFilterTest {
    /**
     * BOSS and WARDEN carry the two bosses tags that both count as elite; GHOST has no tag and a
     * namespace that is on the default blocked mod list.
     */
    static final EntityType<Hostile> BOSS = type("examplemod:boss", "forge:bosses");
    static final EntityType<Hostile> WARDEN = type("examplemod:warden", "view_tracking_target_acquisition_system:bosses");
    static final EntityType<Hostile> GHOST = type("spirit_mediumship_spell:ghost", null);

    @BeforeAll static void load() { TestGame.load(); }
    @BeforeEach void world() { TestGame.newWorld(); }

    static boolean ok(LivingEntity e) { return TargetFilter.isEligible(player, e, true, false); }
    static boolean src(LivingEntity e) { return TargetFilter.isEligibleAsDamageSource(player, e); }
    static boolean dst(LivingEntity e) { return TargetFilter.isEligibleAsDamageTarget(player, e); }

    static Pet pet(LivingEntity owner, double x) {
        Pet pet = spawn(new Pet(WOLF, level), x, 6);
        pet.owner = owner;
        return pet;
    }

    @Test
    void rangeAndFovCone() {
        // The zombie 15.9 blocks ahead passes; (0.5, 16.1) is about 16.11 blocks away and fails
        // unless the range flag is off or TARGET_RANGE is raised to 20.
        assertTrue(ok(zombie(0, 15.9)));
        Hostile far = zombie(0.5, 16.1);
        assertFalse(ok(far));
        assertTrue(TargetFilter.isEligible(player, far, false, false));
        VTConfig.TARGET_RANGE.set(20.0D);
        assertTrue(ok(far));

        // At 90 degrees the half-angle is 45, so a zombie 40 degrees off-axis passes and one 50
        // degrees to the other side fails; 120 degrees gives a half-angle of 60 and admits it.
        VTSessionSettings.setFovDegrees(90.0D);
        Hostile at40 = zombie(10 * Math.sin(Math.toRadians(40)), 10 * Math.cos(Math.toRadians(40)));
        Hostile at50 = zombie(-10 * Math.sin(Math.toRadians(50)), 10 * Math.cos(Math.toRadians(50)));
        assertTrue(ok(at40));
        assertFalse(ok(at50));
        VTSessionSettings.setFovDegrees(120.0D);
        assertTrue(ok(at50));

        Hostile behind = zombie(0, -5);
        assertFalse(ok(behind));
        // A zombie directly behind is 180 degrees off-axis, so only a full circle admits it.
        VTSessionSettings.setFovDegrees(360.0D);
        assertTrue(ok(behind));
    }

    @Test
    void lineOfSightBlockedBySolidBox() {
        Hostile zombie = zombie(0, 10);
        // This wall stands between player and zombie: it fails the standard check even with the
        // range flag off, and fails the source check, but not the target check.
        level.addSolidBox(new AABB(-1, 64, 4, 1, 67, 5));
        assertFalse(ok(zombie));
        assertFalse(TargetFilter.isEligible(player, zombie, false, false));
        assertFalse(src(zombie));
        assertTrue(dst(zombie));
        VTConfig.REQUIRE_LINE_OF_SIGHT.set(false);
        assertTrue(ok(zombie));
        assertTrue(src(zombie));
    }

    @Test
    void whitelistAndBlockLists() {
        Mob cow = spawn(new Mob(COW, level), 0, 5);
        Hostile ghost = spawn(new Hostile(GHOST, level), 1, 5);
        Hostile zombie = zombie(-1, 5);
        // The ghost fails even as a damage target because its mod id is blocked by default, as
        // clearing that list below shows.
        assertFalse(ok(cow));
        assertFalse(ok(ghost));
        assertFalse(src(ghost));
        assertFalse(dst(ghost));

        VTConfig.WHITELISTED_ENTITY_IDS.set(List.of("minecraft:cow", "spirit_mediumship_spell:ghost"));
        assertTrue(ok(cow));
        assertTrue(src(cow));
        assertTrue(dst(cow));
        assertTrue(TargetFilter.isEligible(player, cow, true, true), "whitelist passes elite-only");
        assertFalse(ok(ghost), "blocked mod id beats the whitelist");

        // An entity id block beats the whitelist in every check.
        VTConfig.BLOCKED_ENTITY_IDS.set(List.of("minecraft:cow"));
        assertFalse(ok(cow));
        assertFalse(src(cow));
        assertFalse(dst(cow));
        assertFalse(TargetFilter.passesConfiguredLists(cow));

        VTConfig.BLOCKED_ENTITY_MOD_IDS.set(List.of());
        assertTrue(ok(ghost));
        VTConfig.BLOCKED_ENTITY_MOD_IDS.set(List.of("minecraft"));
        assertFalse(ok(zombie));
        assertFalse(dst(zombie));
    }

    @Test
    void playersAndOwnerChains() {
        // Passive and neutral rejection are off, so only the owner, player and summon rules decide
        // these cases.
        VTConfig.REJECT_PASSIVE_MOBS.set(false);
        VTConfig.REJECT_NON_AGGRO_NEUTRAL_MOBS.set(false);
        Pet wild = pet(null, -3);
        Pet mine = pet(player, -2);
        Pet grand = pet(mine, -1);
        Summon summon = spawn(new Summon(SUMMON, level), 0, 6);
        summon.summoner = player;
        Summon viaPet = spawn(new Summon(SUMMON, level), 1, 6);
        viaPet.summoner = mine;
        Pet petOfSummon = pet(summon, 2);
        Player other = spawn(new Player(level), 3, 6);
        Pet othersGrand = pet(pet(other, 4), 5);

        // By default, any owner or summoner chain that reaches the player rejects, whatever mix of
        // pets and summons lies between; so does a chain that reaches another player.
        assertTrue(ok(wild));
        assertFalse(ok(mine));
        assertFalse(ok(grand));
        assertFalse(ok(summon));
        assertFalse(ok(viaPet));
        assertFalse(ok(petOfSummon));
        assertFalse(ok(other));
        assertFalse(ok(othersGrand));

        VTConfig.REJECT_PLAYERS.set(false);
        assertTrue(ok(other));
        assertTrue(ok(othersGrand));
        player.addAlly(other);
        assertFalse(ok(othersGrand), "owned by an ally");

        // Allowing ownables admits the player's pets, even one owned by the player's summon, while
        // summons still wait on REJECT_MAGIC_SUMMONS; the restore below keeps ownable rejection
        // for the depth cases.
        VTConfig.REJECT_OWNABLE_ENTITIES.set(false);
        assertTrue(ok(mine));
        assertTrue(ok(grand));
        assertTrue(ok(petOfSummon));
        assertFalse(ok(summon));
        assertFalse(ok(viaPet));
        VTConfig.REJECT_MAGIC_SUMMONS.set(false);
        assertTrue(ok(summon));
        assertTrue(ok(viaPet));
        VTConfig.REJECT_OWNABLE_ENTITIES.set(true);

        Pet a = pet(null, -4);
        a.owner = pet(a, -5);
        assertTrue(ok(a), "an owner cycle ends");

        // At 8 links the player is still found and the outer pet is rejected; at 9 it is not
        // found, so the walk checks at most 8 owners.
        for (int links = 8; links <= 9; links++) {
            LivingEntity owner = player;
            for (int i = 0; i < links; i++) {
                owner = pet(owner, 0);
            }
            assertEquals(links > 8, ok(owner), "player at depth " + links);
        }
    }

    @Test
    void passiveAndNeutralMobs() {
        Mob cow = spawn(new Mob(COW, level), 0, 5);
        Hostile zombie = zombie(1, 5);
        zombie.setTarget(zombie(2, 5));
        assertFalse(ok(cow));
        assertTrue(ok(zombie), "enemies are never rejected as neutral");
        // The cow passes while it targets the player or something the player owns, here a pet two
        // links deep, but not while it targets an unrelated zombie.
        cow.setTarget(player);
        assertTrue(ok(cow));
        cow.setTarget(pet(pet(player, 0), 0));
        assertTrue(ok(cow), "targets the player's summon");
        cow.setTarget(zombie);
        assertFalse(ok(cow));

        // With neutral rejection off, any target is enough; an idle cow still falls to passive
        // rejection.
        VTConfig.REJECT_NON_AGGRO_NEUTRAL_MOBS.set(false);
        assertTrue(ok(cow));
        cow.setTarget(null);
        assertFalse(ok(cow));
        VTConfig.REJECT_PASSIVE_MOBS.set(false);
        assertTrue(ok(cow));
        VTConfig.REJECT_NON_AGGRO_NEUTRAL_MOBS.set(true);
        assertFalse(ok(cow), "either toggle rejects an idle mob");
    }

    @Test
    void eliteByTagOrMaxHealth() {
        Hostile boss = spawn(new Hostile(BOSS, level), 0, 5);
        Hostile warden = spawn(new Hostile(WARDEN, level), 1, 5);
        Hostile zombie = zombie(-1, 5);
        // Max health 51 is above the threshold, but the max-health rule is off by default, so only
        // the tagged mobs pass elite-only.
        zombie.setMaxHealth(51.0F);
        assertTrue(TargetFilter.isEligible(player, boss, true, true));
        assertTrue(TargetFilter.isEligible(player, warden, true, true));
        assertFalse(TargetFilter.isEligible(player, zombie, true, true));
        assertTrue(TargetFilter.isEligible(player, zombie, true, false));

        VTConfig.ELITE_BY_MAX_HEALTH.set(true);
        assertTrue(TargetFilter.isElite(zombie));
        zombie.setMaxHealth(50.0F);
        assertFalse(TargetFilter.isElite(zombie), "strictly above the minimum");

        // The session elite-only setting reaches the three-argument isEligible and both damage
        // checks.
        VTSessionSettings.setEliteOnly(true);
        assertTrue(TargetFilter.isEligible(player, boss, true));
        assertFalse(TargetFilter.isEligible(player, zombie, true));
        assertFalse(src(zombie));
        assertFalse(dst(zombie));
        assertTrue(src(boss));
        assertTrue(dst(boss));
        VTConfig.ELITE_BY_TAG.set(false);
        assertFalse(TargetFilter.isElite(boss));
        assertFalse(dst(boss));
    }

    @Test
    void damageVariantsSkipFovAndDamageTargetSkipsRange() {
        // Both damage checks skip the view cone; at 20 blocks behind only the target check passes,
        // because the source check still enforces range.
        Hostile behind = zombie(0, -5);
        Hostile farBehind = zombie(0, -20);
        assertFalse(ok(behind));
        assertTrue(src(behind));
        assertTrue(dst(behind));
        assertFalse(src(farBehind));
        assertTrue(dst(farBehind));
        Mob cow = spawn(new Mob(COW, level), 0, -4);
        assertFalse(src(cow));
        assertFalse(dst(cow));
        // The player fails both damage checks against itself.
        assertFalse(src(player));
        assertFalse(dst(player));

        // A non-pickable entity fails the target check; dead or removed entities fail as well.
        farBehind.setPickable(false);
        assertFalse(dst(farBehind));
        behind.setHealth(0.0F);
        assertFalse(src(behind));
        assertFalse(dst(behind));
        Hostile gone = zombie(0, 5);
        gone.remove(Entity.RemovalReason.DISCARDED);
        assertFalse(ok(gone));
        assertFalse(dst(gone));
    }
}
