/*
 * Writes the mod's TOML config and JSON session file into the shared game directory, loads the
 * mod, and checks that values from both files were applied and that the four key mappings were
 * added to the options in order with their default keys. The files must exist before
 * TestGame.load, because the values are asserted straight after it.
 */
package com.zaldator.view_tracking_target_acquisition_system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldator.view_tracking_target_acquisition_system.client.VTKeys;
import com.zaldator.view_tracking_target_acquisition_system.client.VTSessionSettings;
import com.zaldator.view_tracking_target_acquisition_system.config.VTConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class LoadingTest {
    @Test
    void loaderConstructsTheModWithItsConfigSettingsAndKeys() throws Exception {
        // Goes under GAME_DIRECTORY, the directory the shared Minecraft instance was built on.
        Path config = Files.createDirectories(TestGame.GAME_DIRECTORY.resolve("config"));
        Files.writeString(config.resolve("view_tracking_target_acquisition_system-client.toml"),
                "[general]\ndeath_stop_mode = 3\nauto_max_health_threshold = 80.0\n[color]\ncolor_mode = 7\n");
        Files.writeString(config.resolve("view_tracking_target_acquisition_system_client.json"),
                "{\"fov_degrees\": 90.0, \"elite_only\": true}");

        TestGame.load();

        assertEquals(3, VTConfig.DEATH_STOP_MODE.get());
        assertEquals(80.0D, VTConfig.AUTO_MAX_HEALTH_THRESHOLD.get());
        assertEquals(2, VTConfig.COLOR_MODE.get(), "out of range, so the default");
        assertEquals(90.0D, VTSessionSettings.fovDegrees());
        assertTrue(VTSessionSettings.eliteOnly());
        // The comparison is with the whole list, so an extra mapping or a changed registration
        // order also fails.
        assertEquals(List.of(VTKeys.TOGGLE_OR_SWITCH, VTKeys.SWITCH_TARGET, VTKeys.MOVEMENT_COMPENSATION, VTKeys.OPEN_CONTROLS),
                TestGame.MINECRAFT.f_91066_.keyMappings);
        assertEquals(List.of("G", "H", "N", "K"), TestGame.MINECRAFT.f_91066_.keyMappings.stream().map(VTKeys::keyName).toList());
    }
}
