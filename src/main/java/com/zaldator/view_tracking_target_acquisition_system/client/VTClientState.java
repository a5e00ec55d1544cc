/*
 * Keeps all client-side lock-on state in static fields and turns it into camera rotation toward
 * one living target. tick() runs once per client tick: it resets everything when there is no
 * player or level, pauses while the camera faces the player, then handles the stop-on-death rule,
 * main-hand item auto-enable, delayed damage locks, health-threshold locks, target validation, and
 * per-tick sampling. trackTargetFrame() runs per rendered frame and reads what tick() prepared: it
 * builds an aim point, adds any offsets, converts it to yaw and pitch, and moves the camera with a
 * rate-limited spring. Key handlers and the damage scheduling methods change the same fields, so a
 * new target always goes with an inertia reset and, where needed, a vertical-state reset.
 */
package com.zaldator.view_tracking_target_acquisition_system.client;

import com.zaldator.view_tracking_target_acquisition_system.compat.ShoulderSurfingCompat;
import com.zaldator.view_tracking_target_acquisition_system.config.VTConfig;
import com.zaldator.view_tracking_target_acquisition_system.util.ItemMatcher;
import com.zaldator.view_tracking_target_acquisition_system.util.TargetFilter;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 客戶端狀態管理類
 *
 * 負責管理旋轉模式的所有客戶端狀態，包括：
 * - 目標鎖定與切換
 * - 相機旋轉控制
 * - 運動補償與預測性瞄準
 * - 血量目標追蹤
 * - 傷害來源追蹤
 *
 * 此類採用靜態狀態設計，確保整個客戶端生命週期內狀態一致性。
 */
public final class VTClientState {
    /** 日誌記錄器 */
    private static final Logger LOGGER = LogManager.getLogger();

    /** 客戶端 Tick 時間（秒） */
    private static final float CLIENT_TICK_SECONDS = 0.05F;

    /** 補償時間選項（秒） */
    private static final double[] COMPENSATION_SECONDS = {0.1, 0.2, 0.3, 0.4, 0.5};

    /** 目標速度樣本最大數量 */
    private static final int MAX_TARGET_VELOCITY_SAMPLES = 20;

    /** 傷害鎖定冷卻時間（Tick） */
    private static final int DAMAGE_ACQUISITION_COOLDOWN_TICKS = 100;

    /** 客戶端 Tick 計數器 */
    private static long clientTickCounter;

    /** 傷害鎖定冷卻結束 Tick */
    private static long damageAcquisitionCooldownUntilTick;

    /** 旋轉模式是否啟用 */
    private static boolean enabled;

    /** 是否由主手自動啟用 */
    private static boolean enabledByAutomaticMainHand;

    /** 是否由自動採集啟動 */
    private static boolean startedAutomatically;

    /** 血量候選目標所在世界（切換世界時重置候選集合） */
    private static Level healthCandidateLevel;

    /** 前一 Tick 血量候選目標 UUID 集合 */
    private static Set<UUID> previousHealthCandidates = Set.of();

    /** 當前追蹤的目標實體 */
    private static LivingEntity target;

    /** 目標是否從傷害事件獲取 */
    private static boolean targetAcquiredFromDamage;

    /** 前一 Tick 的主手物品 */
    private static Item previousMainHandItem;

    /** 發光效果目標 */
    private static LivingEntity glowingTarget;

    /** 目標發光狀態是否為原始狀態 */
    private static boolean glowingTargetWasAlreadyGlowing;

    /** 追蹤是否因滑鼠移動暫停 */
    private static boolean trackingPausedByMouse;

    /** 安靜滑鼠移動 Tick 計數 */
    private static int quietMouseTicks;

    /** 預期旋轉角度是否已初始化 */
    private static boolean expectedRotationInitialized;

    /** GUI 是否打開（用於狀態轉換檢測） */
    private static boolean guiWasOpen;

    /** 第三人稱前視模式是否暫停追蹤 */
    private static boolean suspendedByFrontView;

    /** 預期 Yaw 旋轉角度 */
    private static float expectedYaw;

    /** 預期 Pitch 旋轉角度 */
    private static float expectedPitch;

    /**
     * Yaw angular velocity in degrees per second carried from frame to frame by advanceRotation;
     * zeroing it makes the next movement start from rest.
     */
    private static float yawAngularVelocity;

    /**
     * Pitch counterpart of yawAngularVelocity, updated and reset together with it.
     */
    private static float pitchAngularVelocity;

    /**
     * Target the current angular velocities were built up for; when it differs from target,
     * trackTargetFrame drops the inertia so speed from an old target does not carry over.
     */
    private static LivingEntity rotationTarget;

    /**
     * System.nanoTime of the previous tracked frame; 0 means there was none, so the next frame
     * assumes one nominal tick of 0.05 s.
     */
    private static long lastTrackingFrameNanos;

    /**
     * Consecutive ticks in which the aim Y moved by at least the configured threshold, compared
     * against the start delay.
     */
    private static int verticalMovementTicks;

    /**
     * Consecutive still ticks counted only while following, compared against the stop delay.
     */
    private static int verticalStillTicks;

    /**
     * While true, delayedVerticalAimY follows the live aim Y on every moving tick.
     */
    private static boolean verticalFollowing;

    /**
     * False until the first vertical sample for the current target; trackTargetFrame uses
     * delayedVerticalAimY only once this is true.
     */
    private static boolean verticalAimInitialized;

    /**
     * Aim Y from the previous tick, used to get the per-tick vertical delta.
     */
    private static double previousVerticalAimY;

    /**
     * Y coordinate that replaces the aim Y in trackTargetFrame when vertical follow is on; it
     * stays fixed through short vertical moves that end before the start delay.
     */
    private static double delayedVerticalAimY;

    /** 運動補償是否啟用 */
    private static boolean movementCompensationEnabled = true;

    /** 運動補償等級（1-5） */
    private static int movementCompensationLevel = 1;

    /**
     * Entity that previousTargetPosition belongs to; a different target restarts sampling from
     * scratch.
     */
    private static LivingEntity sampledMotionTarget;

    /**
     * Target position at the last sampled tick, or null when sampling must be reseeded.
     */
    private static Vec3 previousTargetPosition;

    /**
     * Player position at the last sampled tick, reseeded together with previousTargetPosition.
     */
    private static Vec3 previousPlayerPosition;

    /**
     * Running sum of the vectors in targetVelocitySamples, kept in step with every add and remove
     * so the average needs no full pass.
     */
    private static Vec3 targetVelocitySum = Vec3.f_82478_;

    /**
     * Average target displacement per tick in blocks; getCompensationOffset scales it by seconds
     * times 20 ticks.
     */
    private static Vec3 currentTargetVelocity = Vec3.f_82478_;

    /**
     * Player displacement over the last tick, forced to zero on a tick the player teleported.
     */
    private static Vec3 currentPlayerVelocity = Vec3.f_82478_;

    /**
     * Last per-tick target displacements, oldest first, never more than
     * MAX_TARGET_VELOCITY_SAMPLES after an update.
     */
    private static final Deque<Vec3> targetVelocitySamples = new ArrayDeque<>();

    /**
     * Damage-triggered locks in scheduling order, each waiting for its trigger tick; disable() and
     * the no-player reset empty it.
     */
    private static final Deque<PendingDamageLock> pendingDamageLocks = new ArrayDeque<>();

    /** 目標是否剛經歷傳送 */
    private static boolean targetTeleported;

    /** 玩家是否剛經歷傳送 */
    private static boolean playerTeleported;

    /**
     * 私有建構子，防止外部實例化
     */
    private VTClientState() {
    }

    /**
     * 客戶端 Tick 處理
     *
     * 每 Tick 執行的核心邏輯，包括：
     * - 目標有效性檢查
     * - 自動目標採集（血量、傷害來源）
     * - 運動推算與瞄準插值
     * - 滑鼠移動偵測與覆寫處理
     */
    public static void tick() {
        // All cooldown and pending-lock times are counted in these ticks, and the counter advances
        // even while no player exists.
        clientTickCounter++;
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        // Without a player or level every piece of state is reset, including queued damage locks
        // whose entity ids were looked up in the old level.
        if (player == null || minecraft.f_91073_ == null) {
            enabled = false;
            startedAutomatically = false;
            healthCandidateLevel = null;
            previousHealthCandidates = Set.of();
            enabledByAutomaticMainHand = false;
            targetAcquiredFromDamage = false;
            clearTarget();
            previousMainHandItem = null;
            resetMouseTrackingState();
            guiWasOpen = false;
            pendingDamageLocks.clear();
            suspendedByFrontView = false;
            return;
        }

        if (isFrontFacingThirdPerson()) {
            // The item is recorded even while suspended, so changing items in this view does not
            // trigger an item-change reaction after leaving it.
            Item currentItem = player.m_21205_().m_41619_() ? null : player.m_21205_().m_41720_();
            previousMainHandItem = currentItem;
            // Inertia is reset only on the tick the suspension begins; guiWasOpen is still kept
            // current so the GUI transition check stays correct.
            if (!suspendedByFrontView) {
                resetTrackingInertia();
            }
            suspendedByFrontView = true;
            guiWasOpen = minecraft.f_91080_ != null || minecraft.m_91104_();
            return;
        }
        if (suspendedByFrontView) {
            // Leaving suspension forgets the expected rotation, so camera changes made while
            // suspended are not read as a large mouse movement.
            suspendedByFrontView = false;
            resetMouseTrackingState();
        }

        boolean guiOpen = minecraft.f_91080_ != null || minecraft.m_91104_();
        Item currentItem = player.m_21205_().m_41619_() ? null : player.m_21205_().m_41720_();
        // Runs every tick, even while enabled, so the set of already-seen entities stays current
        // and an entity that has been in range does not later count as new.
        LivingEntity newHealthCandidate = updateHealthCandidates(player);

        // 目標死亡處理
        if (target != null && target.m_9236_() == player.m_9236_() &&
                (target.m_21224_() || target.m_146911_() == Entity.RemovalReason.KILLED) && shouldStopOnDeath()) {
            // The stop only applies to a target in the player's level that has died or been
            // removed as killed; the item is recorded first so the next tick sees no item change.
            previousMainHandItem = currentItem;
            disable(player, true);
            return;
        }

        // 主手物品變更處理
        if (previousMainHandItem != currentItem) {
            // Items are compared by reference with null for an empty hand, so swapping between two
            // stacks of the same item is not a change.
            previousMainHandItem = currentItem;
            // A mode started by the held item ends on any item change and the tick returns;
            // switching straight to another automatic item therefore leaves the mode off until the
            // next item change.
            if (enabledByAutomaticMainHand) {
                enabledByAutomaticMainHand = false;
                if (enabled) {
                    disable(player, true);
                }
                return;
            }
            // Auto-enable needs the item-change setting and an automatic target item; when
            // autoMaxHealthMode is 2, at least one candidate must also pass the automatic health
            // gate.
            if (!enabled && VTSessionSettings.itemChange() && ItemMatcher.isAutomaticTargetItem(player.m_21205_()) &&
                    (VTSessionSettings.autoMaxHealthMode() != 2 || VTTargetSelector.findCandidates(player)
                            .stream().anyMatch(TargetFilter::passesAutomaticHealthGate))) {
                enable(player, true);
                startedAutomatically = true;
                enabledByAutomaticMainHand = true;
            }
        }

        // Due damage locks run before the health and first-candidate steps, so a lock they make
        // takes priority in this tick: both later steps require the mode off or no target.
        processPendingDamageLocks(player, minecraft);

        // 自動血量目標採集
        if (!enabled && newHealthCandidate != null && !guiOpen) {
            // A newly seen candidate above the health threshold starts the mode only when it is
            // off and no GUI is open; while the mode is on, new candidates are only recorded.
            enable(player, true);
            startedAutomatically = true;
            lockCandidate(player, newHealthCandidate, true);
        }

        // 目標有效性驗證
        if (target != null) {
            // A target becomes invalid if it is dead or removed, in another level, or fails the
            // configured entity lists.
            boolean invalid = !target.m_6084_() || target.m_213877_() || target.m_9236_() != player.m_9236_() ||
                    !TargetFilter.passesConfiguredLists(target);
            // The field-of-view rule is skipped for targets locked through damage, so an attacker
            // behind the player stays locked.
            if (!targetAcquiredFromDamage && !VTConfig.KEEP_LOCKED_TARGET_OUTSIDE_FOV.get() &&
                    !TargetFilter.isInConfiguredFov(player, target)) {
                invalid = true;
            }
            if (invalid) {
                clearTarget();
            }
        }

        // 自動目標採集
        if (enabled && target == null) {
            // Picks the first candidate; if the session started automatically, the candidate must
            // also pass the automatic health gate.
            acquireFirst(player);
        }

        if (enabled && target != null) {
            // Glow, motion samples and vertical state are refreshed only while there is a target,
            // so velocity data never refers to an entity that is no longer tracked.
            updateTargetGlow();
            updateMotionSamples(player);
            updateVerticalMovementState(player);
            // The mouse check is also skipped on the tick a GUI closes; pauseTrackingWhileGuiOpen
            // instead resets the expected rotation, so closing a screen never counts as a large
            // mouse movement.
            if (!guiOpen && !guiWasOpen) {
                updateMouseTrackingPause(player);
            } else {
                pauseTrackingWhileGuiOpen(player);
            }
        } else {
            clearTargetGlow();
            resetMouseTrackingState();
        }
        // Holds this tick's GUI state for the closing-tick check on the next tick.
        guiWasOpen = guiOpen;
    }

    /**
     * 切換旋轉模式開關
     */
    public static void toggle() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            return;
        }
        // In the camera-facing view this can only switch the mode off, never on.
        if (isFrontFacingThirdPerson() && !enabled) {
            return;
        }
        // A manual toggle clears the item origin, so a later item change does not switch the mode
        // off.
        enabledByAutomaticMainHand = false;
        if (enabled) {
            disable(player, true);
        } else {
            enable(player, true);
        }
    }

    /**
     * 處理 G 鍵輸入
     *
     * 潛行或未啟用 G 鍵切換目標時切換旋轉模式；否則有多個候選目標時切換到下一個目標，
     * 候選不足時切換旋轉模式。
     */
    public static void handleG() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            return;
        }
        // In the camera-facing view the key only toggles, and toggle() itself refuses to switch on
        // there.
        if (isFrontFacingThirdPerson()) {
            toggle();
            return;
        }
        enabledByAutomaticMainHand = false;
        // Not sneaking with G switching enabled: two or more candidates cycle the target, zero or
        // one toggles the mode. Sneaking always toggles.
        if (!player.m_6144_() && VTConfig.G_TARGET_SWITCH_ENABLED.get()) {
            List<LivingEntity> candidates = findManualCandidates(player);
            if (candidates.size() > 1) {
                if (!enabled) {
                    // Setting the flag directly skips enable(), so no "on" message or log is
                    // produced and startedAutomatically keeps its value.
                    enabled = true;
                }
                switchToNext(player, candidates);
            } else {
                toggle();
            }
            return;
        }
        toggle();
    }

    /**
     * 切換到下一個目標
     *
     * 在範圍內的可追蹤實體之間循環切換目標。
     */
    public static void switchTarget() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            return;
        }
        // Unlike handleG, a single candidate is still selected here, and the camera-facing view
        // does nothing instead of toggling.
        if (isFrontFacingThirdPerson()) {
            return;
        }
        enabledByAutomaticMainHand = false;
        List<LivingEntity> candidates = findManualCandidates(player);
        if (candidates.isEmpty()) {
            show(player, "view_tracking_target_acquisition_system.no_valid_target");
            return;
        }
        if (!enabled) {
            enabled = true;
        }
        switchToNext(player, candidates);
    }

    public static void handleN() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            return;
        }
        // Sneaking toggles the session-level compensation switch; otherwise the compensation level
        // is cycled.
        if (player.m_6144_()) { // Sneaking
            movementCompensationEnabled = !movementCompensationEnabled;
            show(player,
                    movementCompensationEnabled ? "view_tracking_target_acquisition_system.movement_compensation_on"
                            : "view_tracking_target_acquisition_system.movement_compensation_off",
                    movementCompensationEnabled ? ChatFormatting.GREEN : ChatFormatting.RED);
        } else {
            // Cycles 1 to 5 and wraps: level 3 gives 3 % 5 + 1 = 4, and level 5 gives 5 % 5 + 1 =
            // 1. getCompensationOffset reads COMPENSATION_SECONDS at index level - 1.
            movementCompensationLevel = movementCompensationLevel % COMPENSATION_SECONDS.length + 1;
            show(player, "view_tracking_target_acquisition_system.movement_compensation_level", ChatFormatting.GOLD,
                    movementCompensationLevel);
        }
    }

    /**
     * 檢查旋轉模式是否啟用
     *
     * @return 旋轉模式狀態
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 尋找手動目標候選
     *
     * @param player 本地玩家
     *
     * @return 候選實體列表
     */
    private static List<LivingEntity> findManualCandidates(LocalPlayer player) {
        return VTTargetSelector.findCandidates(player);
    }

    /**
     * 菁英模式變更回呼
     *
     * 當菁英專屬模式變更時，驗證當前目標是否仍有效。
     */
    public static void onEliteOnlyChanged() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // Only the target is cleared and the mode stays on, so the next tick's acquireFirst looks
        // for a new target.
        if (player != null && VTSessionSettings.eliteOnly() && target != null &&
                !TargetFilter.isElite(target) && !TargetFilter.isWhitelistedForElite(target)) {
            clearTarget();
        }
    }

    /**
     * 獲取當前目標實體
     *
     * @return 目標實體，無目標時為 null
     */
    public static LivingEntity getTarget() {
        return target;
    }

    /**
     * 檢查是否為前視第三人稱模式
     *
     * @return 如果當前為前視第三人稱則為 true
     */
    public static boolean isFrontFacingThirdPerson() {
        return Minecraft.m_91087_().f_91066_.m_92176_() == CameraType.THIRD_PERSON_FRONT;
    }

    /**
     * 自動採集第一個有效目標
     *
     * @param player 本地玩家
     */
    private static void acquireFirst(LocalPlayer player) {
        if (isFrontFacingThirdPerson()) {
            return;
        }
        // The selector's list order decides the pick; the hint is shown only when the mode came
        // from the held item.
        VTTargetSelector.findCandidates(player).stream().filter(entity -> !startedAutomatically ||
                TargetFilter.passesAutomaticHealthGate(entity)).findFirst().ifPresent(entity ->
                lockCandidate(player, entity, enabledByAutomaticMainHand));
    }

    /**
     * 鎖定目標實體
     *
     * @param player 本地玩家
     * @param candidate 候選實體
     * @param showHint 是否顯示提示
     */
    private static void lockCandidate(LocalPlayer player, LivingEntity candidate, boolean showHint) {
        // The target is assigned without clearTarget; glow and motion samples notice the new
        // entity by identity on the next tick, while vertical state and spring velocity are reset
        // here.
        target = candidate;
        targetAcquiredFromDamage = false;
        resetVerticalMovementState();
        resetTrackingInertia();
        LOGGER.info("Target acquired: {}", target.m_6095_());
        if (showHint) {
            show(player, "view_tracking_target_acquisition_system.normal_target_acquired", ChatFormatting.YELLOW);
            showKeyHint(player);
        }
    }

    /**
     * 更新血量候選目標
     *
     * 當啟用「進入鎖定半徑鎖定」模式時，監測新實體的進入。
     *
     * @param player 本地玩家
     *
     * @return 新增的候選目標，無新增時為 null
     */
    private static LivingEntity updateHealthCandidates(LocalPlayer player) {
        // A level change wipes the seen set, so every qualifying entity in the new level counts as
        // new.
        if (healthCandidateLevel != player.m_9236_()) {
            healthCandidateLevel = player.m_9236_();
            previousHealthCandidates = Set.of();
        }
        // Tracking of new arrivals only runs in autoMaxHealthMode 1 with automatic acquisition
        // enabled.
        if (VTSessionSettings.autoMaxHealthMode() == 1 && VTSessionSettings.automaticAcquisition()) {
            Set<UUID> current = new HashSet<>();
            LivingEntity firstNew = null;
            for (LivingEntity entity : VTTargetSelector.findCandidates(player)) {
                if (!TargetFilter.exceedsMaxHealthThreshold(entity)) {
                    continue;
                }
                UUID id = entity.m_20148_();
                current.add(id);
                // Returns the first unseen qualifier in selector order. For example, with previous
                // {A, B} and A, C, D now qualifying, the result is C and the set becomes {A, C,
                // D}; B counts as new again if it returns later.
                if (firstNew == null && !previousHealthCandidates.contains(id)) {
                    firstNew = entity;
                }
            }
            previousHealthCandidates = current;
            return firstNew;
        }
        // Clearing the set here means that turning mode 1 on later treats every entity already in
        // range as new.
        previousHealthCandidates = Set.of();
        return null;
    }

    /**
     * 檢查是否應在死亡時停止
     *
     * @return true 如果應在死亡時停止旋轉模式
     */
    private static boolean shouldStopOnDeath() {
        int mode = VTSessionSettings.deathStopMode();
        // Mode 2 always stops and mode 1 stops only for automatically started sessions; && binds
        // tighter than ||. Any other value never stops.
        return mode == 2 || mode == 1 && startedAutomatically;
    }

    /**
     * 切換到下一個目標
     *
     * @param player 本地玩家
     * @param candidates 候選實體列表
     */
    private static void switchToNext(LocalPlayer player, List<LivingEntity> candidates) {
        // Returns -1 when there is no target or it is not in the list, which selects index 0. With
        // 3 candidates and the current target at index 2, (2 + 1) % 3 = 0 wraps to the first.
        // Callers pass a non-empty list.
        int currentIndex = target == null ? -1 : candidates.indexOf(target);
        target = candidates.get((currentIndex + 1) % candidates.size());
        // Clearing the damage flag brings the field-of-view rule back for the new target.
        targetAcquiredFromDamage = false;
        resetVerticalMovementState();
        resetTrackingInertia();
        LOGGER.info("Target switched to: {}", target.m_6095_());
        show(player, "view_tracking_target_acquisition_system.target_switched", ChatFormatting.AQUA);
    }

    /**
     * 啟用旋轉模式
     *
     * @param player 本地玩家
     * @param showMessage 是否顯示提示訊息
     */
    private static void enable(LocalPlayer player, boolean showMessage) {
        // Only the flag is set here; tick() chooses the target later through the health-candidate
        // or acquireFirst steps.
        enabled = true;
        LOGGER.info("Targeting mode enabled");
        if (showMessage) {
            show(player, "view_tracking_target_acquisition_system.targeting_on", ChatFormatting.GREEN);
        }
    }

    /**
     * 停用旋轉模式
     *
     * @param player 本地玩家
     * @param showMessage 是否顯示提示訊息
     */
    public static void disable(LocalPlayer player, boolean showMessage) {
        // The cooldown starts only if the mode was actually on, so disabling an already-off mode
        // does not block damage locks.
        boolean wasEnabled = enabled;
        enabled = false;
        startedAutomatically = false;
        enabledByAutomaticMainHand = false;
        pendingDamageLocks.clear();
        clearTarget();
        if (wasEnabled) {
            // Disabling at tick 500 gives 601; isDamageAcquisitionCoolingDown then holds through
            // tick 600, so damage cannot re-lock during the next 100 ticks.
            damageAcquisitionCooldownUntilTick = clientTickCounter + DAMAGE_ACQUISITION_COOLDOWN_TICKS + 1L;
        }
        LOGGER.info("Targeting mode disabled");
        if (showMessage) {
            show(player, "view_tracking_target_acquisition_system.targeting_off", ChatFormatting.RED);
        }
    }

    /**
     * 清除目標及相關狀態
     */
    private static void clearTarget() {
        // Glow is removed first, while glowingTarget still names the entity; all motion, vertical
        // and inertia state is then reset, so the next target starts from nothing.
        clearTargetGlow();
        target = null;
        targetAcquiredFromDamage = false;
        sampledMotionTarget = null;
        previousTargetPosition = null;
        previousPlayerPosition = null;
        targetVelocitySamples.clear();
        targetVelocitySum = Vec3.f_82478_;
        currentTargetVelocity = Vec3.f_82478_;
        currentPlayerVelocity = Vec3.f_82478_;
        targetTeleported = false;
        playerTeleported = false;
        resetVerticalMovementState();
        resetTrackingInertia();
    }

    /**
     * 更新目標發光效果
     */
    private static void updateTargetGlow() {
        // Turning the glow setting off removes any glow this code added, on the next tick.
        if (!VTConfig.SHOW_TARGET_GLOW.get()) {
            clearTargetGlow();
            return;
        }

        // The entity is compared by identity, so glow work happens only when the target changes.
        if (glowingTarget == target) {
            return;
        }

        clearTargetGlow();
        glowingTarget = target;
        // Records whether the entity already glowed, so clearTargetGlow never removes a glow it
        // did not add.
        glowingTargetWasAlreadyGlowing = target.m_146886_();
        if (!glowingTargetWasAlreadyGlowing) {
            target.m_146915_(true);
        }
        LOGGER.info("Target glow outline {} for {}", glowingTargetWasAlreadyGlowing ? "preserved" : "enabled",
                target.m_6095_());
    }

    /**
     * 清除目標發光效果
     */
    private static void clearTargetGlow() {
        // Only a glow set by updateTargetGlow is turned off; an entity that was already glowing
        // keeps its glow.
        if (glowingTarget != null && !glowingTargetWasAlreadyGlowing) {
            glowingTarget.m_146915_(false);
            LOGGER.info("Target glow outline disabled for {}", glowingTarget.m_6095_());
        }
        glowingTarget = null;
        glowingTargetWasAlreadyGlowing = false;
    }

    public static void trackTargetFrame(LocalPlayer player, float currentYaw, float currentPitch, double partialTick) {
        // Any blocking condition clears the frame timestamp, so the first frame after resuming
        // uses the nominal 0.05 s instead of the whole pause length.
        if (!enabled || target == null || player != Minecraft.m_91087_().f_91074_ ||
                isFrontFacingThirdPerson() || Minecraft.m_91087_().f_91080_ != null ||
                Minecraft.m_91087_().m_91104_() || trackingPausedByMouse) {
            lastTrackingFrameNanos = 0L;
            return;
        }

        long now = System.nanoTime();
        float frameSeconds = lastTrackingFrameNanos == 0L ? CLIENT_TICK_SECONDS
                : (float) ((now - lastTrackingFrameNanos) * 1.0e-9D);
        lastTrackingFrameNanos = now;
        // Clamps the frame time to between about 4.17 ms (1/240 s) and 0.1 s; a 33 ms frame passes
        // unchanged, while a 0.5 s stall counts as 0.1 s, so a hitch cannot make the spring jump.
        frameSeconds = Mth.m_14036_(frameSeconds, 0.004166667F, CLIENT_TICK_SECONDS * 2.0F);

        Vec3 playerEyes = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_();
        boolean taczEyeAim = VTConfig.TACZ_INTEGRATION_ENABLED.get() && VTConfig.TACZ_PREFER_EYE_AIM.get() &&
                ItemMatcher.isTaczGun(player.m_21205_());
        // Eye aim with a TaCZ gun overrides bounding-box aim; both points are interpolated with
        // partialTick so the aim moves smoothly between ticks.
        Vec3 targetAimPoint = VTSessionSettings.aimAtBoundingBoxCenter() && !taczEyeAim ?
                interpolatedBoundingBoxCenter((float) partialTick) :
                target.m_20299_((float) partialTick);
        // Height correction raises the aim Y to at least the player's eye height, keeping the line
        // of sight level instead of dipping to the box center.
        if (!taczEyeAim && VTSessionSettings.aimAtBoundingBoxCenter() && shouldApplyHeightCorrection(player)) {
            targetAimPoint = new Vec3(targetAimPoint.f_82479_,
                    Math.max(targetAimPoint.f_82480_, player.m_146892_().f_82480_), targetAimPoint.f_82481_);
        }
        // The TaCZ vertical offset and the movement compensation offset are added together and
        // also reused for the Y replacement below.
        Vec3 additionalAimOffset = getTaczAimOffset(player).m_82549_(getCompensationOffset(player));
        targetAimPoint = targetAimPoint.m_82549_(additionalAimOffset);
        // With vertical follow on, the Y becomes the tick-updated delayed Y plus the offset Y,
        // dropping the interpolated Y; the horizontal coordinates stay interpolated.
        if (VTConfig.VERTICAL_MOVEMENT_FOLLOW_ENABLED.get() && verticalAimInitialized) {
            targetAimPoint = new Vec3(targetAimPoint.f_82479_, delayedVerticalAimY + additionalAimOffset.f_82480_,
                    targetAimPoint.f_82481_);
        }
        Vec3 delta = targetAimPoint.m_82546_(playerEyes);
        double horizontalDistance = delta.m_165924_();
        // When the aim point sits at the viewpoint, the direction is undefined, so the frame
        // returns without touching velocity or the expected rotation.
        if (delta.m_82556_() <= 1.0e-6D) {
            return;
        }

        // Converts atan2 to game yaw: a target straight at +Z gives atan2(1, 0) = 90, minus 90 =
        // 0, and a target at -X gives 180 - 90 = 90.
        float desiredYaw = (float) (Mth.m_14136_(delta.f_82481_, delta.f_82479_) * (180.0F / (float) Math.PI)) - 90.0F;
        // Pitch is negative upward: one block up over one block of horizontal distance gives -45.
        float desiredPitch = (float) -(Mth.m_14136_(delta.f_82480_, horizontalDistance) * (180.0F / (float) Math.PI));
        desiredYaw += VTConfig.VIEW_YAW_OFFSET.get().floatValue();
        desiredPitch += VTConfig.VIEW_PITCH_OFFSET.get().floatValue();
        if (taczEyeAim) {
            desiredYaw += VTConfig.TACZ_VIEW_YAW_OFFSET.get().floatValue();
            desiredPitch += VTConfig.TACZ_VIEW_PITCH_OFFSET.get().floatValue();
        }

        // A target change between frames drops the built-up velocity, so the camera does not swing
        // on with the old target's momentum.
        if (rotationTarget != target) {
            resetTrackingInertia();
            rotationTarget = target;
        }

        float speedMultiplier = VTConfig.TRACKING_ROTATION_SPEED_MULTIPLIER.get().floatValue();
        // A multiplier of zero or less freezes tracking: the velocities are zeroed and the camera
        // is left untouched.
        if (speedMultiplier <= 0.0F) {
            yawAngularVelocity = 0.0F;
            pitchAngularVelocity = 0.0F;
            return;
        }

        ShoulderSurfingCompat.Rotation effectiveRotation;
        // When mouse pausing is off, the spring continues from its own last output, so mouse input
        // between frames does not become the starting angle. Otherwise the live rotation is used,
        // taken from the Shoulder Surfing compat when it is active.
        if (!VTConfig.PAUSE_TRACKING_ON_LARGE_MOUSE_MOVEMENT.get() && expectedRotationInitialized) {
            effectiveRotation = new ShoulderSurfingCompat.Rotation(expectedPitch, expectedYaw);
        } else {
            effectiveRotation = ShoulderSurfingCompat.isActive(player)
                    ? ShoulderSurfingCompat.getEffectiveRotation(player)
                    : new ShoulderSurfingCompat.Rotation(currentPitch, currentYaw);
        }

        RotationStep yawStep = advanceRotation(effectiveRotation.yRot(), desiredYaw, yawAngularVelocity,
                speedMultiplier, frameSeconds);
        RotationStep pitchStep = advanceRotation(effectiveRotation.xRot(), desiredPitch, pitchAngularVelocity,
                speedMultiplier, frameSeconds);
        yawAngularVelocity = yawStep.angularVelocity();
        pitchAngularVelocity = pitchStep.angularVelocity();

        float yaw = yawStep.rotation();
        // Only pitch is clamped to ±90; yaw is left unwrapped because advanceRotation already
        // steps along the shortest wrapped difference.
        float pitch = Mth.m_14036_(pitchStep.rotation(), -90.0F, 90.0F);
        ShoulderSurfingCompat.applyTrackingRotation(player, yaw, pitch);
        VTClientSetup.applyCameraAngles(yaw, pitch);
        // Stores the applied angles, so the mouse-pause check measures player input against what
        // this code last set.
        expectedYaw = yaw;
        expectedPitch = pitch;
        expectedRotationInitialized = true;
    }

    private static Vec3 interpolatedBoundingBoxCenter(float partialTick) {
        // Shifts the current box center by the partial-tick position minus the current position,
        // so the box follows the same interpolation as the rendered entity.
        Vec3 currentCenter = target.m_20191_().m_82399_();
        return currentCenter.m_82549_(target.m_20318_(partialTick).m_82546_(target.m_20182_()));
    }

    /**
     * Tick-level aim point with no interpolation and no offsets; the vertical follow logic samples
     * it, so it sees the same kind of point that the frame aims at.
     */
    private static Vec3 getBaseTargetAimPoint(LocalPlayer player) {
        boolean taczEyeAim = VTConfig.TACZ_INTEGRATION_ENABLED.get() && VTConfig.TACZ_PREFER_EYE_AIM.get() &&
                ItemMatcher.isTaczGun(player.m_21205_());
        Vec3 aimPoint = VTSessionSettings.aimAtBoundingBoxCenter() && !taczEyeAim ? target.m_20191_().m_82399_() :
                target.m_20299_(1.0F);
        if (!taczEyeAim && VTSessionSettings.aimAtBoundingBoxCenter() && shouldApplyHeightCorrection(player)) {
            aimPoint = new Vec3(aimPoint.f_82479_, Math.max(aimPoint.f_82480_, player.m_146892_().f_82480_),
                    aimPoint.f_82481_);
        }
        return aimPoint;
    }

    private static boolean shouldApplyHeightCorrection(LocalPlayer player) {
        // Correction applies only when the setting is on, the two box bottoms differ by no more
        // than the configured amount, the player's eye Y lies within the target box's height, and
        // a final player-to-target check passes.
        if (!VTSessionSettings.collisionBoxHeightCorrection() || target == null) {
            return false;
        }
        AABB playerBox = player.m_20191_();
        AABB targetBox = target.m_20191_();
        double bottomHeightDifference = Math.abs(targetBox.f_82289_ - playerBox.f_82289_);
        double playerEyeY = player.m_146892_().f_82480_;
        // Example: player bottom 64.0, target box 64.3 to 66.3, eye 65.62; the bottom difference
        // of 0.3 and the eye inside the box allow correction, which lifts a center Y of 65.3 to
        // 65.62.
        boolean eyeInsideTargetBox = playerEyeY >= targetBox.f_82289_ && playerEyeY <= targetBox.f_82292_;
        return bottomHeightDifference <= VTConfig.COLLISION_BOX_HEIGHT_DIFFERENCE.get() && eyeInsideTargetBox &&
                player.m_142582_(target);
    }

    private static void updateVerticalMovementState(LocalPlayer player) {
        if (!VTConfig.VERTICAL_MOVEMENT_FOLLOW_ENABLED.get() || target == null) {
            resetVerticalMovementState();
            return;
        }

        double currentY = getBaseTargetAimPoint(player).f_82480_;
        // The first sample only seeds both Y values; a delta needs two samples.
        if (!verticalAimInitialized) {
            verticalAimInitialized = true;
            previousVerticalAimY = currentY;
            delayedVerticalAimY = currentY;
            return;
        }

        double deltaY = currentY - previousVerticalAimY;
        previousVerticalAimY = currentY;
        boolean movingVertically = Math.abs(deltaY) >= VTConfig.VERTICAL_MOVEMENT_THRESHOLD.get();
        // Hysteresis: with a start delay of 3, a hop that moves for 2 ticks resets the counter and
        // never shifts delayed Y; a third consecutive moving tick starts following, and delayed Y
        // then tracks live Y.
        if (movingVertically) {
            verticalMovementTicks++;
            verticalStillTicks = 0;
            if (!verticalFollowing && verticalMovementTicks >= VTConfig.VERTICAL_MOVEMENT_START_DELAY_TICKS.get()) {
                verticalFollowing = true;
            }
            if (verticalFollowing) {
                delayedVerticalAimY = currentY;
            }
            return;
        }

        // Any still tick breaks the run of moving ticks, even while following.
        verticalMovementTicks = 0;
        if (verticalFollowing) {
            verticalStillTicks++;
            // After the stop delay of still ticks, following ends and delayed Y snaps to the
            // settled live Y.
            if (verticalStillTicks >= VTConfig.VERTICAL_MOVEMENT_STOP_DELAY_TICKS.get()) {
                verticalFollowing = false;
                verticalStillTicks = 0;
                delayedVerticalAimY = currentY;
            }
        }
    }

    private static void resetVerticalMovementState() {
        verticalMovementTicks = 0;
        verticalStillTicks = 0;
        verticalFollowing = false;
        verticalAimInitialized = false;
        // With verticalAimInitialized false, trackTargetFrame uses the live interpolated Y until
        // the next tick seeds new samples.
        previousVerticalAimY = 0.0D;
        delayedVerticalAimY = 0.0D;
    }

    public static void onAimPointSettingsChanged() {
        // A change in aim-point settings makes the earlier Y samples and velocities refer to a
        // different point, so both are discarded.
        resetVerticalMovementState();
        resetTrackingInertia();
    }

    private static RotationStep advanceRotation(float current, float desired, float angularVelocity,
                                                float speedMultiplier, float frameSeconds) {
        // The error is wrapped to the shortest signed angle, so the spring turns the short way
        // around the ±180 seam.
        float error = Mth.m_14177_(desired - current);
        float frequency = VTConfig.TRACKING_SPRING_FREQUENCY.get().floatValue();
        float decay = (float) Math.exp(-frequency * frameSeconds);
        float springTerm = frequency * error - angularVelocity;
        // Damped spring step with v' = (v + f·(f·e − v)·dt)·e^(−f·dt). Example with f = 10, dt =
        // 0.05, e = 30, v = 0: (0 + 10·300·0.05)·e^(−0.5) ≈ 91 °/s, a step of about 4.5° if the
        // limits below do not bind.
        float springVelocity = (angularVelocity + frequency * springTerm * frameSeconds) * decay;

        float maxAcceleration = VTConfig.TRACKING_MAX_ANGULAR_ACCELERATION.get().floatValue() * speedMultiplier;
        float maxVelocityChange = maxAcceleration * frameSeconds;
        // The velocity change per frame is capped by maximum acceleration × dt, then the velocity
        // itself by maximum speed; both limits scale with the speed multiplier.
        angularVelocity = Mth.m_14036_(springVelocity, angularVelocity - maxVelocityChange,
                angularVelocity + maxVelocityChange);
        angularVelocity = Mth.m_14036_(angularVelocity,
                -VTConfig.TRACKING_MAX_ANGULAR_SPEED.get().floatValue() * speedMultiplier,
                VTConfig.TRACKING_MAX_ANGULAR_SPEED.get().floatValue() * speedMultiplier);

        float angularStep = angularVelocity * frameSeconds;
        // If the step would reach or pass the target in the error's direction, the rotation lands
        // exactly on it with zero velocity: an error of 2° and a step of 3° gives current + 2 and
        // stops, which prevents oscillating around the target.
        if (error != 0.0F && Math.signum(angularStep) == Math.signum(error) && Math.abs(angularStep) >= Math.abs(error)) {
            return new RotationStep(current + error, 0.0F);
        }
        return new RotationStep(current + angularStep, angularVelocity);
    }

    /**
     * New angle plus the velocity to carry into the next frame.
     */
    private record RotationStep(float rotation, float angularVelocity) {
    }

    /**
     * 排程來源傷害鎖定
     *
     * 當玩家受傷時，延遲數 Tick 後將攻擊來源設為追蹤目標。
     *
     * @param player 本地玩家
     * @param attacker 攻擊來源實體
     */
    public static void scheduleSourceDamageLock(LocalPlayer player, LivingEntity attacker) {
        // The same gates are checked again by handleSourceDamage when the lock fires, because the
        // target, the settings or the cooldown can change during the delay.
        if (isFrontFacingThirdPerson() || !VTSessionSettings.sourceDamage() || target != null ||
                isDamageAcquisitionCoolingDown()) {
            return;
        }
        if (!TargetFilter.isEligibleAsDamageSource(player, attacker) ||
                !TargetFilter.passesAutomaticHealthGate(attacker)) {
            return;
        }
        // Both the entity id and the UUID are stored; the lock fires on the first tick whose
        // counter reaches now plus the delay, for example tick 205 for a 5-tick delay scheduled at
        // tick 200.
        pendingDamageLocks.addLast(new PendingDamageLock(attacker.m_19879_(), attacker.m_20148_(),
                DamageLockType.SOURCE, clientTickCounter + VTConfig.DAMAGE_TARGETING_DELAY_TICKS.get()));
    }

    /**
     * 排程造成傷害鎖定
     *
     * 當玩家對實體造成傷害時，延遲數 Tick 後將該實體設為追蹤目標。
     *
     * @param player 本地玩家
     * @param damagedTarget 被傷害的實體
     */
    public static void scheduleDamageDealtLock(LocalPlayer player, LivingEntity damagedTarget) {
        // Counterpart of scheduleSourceDamageLock for entities the player damaged, with the same
        // rechecks when the lock fires.
        if (isFrontFacingThirdPerson() || !VTSessionSettings.damageDealt() || target != null ||
                isDamageAcquisitionCoolingDown()) {
            return;
        }
        if (!TargetFilter.isEligibleAsDamageTarget(player, damagedTarget) ||
                !TargetFilter.passesAutomaticHealthGate(damagedTarget)) {
            return;
        }
        pendingDamageLocks.addLast(new PendingDamageLock(damagedTarget.m_19879_(), damagedTarget.m_20148_(),
                DamageLockType.DEALT, clientTickCounter + VTConfig.DAMAGE_TARGETING_DELAY_TICKS.get()));
    }

    private static void handleSourceDamage(LocalPlayer player, LivingEntity attacker) {
        if (isFrontFacingThirdPerson() || !VTSessionSettings.sourceDamage() || target != null ||
                isDamageAcquisitionCoolingDown()) {
            return;
        }
        if (!TargetFilter.isEligibleAsDamageSource(player, attacker) ||
                !TargetFilter.passesAutomaticHealthGate(attacker)) {
            return;
        }
        // startedAutomatically is set only when the mode was off, so a manually started session
        // stays manual for the death-stop and health-gate rules.
        if (!enabled) {
            startedAutomatically = true;
        }
        enabled = true;
        enabledByAutomaticMainHand = false;
        target = attacker;
        targetAcquiredFromDamage = true;
        // Forgetting the expected rotation keeps the camera turn toward the attacker from being
        // read as a large mouse movement.
        resetMouseTrackingState();
        LOGGER.info("Target acquired from source damage: {}", attacker.m_6095_());
        show(player, "view_tracking_target_acquisition_system.source_damage_target_acquired", ChatFormatting.BLUE);
        showKeyHint(player);
    }

    private static void handleDamageDealt(LocalPlayer player, LivingEntity damagedTarget) {
        if (isFrontFacingThirdPerson() || !VTSessionSettings.damageDealt() || target != null ||
                isDamageAcquisitionCoolingDown()) {
            return;
        }
        if (!TargetFilter.isEligibleAsDamageTarget(player, damagedTarget) ||
                !TargetFilter.passesAutomaticHealthGate(damagedTarget)) {
            return;
        }
        if (!enabled) {
            startedAutomatically = true;
        }
        enabled = true;
        enabledByAutomaticMainHand = false;
        // clearTarget runs before the assignment and resets any leftover glow, motion, vertical
        // and inertia state from earlier sessions.
        clearTarget();
        target = damagedTarget;
        targetAcquiredFromDamage = true;
        resetMouseTrackingState();
        LOGGER.info("Target force-acquired after dealing damage: {}", damagedTarget.m_6095_());
        show(player, "view_tracking_target_acquisition_system.damage_dealt_target_acquired", ChatFormatting.LIGHT_PURPLE);
        showKeyHint(player);
    }

    private static void showKeyHint(LocalPlayer player) {
        if (!VTSessionSettings.showKeyHints()) {
            return;
        }
        // With G switching on, the toggle key also switches targets, so its name is shown as the
        // switch key.
        String switchKey = VTConfig.G_TARGET_SWITCH_ENABLED.get() ? VTKeys.keyName(VTKeys.TOGGLE_OR_SWITCH)
                : VTKeys.keyName(VTKeys.SWITCH_TARGET);
        show(player, "view_tracking_target_acquisition_system.targeting_key_hint", ChatFormatting.YELLOW,
                switchKey, VTKeys.keyName(VTKeys.TOGGLE_OR_SWITCH), VTKeys.keyName(VTKeys.OPEN_CONTROLS));
    }

    private static void processPendingDamageLocks(LocalPlayer player, Minecraft minecraft) {
        Iterator<PendingDamageLock> iterator = pendingDamageLocks.iterator();
        while (iterator.hasNext()) {
            // Entries are kept in scheduling order, so the earliest due lock wins; once it sets a
            // target, the remaining due entries are dropped by the target check.
            PendingDamageLock pending = iterator.next();
            if (pending.triggerTick() > clientTickCounter) {
                continue;
            }
            // Each due entry is removed whether or not it ends in a lock; entries not yet due stay
            // queued.
            iterator.remove();
            if (target != null || isDamageAcquisitionCoolingDown()) {
                continue;
            }
            Entity entity = minecraft.f_91073_.m_6815_(pending.entityId());
            // The UUID check keeps a reused entity id from locking onto a different entity, and
            // dead or removed entities are skipped.
            if (!(entity instanceof LivingEntity living) || !living.m_20148_().equals(pending.entityUuid()) ||
                    !living.m_6084_() || living.m_213877_()) {
                continue;
            }
            if (pending.type() == DamageLockType.SOURCE) {
                handleSourceDamage(player, living);
            } else {
                handleDamageDealt(player, living);
            }
        }
    }

    private enum DamageLockType {
        SOURCE,
        DEALT
    }

    /**
     * Entity id for lookup in the current level, UUID for identity, lock type, and the tick on
     * which the lock may fire.
     */
    private record PendingDamageLock(int entityId, UUID entityUuid, DamageLockType type, long triggerTick) {
    }

    private static boolean isDamageAcquisitionCoolingDown() {
        // Before any disable the end tick is 0, so the cooldown is never active.
        return clientTickCounter < damageAcquisitionCooldownUntilTick;
    }

    /**
     * 在 GUI 打開時暫停追蹤
     *
     * @param player 本地玩家
     */
    public static void pauseTrackingWhileGuiOpen(LocalPlayer player) {
        // Called every tick while a GUI is open and on the closing tick; it keeps the expected
        // rotation equal to the camera and clears any mouse pause, so tracking resumes without a
        // false large-movement reading.
        ShoulderSurfingCompat.Rotation rotation = ShoulderSurfingCompat.getEffectiveRotation(player);
        resetTrackingInertia();
        trackingPausedByMouse = false;
        quietMouseTicks = 0;
        expectedYaw = rotation.yRot();
        expectedPitch = rotation.xRot();
        expectedRotationInitialized = true;
    }

    /**
     * 計算運動補償偏移量
     *
     * 根據目標和玩家的相對運動，預測玩家移動後目標的位置。
     *
     * @param player 本地玩家
     *
     * @return 補償偏移向量
     */
    private static Vec3 getCompensationOffset(LocalPlayer player) {
        // Both the session switch from the N key and the config option must be on.
        if (movementCompensationEnabled && VTConfig.MOVEMENT_COMPENSATION_ENABLED.get()) {
            // A player teleport on this tick turns compensation off completely, even though the
            // target's velocity is still known.
            if (playerTeleported) {
                return Vec3.f_82478_;
            }

            if (targetTeleported && !VTConfig.COMPENSATE_TELEPORT.get()) {
                return Vec3.f_82478_;
            }

            // Level 3 gives 0.3 s, which becomes 0.3 × 20 = 6 ticks of lead below.
            double predictionSeconds = COMPENSATION_SECONDS[movementCompensationLevel - 1];
            Vec3 targetVelocity = currentTargetVelocity;
            Vec3 toPlayer = player.m_20182_().m_82546_(target.m_20182_());
            boolean forceTeleportCompensation = targetTeleported && VTConfig.COMPENSATE_TELEPORT.get();
            // A target moving toward the player with a cosine of at least 0.75 (within about 41°)
            // has its velocity ignored; this check is skipped when teleport compensation is
            // forced.
            if (!forceTeleportCompensation && targetVelocity.m_82556_() > 1.0e-8D && toPlayer.m_82556_() > 1.0e-8D) {
                double towardPlayer = targetVelocity.m_82541_().m_82526_(toPlayer.m_82541_());
                if (towardPlayer >= 0.75D) {
                    targetVelocity = Vec3.f_82478_;
                }
            }

            // Relative per-tick velocity times the lead in ticks: a target moving 0.2 blocks per
            // tick east toward a still player at level 2 gives 0.2 × 4 = 0.8 blocks east.
            Vec3 offset = targetVelocity.m_82546_(currentPlayerVelocity)
                    .m_82490_(predictionSeconds * 20.0D);
            double maxDistance = VTConfig.MAX_COMPENSATION_DISTANCE.get();
            // Over-long offsets keep their direction but are scaled to the configured maximum; a
            // cap of 0.5 turns the 0.8 above into 0.5.
            if (offset.m_82556_() > maxDistance * maxDistance) {
                offset = offset.m_82541_().m_82490_(maxDistance);
            }
            return offset;
        }
        return Vec3.f_82478_;
    }

    private static Vec3 getTaczAimOffset(LocalPlayer player) {
        // The vertical offset applies whenever the integration is on and a TaCZ gun is held,
        // whether or not eye aim is preferred.
        if (VTConfig.TACZ_INTEGRATION_ENABLED.get() && ItemMatcher.isTaczGun(player.m_21205_())) {
            return new Vec3(0.0D, VTConfig.TACZ_VERTICAL_OFFSET.get(), 0.0D);
        }
        return Vec3.f_82478_;
    }

    /**
     * 更新運動樣本資料
     *
     * 記錄目標和玩家的運動向量，用於運動補償計算。
     *
     * @param player 本地玩家
     */
    private static void updateMotionSamples(LocalPlayer player) {
        // On the first tick or after a target change, positions are seeded and velocities zeroed;
        // a velocity needs two samples.
        if (sampledMotionTarget != target || previousTargetPosition == null || previousPlayerPosition == null) {
            sampledMotionTarget = target;
            previousTargetPosition = target.m_20182_();
            previousPlayerPosition = player.m_20182_();
            targetVelocitySamples.clear();
            targetVelocitySum = Vec3.f_82478_;
            currentTargetVelocity = Vec3.f_82478_;
            currentPlayerVelocity = Vec3.f_82478_;
            targetTeleported = false;
            playerTeleported = false;
            return;
        }

        Vec3 currentTargetPosition = target.m_20182_();
        Vec3 currentPlayerPosition = player.m_20182_();
        Vec3 targetStep = currentTargetPosition.m_82546_(previousTargetPosition);
        Vec3 playerStep = currentPlayerPosition.m_82546_(previousPlayerPosition);
        previousTargetPosition = currentTargetPosition;
        previousPlayerPosition = currentPlayerPosition;

        double teleportThreshold = VTConfig.TELEPORT_MOVEMENT_THRESHOLD.get();
        // Squared lengths are compared against the squared threshold, which avoids a square root.
        targetTeleported = targetStep.m_82556_() >= teleportThreshold * teleportThreshold;
        playerTeleported = playerStep.m_82556_() >= teleportThreshold * teleportThreshold;
        currentPlayerVelocity = playerTeleported ? Vec3.f_82478_ : playerStep;
        if (playerTeleported) {
            LOGGER.debug("Player teleport detected; skipping player movement compensation for this tick");
        }
        // A target teleport discards the history so the jump does not skew the average; the jump
        // itself becomes the velocity only when teleport compensation is on.
        if (targetTeleported) {
            targetVelocitySamples.clear();
            targetVelocitySum = Vec3.f_82478_;
            currentTargetVelocity = VTConfig.COMPENSATE_TELEPORT.get() ? targetStep : Vec3.f_82478_;
            return;
        }

        // Moving average over the last 20 ticks (one second): a target that keeps moving 0.1
        // blocks east per tick averages 0.1, and after it stops the average falls to zero over 20
        // ticks.
        targetVelocitySamples.addLast(targetStep);
        targetVelocitySum = targetVelocitySum.m_82549_(targetStep);
        while (targetVelocitySamples.size() > MAX_TARGET_VELOCITY_SAMPLES) {
            targetVelocitySum = targetVelocitySum.m_82546_(targetVelocitySamples.removeFirst());
        }
        currentTargetVelocity = targetVelocitySamples.isEmpty() ? Vec3.f_82478_
                : targetVelocitySum.m_82490_(1.0D / targetVelocitySamples.size());
    }

    /**
     * 更新滑鼠移動暫停狀態
     *
     * 偵測玩家滑鼠移動，在大幅移動時暫停自動追蹤。
     *
     * @param player 本地玩家
     *
     * @return true 如果追蹤處於暫停狀態
     */
    private static boolean updateMouseTrackingPause(LocalPlayer player) {
        // With pausing disabled, the baseline is captured once and tracking is never paused.
        if (!VTConfig.PAUSE_TRACKING_ON_LARGE_MOUSE_MOVEMENT.get()) {
            trackingPausedByMouse = false;
            quietMouseTicks = 0;
            if (!expectedRotationInitialized) {
                ShoulderSurfingCompat.Rotation rotation = ShoulderSurfingCompat.getEffectiveRotation(player);
                expectedYaw = rotation.yRot();
                expectedPitch = rotation.xRot();
                expectedRotationInitialized = true;
            }
            return false;
        }

        // The first call after a reset only records the baseline, so the rotation before the reset
        // is never compared against.
        if (!expectedRotationInitialized) {
            ShoulderSurfingCompat.Rotation rotation = ShoulderSurfingCompat.getEffectiveRotation(player);
            expectedYaw = rotation.yRot();
            expectedPitch = rotation.xRot();
            expectedRotationInitialized = true;
            return false;
        }

        ShoulderSurfingCompat.Rotation currentRotation = ShoulderSurfingCompat.getEffectiveRotation(player);
        // Yaw uses the wrapped difference so crossing ±180 is not a large jump; pitch stays within
        // ±90 and needs no wrap.
        float yawDelta = Math.abs(Mth.m_14177_(currentRotation.yRot() - expectedYaw));
        float pitchDelta = Math.abs(currentRotation.xRot() - expectedPitch);
        double threshold = VTConfig.LARGE_MOUSE_MOVEMENT_THRESHOLD.get();
        // The larger of the two deltas is tested: with a threshold of 10, a 15° yaw turn pauses
        // tracking.
        boolean largeMovement = Math.max(yawDelta, pitchDelta) >= threshold;

        if (largeMovement) {
            if (!trackingPausedByMouse) {
                LOGGER.info("Automatic target tracking paused after large manual mouse movement " +
                        "(yawDelta={}, pitchDelta={})", yawDelta, pitchDelta);
            }
            // The baseline moves to the current rotation on each large move, so movement that
            // keeps going keeps renewing the pause.
            trackingPausedByMouse = true;
            quietMouseTicks = 0;
            expectedYaw = currentRotation.yRot();
            expectedPitch = currentRotation.xRot();
            resetTrackingInertia();
            return true;
        }

        if (!trackingPausedByMouse) {
            return false;
        }

        // Quiet ticks are measured against the rotation at the last large move, so slow drift that
        // adds up to the threshold counts as large. With a settle count of 10, tracking resumes on
        // the tenth quiet tick.
        quietMouseTicks++;
        if (quietMouseTicks < VTConfig.MOUSE_SETTLE_TICKS.get()) {
            return true;
        }

        trackingPausedByMouse = false;
        quietMouseTicks = 0;
        // On resume the baseline moves to the current rotation, so the next comparison starts from
        // where the player left the camera.
        expectedYaw = currentRotation.yRot();
        expectedPitch = currentRotation.xRot();
        LOGGER.info("Automatic target tracking resumed after mouse movement settled");
        return false;
    }

    /**
     * 重置滑鼠追蹤狀態
     */
    private static void resetMouseTrackingState() {
        trackingPausedByMouse = false;
        quietMouseTicks = 0;
        // Until updateMouseTrackingPause captures a new baseline, trackTargetFrame starts from the
        // live camera angles.
        expectedRotationInitialized = false;
        resetTrackingInertia();
    }

    private static void resetTrackingInertia() {
        yawAngularVelocity = 0.0F;
        pitchAngularVelocity = 0.0F;
        lastTrackingFrameNanos = 0L;
        // Marking the current target as the rotation target stops trackTargetFrame from resetting
        // the same inertia again.
        rotationTarget = target;
    }

    /**
     * 向本地玩家顯示動作列訊息
     *
     * @param player 本地玩家
     * @param key 翻譯鍵
     */
    private static void show(LocalPlayer player, String key) {
        show(player, key, null);
    }

    private static void show(LocalPlayer player, String key, ChatFormatting color, Object... args) {
        // The key is translated with the given arguments, and a color is applied only when one is
        // passed.
        MutableComponent message = Component.m_237110_(key, args);
        if (color != null) {
            message = message.m_130940_(color);
        }
        player.m_5661_(message, true);
    }
}
