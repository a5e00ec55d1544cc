/*
 * Declares and builds the mod's client-side Forge configuration. One ForgeConfigSpec.Builder is
 * filled in while the class initializes, section by section (general, tacz_integration,
 * automatic_items, targeting, color, reticle), and each define call returns a typed handle kept in
 * a public static final field. The first static block opens the general section. The second
 * defines every setting, closes each section before opening the next, and builds SPEC last, so new
 * definitions must go inside that block before the build call. Other code reads settings through
 * the handles' get(), and register() hands SPEC to Forge as a CLIENT config.
 */
package com.zaldator.view_tracking_target_acquisition_system.config;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

/**
 * Holds only static handles. Touching any field or calling register() runs both static blocks in
 * textual order, and that is the only place SPEC gets built.
 */
public final class VTConfig {

    /**
     * Private so the holder is never instantiated; all state is static and fixed once class
     * initialization ends.
     */
    private VTConfig() {
    }

    /**
     * Used only during class initialization. Entries defined on it after BUILDER.build() runs
     * would not be part of SPEC, and every push needs a matching pop so section paths do not nest
     * by accident.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    static {
        // Runs before the second static block because Java runs static initializers in source
        // order, after BUILDER is assigned. Moving this block below the field block would put the
        // general entries outside their section, breaking paths such as
        // general.auto_enable_on_mainhand_change. The matching pop closes the section after
        // movement_compensation_enabled.
        BUILDER.push("general");
    }

    /**
     * Assigned exactly once, as the last step of the second static block, after every section has
     * been popped. Java's definite-assignment rule for static finals means any new handle field
     * must also be assigned in that block.
     */
    public static final ForgeConfigSpec SPEC;

    /**
     * General-section handles. The file layout follows the order of the define calls in the static
     * block, not the order of these declarations, so reordering fields here changes nothing in the
     * file.
     */
    public static final ForgeConfigSpec.BooleanValue AUTO_ENABLE_ON_MAINHAND_CHANGE;
    public static final ForgeConfigSpec.BooleanValue SHOW_KEY_HINTS;
    public static final ForgeConfigSpec.BooleanValue DISABLE_ON_SNEAK_LEFT_CLICK_AIR;
    public static final ForgeConfigSpec.BooleanValue G_TARGET_SWITCH_ENABLED;
    public static final ForgeConfigSpec.BooleanValue AUTO_LOCK_ON_SOURCE_DAMAGE;
    public static final ForgeConfigSpec.BooleanValue AUTO_LOCK_ON_DAMAGE_DEALT;
    /**
     * Counted in client ticks and limited to 0 to 1200. At 20 ticks per second (the rate the color
     * section's own text uses), 1200 ticks is 60 seconds. Zero is allowed and is described as
     * "check on the next client tick".
     */
    public static final ForgeConfigSpec.IntValue DAMAGE_TARGETING_DELAY_TICKS;
    /**
     * Integer mode selector kept in the range 1 to 3 by defineInRange. Readers switch on the raw
     * number, so any new mode needs the range widened as well.
     */
    public static final ForgeConfigSpec.IntValue DEATH_STOP_MODE;
    /**
     * Integer mode selector from 1 to 3, default 3. Modes 1 and 2 use AUTO_MAX_HEALTH_THRESHOLD
     * and mode 3 leaves max health out.
     */
    public static final ForgeConfigSpec.IntValue AUTO_MAX_HEALTH_MODE;
    /**
     * Double threshold from 0 to 2.1E9, default 50.0. The entity's max health has to be strictly
     * greater, so with the default an entity at exactly 50.0 does not qualify and one at 50.5
     * does.
     */
    public static final ForgeConfigSpec.DoubleValue AUTO_MAX_HEALTH_THRESHOLD;
    public static final ForgeConfigSpec.BooleanValue AIM_AT_BOUNDING_BOX_CENTER;
    public static final ForgeConfigSpec.BooleanValue COLLISION_BOX_HEIGHT_CORRECTION;
    /**
     * Distance in blocks, limited to 0 to 8. Only used alongside COLLISION_BOX_HEIGHT_CORRECTION
     * in body-center aim mode.
     */
    public static final ForgeConfigSpec.DoubleValue COLLISION_BOX_HEIGHT_DIFFERENCE;
    /**
     * The multiplier (0 to 100) together with the spring frequency, max angular speed and max
     * angular acceleration below make up the tracking-motion settings. A multiplier of 0.0 is a
     * valid value and is described as turning automatic rotation off.
     */
    public static final ForgeConfigSpec.DoubleValue TRACKING_ROTATION_SPEED_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue TRACKING_SPRING_FREQUENCY;
    public static final ForgeConfigSpec.DoubleValue TRACKING_MAX_ANGULAR_SPEED;
    public static final ForgeConfigSpec.DoubleValue TRACKING_MAX_ANGULAR_ACCELERATION;
    /**
     * The four vertical-follow settings work together. Movement has to exceed the per-tick
     * threshold for start-delay consecutive ticks before pitch follows, and following lasts
     * stop-delay ticks after movement ends.
     */
    public static final ForgeConfigSpec.BooleanValue VERTICAL_MOVEMENT_FOLLOW_ENABLED;
    /**
     * Both delays have a minimum of 1, so neither can be configured to zero. With the defaults,
     * vertical following starts after 10 moving ticks and ends 20 still ticks later.
     */
    public static final ForgeConfigSpec.IntValue VERTICAL_MOVEMENT_START_DELAY_TICKS;
    public static final ForgeConfigSpec.IntValue VERTICAL_MOVEMENT_STOP_DELAY_TICKS;
    /**
     * Height change per client tick, in blocks, limited to 0.0001 to 2.0. The positive lower bound
     * means tiny floating-point jitter can never count as movement.
     */
    public static final ForgeConfigSpec.DoubleValue VERTICAL_MOVEMENT_THRESHOLD;
    /**
     * Declared with the general handles and also defined in the general section. The teleport and
     * max-distance settings that refine compensation live in the targeting section.
     */
    public static final ForgeConfigSpec.BooleanValue MOVEMENT_COMPENSATION_ENABLED;

    /**
     * Handles for the automatic_items section. Each boolean gates one item family for automatic
     * enabling, and ADDITIONAL_ITEM_IDS adds registry IDs on top of them.
     */
    public static final ForgeConfigSpec.BooleanValue ENABLE_SWORD;
    public static final ForgeConfigSpec.BooleanValue ENABLE_BOW;
    public static final ForgeConfigSpec.BooleanValue ENABLE_CROSSBOW;
    public static final ForgeConfigSpec.BooleanValue ENABLE_TRIDENT;
    public static final ForgeConfigSpec.BooleanValue ENABLE_STAFF_ITEM;
    public static final ForgeConfigSpec.BooleanValue ENABLE_GOETY_DARK_WAND;
    public static final ForgeConfigSpec.BooleanValue ENABLE_GOETY_DARK_STAFF;
    /**
     * Typed as List<? extends String> because Forge list entries come back as a read-only view of
     * the file's values. Callers should treat the list as read-only and parse each entry
     * themselves.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> ADDITIONAL_ITEM_IDS;

    /**
     * Handles for the targeting section: candidate range and view cone, line-of-sight and
     * ownership filters, elite detection, whitelist and blacklists, plus the teleport-compensation
     * entries declared just below.
     */
    public static final ForgeConfigSpec.DoubleValue TARGET_RANGE;
    public static final ForgeConfigSpec.DoubleValue TARGET_FOV_DEGREES;
    public static final ForgeConfigSpec.BooleanValue KEEP_LOCKED_TARGET_OUTSIDE_FOV;
    public static final ForgeConfigSpec.BooleanValue REQUIRE_LINE_OF_SIGHT;
    public static final ForgeConfigSpec.BooleanValue REJECT_OWNABLE_ENTITIES;
    public static final ForgeConfigSpec.BooleanValue REJECT_MAGIC_SUMMONS;
    public static final ForgeConfigSpec.BooleanValue REJECT_PLAYERS;
    public static final ForgeConfigSpec.BooleanValue REJECT_PASSIVE_MOBS;
    public static final ForgeConfigSpec.BooleanValue REJECT_NON_AGGRO_NEUTRAL_MOBS;
    /**
     * Elite detection has two independent switches. Tags are checked when ELITE_BY_TAG is on, and
     * max health is compared against ELITE_MIN_MAX_HEALTH only when ELITE_BY_MAX_HEALTH is on.
     */
    public static final ForgeConfigSpec.BooleanValue ELITE_BY_TAG;
    public static final ForgeConfigSpec.BooleanValue ELITE_BY_MAX_HEALTH;
    public static final ForgeConfigSpec.DoubleValue ELITE_MIN_MAX_HEALTH;
    /**
     * Three ID lists. Whitelisted and blocked entity IDs are full namespace:path strings, while
     * blocked mod IDs are bare namespaces. The definitions below validate each format separately.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> WHITELISTED_ENTITY_IDS;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> BLOCKED_ENTITY_IDS;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> BLOCKED_ENTITY_MOD_IDS;

    /**
     * Defined in the targeting section, not general, so its file path is
     * targeting.compensate_teleport even though it belongs to the movement-compensation feature.
     */
    public static final ForgeConfigSpec.BooleanValue COMPENSATE_TELEPORT;

    /**
     * Single-tick displacement in blocks (1 to 128). A displacement at or above it is described as
     * a teleport.
     */
    public static final ForgeConfigSpec.DoubleValue TELEPORT_MOVEMENT_THRESHOLD;

    /**
     * Upper bound in blocks (0.1 to 32) on how far the compensation point may move from the
     * target's current position.
     */
    public static final ForgeConfigSpec.DoubleValue MAX_COMPENSATION_DISTANCE;

    /**
     * Handles for the color section. COLOR_MODE picks between the fixed color, the five
     * health-stage colors, and the casting-color settings with their hold and fade durations.
     */
    public static final ForgeConfigSpec.IntValue COLOR_MODE;
    /**
     * These color entries are plain string values with no validator. The file can therefore hold
     * any text, and whatever parses them must cope with strings that are not six hex digits.
     */
    public static final ForgeConfigSpec.ConfigValue<String> FIXED_RGB;
    public static final ForgeConfigSpec.ConfigValue<String> HEALTH_COLOR_100;
    public static final ForgeConfigSpec.ConfigValue<String> HEALTH_COLOR_75;
    public static final ForgeConfigSpec.ConfigValue<String> HEALTH_COLOR_50;
    public static final ForgeConfigSpec.ConfigValue<String> HEALTH_COLOR_25;
    public static final ForgeConfigSpec.ConfigValue<String> HEALTH_COLOR_0;
    public static final ForgeConfigSpec.ConfigValue<String> ISSB_DEFAULT_RGB;
    /**
     * Hold may be zero ticks (range 0 to 72000), but fade has a minimum of 1. So the fade length
     * never reaches zero, and 72000 ticks is one hour at 20 ticks per second.
     */
    public static final ForgeConfigSpec.IntValue ISSB_COLOR_HOLD_TICKS;
    public static final ForgeConfigSpec.IntValue ISSB_COLOR_FADE_TICKS;

    /**
     * Handles for the reticle section, covering size mode, scale factors, screen offsets,
     * view-direction offsets and display toggles.
     */
    public static final ForgeConfigSpec.IntValue SIZE_MODE;

    /**
     * Limits on the three scale doubles: base 0.01 to 64, collision-box 0.01 to 64, max 0.1 to 64.
     * As described, the base scale is applied after MAX_SCALE caps the entity-size factor.
     */
    public static final ForgeConfigSpec.DoubleValue BASE_RETICLE_SCALE;
    public static final ForgeConfigSpec.DoubleValue COLLISION_BOX_SCALE;
    public static final ForgeConfigSpec.DoubleValue MAX_SCALE;

    /**
     * Integer GUI-pixel offsets from -4096 to 4096 that move only where the reticle is drawn.
     */
    public static final ForgeConfigSpec.IntValue RETICLE_X_OFFSET;
    public static final ForgeConfigSpec.IntValue RETICLE_Y_OFFSET;
    /**
     * Degree offsets for the view itself: yaw -180 to 180, pitch -90 to 90. The TACZ section
     * defines keys with the same names, which stay separate because they sit under a different
     * section path.
     */
    public static final ForgeConfigSpec.DoubleValue VIEW_YAW_OFFSET;
    public static final ForgeConfigSpec.DoubleValue VIEW_PITCH_OFFSET;

    /**
     * Display-only switches. Hiding the reticle or outline is described as leaving locking and
     * rotation untouched.
     */
    public static final ForgeConfigSpec.BooleanValue SHOW_RETICLE;
    public static final ForgeConfigSpec.BooleanValue SHOW_TARGET_GLOW;

    public static final ForgeConfigSpec.BooleanValue SIMPLE_RETICLE_STYLE;

    /**
     * Mouse-pause settings: a per-tick degree threshold (1 to 180) and a settle count (1 to 9999
     * ticks) that must pass without another crossing before correction resumes. The pause toggle
     * and both values are defined in the general section.
     */
    public static final ForgeConfigSpec.BooleanValue PAUSE_TRACKING_ON_LARGE_MOUSE_MOVEMENT;
    public static final ForgeConfigSpec.DoubleValue LARGE_MOUSE_MOVEMENT_THRESHOLD;

    public static final ForgeConfigSpec.IntValue MOUSE_SETTLE_TICKS;

    /**
     * Handles for the tacz_integration section. The gun ID list decides which held items count as
     * TACZ guns, and the remaining entries apply only while such an item is held.
     */
    public static final ForgeConfigSpec.BooleanValue TACZ_INTEGRATION_ENABLED;
    public static final ForgeConfigSpec.BooleanValue TACZ_AUTO_ENABLE;
    /**
     * Each entry must be a string that ResourceLocation.m_135820_ accepts with a non-null result.
     * This uses the same element check as the other registry-ID lists.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> TACZ_GUN_ITEM_IDS;
    public static final ForgeConfigSpec.BooleanValue TACZ_PREFER_EYE_AIM;
    /**
     * Yaw offset -180 to 180 and pitch offset -90 to 90, in degrees, used for TACZ guns instead of
     * the reticle-section view offsets.
     */
    public static final ForgeConfigSpec.DoubleValue TACZ_VIEW_YAW_OFFSET;
    public static final ForgeConfigSpec.DoubleValue TACZ_VIEW_PITCH_OFFSET;
    public static final ForgeConfigSpec.DoubleValue TACZ_VERTICAL_OFFSET;

    static {
        // Every definition below attaches a Chinese line and an English line through comment(...),
        // so both appear above the key in the generated file. Key strings are the on-disk names,
        // and renaming one makes existing files fall back to the default for it.
        AUTO_ENABLE_ON_MAINHAND_CHANGE = BUILDER
                .comment(
                        "主手切换到符合条件的物品时，是否自动开启索敌模式。默认开启；关闭后，物品切换不会自动改变索敌模式状态。",
                        "(Automatically enable targeting when the main-hand item changes to a matching item. Enabled by default; when disabled, changing items will not change the targeting mode.)")
                .define("auto_enable_on_mainhand_change", true);

        // Boolean stored as general.show_key_hints. It adds key hints on top of the existing
        // messages.
        SHOW_KEY_HINTS = BUILDER
                .comment(
                        "触发索敌后，是否额外提示当前可用的切换目标、关闭索敌和局内设置按键。默认开启；关闭后保留原有的索敌状态、攻击和受击提示。",
                        "(Show an additional hint for the current switch-target, disable-targeting, and in-game-settings keys after targeting is triggered. Enabled by default; when disabled, the original targeting, attack, and damage messages remain.)")
                .define("show_key_hints", true);

        // Boolean stored as general.disable_on_sneak_left_click_air. As described, it acts only on
        // attacks that hit no entity.
        DISABLE_ON_SNEAK_LEFT_CLICK_AIR = BUILDER
                .comment(
                        "潜行状态下左键点击空气时，是否自动关闭索敌模式。默认开启；仅在攻击判定为空气或未命中实体时生效。",
                        "(Disable targeting when sneaking and left-clicking air. Enabled by default; it only applies when the attack misses and does not hit an entity.)")
                .define("disable_on_sneak_left_click_air", true);

        // Boolean for non-sneaking G cycling. The second pair of comment lines records that
        // sneaking G and the H key are not gated by it.
        G_TARGET_SWITCH_ENABLED = BUILDER
                .comment(
                        "是否允许非潜行状态下按 G 切换索敌目标。默认开启；开启时，非潜行按 G 会在多个候选目标之间切换，潜行按 G 始终切换索敌模式。",
                        "(Allow non-sneaking G to switch targeting targets. Enabled by default; when enabled, non-sneaking G cycles through multiple candidates, while sneaking G always toggles targeting mode.)",
                        "潜行按 G 的索敌模式开关功能无法通过此配置关闭；H 键始终用于切换索敌目标。",
                        "(The sneaking G targeting-mode toggle cannot be disabled by this option; H always switches the targeting target.)")
                .define("g_target_switch_enabled", true);

        // Described as bypassing the acquisition angle but not the player, ally, summon or
        // blacklist filters. Damage without a living source does not trigger it.
        AUTO_LOCK_ON_SOURCE_DAMAGE = BUILDER
                .comment(
                        "未锁定目标的玩家受到有明确攻击来源的伤害时，是否自动锁定攻击者并转动视角。默认开启；伤害来源必须能解析为生物实体，环境伤害、摔落、火焰等无来源伤害不会触发。",
                        "(Automatically lock onto and turn toward an attacker when the player has no locked target and takes damage with an identifiable source. Enabled by default; the source must resolve to a living entity, so environmental, fall, fire, and other source-less damage do not trigger it.)",
                        "该自动锁定会跳过配置的索敌角度限制，但仍遵守玩家、队友、随从关系、黑名单和其他目标过滤规则。",
                        "(This automatic lock ignores the configured acquisition angle limit, but still respects player, ally, summon, blacklist, and other target-filter rules.)")
                .define("auto_lock_on_source_damage", true);

        // Described as ignoring range, angle and line of sight for both acquiring and keeping the
        // lock, while the identity filters still apply.
        AUTO_LOCK_ON_DAMAGE_DEALT = BUILDER
                .comment(
                        "玩家造成实际伤害时，是否强制锁定受伤目标并转动视角。默认开启；不受索敌距离、角度或视线限制，且该战斗锁定不会因目标超出索敌距离或视角范围而自动解除；玩家、队友、随从及黑名单过滤仍生效。",
                        "(Force-lock onto and turn toward a target when the player deals actual damage. Enabled by default; ignores targeting range, view angle, and line of sight, and this combat lock is not cleared merely because the target moves beyond range or view. Player, ally, summon, and blacklist filters still apply.)")
                .define("auto_lock_on_damage_dealt", true);

        // Integer range 0 to 1200 with default 10, which is about half a second at 20 ticks per
        // second.
        DAMAGE_TARGETING_DELAY_TICKS = BUILDER
                .comment(
                        "造成伤害或受到有源伤害后，等待多少个客户端 tick 再尝试锁定目标。默认 10 tick（约 0.5 秒）；到期时目标必须仍存活，且玩家当时没有其他锁定目标。设置为 0 表示下一个客户端 tick 立即检查。",
                        "(Client ticks to wait after dealing or receiving source-based damage before attempting to lock the target. Defaults to 10 ticks (about 0.5 seconds). The target must still be alive and no other target may be locked when the delay expires. A value of 0 checks on the next client tick.)")
                .defineInRange("damage_targeting_delay_ticks", 10, 0, 1200);

        // Only 1, 2 and 3 are accepted.
        DEATH_STOP_MODE = BUILDER
                .comment(
                        "锁定目标死亡时的处理方式：1 = 仅在自动开启的索敌中关闭索敌模式；2 = 总是关闭索敌模式；3 = 从不关闭，自动锁定下一个候选目标。默认 1。",
                        "(What happens when the locked target dies: 1 = turn targeting off only in an automatically started session; 2 = always turn targeting off; 3 = never turn it off, and the next candidate is locked. Defaults to 1.)")
                .defineInRange("death_stop_mode", 1, 1, 3);

        // Only 1, 2 and 3 are accepted; the threshold below is shared by modes 1 and 2.
        AUTO_MAX_HEALTH_MODE = BUILDER
                .comment(
                        "最大生命值自动索敌模式：1 = 最大生命值高于 auto_max_health_threshold 的实体进入索敌范围时自动锁定；2 = 自动开启和自动锁定（切换物品、受击、攻击、自动索敌的首个目标）只接受最大生命值高于阈值的实体；3 = 不考虑最大生命值。默认 3。",
                        "(Automatic max-health mode: 1 = automatically lock an entity whose max health exceeds auto_max_health_threshold when it comes into range; 2 = automatic starts and locks (item change, damage taken, damage dealt, the first target of an automatic session) take only entities over the threshold; 3 = max health is left out. Defaults to 3.)")
                .defineInRange("auto_max_health_mode", 3, 1, 3);

        // Same range as elite_min_max_health; the entity's max health must be strictly greater.
        AUTO_MAX_HEALTH_THRESHOLD = BUILDER
                .comment(
                        "最大生命值自动索敌模式使用的阈值。实体最大生命值必须严格高于此值；范围为 0 至 2.1E9。默认 50。",
                        "(Threshold used by the automatic max-health mode. An entity's maximum health must be strictly greater than this value; range 0 to 2.1E9. Default 50.)")
                .defineInRange("auto_max_health_threshold", 50.0D, 0.0D, 2_100_000_000.0D);

        // Boolean choosing bounding-box center (true) or eye position (false) as the base aim
        // point. The TACZ prefer_eye_aim entry can override it for listed guns.
        AIM_AT_BOUNDING_BOX_CENTER = BUILDER
                .comment(
                        "视角自动追踪时，是否瞄准目标实体碰撞箱的中心点。默认开启；关闭后改为瞄准目标的眼部位置。TACZ 垂直瞄准偏移和移动补偿会继续叠加到所选位置上。",
                        "(Aim at the center of the target entity's bounding box while automatically tracking. Enabled by default; when disabled, tracking aims at the target's eye position. TACZ vertical aim offset and movement compensation are still applied on top of the selected point.)")
                .define("aim_at_bounding_box_center", true);

        // Applies only in body-center aim mode. The description requires close bottom heights
        // (within COLLISION_BOX_HEIGHT_DIFFERENCE), the player's eye inside the target's box
        // height, and visibility.
        COLLISION_BOX_HEIGHT_CORRECTION = BUILDER
                .comment(
                        "是否启用实体碰撞箱平视补正功能（中心点瞄准模式生效）。默认开启；当玩家和目标碰撞箱最低点高度接近，且玩家眼睛高度位于目标碰撞箱范围内并可以看到目标时，会将低于玩家视线的身体中心抬升到平视高度。眼部瞄准模式不受此补正影响。",
                        "(Enable entity collision-box level-view correction (effective in body-center aim mode). Enabled by default; when the player's and target's collision-box bottom heights are close, the player's eye height is within the target collision box, and the target is visible, a body center below the player's view is raised to level-view height. Eye aim mode is unaffected.)")
                .define("collision_box_height_correction", true);

        // Default 0.5 blocks, range 0 to 8. With 0 the two bottoms must match exactly for the
        // correction to apply.
        COLLISION_BOX_HEIGHT_DIFFERENCE = BUILDER
                .comment(
                        "实体碰撞箱平视补正允许的双方碰撞箱最低点高度差，单位为方块。默认 0.5 格；用于判断玩家和目标是否站在近似同一地面上。数值越小，只有地面高度更接近时才会补正。",
                        "(Maximum bottom-height difference allowed for entity collision-box level-view correction, in blocks. Defaults to 0.5; this determines whether the player and target are standing on approximately the same ground level. Lower values require more similar ground heights.)")
                .defineInRange("collision_box_height_difference", 0.5D, 0.0D, 8.0D);

        // Range 0 to 100 and default 1.0. The description names max angular speed and max angular
        // acceleration as the values it multiplies.
        TRACKING_ROTATION_SPEED_MULTIPLIER = BUILDER
                .comment(
                        "自动转动视角的总速度倍率。默认 1.0；0.0 表示不自动转动，数值越大最大转速和最大角加速度越高。实际平滑程度由 tracking_spring_frequency 控制。",
                        "(Overall multiplier for automatic view rotation speed. Defaults to 1.0; 0.0 disables automatic rotation, while higher values increase maximum angular speed and acceleration. Smoothness is controlled by tracking_spring_frequency.)",
                        "此倍率只影响锁定目标时的视角转动，不影响索敌范围、索敌框位置或实体本身的移动。",
                        "(This multiplier only affects view rotation toward the locked target; it does not affect targeting range, reticle position, or entity movement.)")
                .defineInRange("tracking_rotation_speed_multiplier", 1.0D, 0.0D, 100.0D);

        // Frequency in radians per second, range 0.5 to 30 and default 8.0. The nonzero minimum
        // keeps the spring from being configured as fully stiffless.
        TRACKING_SPRING_FREQUENCY = BUILDER
                .comment(
                        "视角平滑跟随的弹簧响应频率，单位为每秒弧度。默认 8.0；数值越低，转头越柔和、跟随滞后越明显；数值越高，越快追上目标。阻尼固定为临界阻尼以减少过冲。",
                        "(Spring response frequency for smooth view tracking, in radians per second. Defaults to 8.0; lower values produce softer turns and more follow lag, while higher values catch up faster. Damping is critically set to reduce overshoot.)")
                .defineInRange("tracking_spring_frequency", 8.0D, 0.5D, 30.0D);

        // Degrees per second, range 1 to 1440 and default 240. Per the description, the speed
        // multiplier scales it, so a multiplier of 2.0 would allow 480 degrees per second.
        TRACKING_MAX_ANGULAR_SPEED = BUILDER
                .comment(
                        "视角追踪的最大角速度，单位为度/秒。默认 240.0；速度倍率会乘在此值上，用于限制目标方向变化较大时视角追赶的最快速度。",
                        "(Maximum angular speed for view tracking, in degrees per second. Defaults to 240.0; the speed multiplier scales this limit to control the fastest catch-up turn for large direction changes.)")
                .defineInRange("tracking_max_angular_speed", 240.0D, 1.0D, 1440.0D);

        // Degrees per second squared, range 1 to 7200 and default 900, also scaled by the speed
        // multiplier.
        TRACKING_MAX_ANGULAR_ACCELERATION = BUILDER
                .comment(
                        "视角追踪的最大角加速度，单位为度/秒²。默认 900.0；较低值会让转头起步与停下更柔和，速度倍率会同时乘在此值上。",
                        "(Maximum angular acceleration for view tracking, in degrees per second squared. Defaults to 900.0; lower values make turns start and stop more gently. The speed multiplier also scales this value.)")
                .defineInRange("tracking_max_angular_acceleration", 900.0D, 1.0D, 7200.0D);

        // Boolean stored as general.vertical_movement_follow_enabled. Unlike most entries, its
        // comment lines have no parentheses around the English text, which only changes how the
        // generated file reads.
        VERTICAL_MOVEMENT_FOLLOW_ENABLED = BUILDER
                .comment(
                        "是否启用垂直方向位移延迟跟随。默认开启；水平转向继续实时跟随，目标的垂直位移需要持续一段时间才会影响俯仰视角。",
                        "Enable delayed vertical movement tracking. Enabled by default; horizontal tracking remains immediate, while vertical target movement must persist before it affects pitch.")
                .define("vertical_movement_follow_enabled", true);

        // Counted in consecutive ticks, range 1 to 1200 and default 10. A single tick under the
        // threshold restarts the count, as "consecutive" implies.
        VERTICAL_MOVEMENT_START_DELAY_TICKS = BUILDER
                .comment(
                        "目标持续垂直移动多少个客户端 tick 后，才开始跟随垂直高度。默认 10 tick。适合过滤受击上抬、下落和短暂动画造成的高度变化。",
                        "How many consecutive client ticks the target must move vertically before vertical following begins. Defaults to 10 ticks, filtering hurt knockback, falling, and short animation height changes.")
                .defineInRange("vertical_movement_start_delay_ticks", 10, 1, 1200);

        // Range 1 to 1200 and default 20. When it runs out, the next vertical movement has to
        // build up the start delay again from scratch.
        VERTICAL_MOVEMENT_STOP_DELAY_TICKS = BUILDER
                .comment(
                        "目标停止垂直移动后，继续保持本轮垂直跟随多少个客户端 tick。默认 20 tick；超过后结束本轮，下一次垂直移动必须重新累计启动延迟。",
                        "How many client ticks vertical following remains active after the target stops moving vertically. Defaults to 20 ticks; after this, the next vertical movement must satisfy the start delay again.")
                .defineInRange("vertical_movement_stop_delay_ticks", 20, 1, 1200);

        // Range 0.0001 to 2.0 blocks per tick. The default 0.01 means a target rising 0.005 blocks
        // in a tick does not count as moving.
        VERTICAL_MOVEMENT_THRESHOLD = BUILDER
                .comment(
                        "每个客户端 tick 认定为垂直移动的最小高度变化，单位为方块。默认 0.01；用于忽略浮点误差和极小抖动。",
                        "Minimum height change per client tick considered vertical movement, measured in blocks. Defaults to 0.01, filtering floating-point noise and tiny jitter.")
                .defineInRange("vertical_movement_threshold", 0.01D, 0.0001D, 2.0D);

        // Boolean. During the pause, the target and reticle are described as staying locked while
        // only the view correction stops.
        PAUSE_TRACKING_ON_LARGE_MOUSE_MOVEMENT = BUILDER
                .comment(
                        "玩家主动大幅度转动鼠标时，是否暂时暂停自动视角纠正。默认开启；检测到大幅度手动转动后，锁定目标和索敌框仍保留，但视角不会被强制拉回目标。",
                        "(Temporarily pause automatic view correction when the player makes a large manual mouse movement. Enabled by default; the locked target and reticle remain active, but the view is not forced back toward the target.)",
                        "玩家停止大幅度转动后，经过 mouse_settle_ticks 个客户端 tick 才恢复自动纠正，以避免停止瞬间发生抖动。",
                        "(After the player stops making large movements, automatic correction resumes after mouse_settle_ticks client ticks to prevent an immediate snap or jitter.)")
                .define("pause_tracking_on_large_mouse_movement", true);

        // Degrees per tick from 1 to 180, default 5.0 as written in the code. A yaw or pitch
        // change at or above the stored value counts as a large movement.
        LARGE_MOUSE_MOVEMENT_THRESHOLD = BUILDER
                .comment(
                        "触发鼠标暂停逻辑的单 tick 视角变化阈值，单位为角度。默认 15.0 度；当前 tick 的水平或垂直视角变化达到该值即视为大幅度鼠标移动。",
                        "(Per-tick view-change threshold that triggers mouse-pause logic, measured in degrees. Defaults to 15.0 degrees; a horizontal or vertical view change at or above this value counts as a large mouse movement.)",
                        "数值越小越容易触发暂停，数值越大则需要更明显的鼠标滑动；该配置不影响正常的自动追踪速度。",
                        "(Lower values trigger the pause more easily, while higher values require a more pronounced mouse movement; this option does not change normal automatic tracking speed.)")
                .defineInRange("large_mouse_movement_threshold", 5.0D, 1.0D, 180.0D);

        // Ticks from 1 to 9999, default 10 as written in the code. The count is of consecutive
        // ticks without another threshold crossing.
        MOUSE_SETTLE_TICKS = BUILDER
                .comment(
                        "大幅度鼠标移动结束后，必须连续保持没有再次超过阈值多少个客户端 tick，才恢复自动转动视角。默认 6 tick，约 0.30 秒。这个值就是‘鼠标停止移动后自动转回’的等待时长配置。",
                        "(Number of consecutive client ticks without another threshold-crossing mouse movement before automatic view rotation resumes. Defaults to 6 ticks, approximately 0.30 seconds. This is the configurable waiting duration before the view automatically turns back.)")
                .defineInRange("mouse_settle_ticks", 10, 1, 9999);

        // Boolean. When it is on, N is described as toggling compensation or cycling through
        // levels 1 to 5.
        MOVEMENT_COMPENSATION_ENABLED = BUILDER
                .comment(
                        "是否启用锁定目标移动和玩家移动的视角补偿。默认开启；启用后，N 键可以切换补偿开关或调整 1 至 5 档补偿距离。",
                        "(Enable view compensation for locked-target movement and player movement. Enabled by default; when enabled, N can toggle compensation or cycle through compensation levels 1 to 5.)",
                        "目标移动补偿会根据目标速度预判位置；玩家移动补偿使用相反方向修正，例如玩家向左移动时，锁定视角会向目标右侧补偿。",
                        "(Target movement compensation predicts the target's position from its velocity; player movement compensation uses the opposite direction, so moving left shifts the locked view toward the target's right side.)")
                .define("movement_compensation_enabled", true);

        // Closes general; tacz_integration must open as a sibling, not as
        // general.tacz_integration.
        BUILDER.pop();

        // Opens tacz_integration, which is closed again before automatic_items opens.
        BUILDER.push("tacz_integration");

        // Key is just "enabled", so the file path is tacz_integration.enabled. The field name and
        // key differ, which matters when searching the file for it.
        TACZ_INTEGRATION_ENABLED = BUILDER
                .comment(
                        "是否启用 TACZ（永恒枪械工坊：零）联动。默认开启；启用后会识别 tacz_gun_item_ids 列表中的物品，并应用本组中的瞄准偏移。未安装 TACZ 时不会产生硬依赖。",
                        "(Enable TACZ integration. Enabled by default; when enabled, items listed in tacz_gun_item_ids are recognized and the aiming offset from this section is applied. TACZ is not a hard dependency.)")
                .define("enabled", true);

        // defineList with default ["tacz:modern_kinetic_gun"]. Each element must be a String for
        // which ResourceLocation.m_135820_ returns non-null, and Forge treats a list containing a
        // failing element as invalid and corrects it.
        TACZ_GUN_ITEM_IDS = BUILDER
                .comment(
                        "TACZ 枪械物品注册名列表。默认值为 [\"tacz:modern_kinetic_gun\"]；列表中的物品会使用 TACZ 专属联动逻辑，并默认优先瞄准目标眼部。格式为 modid:itemid。",
                        "(List of TACZ gun item registry IDs. Defaults to [\"tacz:modern_kinetic_gun\"]; items in this list use TACZ-specific integration and prefer aiming at the target's eyes by default. Use the modid:itemid format.)")
                .defineList(
                        "tacz_gun_item_ids",
                        List.of("tacz:modern_kinetic_gun"),
                        value -> value instanceof String id && ResourceLocation.m_135820_(id) != null);

        // On-disk key auto_enable_on_gun_change. It works only while
        // general.auto_enable_on_mainhand_change is also on.
        TACZ_AUTO_ENABLE = BUILDER
                .comment(
                        "主手切换到 tacz_gun_item_ids 列表中的物品时，是否允许该物品触发自动索敌。默认开启；仍受 general.auto_enable_on_mainhand_change 总开关控制。",
                        "(Allow switching to an item in tacz_gun_item_ids in the main hand to trigger automatic targeting. Enabled by default; this remains controlled by the general.auto_enable_on_mainhand_change master switch.)")
                .define("auto_enable_on_gun_change", true);

        // On-disk key prefer_eye_aim. When true it wins over general.aim_at_bounding_box_center
        // for listed guns, and when false those guns follow the general setting.
        TACZ_PREFER_EYE_AIM = BUILDER
                .comment(
                        "手持 tacz_gun_item_ids 列表中的物品时，是否优先瞄准目标眼部。默认开启；开启后，即使 general.aim_at_bounding_box_center 为 true，TACZ 枪械也会使用目标眼部作为基础瞄准点。",
                        "When holding an item listed in tacz_gun_item_ids, prefer aiming at the target's eyes. Enabled by default; when enabled, TACZ guns use the target's eye position as the base aim point even if general.aim_at_bounding_box_center is true.",
                        "关闭后，列表中的 TACZ 枪械会遵循 general.aim_at_bounding_box_center 的常规瞄准模式。移动补偿和垂直偏移仍会继续叠加。",
                        "When disabled, listed TACZ guns follow the normal general.aim_at_bounding_box_center setting. Movement compensation and the vertical offset are still applied.")
                .define("prefer_eye_aim", true);

        // Stored as tacz_integration.view_yaw_offset, a different path from
        // reticle.view_yaw_offset, so the two values never collide.
        TACZ_VIEW_YAW_OFFSET = BUILDER
                .comment(
                        "TACZ 枪械锁定时的水平视角朝向偏移，单位为角度。默认 0.0；正数向右偏移，负数向左偏移。该配置只改变视角，不改变索敌框位置。",
                        "Horizontal view-direction offset for locked TACZ guns, in degrees. Defaults to 0.0; positive values offset right and negative values offset left. This changes only the view, not the reticle position.")
                .defineInRange("view_yaw_offset", 0.0D, -180.0D, 180.0D);

        // Stored as tacz_integration.view_pitch_offset. Positive values point down and negative
        // values point up, matching the reticle-section pitch offset's sign convention.
        TACZ_VIEW_PITCH_OFFSET = BUILDER
                .comment(
                        "TACZ 枪械锁定时的垂直视角朝向偏移，单位为角度。默认 0.0；正数向下偏移，负数向上偏移。该配置只改变视角，不改变索敌框位置。",
                        "Vertical view-direction offset for locked TACZ guns, in degrees. Defaults to 0.0; positive values offset downward and negative values offset upward. This changes only the view, not the reticle position.")
                .defineInRange("view_pitch_offset", 0.0D, -90.0D, 90.0D);

        // On-disk key vertical_aim_offset, in blocks from -16 to 16, added to the aim point rather
        // than to the view angles.
        TACZ_VERTICAL_OFFSET = BUILDER
                .comment(
                        "持有 tacz_gun_item_ids 列表中的物品时，锁定视角瞄准点的垂直偏移，单位为方块。默认 0.0，不额外偏移；正数向上，负数向下。",
                        "Vertical offset applied to the locked-view aiming point while holding an item listed in tacz_gun_item_ids, measured in blocks. Defaults to 0.0, adding no extra offset; positive values move upward and negative values move downward.")
                .defineInRange("vertical_aim_offset", 0.0D, -16.0D, 16.0D);

        // Closes tacz_integration before automatic_items opens.
        BUILDER.pop();

        // Opens automatic_items, which holds the per-family switches and the extra item ID list.
        BUILDER.push("automatic_items");

        // Described as an instanceof SwordItem test, so subclasses from other mods match too.
        ENABLE_SWORD = BUILDER
                .comment(
                        "主手持有 SwordItem 或其子类时，是否自动开启索敌模式。默认开启；使用 instanceof 判断，因此兼容继承原版剑物品的模组物品。",
                        "(Automatically enable targeting when holding a SwordItem or subclass in the main hand. Enabled by default; instanceof is used, so modded items extending the vanilla sword class are supported.)")
                .define("enable_sword", true);

        // Described as an instanceof BowItem test.
        ENABLE_BOW = BUILDER
                .comment(
                        "主手持有 BowItem 或其子类时，是否自动开启索敌模式。默认开启；使用 instanceof 判断，因此兼容继承原版弓物品的模组物品。",
                        "(Automatically enable targeting when holding a BowItem or subclass in the main hand. Enabled by default; instanceof is used, so modded items extending the vanilla bow class are supported.)")
                .define("enable_bow", true);

        // Described as an instanceof CrossbowItem test.
        ENABLE_CROSSBOW = BUILDER
                .comment(
                        "主手持有 CrossbowItem 或其子类时，是否自动开启索敌模式。默认开启；使用 instanceof 判断，因此兼容继承原版弩物品的模组物品。",
                        "(Automatically enable targeting when holding a CrossbowItem or subclass in the main hand. Enabled by default; instanceof is used, so modded items extending the vanilla crossbow class are supported.)")
                .define("enable_crossbow", true);

        // Described as an instanceof TridentItem test.
        ENABLE_TRIDENT = BUILDER
                .comment(
                        "主手持有 TridentItem 或其子类时，是否自动开启索敌模式。默认开启；使用 instanceof 判断，因此兼容继承原版三叉戟物品的模组物品。",
                        "(Automatically enable targeting when holding a TridentItem or subclass in the main hand. Enabled by default; instanceof is used, so modded items extending the vanilla trident class are supported.)")
                .define("enable_trident", true);

        // Toggle for the Iron's Spells 'n Spellbooks staff class, described as not requiring that
        // mod to be installed.
        ENABLE_STAFF_ITEM = BUILDER
                .comment(
                        "主手持有 Iron's Spells 'n Spellbooks 的 AnimatedStaffItem 或其子类时，是否自动开启索敌模式。默认开启；未安装该模组时不会产生硬依赖。",
                        "(Automatically enable targeting when holding Iron's Spells 'n Spellbooks' AnimatedStaffItem or subclass in the main hand. Enabled by default; the compatibility check does not create a hard dependency when the mod is absent.)")
                .define("enable_staff_item", true);

        // Toggle for Goety's DarkWand, described as not requiring Goety to be installed.
        ENABLE_GOETY_DARK_WAND = BUILDER
                .comment(
                        "主手持有 Goety 的 DarkWand 或其子类时，是否自动开启索敌模式。默认开启；未安装 Goety 时不会产生硬依赖。",
                        "(Automatically enable targeting when holding Goety's DarkWand or subclass in the main hand. Enabled by default; the compatibility check does not create a hard dependency when Goety is absent.)")
                .define("enable_goety_dark_wand", true);

        // Toggle for Goety's DarkStaff, the second Goety entry, and the last per-family switch
        // before the ID list.
        ENABLE_GOETY_DARK_STAFF = BUILDER
                .comment(
                        "主手持有 Goety 的 DarkStaff 或其子类时，是否自动开启索敌模式。默认开启；未安装 Goety 时不会产生硬依赖。",
                        "(Automatically enable targeting when holding Goety's DarkStaff or subclass in the main hand. Enabled by default; the compatibility check does not create a hard dependency when Goety is absent.)")
                .define("enable_goety_dark_staff", true);

        // defineListAllowEmpty with an empty default, so no extra items match until some are
        // added. Each entry must be a String for which ResourceLocation.m_135820_ returns
        // non-null, and matching is on registry ID, not display name.
        ADDITIONAL_ITEM_IDS = BUILDER
                .comment(
                        "额外自动开启索敌的物品注册名列表。格式为 modid:itemid，例如 [\"minecraft:diamond_sword\"]；列表中的物品不需要额外的单独开关。",
                        "(Additional item registry IDs that automatically enable targeting. Use the format modid:itemid, for example [\"minecraft:diamond_sword\"]; items in this list do not have separate per-item switches.)",
                        "只匹配物品注册名，不匹配物品名称或显示名称；填写无效 ID 的条目不会被接受。",
                        "(Only item registry IDs are matched, not item names or display names; invalid ID entries are rejected.)")
                .defineListAllowEmpty(
                        "additional_item_ids",
                        List.of(),
                        value -> value instanceof String id && ResourceLocation.m_135820_(id) != null);

        // Closes automatic_items before targeting opens.
        BUILDER.pop();

        // Opens targeting. Besides the filters, it also holds the teleport and max-compensation
        // entries.
        BUILDER.push("targeting");

        // Range 0.1 to 512 blocks and default 16. It is described as applying to building
        // candidates, not to keeping an existing lock.
        TARGET_RANGE = BUILDER
                .comment(
                        "自动索敌和切换目标时的最大距离，单位为方块。默认 16.0 格；只有距离不超过此值的实体才会进入普通候选列表。",
                        "(Maximum distance for automatic targeting and target switching, measured in blocks. The default is 16.0 blocks; only entities within this distance enter the normal candidate list.)",
                        "有效范围为 0.1 至 512.0；该配置只用于生成候选目标，不会因为已锁定目标超出距离而强制取消锁定。目标离开视角后的持续锁定由 keep_locked_target_outside_fov 控制。",
                        "(Valid range: 0.1 to 512.0; this option is only used to build the candidate list and does not forcibly unlock an already locked target that moves out of range. Continued locking after the target leaves the view is controlled by keep_locked_target_outside_fov.)")
                .defineInRange("target_range", 16.0D, 0.1D, 512.0D);

        // Degrees from 1 to 360 and default 120. 360 is the full circle, and the value is
        // described as affecting only new candidates.
        TARGET_FOV_DEGREES = BUILDER
                .comment(
                        "自动寻找新目标时允许的视角范围，单位为角度。默认 120.0 度，即玩家视线中心左右各 60 度；只有位于该范围内的实体才是候选目标。",
                        "(View angle allowed when automatically acquiring a new target, measured in degrees. The default is 120.0 degrees, meaning 90 degrees to either side of the view center; only entities inside this range are candidates.)",
                        "360.0 度表示整圆范围，与原版寻位眼镜式的全方向索敌类似；该配置只影响候选目标，不会自动让已锁定目标失锁。",
                        "(360.0 degrees means a full circle and behaves similarly to all-direction targeting; this option only affects candidate acquisition and does not by itself unlock an existing target.)")
                .defineInRange("target_fov_degrees", 120.0D, 1.0D, 360.0D);

        // Boolean. When it is true, a lock is described as lasting while the target is alive and
        // not removed, regardless of view.
        KEEP_LOCKED_TARGET_OUTSIDE_FOV = BUILDER
                .comment(
                        "锁定目标离开玩家视角范围后，是否继续保持锁定。默认开启；开启时目标只要存活且未被移除，就不会因为离开视角而自动失锁。",
                        "(Keep the target locked after it leaves the configured view range. Enabled by default; when enabled, a target remains locked as long as it is alive and not removed, even outside the view.)")
                .define("keep_locked_target_outside_fov", true);

        // Boolean applied when acquiring or switching targets. Turning it off allows targets
        // behind blocks.
        REQUIRE_LINE_OF_SIGHT = BUILDER
                .comment(
                        "自动获取目标和切换目标时，是否要求玩家与实体之间存在视线。默认开启；关闭后可以锁定被方块遮挡的实体。",
                        "(Require line of sight when acquiring or switching targets. Enabled by default; when disabled, entities behind blocks may be targeted.)")
                .define("require_line_of_sight", true);

        // Boolean for OwnableEntity chains, described as following several owner levels so that
        // minions of minions are also excluded.
        REJECT_OWNABLE_ENTITIES = BUILDER
                .comment(
                        "是否拒绝锁定原版 OwnableEntity 体系中的、属于自己或自己随从关系链的实体。默认开启；会检查多层 OwnerEntity，避免锁定自己的随从或随从的随从。",
                        "(Reject vanilla OwnableEntity-chain entities belonging to the player or the player's summon relationship chain. Enabled by default; multiple owner levels are checked to avoid targeting the player's minions or minions of minions.)")
                .define("reject_ownable_entities", true);

        // Boolean for IMagicSummon chains. The check is described as doing nothing without Iron's
        // Spells 'n Spellbooks.
        REJECT_MAGIC_SUMMONS = BUILDER
                .comment(
                        "是否拒绝锁定 Iron's Spells 'n Spellbooks 的 IMagicSummon 体系中属于自己或自己随从关系链的实体。默认开启；未安装该模组时此判断自动失效。",
                        "(Reject Iron's Spells 'n Spellbooks IMagicSummon entities belonging to the player or the player's summon relationship chain. Enabled by default; this check is inactive automatically when the mod is not installed.)")
                .define("reject_magic_summons", true);

        // Boolean. It also covers entities owned by a player through either ownership system.
        REJECT_PLAYERS = BUILDER
                .comment(
                        "是否拒绝锁定玩家实体。默认开启；开启时也会拒绝通过 OwnerEntity 或 IMagicSummon 关系归属于玩家的实体。",
                        "(Reject player entities. Enabled by default; when enabled, entities belonging to a player through OwnerEntity or IMagicSummon relationships are rejected as well.)")
                .define("reject_players", true);

        // Boolean that affects only automatic acquisition and switching.
        REJECT_PASSIVE_MOBS = BUILDER
                .comment(
                        "是否拒绝自动锁定被动生物。默认开启；该配置只影响自动索敌和目标切换，不会强制取消已经手动锁定的目标。",
                        "(Reject passive mobs during automatic targeting. Enabled by default; this only affects automatic acquisition and target switching, and does not forcibly cancel an already manually locked target.)")
                .define("reject_passive_mobs", true);

        // Described as using Mob.getTarget(). A neutral mob passes only when its target is the
        // player or one of the player's summons, and hostile Enemy mobs are not subject to this
        // check.
        REJECT_NON_AGGRO_NEUTRAL_MOBS = BUILDER
                .comment(
                        "是否拒绝自动锁定没有把玩家或玩家随从设为仇恨目标的中立 Mob。默认开启；通过 Mob.getTarget() 判断，未主动仇恨玩家阵营的中立生物不会进入候选列表。",
                        "(Reject neutral Mob entities that have not selected the player or the player's summons as their attack target. Enabled by default; Mob.getTarget() is used, so neutral mobs that are not actively hostile to the player's side are excluded.)",
                        "被动生物和中立生物的判断分别受各自配置控制；Enemy 等主动敌对生物不受此中立生物判断限制。",
                        "(Passive-mob and neutral-mob checks are controlled independently; actively hostile Enemy entities are not restricted by this neutral-mob check.)")
                .define("reject_non_aggro_neutral_mobs", true);

        // Boolean. Either the forge:bosses tag or the mod's own bosses tag is enough.
        ELITE_BY_TAG = BUILDER
                .comment(
                        "是否以 forge:bosses 或本模组 bosses 标签作为精英判定依据。默认开启；两个标签任意命中即可视为精英。",
                        "(Use the forge:bosses or this mod's bosses entity tag as an elite criterion. Enabled by default; either tag is sufficient.)")
                .define("elite_by_tag", true);

        // Boolean that is off by default. The description says the compared value includes
        // attribute modifiers.
        ELITE_BY_MAX_HEALTH = BUILDER
                .comment(
                        "是否以实体最终最大生命值作为精英判定依据。默认关闭；最大生命值包含实体修饰符的影响。",
                        "(Use an entity's final maximum health as an elite criterion. Disabled by default; the value includes entity modifiers.)")
                .define("elite_by_max_health", false);

        // Same 0 to 2.1E9 range and strictly-greater rule as auto_max_health_threshold. With the
        // default 50.0, an entity at 50.0 is not elite.
        ELITE_MIN_MAX_HEALTH = BUILDER
                .comment(
                        "以最大生命值判定精英时的最低阈值。实体最大生命值必须严格高于此值；范围为 0 至 2.1E9。默认 50。",
                        "(Minimum maximum-health threshold for elite detection. An entity's maximum health must be strictly greater than this value; range 0 to 2.1E9. Default 50.)")
                .defineInRange("elite_min_max_health", 50.0D, 0.0D, 2_100_000_000.0D);

        // Two default IDs. Each entry must be a String for which ResourceLocation.m_135820_
        // returns non-null, and the whitelist is described as skipping the ownership and
        // temperament filters but never the blacklists or the range, view and sight checks.
        WHITELISTED_ENTITY_IDS = BUILDER
                .comment(
                        "必定允许锁定的实体注册名列表。默认包含 dummmmmmy:target_dummy 和 powerful_dummy:test_dummy；白名单可跳过被动、中立、OwnerEntity 与 IMagicSummon 判断，但不能覆盖黑名单，且仍须满足实体存活、距离、视角和视线等基础条件。",
                        "(Entity registry IDs that are always allowed as targets. Defaults include dummmmmmy:target_dummy and powerful_dummy:test_dummy; the whitelist bypasses passive, neutral, OwnerEntity, and IMagicSummon checks, but cannot override the blacklist, and basic alive, distance, view-angle, and line-of-sight conditions still apply.)",
                        "格式为 modid:entityid，例如 [\"minecraft:zombie\", \"example:target\"]；只匹配实体注册名。",
                        "(Use the format modid:entityid, for example [\"minecraft:zombie\", \"example:target\"]; only entity registry IDs are matched.)")
                .defineList(
                        "whitelisted_entity_ids",
                        List.of(
                                "dummmmmmy:target_dummy",
                                "powerful_dummy:test_dummy"),
                        value -> value instanceof String id && ResourceLocation.m_135820_(id) != null);

        // Three default IDs, validated the same way as the whitelist. An ID in both lists stays
        // blocked, because the blacklist has priority.
        BLOCKED_ENTITY_IDS = BUILDER
                .comment(
                        "绝对禁止锁定的实体注册名列表。默认包含 touhou_little_maid:maid、minecraft:armor_stand 和 iceandfire:gorgon；黑名单优先级最高，同时出现在黑白名单中的实体仍会被禁止锁定。",
                        "(Entity registry IDs that can never be targeted. Defaults include touhou_little_maid:maid, minecraft:armor_stand, and iceandfire:gorgon; the blacklist has highest priority, so an entity present in both lists remains blocked.)",
                        "格式为 modid:entityid，例如 [\"touhou_little_maid:maid\", \"minecraft:armor_stand\"]；只匹配实体注册名。",
                        "(Use the format modid:entityid, for example [\"touhou_little_maid:maid\", \"minecraft:armor_stand\"]; only entity registry IDs are matched.)")
                .defineList(
                        "blocked_entity_ids",
                        List.of(
                                "touhou_little_maid:maid",
                                "minecraft:armor_stand",
                                "iceandfire:gorgon"),
                        value -> value instanceof String id && ResourceLocation.m_135820_(id) != null);

        // defineListAllowEmpty, so an empty list is valid. Each entry must be a non-blank String
        // without a colon that matches [a-z0-9_.-]+, so "examplemod" passes while "ExampleMod"
        // (uppercase) and "mod:zombie" (colon) fail.
        BLOCKED_ENTITY_MOD_IDS = BUILDER
                .comment(
                        "按 Mod ID（实体注册名的命名空间）禁止锁定实体。若实体 ID 的冒号前缀出现在此列表中，该 Mod 注册的所有实体都不会被锁定。默认包含 spirit_mediumship_spell；此黑名单同样优先于实体白名单。",
                        "(Reject entities by Mod ID (the namespace of their entity registry ID). Every entity whose ID namespace appears in this list is blocked. The default list includes spirit_mediumship_spell; this blacklist also takes priority over the entity whitelist.)",
                        "格式示例：[\"touhou_little_maid\", \"examplemod\"]，只填写冒号前的 Mod ID。",
                        "(Example: [\"touhou_little_maid\", \"examplemod\"]; enter only the Mod ID before the colon.)")
                .defineListAllowEmpty(
                        "blocked_entity_mod_ids",
                        List.of("spirit_mediumship_spell"),
                        value -> value instanceof String modId
                                && !modId.isBlank()
                                && !modId.contains(":")
                                && modId.matches("[a-z0-9_.-]+"));

        // Boolean that is off by default. When enabled, the offset is still bounded by
        // max_compensation_distance.
        COMPENSATE_TELEPORT = BUILDER
                .comment(
                        "检测到目标单 tick 大幅位移时，是否仍然进行移动补偿。默认关闭；关闭时瞬移只更新位置采样，不会把瞬移距离当作预测速度。",
                        "(Apply movement compensation when the target makes a very large single-tick displacement. Disabled by default; when disabled, a teleport only updates position sampling and its distance is not treated as predictive velocity.)",
                        "开启后瞬移也会触发补偿，但最终偏移仍受 max_compensation_distance 限制，避免视角被瞬移距离直接甩飞。",
                        "(When enabled, teleports also trigger compensation, but the final offset remains limited by max_compensation_distance to prevent the view from being thrown by the teleport distance.)")
                .define("compensate_teleport", false);

        // Blocks per tick, range 1 to 128 and default 8. A target that moves exactly 8.0 blocks in
        // a tick counts as teleporting.
        TELEPORT_MOVEMENT_THRESHOLD = BUILDER
                .comment(
                        "判定目标发生瞬移的单 tick 位移阈值，单位为方块。默认 8.0 格；目标单 tick 位移达到该值时视为瞬移。",
                        "(Single-tick displacement threshold for detecting a target teleport, measured in blocks. Defaults to 8.0 blocks; a target displacement at or above this value is treated as a teleport.)")
                .defineInRange("teleport_movement_threshold", 8.0D, 1.0D, 128.0D);

        // Range 0.1 to 32 blocks and default 4. The nonzero minimum means compensation can be
        // limited but not configured to an offset of exactly zero through this entry.
        MAX_COMPENSATION_DISTANCE = BUILDER
                .comment(
                        "移动补偿预测点相对于当前目标位置的最大偏移距离，单位为方块。默认 4.0 格；用于限制高速移动和允许瞬移补偿时的最大视角偏移。",
                        "(Maximum distance of the movement-compensation prediction point from the target's current position, measured in blocks. Defaults to 4.0 blocks; limits the view offset for fast movement and optional teleport compensation.)")
                .defineInRange("max_compensation_distance", 4.0D, 0.1D, 32.0D);

        // Closes targeting before color opens.
        BUILDER.pop();

        // Opens color, which holds the mode selector and every RGB string.
        BUILDER.push("color");

        // Integer 1 to 3 and default 2. Mode 3 is described as falling back to mode 1 when Iron's
        // Spells 'n Spellbooks is absent.
        COLOR_MODE = BUILDER
                .comment(
                        "索敌框颜色模式：1 = 固定 RGB 模式；2 = 根据目标当前生命值分阶段变色；3 = Iron's Spells 'n Spellbooks 施法颜色联动。",
                        "(Reticle color mode: 1 = fixed RGB mode; 2 = color by target health stages; 3 = Iron's Spells 'n Spellbooks casting-color integration.)",
                        "有效范围为 1 至 3；选择模式 3 但未安装 Iron's Spells 'n Spellbooks 时，会自动回退为模式 1。",
                        "(Valid range: 1 to 3; if mode 3 is selected without Iron's Spells 'n Spellbooks installed, the system automatically falls back to mode 1.)")
                .defineInRange("color_mode", 2, 1, 3);

        // Plain define with default "3399FF", so no format check runs and any string is stored as
        // written.
        FIXED_RGB = BUILDER
                .comment(
                        "固定 RGB 模式使用的颜色。填写 6 位十六进制 RGB，不要添加 #，例如 FFFFFF 表示白色、FF0000 表示红色。",
                        "(Color used by fixed RGB mode. Enter a 6-digit hexadecimal RGB value without #, for example FFFFFF for white or FF0000 for red.)")
                .define("fixed_rgb", "3399FF");

        // Health-stage color for about 100%, default "00FF00". Like the other four stage colors,
        // it is an unvalidated string.
        HEALTH_COLOR_100 = BUILDER
                .comment(
                        "生命值模式下接近 100% 生命值时的框颜色。默认 00FF00（绿色）；填写 6 位十六进制 RGB，不要添加 #。",
                        "(Reticle color when the target is near 100% health in health mode. Defaults to 00FF00 (green); use a 6-digit hexadecimal RGB value without #.)")
                .define("health_color_100", "00FF00");

        // Health-stage color for about 75%, default "80FF00".
        HEALTH_COLOR_75 = BUILDER
                .comment(
                        "生命值模式下接近 75% 生命值时的框颜色。默认 80FF00；填写 6 位十六进制 RGB，不要添加 #。",
                        "(Reticle color when the target is near 75% health in health mode. Defaults to 80FF00; use a 6-digit hexadecimal RGB value without #.)")
                .define("health_color_75", "80FF00");

        // Health-stage color for about 50%, default "FFFF00".
        HEALTH_COLOR_50 = BUILDER
                .comment(
                        "生命值模式下接近 50% 生命值时的框颜色。默认 FFFF00（黄色）；填写 6 位十六进制 RGB，不要添加 #。",
                        "(Reticle color when the target is near 50% health in health mode. Defaults to FFFF00 (yellow); use a 6-digit hexadecimal RGB value without #.)")
                .define("health_color_50", "FFFF00");

        // Health-stage color for about 25%, default "FF8000".
        HEALTH_COLOR_25 = BUILDER
                .comment(
                        "生命值模式下接近 25% 生命值时的框颜色。默认 FF8000（橙色）；填写 6 位十六进制 RGB，不要添加 #。",
                        "(Reticle color when the target is near 25% health in health mode. Defaults to FF8000 (orange); use a 6-digit hexadecimal RGB value without #.)")
                .define("health_color_25", "FF8000");

        // Health-stage color for about 0%, default "FF0000". It is the last of the five stages.
        HEALTH_COLOR_0 = BUILDER
                .comment(
                        "生命值模式下接近 0% 生命值时的框颜色。默认 FF0000（红色）；填写 6 位十六进制 RGB，不要添加 #。",
                        "(Reticle color when the target is near 0% health in health mode. Defaults to FF0000 (red); use a 6-digit hexadecimal RGB value without #.)")
                .define("health_color_0", "FF0000");

        // Color used when no casting color is available and after hold and fade end. Default
        // "FFFFFF", unvalidated.
        ISSB_DEFAULT_RGB = BUILDER
                .comment(
                        "Iron's Spells 'n Spellbooks 联动模式在没有施法颜色可读取时，以及颜色保持或淡化结束后的默认框颜色。默认 FFFFFF；填写 6 位十六进制 RGB，不要添加 #。",
                        "(Default reticle color in Iron's Spells 'n Spellbooks integration mode when no casting color is available, and after the hold/fade cycle ends. Defaults to FFFFFF; use a 6-digit hexadecimal RGB value without #.)")
                .define("issb_default_rgb", "FFFFFF");

        // Ticks from 0 to 72000 and default 60. Zero means the sampled color is not held before
        // fading starts.
        ISSB_COLOR_HOLD_TICKS = BUILDER
                .comment(
                        "Iron's Spells 'n Spellbooks 联动模式读取到施法颜色后保持该颜色的时间，单位为 tick；20 tick 约等于 1 秒。默认 60 tick（约 3 秒）。",
                        "(How long the reticle keeps the sampled casting color in Iron's Spells 'n Spellbooks integration mode, in ticks; 20 ticks are approximately 1 second. Defaults to 60 ticks (about 3 seconds).)")
                .defineInRange("issb_color_hold_ticks", 60, 0, 72_000);

        // Ticks from 1 to 72000 and default 10. The minimum of 1 guarantees a fade of at least one
        // tick.
        ISSB_COLOR_FADE_TICKS = BUILDER
                .comment(
                        "Iron's Spells 'n Spellbooks 联动模式从施法颜色淡化回默认颜色的时间，单位为 tick；默认 10 tick（约 0.5 秒）。",
                        "(Duration for fading from the sampled casting color back to the default color in Iron's Spells 'n Spellbooks integration mode, in ticks. Defaults to 10 ticks (about 0.5 seconds).)")
                .defineInRange("issb_color_fade_ticks", 10, 1, 72_000);

        // Closes color before reticle opens.
        BUILDER.pop();

        // Opens reticle, the last section, which is popped just before SPEC is built.
        BUILDER.push("reticle");

        // Integer 1 to 2 and default 1. Mode 2 uses the fixed 16x16 base size.
        SIZE_MODE = BUILDER
                .comment(
                        "索敌框大小模式：1 = 根据目标实体碰撞箱和目标距离动态缩放；2 = 使用固定的 16x16 基础尺寸。默认使用模式 1。",
                        "(Reticle size mode: 1 = dynamically scale according to the target's collision box and distance; 2 = use a fixed 16x16 base size. Mode 1 is the default.)")
                .defineInRange("size_mode", 1, 1, 2);

        // Range 0.01 to 64 and default 1.0, applied after the size mode's result. For example, a
        // 16x16 reticle at 2.0 becomes 32x32.
        BASE_RETICLE_SCALE = BUILDER
                .comment(
                        "索敌框的基础公用放大倍率，在大小模式计算完成后继续应用。默认 1.0；例如 2.0 会将最终框放大为两倍，适用于固定 16x16 模式和实体体积模式。",
                        "(Common base multiplier applied after the selected reticle size mode is calculated. Defaults to 1.0; for example, 2.0 doubles the final reticle size and applies to both fixed 16x16 mode and entity-volume mode.)")
                .defineInRange("base_reticle_scale", 1.0D, 0.01D, 64.0D);

        // Range 0.01 to 64 and default 1.0. It applies only to size mode 1.
        COLLISION_BOX_SCALE = BUILDER
                .comment(
                        "实体体积模式下，目标碰撞箱尺寸对索敌框大小的影响倍率。默认 1.0；数值越大，框相对于目标碰撞箱越大。固定 16x16 模式不使用此配置。",
                        "(Multiplier for how the target collision-box dimensions affect reticle size in entity-volume mode. Defaults to 1.0; higher values make the reticle larger relative to the collision box. This option is not used by fixed 16x16 mode.)")
                .defineInRange("collision_box_scale", 1.0D, 0.01D, 64.0D);

        // Range 0.1 to 64 and default 8.0. It caps the entity-size factor before
        // BASE_RETICLE_SCALE multiplies it.
        MAX_SCALE = BUILDER
                .comment(
                        "实体体积模式下的最大实体尺寸放大倍率，用于限制目标距离很近或实体体积较大时的框大小。默认 8.0 倍；基础公用倍率仍会在此限制之后应用。",
                        "(Maximum entity-size scale in entity-volume mode, limiting reticle size when the target is very close or large. Defaults to 8.0x; the common base multiplier is applied after this limit.)")
                .defineInRange("max_scale", 8.0D, 0.1D, 64.0D);

        // On-disk key x_offset under reticle, in GUI pixels. Positive values move the reticle
        // right.
        RETICLE_X_OFFSET = BUILDER
                .comment(
                        "索敌框水平方向偏移，单位为 GUI 像素。正数向屏幕右侧移动，负数向屏幕左侧移动；默认 0。",
                        "(Horizontal reticle offset in GUI pixels. Positive values move the reticle right and negative values move it left. The default is 0.)")
                .defineInRange("x_offset", 0, -4096, 4096);

        // On-disk key y_offset under reticle, in GUI pixels. Positive values move the reticle
        // down.
        RETICLE_Y_OFFSET = BUILDER
                .comment(
                        "索敌框垂直方向偏移，单位为 GUI 像素。正数向屏幕下方移动，负数向屏幕上方移动；默认 0。",
                        "(Vertical reticle offset in GUI pixels. Positive values move the reticle down and negative values move it up. The default is 0.)")
                .defineInRange("y_offset", 0, -4096, 4096);

        // Stored as reticle.view_yaw_offset. It changes the view, not the drawn reticle position.
        VIEW_YAW_OFFSET = BUILDER
                .comment(
                        "锁定视角的水平朝向偏移，单位为角度。默认 0.0；正数向右偏移，负数向左偏移。与 x_offset 不同，该配置会改变玩家实际视角，不会移动索敌框的屏幕绘制位置。",
                        "Horizontal offset of the locked view direction, in degrees. Defaults to 0.0; positive values offset right and negative values offset left. Unlike x_offset, this changes the actual player view and does not move the reticle's screen rendering.")
                .defineInRange("view_yaw_offset", 0.0D, -180.0D, 180.0D);

        // Stored as reticle.view_pitch_offset. Positive values turn the view downward.
        VIEW_PITCH_OFFSET = BUILDER
                .comment(
                        "锁定视角的垂直朝向偏移，单位为角度。默认 0.0；正数向下偏移，负数向上偏移。与 y_offset 不同，该配置会改变玩家实际视角，不会移动索敌框的屏幕绘制位置。",
                        "Vertical offset of the locked view direction, in degrees. Defaults to 0.0; positive values offset downward and negative values offset upward. Unlike y_offset, this changes the actual player view and does not move the reticle's screen rendering.")
                .defineInRange("view_pitch_offset", 0.0D, -90.0D, 90.0D);

        // Boolean that hides only the image reticle.
        SHOW_RETICLE = BUILDER
                .comment(
                        "是否显示实体索敌框。默认开启；关闭后只隐藏图片框，不会关闭索敌、目标锁定或自动转动视角功能。",
                        "(Show the entity targeting reticle. Enabled by default; disabling it only hides the image reticle and does not disable targeting, locking, or automatic view rotation.)")
                .define("show_reticle", true);

        // Boolean that is off by default, for the vanilla glowing outline on the locked target.
        SHOW_TARGET_GLOW = BUILDER
                .comment(
                        "是否让当前锁定目标显示原版发光边框。默认关闭；开启后仅作为额外视觉效果，不会替代索敌框。",
                        "(Show the vanilla glowing outline on the currently locked target. Disabled by default; when enabled, it is an additional visual effect and does not replace the targeting reticle.)")
                .define("show_target_glow", false);

        // Boolean defined as true in the code. It switches between the texture reticle and the
        // drawn corner-line reticle without affecting position, size or color.
        SIMPLE_RETICLE_STYLE = BUILDER
                .comment(
                        "是否使用程序化绘制的简约索敌框。默认开启；关闭时使用原有 16x16 贴图风格，开启时使用 1 像素正常线条绘制四个角落的折线框。",
                        "(Use the procedurally drawn minimal targeting reticle. Disabled by default; when disabled, the original 16x16 texture style is used, while enabled mode draws a four-corner line reticle with normal 1-pixel strokes.)",
                        "简约风只改变索敌框的绘制方式，不改变框的位置、大小、颜色、距离缩放或锁定目标逻辑。",
                        "(Minimal style only changes how the reticle is rendered; it does not change reticle position, size, color, distance scaling, or target-locking logic.)")
                .define("simple_reticle_style", true);

        // Closes reticle so the builder is back at the root before build. An unclosed section at
        // this point would leave the builder nested.
        BUILDER.pop();

        // Built last, after every define and pop. Handles keep working because the builder binds
        // them to the spec it produces here.
        SPEC = BUILDER.build();
    }

    /**
     * Loads the class if it is not loaded yet, which runs both static blocks and produces SPEC,
     * then registers it.
     */
    public static void register() {
        // Registers SPEC with the active mod's loading context as a CLIENT config, which Forge
        // keeps per client and does not sync from a server.
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, SPEC);
    }
}
