/*
 * Collects the living entities around the local player that TargetFilter accepts and orders them
 * so the best lock-on candidate comes first.
 */
package com.zaldator.view_tracking_target_acquisition_system.client;

import com.zaldator.view_tracking_target_acquisition_system.config.VTConfig;
import com.zaldator.view_tracking_target_acquisition_system.util.TargetFilter;

import java.util.Comparator;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.LivingEntity;

public final class VTTargetSelector {
    private VTTargetSelector() {
    }

    /**
     * The session's elite-only setting decides whether elite status is required.
     */
    public static List<LivingEntity> findCandidates(LocalPlayer player) {
        return findCandidates(player, VTSessionSettings.eliteOnly());
    }

    public static List<LivingEntity> findCandidates(LocalPlayer player, boolean requireElite) {
        double range = VTConfig.TARGET_RANGE.get();
        // The search covers the player's m_20191_ box inflated by TARGET_RANGE; TargetFilter does
        // the finer test, always with true as its third argument.
        List<LivingEntity> candidates = player.m_9236_().m_6443_(
                LivingEntity.class,
                player.m_20191_().m_82400_(range),
                entity -> TargetFilter.isEligible(player, entity, true, requireElite)
        );

        // Sorts by smallest view angle first, with player::m_20280_ breaking ties; the query's own
        // list is sorted in place and returned.
        candidates.sort(Comparator
                .comparingDouble((LivingEntity entity) -> TargetFilter.viewAngle(player, entity))
                .thenComparingDouble(player::m_20280_));
        return candidates;
    }
}
