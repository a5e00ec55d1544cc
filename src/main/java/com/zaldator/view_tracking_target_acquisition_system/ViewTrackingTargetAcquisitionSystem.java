/*
 * Mod entry point: its constructor is the one place where the config and both sets of event
 * listeners get attached, and prefix turns a path into an id under MODID.
 */
package com.zaldator.view_tracking_target_acquisition_system;

import com.zaldator.view_tracking_target_acquisition_system.client.VTClientSetup;
import com.zaldator.view_tracking_target_acquisition_system.config.VTConfig;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The class Forge constructs. It registers the client config and joins the client listeners to
 * the mod bus (setup, key mappings) and the game bus (ticks, camera, HUD, input, attacks).
 */
@Mod(ViewTrackingTargetAcquisitionSystem.MODID)
public final class ViewTrackingTargetAcquisitionSystem {
    public static final String MODID = "view_tracking_target_acquisition_system";

    public ViewTrackingTargetAcquisitionSystem() {
        VTConfig.register();
        // Passing classes rather than instances makes the buses hook only static @SubscribeEvent
        // methods, which is how both listener classes are written.
        FMLJavaModLoadingContext.get().getModEventBus().register(VTClientSetup.ModBusEvents.class);
        MinecraftForge.EVENT_BUS.register(VTClientSetup.class);
    }

    /**
     * For example prefix("hud") gives view_tracking_target_acquisition_system:hud.
     */
    public static ResourceLocation prefix(String path) {
        return new ResourceLocation(MODID, path);
    }
}
