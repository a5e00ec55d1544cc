/*
 * Decides whether a living entity may be picked as a target for a player, with separate entry
 * points for view-based selection, for an entity that hurt the player and for an entity the player
 * hurt. Each check runs the same self and liveness guard first, then its own mix of squared-range,
 * view-cone and line-of-sight tests, then the configured block list, the whitelist, the elite rule
 * and ordered relationship filters. The relationship filters walk owner chains through two
 * sources: the owner of an OwnableEntity and the summoner of an optional spell-summon interface.
 * That interface is looked up once by reflection and cached in static fields shared by every
 * summon check.
 */
package com.zaldator.view_tracking_target_acquisition_system.util;

import com.zaldator.view_tracking_target_acquisition_system.client.VTSessionSettings;
import com.zaldator.view_tracking_target_acquisition_system.compat.ShoulderSurfingCompat;
import com.zaldator.view_tracking_target_acquisition_system.config.VTConfig;

import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public final class TargetFilter {
    /**
     * Entity-type tags; when tag mode is on, membership in either one makes an entity elite.
     */
    private static final TagKey<EntityType<?>> FORGE_BOSSES =
        TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("forge", "bosses"));
    private static final TagKey<EntityType<?>> MOD_BOSSES =
        TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("view_tracking_target_acquisition_system", "bosses"));
    /**
     * Looked up by name at runtime, so this class still works when that mod is absent.
     */
    private static final String MAGIC_SUMMON = "io.redspace.ironsspellbooks.entity.mobs.IMagicSummon";

    /**
     * Cached reflection results, filled by resolveMagicSummon; both stay null when the lookup
     * fails.
     */
    private static Class<?> magicSummonClass;
    private static Method magicSummonerMethod;
    private static boolean magicSummonResolved;

    private TargetFilter() {
    }

    /**
     * Takes the elite requirement from the current session setting.
     */
    public static boolean isEligible(Player player, LivingEntity candidate, boolean includeFovAndRange) {
        return isEligible(player, candidate, includeFovAndRange, VTSessionSettings.eliteOnly());
    }

    /**
     * Step order matters: the block list runs before the whitelist, so a listed entity that is
     * also blocked is still rejected, while the whitelist returns early and skips the elite rule
     * and every relationship filter.
     */
    public static boolean isEligible(
        Player player,
        LivingEntity candidate,
        boolean includeFovAndRange,
        boolean requireElite
    ) {
        // Required tracking preconditions.
        if (candidate == player || !candidate.m_6084_() || candidate.m_213877_() || !candidate.m_6087_()) {
            return false;
        }

        if (includeFovAndRange) {
            // Hard range/FOV filters, only when requested.
            if (player.m_20280_(candidate) > square(VTConfig.TARGET_RANGE.get())) {
                return false;
            }
            if (!isInConfiguredFov(player, candidate)) {
                return false;
            }
        }

        // Line of sight applies even when includeFovAndRange is false.
        if (VTConfig.REQUIRE_LINE_OF_SIGHT.get() && !player.m_142582_(candidate)) {
            return false;
        }

        if (!passesConfiguredLists(candidate)) {
            return false;
        }
        // The whitelist bypasses all relationship filters.
        if (isWhitelistedEntity(candidate)) {
            return true;
        }
        // Optional elite requirement, still bypassed by whitelisting.
        if (requireElite && !isElite(candidate)) {
            return false;
        }
        // Ordered relationship filters.
        if (isRejectedPlayer(player, candidate)) {
            return false;
        }
        if (isRejectedOwnedEntity(player, candidate)) {
            return false;
        }
        if (isRejectedMob(player, candidate)) {
            return false;
        }

        return true;
    }

    public static boolean isEligibleAsDamageSource(Player player, LivingEntity candidate) {
        // No FOV check here, but liveness, pickability, range, line of sight
        // and configured hard blocks still matter.
        if (candidate == player || !candidate.m_6084_() || candidate.m_213877_() || !candidate.m_6087_()) {
            return false;
        }
        if (player.m_20280_(candidate) > square(VTConfig.TARGET_RANGE.get())) {
            return false;
        }
        if (VTConfig.REQUIRE_LINE_OF_SIGHT.get() && !player.m_142582_(candidate)) {
            return false;
        }
        // Unlike isEligible, the elite rule here always follows the session setting and runs after
        // the relationship filters, still with the whitelist bypass.
        return passesRelationshipFilters(player, candidate) && passesEliteRequirement(candidate);
    }

    public static boolean isEligibleAsDamageTarget(Player player, LivingEntity candidate) {
        // No range, FOV or line-of-sight checks: only liveness, relationship
        // rules, configured exclusions and the elite requirement apply.
        if (candidate == player || !candidate.m_6084_() || candidate.m_213877_() || !candidate.m_6087_()) {
            return false;
        }
        return passesRelationshipFilters(player, candidate) && passesEliteRequirement(candidate);
    }

    /**
     * Same order as the tail of isEligible, without the elite step.
     */
    private static boolean passesRelationshipFilters(Player player, LivingEntity candidate) {
        if (!passesConfiguredLists(candidate)) {
            return false;
        }
        if (isWhitelistedEntity(candidate)) {
            return true;
        }
        if (isRejectedPlayer(player, candidate)) {
            return false;
        }
        if (isRejectedOwnedEntity(player, candidate)) {
            return false;
        }
        if (isRejectedMob(player, candidate)) {
            return false;
        }
        return true;
    }

    public static boolean passesConfiguredLists(LivingEntity candidate) {
        return !isBlockedEntity(candidate);
    }

    public static boolean isElite(LivingEntity entity) {
        // Elite status comes from boss tags or a max-health threshold, each toggled by config.
        boolean byTag = VTConfig.ELITE_BY_TAG.get()
            && (entity.m_6095_().m_204039_(FORGE_BOSSES) || entity.m_6095_().m_204039_(MOD_BOSSES));
        // The comparison is strict: with a minimum of 100, an entity with max health 100 is not
        // elite by health.
        boolean byHealth = VTConfig.ELITE_BY_MAX_HEALTH.get()
            && entity.m_21233_() > VTConfig.ELITE_MIN_MAX_HEALTH.get();
        return byTag || byHealth;
    }

    /**
     * Max health strictly greater than auto_max_health_threshold.
     */
    public static boolean exceedsMaxHealthThreshold(LivingEntity entity) {
        return entity.m_21233_() > VTConfig.AUTO_MAX_HEALTH_THRESHOLD.get();
    }

    /**
     * In auto max-health mode 2, automatic starts and locks take only entities over the threshold.
     */
    public static boolean passesAutomaticHealthGate(LivingEntity entity) {
        // Any mode other than 2 lets every entity through.
        return VTSessionSettings.autoMaxHealthMode() != 2 || exceedsMaxHealthThreshold(entity);
    }

    public static boolean isWhitelistedForElite(LivingEntity entity) {
        return isWhitelistedEntity(entity);
    }

    private static boolean passesEliteRequirement(LivingEntity entity) {
        // Whitelisted entities pass elite-only mode, as in isEligible.
        return !VTSessionSettings.eliteOnly() || isElite(entity) || isWhitelistedEntity(entity);
    }

    public static boolean isInConfiguredFov(Player player, LivingEntity candidate) {
        double fov = VTSessionSettings.fovDegrees();
        // 360 degrees or more means the cone covers every direction.
        if (fov >= 360.0D) {
            return true;
        }
        // Aims at the centre of the candidate's bounding box, measured from the player's eye
        // position.
        Vec3 toTarget = candidate.m_20191_().m_82399_().m_82546_(player.m_146892_());
        // When the box centre almost coincides with the eye position, the direction cannot be
        // normalized, so the candidate counts as inside the cone.
        if (toTarget.m_82556_() < 1.0E-8D) {
            return true;
        }

        Vec3 look = ShoulderSurfingCompat.getEffectiveViewVector(player);
        double dot = look.m_82526_(toTarget.m_82541_());
        // Rounding can push the dot product just past ±1, where acos gives NaN; the clamp prevents
        // that.
        double angle = Math.toDegrees(Math.acos(Math.max(-1.0D, Math.min(1.0D, dot))));
        // The cone's half-angle is compared: a 90-degree setting accepts angles up to 45 degrees.
        return angle <= fov * 0.5D;
    }

    /**
     * Same geometry as isInConfiguredFov, but returns the raw angle from 0 to 180 degrees and
     * ignores the configured cone.
     */
    public static double viewAngle(Player player, LivingEntity candidate) {
        Vec3 toTarget = candidate.m_20191_().m_82399_().m_82546_(player.m_146892_());
        if (toTarget.m_82556_() < 1.0E-8D) {
            return 0.0D;
        }
        Vec3 look = ShoulderSurfingCompat.getEffectiveViewVector(player);
        double dot = look.m_82526_(toTarget.m_82541_());
        return Math.toDegrees(Math.acos(Math.max(-1.0D, Math.min(1.0D, dot))));
    }

    /**
     * Only the first link counts: the ownable owner if set, otherwise the summoner.
     */
    public static boolean isDirectlyOwnedBy(Player player, Entity entity) {
        return directOwner(entity) == player;
    }

    /**
     * With the flag on, this rejects any player and anything whose owner chain reaches any player,
     * including other players' pets and summons.
     */
    private static boolean isRejectedPlayer(Player player, LivingEntity candidate) {
        if (!VTConfig.REJECT_PLAYERS.get()) {
            return false;
        }
        return candidate instanceof Player
            || hasOwnerMatching(candidate, owner -> owner instanceof Player);
    }

    /**
     * Only entities whose owner chain reaches this player, or an owner for which player.m_7307_
     * holds, can be rejected here. Each kind then needs its own flag, so an entity that is both
     * ownable and a summon is rejected if either flag is on.
     */
    private static boolean isRejectedOwnedEntity(Player player, LivingEntity candidate) {
        boolean ownable = candidate instanceof OwnableEntity;
        boolean magicSummon = isMagicSummon(candidate);
        if (!ownable && !magicSummon) {
            return false;
        }

        if (!hasOwnerMatching(candidate, owner -> owner == player || player.m_7307_(owner))) {
            return false;
        }

        if (VTConfig.REJECT_OWNABLE_ENTITIES.get() && ownable) {
            return true;
        }
        if (VTConfig.REJECT_MAGIC_SUMMONS.get() && magicSummon) {
            return true;
        }
        return false;
    }

    private static boolean isRejectedMob(Player player, LivingEntity candidate) {
        // Entities that are not mobs, and mobs that implement Enemy, skip this filter.
        if (!(candidate instanceof Mob mob) || candidate instanceof Enemy) {
            return false;
        }

        LivingEntity mobTarget = mob.m_5448_();
        // A mob with no current target is rejected when either flag is set.
        if (mobTarget == null) {
            return VTConfig.REJECT_PASSIVE_MOBS.get()
                || VTConfig.REJECT_NON_AGGRO_NEUTRAL_MOBS.get();
        }

        if (!VTConfig.REJECT_NON_AGGRO_NEUTRAL_MOBS.get()) {
            return false;
        }

        // A mob with a target is rejected only under the neutral flag, and only when that target
        // is neither this player nor something in his owner chain; a mob attacking the player's
        // pet stays eligible.
        return !isPlayerOrPlayerSummon(player, mobTarget);
    }

    private static boolean isPlayerOrPlayerSummon(Player player, Entity target) {
        return target == player || hasOwnerMatching(target, owner -> owner == player);
    }

    // Breadth-first walk up the owner chain, at most 8 levels deep.
    private static boolean hasOwnerMatching(Entity entity, Predicate<Entity> predicate) {
        // The identity set stops the walk on ownership cycles and avoids testing an owner twice.
        // Direct owners enter at depth 1, and owners are added only up to depth 8.
        Deque<OwnerLink> pending = new ArrayDeque<>();
        Set<Entity> visited = Collections.newSetFromMap(new IdentityHashMap<>());
        addOwnerLinks(entity, 1, pending, visited);

        while (!pending.isEmpty()) {
            OwnerLink link = pending.removeFirst();
            if (predicate.test(link.owner())) {
                return true;
            }
            if (link.depth() < 8) {
                addOwnerLinks(link.owner(), link.depth() + 1, pending, visited);
            }
        }

        return false;
    }

    private static void addOwnerLinks(
        Entity entity,
        int depth,
        Deque<OwnerLink> pending,
        Set<Entity> visited
    ) {
        // Both owner sources go into the queue at the same depth; visited.add returns false for an
        // entity already seen, which skips duplicates.
        Entity ownableOwner = entity instanceof OwnableEntity ownable ? ownable.m_269323_() : null;
        if (ownableOwner != null && visited.add(ownableOwner)) {
            pending.addLast(new OwnerLink(ownableOwner, depth));
        }

        Entity magicOwner = magicSummoner(entity);
        if (magicOwner != null && visited.add(magicOwner)) {
            pending.addLast(new OwnerLink(magicOwner, depth));
        }
    }

    private record OwnerLink(Entity owner, int depth) {
    }

    private static boolean isBlockedEntity(LivingEntity entity) {
        // Exact entity ids are checked first; otherwise the whole namespace of the entity id can
        // be blocked.
        if (isListedEntity(entity, VTConfig.BLOCKED_ENTITY_IDS.get())) {
            return true;
        }

        ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_());
        // An entity type with no registry id cannot match a namespace entry.
        if (id == null) {
            return false;
        }

        String namespace = id.m_135827_();
        // Entries are trimmed and lowercased before comparison, so " Minecraft " blocks every
        // entity whose id namespace is minecraft.
        return VTConfig.BLOCKED_ENTITY_MOD_IDS.get().stream()
            .map(String::trim)
            .map(value -> value.toLowerCase(Locale.ROOT))
            .anyMatch(namespace::equals);
    }

    private static boolean isWhitelistedEntity(LivingEntity entity) {
        return isListedEntity(entity, VTConfig.WHITELISTED_ENTITY_IDS.get());
    }

    private static boolean isListedEntity(LivingEntity entity, List<? extends String> configuredIds) {
        ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_());
        if (id == null) {
            return false;
        }

        // Each entry is trimmed and lowercased, then parsed with ResourceLocation::m_135820_ and
        // compared with the entity's registry id by equals.
        return configuredIds.stream()
            .map(String::trim)
            .map(value -> value.toLowerCase(Locale.ROOT))
            .map(ResourceLocation::m_135820_)
            .anyMatch(id::equals);
    }

    @Nullable
    private static Entity directOwner(Entity entity) {
        if (entity instanceof OwnableEntity ownable) {
            Entity owner = ownable.m_269323_();
            if (owner != null) {
                return owner;
            }
        }
        // Fallback when the entity is not ownable or has no owner set.
        return magicSummoner(entity);
    }

    private static boolean isMagicSummon(Entity entity) {
        resolveMagicSummon();
        return magicSummonClass != null && magicSummonClass.isInstance(entity);
    }

    @Nullable
    private static Entity magicSummoner(Entity entity) {
        resolveMagicSummon();
        if (magicSummonClass == null || !magicSummonClass.isInstance(entity)) {
            return null;
        }
        try {
            // A result that is not an Entity, or any failure of the reflective call, yields null,
            // which ends that branch of the owner walk.
            Object owner = magicSummonerMethod.invoke(entity);
            return owner instanceof Entity result ? result : null;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }

    // Looks up the optional summon interface once; stays null when that mod is absent.
    private static void resolveMagicSummon() {
        if (magicSummonResolved) {
            return;
        }
        // The flag is set before the attempt, so a failed lookup is not retried on later calls.
        magicSummonResolved = true;
        try {
            magicSummonClass = Class.forName(MAGIC_SUMMON);
            magicSummonerMethod = magicSummonClass.getMethod("getSummoner");
        } catch (ReflectiveOperationException | LinkageError ignored) {
            magicSummonClass = null;
            magicSummonerMethod = null;
        }
    }

    private static double square(double value) {
        return value * value;
    }
}
