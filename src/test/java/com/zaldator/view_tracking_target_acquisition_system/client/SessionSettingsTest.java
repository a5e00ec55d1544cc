/*
 * Checks how VTSessionSettings.load reads the JSON session file under config: numbers are clamped
 * into range, a file at the game directory root is migrated only when the new one is absent, and
 * bad content never throws. Each test writes the files directly, calls load, then reads the
 * getters.
 */
package com.zaldator.view_tracking_target_acquisition_system.client;

import static org.junit.jupiter.api.Assertions.*;

import com.zaldator.view_tracking_target_acquisition_system.TestGame;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SessionSettingsTest {
    static final Path NEW = TestGame.GAME_DIRECTORY.resolve("config/view_tracking_target_acquisition_system_client.json");
    /**
     * The legacy path sits at the game directory root, not under config.
     */
    static final Path LEGACY = TestGame.GAME_DIRECTORY.resolve("view_tracking_target_acquisition_system.json");

    @BeforeAll static void load() { TestGame.load(); }
    @BeforeEach void world() { TestGame.newWorld(); }

    static void write(Path file, String json) throws Exception {
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
    }

    /**
     * Worked bounds: fov_degrees clamps to 1..360, color_mode and death_stop_mode to 1..3, and
     * auto_max_health_mode -4 rises to 1.
     */
    @Test
    void loadClampsNumbers() throws Exception {
        write(NEW, "{\"fov_degrees\": 500, \"color_mode\": 0, \"death_stop_mode\": 9, \"auto_max_health_mode\": -4}");
        VTSessionSettings.load();
        assertEquals(360.0D, VTSessionSettings.fovDegrees());
        assertEquals(1, VTSessionSettings.colorMode());
        assertEquals(3, VTSessionSettings.deathStopMode());
        assertEquals(1, VTSessionSettings.autoMaxHealthMode());

        write(NEW, "{\"fov_degrees\": 0, \"color_mode\": 9, \"death_stop_mode\": 0}");
        VTSessionSettings.load();
        assertEquals(1.0D, VTSessionSettings.fovDegrees());
        assertEquals(3, VTSessionSettings.colorMode());
        assertEquals(1, VTSessionSettings.deathStopMode());
    }

    /**
     * The first load reads the legacy file, deletes it and writes its values into the new file;
     * feeding that file back after reset proves the migration kept them. When both files exist
     * only the new one is read and the legacy one stays.
     */
    @Test
    void legacyFileIsMovedOnlyWhenTheNewOneIsMissing() throws Exception {
        write(LEGACY, "{\"fov_degrees\": 45, \"automatic_acquisition\": false, \"elite_only\": true}");
        VTSessionSettings.load();
        assertEquals(45.0D, VTSessionSettings.fovDegrees());
        assertFalse(VTSessionSettings.automaticAcquisition());
        assertTrue(VTSessionSettings.eliteOnly());
        assertFalse(Files.exists(LEGACY));
        String migrated = Files.readString(NEW);
        VTSessionSettings.reset();
        write(NEW, migrated);
        VTSessionSettings.load();
        assertEquals(45.0D, VTSessionSettings.fovDegrees(), "migrated into the new file");
        assertTrue(VTSessionSettings.eliteOnly());

        VTSessionSettings.reset();
        write(NEW, "{\"fov_degrees\": 30}");
        write(LEGACY, "{\"fov_degrees\": 60, \"elite_only\": true}");
        VTSessionSettings.load();
        assertEquals(30.0D, VTSessionSettings.fovDegrees());
        assertFalse(VTSessionSettings.eliteOnly(), "the legacy file is not read");
        assertTrue(Files.exists(LEGACY));
    }

    /**
     * color_mode "red" is not a number: keys before it keep their values, color_mode stays at 2
     * and elite_only, after the failure, stays false. Neither a truncated object nor a top-level
     * array throws, and afterwards fov_degrees reads 120, not the truncated file's 90.
     */
    @Test
    void malformedFileKeepsKeysReadBeforeTheFailure() throws Exception {
        write(NEW, "{\"automatic_acquisition\": false, \"fov_degrees\": 90, \"color_mode\": \"red\", \"elite_only\": true}");
        assertDoesNotThrow(VTSessionSettings::load);
        assertFalse(VTSessionSettings.automaticAcquisition());
        assertEquals(90.0D, VTSessionSettings.fovDegrees());
        assertEquals(2, VTSessionSettings.colorMode());
        assertFalse(VTSessionSettings.eliteOnly());

        VTSessionSettings.reset();
        write(NEW, "{\"fov_degrees\": 90,");
        assertDoesNotThrow(VTSessionSettings::load);
        write(NEW, "[1, 2]");
        assertDoesNotThrow(VTSessionSettings::load);
        assertEquals(120.0D, VTSessionSettings.fovDegrees());
    }
}
