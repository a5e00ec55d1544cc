/*
 * Routes game events into the mod's client state. Each END client tick updates VTClientState and
 * then handles pending key presses. The camera-angles event runs target tracking while the event
 * sits in a static field, so tracking can overwrite the angles; the HUD event draws the reticle. A
 * left click on air, or an attack involving the local player, can end a session or schedule a
 * lock. Settings loading and key registration happen on the mod bus during startup.
 */
package com.zaldator.view_tracking_target_acquisition_system.client;

import com.zaldator.view_tracking_target_acquisition_system.config.VTConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Joins the host's client events to the mod. The static listeners here are on the game bus;
 * ModBusEvents holds the ones for the mod bus.
 */
public final class VTClientSetup {
    /** The camera-angles event being handled, so the tracked rotation shows in the same frame. */
    private static ViewportEvent.ComputeCameraAngles cameraAnglesEvent;

    private VTClientSetup() {
    }

    /**
     * Has an effect only while onComputeCameraAngles is running; at any other time the field is
     * null and the call is ignored, so the angles can only change inside the event being built.
     */
    public static void applyCameraAngles(float yaw, float pitch) {
        if (cameraAnglesEvent != null) {
            cameraAnglesEvent.setYaw(yaw);
            cameraAnglesEvent.setPitch(pitch);
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Limits the work to one phase, so each tick updates the state and reads keys once.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // The state is updated before any key press of this tick is handled; keys are then handled
        // in the fixed order G, H, N, K.
        VTClientState.tick();
        // Repeats while m_90859_ returns true, so every press it reports in this tick runs the
        // handler once.
        while (VTKeys.TOGGLE_OR_SWITCH.m_90859_()) {
            VTClientState.handleG();
        }
        while (VTKeys.SWITCH_TARGET.m_90859_()) {
            VTClientState.switchTarget();
        }
        while (VTKeys.MOVEMENT_COMPENSATION.m_90859_()) {
            VTClientState.handleN();
        }
        while (VTKeys.OPEN_CONTROLS.m_90859_()) {
            // Each press sets a new VTControlScreen.
            Minecraft.m_91087_().m_91152_(new VTControlScreen());
        }
    }

    @SubscribeEvent
    public static void onComputeCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // Without a local player the event keeps the angles it came with.
        if (player == null) {
            return;
        }
        cameraAnglesEvent = event;
        // The finally clears the field even if tracking throws, so applyCameraAngles can never
        // write into an event that has already finished.
        try {
            VTClientState.trackTargetFrame(player, event.getYaw(), event.getPitch(), event.getPartialTick());
        } finally {
            cameraAnglesEvent = null;
        }
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        // Runs on every frame whether or not targeting is on; whether anything is drawn is left to
        // VTReticleRenderer.
        VTReticleRenderer.render(event.getGuiGraphics(), event.getPartialTick());
    }

    @SubscribeEvent
    public static void onLeftClickEmpty(PlayerInteractEvent.LeftClickEmpty event) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // All five must hold: a local player exists, the click came from that player, the config
        // option is on, targeting is on and m_6144_ returns true.
        if (player != null && event.getEntity() == player && VTConfig.DISABLE_ON_SNEAK_LEFT_CLICK_AIR.get() &&
                VTClientState.isEnabled() && player.m_6144_()) {
            VTClientState.disable(player, true);
        }
    }

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            return;
        }
        // Two cases: the local player was hit by a living entity, which schedules a lock on the
        // attacker, or the local player hit something else, which schedules a lock on the victim.
        // The tests show each lock lands after a delay of ticks. Any other attack, such as one on
        // the player with no living source, is ignored.
        Entity source = event.getSource().m_7639_();
        if (event.getEntity() == player && source instanceof LivingEntity attacker) {
            VTClientState.scheduleSourceDamageLock(player, attacker);
        } else if (source == player && event.getEntity() != player) {
            VTClientState.scheduleDamageDealtLock(player, event.getEntity());
        }
    }

    public static final class ModBusEvents {
        private ModBusEvents() {
        }

        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // The saved session settings are read once during client setup, before play starts.
            VTSessionSettings.load();
        }

        @SubscribeEvent
        public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
            // Each mapping must be registered here to exist as a game key that onClientTick can
            // poll.
            event.register(VTKeys.TOGGLE_OR_SWITCH);
            event.register(VTKeys.SWITCH_TARGET);
            event.register(VTKeys.MOVEMENT_COMPENSATION);
            event.register(VTKeys.OPEN_CONTROLS);
        }
    }
}
