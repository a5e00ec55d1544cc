/*
 * Builds one Minecraft instance on a temporary game directory and posts Forge events on
 * MinecraftForge.EVENT_BUS the way the game would: client tick ends, camera angles, GUI render and
 * attacks. load runs once per test class; newWorld then resets config and session settings and
 * puts a fresh level and player into the static fields that spawn, tick, press and frame read.
 * Entity types are registered under their ids so the mod's id and tag checks can match them.
 */
package com.zaldator.view_tracking_target_acquisition_system;

import com.zaldator.view_tracking_target_acquisition_system.client.VTSessionSettings;
import com.zaldator.view_tracking_target_acquisition_system.config.VTConfig;
import com.github.exopandora.shouldersurfing.api.client.ShoulderSurfing;
import io.redspace.ironsspellbooks.entity.mobs.IMagicSummon;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.fml.ModLoader;

/**
 * The host's part for the tests: one game per JVM (Surefire forks one per test class), the mod
 * loaded through the stand-in loader, and the host's events posted as the game would.
 */
public final class TestGame {
    /**
     * Width and height; ZOMBIE's 0.6 by 1.95 is also the size type(id, tag) gives. Field
     * initialisers run in order, so these register before the static block.
     */
    public static final EntityType<Hostile> ZOMBIE = type("minecraft:zombie", 0.6F, 1.95F);
    public static final EntityType<Mob> COW = type("minecraft:cow", 0.9F, 1.4F);
    public static final EntityType<Pet> WOLF = type("minecraft:wolf", 0.6F, 0.85F);
    public static final EntityType<Summon> SUMMON = type("irons_spellbooks:summoned_zombie", 0.6F, 1.95F);
    public static final Path GAME_DIRECTORY;
    public static final Minecraft MINECRAFT;
    /**
     * Null until the first newWorld, then replaced by each one.
     */
    public static ClientLevel level;
    public static LocalPlayer player;

    static {
        // A static initialiser cannot throw a checked exception, so the IOException is wrapped.
        try {
            GAME_DIRECTORY = Files.createTempDirectory("vt-game");
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        // Config and session files the mod reads live under this directory, so tests write them
        // there before loading.
        MINECRAFT = new Minecraft(GAME_DIRECTORY.toFile());
    }

    private TestGame() {
    }

    public static final class Hostile extends Mob implements Enemy {
        public Hostile(EntityType<?> type, ClientLevel level) {
            super(type, level);
        }
    }

    /**
     * owner is a plain field returned as is, so a test ties the pet to an entity by assigning it;
     * Summon's summoner works the same way.
     */
    public static final class Pet extends Mob implements OwnableEntity {
        public LivingEntity owner;

        public Pet(EntityType<?> type, ClientLevel level) {
            super(type, level);
        }

        @Override
        public LivingEntity m_269323_() {
            return this.owner;
        }
    }

    public static final class Summon extends Mob implements IMagicSummon {
        public Entity summoner;

        public Summon(EntityType<?> type, ClientLevel level) {
            super(type, level);
        }

        @Override
        public Entity getSummoner() {
            return this.summoner;
        }
    }

    /** Loads the mod; once per test class. */
    public static void load() {
        ModLoader.load(ViewTrackingTargetAcquisitionSystem.class);
    }

    /**
     * Defaults again, and a new level with the player at (0, 64, 0) looking along +Z. The ticks
     * without a player make the mod drop its session and let the damage-lock cooldown run out.
     */
    public static void newWorld() {
        // Cleared before tick(101), which is what leaves those ticks without a player.
        MINECRAFT.f_91074_ = null;
        MINECRAFT.f_91073_ = null;
        MINECRAFT.m_91152_(null);
        MINECRAFT.setPaused(false);
        MINECRAFT.f_91066_.f_92062_ = false;
        MINECRAFT.f_91066_.setCameraType(CameraType.FIRST_PERSON);
        ShoulderSurfing.getInstance().setShoulderSurfing(false);
        // Config and session settings go back to defaults before those ticks, so the mod runs them
        // with default values.
        VTConfig.SPEC.load(GAME_DIRECTORY.resolve("defaults.toml"));
        VTSessionSettings.reset();
        tick(101);
        level = new ClientLevel();
        player = new LocalPlayer(level);
        player.setPos(0.0D, 64.0D, 0.0D);
        level.addEntity(player);
        MINECRAFT.f_91073_ = level;
        MINECRAFT.f_91074_ = player;
    }

    public static <T extends LivingEntity> T spawn(T entity, double x, double z) {
        // Every entity stands at y 64, like the player, so only x and z vary; a zombie's body
        // centre is then 64 + 1.95 / 2 = 64.975.
        entity.setPos(x, 64.0D, z);
        level.addEntity(entity);
        return entity;
    }

    public static Hostile zombie(double x, double z) {
        return spawn(new Hostile(ZOMBIE, level), x, z);
    }

    /** Client ticks, end phase, as the game posts them. */
    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Before the first newWorld player is null and only the event is posted; otherwise the
            // player's f_19797_ advances once ahead of each event.
            if (player != null) {
                player.f_19797_++;
            }
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
    }

    public static void press(KeyMapping key) {
        // The mod sees the click in the tick that follows, so state and messages can be checked as
        // soon as press returns.
        key.click();
        tick(1);
    }

    public static void sneakPress(KeyMapping key) {
        // Shift is held only for the one tick press posts.
        player.setShiftKeyDown(true);
        press(key);
        player.setShiftKeyDown(false);
    }

    /** One frame's camera angles from the player's rotation; the camera then takes the result. */
    public static ViewportEvent.ComputeCameraAngles frame() {
        var camera = MINECRAFT.f_91063_.m_109153_();
        camera.setPosition(player.m_146892_());
        camera.setAnglesInternal(player.m_146908_(), player.m_146909_());
        // The event starts from the player's angles, so a frame the mod leaves alone keeps the
        // camera on the player's rotation.
        var angles = new ViewportEvent.ComputeCameraAngles(camera, 1.0D, player.m_146908_(), player.m_146909_());
        MinecraftForge.EVENT_BUS.post(angles);
        camera.setAnglesInternal(angles.getYaw(), angles.getPitch());
        return angles;
    }

    /** The HUD of one frame, drawn after the camera angles. */
    public static GuiGraphics hud() {
        frame();
        GuiGraphics graphics = new GuiGraphics(427, 240);
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics, 1.0F));
        return graphics;
    }

    public static void attack(LivingEntity victim, Entity attacker) {
        // The attacker becomes the source's entity; tests post hits both on and by the player.
        MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(victim, new DamageSource(attacker)));
    }

    /** The last action-bar message, translated. */
    public static String message() {
        Component message = player.lastMessage();
        // Null before any message has been shown.
        return message == null ? null : message.getString();
    }

    /** A zombie-sized entity type under id, carrying tag when it is not null. */
    public static <T extends Entity> EntityType<T> type(String id, String tag) {
        EntityType<T> type = type(id, 0.6F, 1.95F);
        if (tag != null) {
            type.addTag(TagKey.m_203882_(Registries.f_256939_, ResourceLocation.m_135820_(tag)));
        }
        return type;
    }

    private static <T extends Entity> EntityType<T> type(String id, float width, float height) {
        EntityType<T> type = new EntityType<>(width, height);
        BuiltInRegistries.f_256780_.register(ResourceLocation.m_135820_(id), type);
        return type;
    }
}
