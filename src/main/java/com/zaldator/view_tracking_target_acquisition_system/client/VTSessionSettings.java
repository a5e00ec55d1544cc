/*
 * Keeps one nullable static override per client option, where null means "use the VTConfig
 * default", and persists the overrides that are set as a JSON object. load must run first, because
 * it resolves both file paths from the game directory and then reads whichever file exists,
 * preferring the config-folder file over the legacy one. Each setter stores its field and then
 * rewrites the whole file, and three of them also notify VTClientState. reset drops every override
 * and deletes both files. Getters return the override when it is set and the config value
 * otherwise, except elite-only, which falls back to false.
 */
package com.zaldator.view_tracking_target_acquisition_system.client;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaldator.view_tracking_target_acquisition_system.config.VTConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;

/**
 * Client-local persistent overrides. Unset values fall back to the config
 * defaults.
 */
public final class VTSessionSettings {
    /**
     * Both paths stay null until load runs. Until then save returns at once, so setters only
     * change memory.
     */
    private static Path storageFile;
    private static Path legacyStorageFile;
    /**
     * Null means "no override". Only non-null fields are written out, so an unset option keeps
     * following the config.
     */
    private static Boolean automaticAcquisition;
    private static Boolean sourceDamage;
    private static Boolean damageDealt;
    private static Boolean itemChange;
    private static Double fovDegrees;
    private static Integer colorMode;
    private static Boolean showKeyHints;
    private static Boolean aimAtBoundingBoxCenter;
    private static Boolean collisionBoxHeightCorrection;
    private static Boolean eliteOnly;
    private static Integer deathStopMode;
    private static Integer autoMaxHealthMode;

    private VTSessionSettings() {}

    public static void load() {
        final Path gameDirectory = Minecraft.m_91087_().f_91069_.toPath();
        storageFile = gameDirectory.resolve("config").resolve("view_tracking_target_acquisition_system_client.json");
        legacyStorageFile = gameDirectory.resolve("view_tracking_target_acquisition_system.json");
        // The new file wins when both exist. The legacy path is read only when the new one is
        // absent.
        final Path source = Files.isRegularFile(storageFile) ? storageFile : legacyStorageFile;
        if (!Files.isRegularFile(source)) {
            return;
        }
        try (final BufferedReader reader = Files.newBufferedReader(source, StandardCharsets.UTF_8)) {
            // A parse or type error at any point stops reading there. Keys already read keep their
            // values, and the catch below prints the message.
            final JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            if (json.has("automatic_acquisition")) { automaticAcquisition = json.get("automatic_acquisition").getAsBoolean(); }
            if (json.has("source_damage")) { sourceDamage = json.get("source_damage").getAsBoolean(); }
            if (json.has("damage_dealt")) { damageDealt = json.get("damage_dealt").getAsBoolean(); }
            if (json.has("item_change")) { itemChange = json.get("item_change").getAsBoolean(); }
            // Clamped to 1..360: 0 becomes 1 and 400 becomes 360.
            if (json.has("fov_degrees")) { fovDegrees = Math.max(1.0D, Math.min(360.0D, json.get("fov_degrees").getAsDouble())); }
            // Mode values are clamped to 1..3, the range the screen cycles through: 5 becomes 3
            // and 0 becomes 1.
            if (json.has("color_mode")) { colorMode = Math.max(1, Math.min(3, json.get("color_mode").getAsInt())); }
            if (json.has("show_key_hints")) { showKeyHints = json.get("show_key_hints").getAsBoolean(); }
            if (json.has("aim_at_bounding_box_center")) { aimAtBoundingBoxCenter = json.get("aim_at_bounding_box_center").getAsBoolean(); }
            if (json.has("collision_box_height_correction")) { collisionBoxHeightCorrection = json.get("collision_box_height_correction").getAsBoolean(); }
            if (json.has("elite_only")) { eliteOnly = json.get("elite_only").getAsBoolean(); }
            if (json.has("death_stop_mode")) { deathStopMode = Math.max(1, Math.min(3, json.get("death_stop_mode").getAsInt())); }
            if (json.has("auto_max_health_mode")) { autoMaxHealthMode = Math.max(1, Math.min(3, json.get("auto_max_health_mode").getAsInt())); }
            // Migrate settings read from the legacy location to the new file
            if (source.equals(legacyStorageFile) && !source.equals(storageFile)) {
                // save writes the new file and then deletes the legacy one, so the next load reads
                // the new location.
                save();
            }
        } catch (final IOException | RuntimeException exception) {
            System.err.println("Could not load View Tracking Target Acquisition System settings: " + exception.getMessage());
        }
    }

    private static void save() {
        // Null only before load has run.
        if (storageFile == null) {
            return;
        }
        final JsonObject json = new JsonObject();
        // Unset fields are left out of the JSON, so the next load sees no key for them and they
        // keep following the config instead of being fixed to today's default.
        if (automaticAcquisition != null) { json.addProperty("automatic_acquisition", automaticAcquisition); }
        if (sourceDamage != null) { json.addProperty("source_damage", sourceDamage); }
        if (damageDealt != null) { json.addProperty("damage_dealt", damageDealt); }
        if (itemChange != null) { json.addProperty("item_change", itemChange); }
        if (fovDegrees != null) { json.addProperty("fov_degrees", fovDegrees); }
        if (colorMode != null) { json.addProperty("color_mode", colorMode); }
        if (showKeyHints != null) { json.addProperty("show_key_hints", showKeyHints); }
        if (aimAtBoundingBoxCenter != null) { json.addProperty("aim_at_bounding_box_center", aimAtBoundingBoxCenter); }
        if (collisionBoxHeightCorrection != null) { json.addProperty("collision_box_height_correction", collisionBoxHeightCorrection); }
        if (eliteOnly != null) { json.addProperty("elite_only", eliteOnly); }
        if (deathStopMode != null) { json.addProperty("death_stop_mode", deathStopMode); }
        if (autoMaxHealthMode != null) { json.addProperty("auto_max_health_mode", autoMaxHealthMode); }
        try {
            // Creates the config folder when it is missing so the first write does not fail.
            final Path parent = storageFile.getParent();
            if (parent != null) {
                Files.createDirectories(parent);
            }
            Files.writeString(storageFile, json.toString(), StandardCharsets.UTF_8);
            // The legacy file is deleted only after the write succeeds. A failed write throws
            // straight to the catch, and the delete is skipped.
            if (legacyStorageFile != null && !legacyStorageFile.equals(storageFile)) {
                Files.deleteIfExists(legacyStorageFile);
            }
        } catch (final IOException exception) {
            System.err.println("Could not save View Tracking Target Acquisition System settings: " + exception.getMessage());
        }
    }

    /**
     * When no override is set, the master switch falls back to the same config entry as the
     * item-change trigger.
     */
    public static boolean automaticAcquisition() { return automaticAcquisition == null ? VTConfig.AUTO_ENABLE_ON_MAINHAND_CHANGE.get() : automaticAcquisition; }
    /**
     * These three gate each trigger on the master switch: with automatic acquisition off they
     * return false whatever the trigger's own setting is. The *Setting getters below return that
     * setting unfiltered.
     */
    public static boolean sourceDamage() { return automaticAcquisition() && sourceDamageSetting(); }
    public static boolean damageDealt() { return automaticAcquisition() && damageDealtSetting(); }
    public static boolean itemChange() { return automaticAcquisition() && itemChangeSetting(); }
    public static boolean sourceDamageSetting() { return sourceDamage == null ? VTConfig.AUTO_LOCK_ON_SOURCE_DAMAGE.get() : sourceDamage; }
    public static boolean damageDealtSetting() { return damageDealt == null ? VTConfig.AUTO_LOCK_ON_DAMAGE_DEALT.get() : damageDealt; }
    public static boolean itemChangeSetting() { return itemChange == null ? VTConfig.AUTO_ENABLE_ON_MAINHAND_CHANGE.get() : itemChange; }
    public static double fovDegrees() { return fovDegrees == null ? VTConfig.TARGET_FOV_DEGREES.get() : fovDegrees; }
    public static int colorMode() { return colorMode == null ? VTConfig.COLOR_MODE.get() : colorMode; }
    public static boolean showKeyHints() { return showKeyHints == null ? VTConfig.SHOW_KEY_HINTS.get() : showKeyHints; }
    public static boolean aimAtBoundingBoxCenter() { return aimAtBoundingBoxCenter == null ? VTConfig.AIM_AT_BOUNDING_BOX_CENTER.get() : aimAtBoundingBoxCenter; }
    public static boolean collisionBoxHeightCorrection() { return collisionBoxHeightCorrection == null ? VTConfig.COLLISION_BOX_HEIGHT_CORRECTION.get() : collisionBoxHeightCorrection; }
    /**
     * Has no config default: unset reads as false.
     */
    public static boolean eliteOnly() { return eliteOnly != null && eliteOnly; }
    public static int deathStopMode() { return deathStopMode == null ? VTConfig.DEATH_STOP_MODE.get() : deathStopMode; }
    public static int autoMaxHealthMode() { return autoMaxHealthMode == null ? VTConfig.AUTO_MAX_HEALTH_MODE.get() : autoMaxHealthMode; }
    /**
     * Mode setters store the value as given without clamping. Only load clamps to 1..3.
     */
    public static void setDeathStopMode(final int value) { deathStopMode = value; save(); }
    public static void setAutoMaxHealthMode(final int value) { autoMaxHealthMode = value; save(); }
    public static void setAutomaticAcquisition(final boolean value) { automaticAcquisition = value; save(); }
    public static void setSourceDamage(final boolean value) { sourceDamage = value; save(); }
    public static void setDamageDealt(final boolean value) { damageDealt = value; save(); }
    public static void setItemChange(final boolean value) { itemChange = value; save(); }
    /**
     * No range check here either, so a value outside 1..360 is kept until a later load clamps it.
     */
    public static void setFovDegrees(final double value) { fovDegrees = value; save(); }
    public static void setColorMode(final int value) { colorMode = value; save(); }
    public static void setShowKeyHints(final boolean value) { showKeyHints = value; save(); }
    /**
     * The field is assigned before VTClientState is notified, so the listener sees the new value.
     */
    public static void setAimAtBoundingBoxCenter(final boolean value) { aimAtBoundingBoxCenter = value; VTClientState.onAimPointSettingsChanged(); save(); }
    public static void setCollisionBoxHeightCorrection(final boolean value) { collisionBoxHeightCorrection = value; VTClientState.onAimPointSettingsChanged(); save(); }
    public static void setEliteOnly(final boolean value) { eliteOnly = value; VTClientState.onEliteOnlyChanged(); save(); }

    /**
     * Returns every option to its config default, both in memory and on disk.
     */
    public static void reset() {
        automaticAcquisition = null;
        sourceDamage = null;
        damageDealt = null;
        itemChange = null;
        fovDegrees = null;
        colorMode = null;
        showKeyHints = null;
        aimAtBoundingBoxCenter = null;
        collisionBoxHeightCorrection = null;
        eliteOnly = null;
        deathStopMode = null;
        autoMaxHealthMode = null;
        // Runs after the aim fields are nulled, so the listener sees the default aim settings.
        VTClientState.onAimPointSettingsChanged();
        // Nothing is rewritten: with no file present, the next load leaves every field null. Each
        // delete has its own try, so a failure on one still lets the other run.
        if (storageFile != null) {
            try {
                Files.deleteIfExists(storageFile);
            } catch (final IOException exception) {
                System.err.println("Could not reset View Tracking Target Acquisition System settings: " + exception.getMessage());
            }
        }
        if (legacyStorageFile != null) {
            try {
                Files.deleteIfExists(legacyStorageFile);
            } catch (final IOException exception) {
                System.err.println("Could not reset legacy View Tracking Target Acquisition System settings: " + exception.getMessage());
            }
        }
    }
}
