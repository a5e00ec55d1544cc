// Example host: does the game's part with the stand-in in stubs/; not part of the mod jar.
package com.zaldator.view_tracking_target_acquisition_system.example;

import com.zaldator.view_tracking_target_acquisition_system.ViewTrackingTargetAcquisitionSystem;
import com.zaldator.view_tracking_target_acquisition_system.client.VTKeys;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;

/**
 * Runs the mod once from start to finish outside a real game. It loads the mod, builds a level
 * with the local player and three mobs, then presses the mod's keys between short runs of ticks.
 * It prints the camera angles and reticle centre of every frame, and saves the last HUD frame and
 * the control screen as images.
 */
public final class HostExample {
    /**
     * Size in pixels of every GuiGraphics drawn here, both the per-frame HUD and the control
     * screen image.
     */
    private static final int WIDTH = 427;
    private static final int HEIGHT = 240;

    private HostExample() {
    }

    /**
     * The three mobs share Mob and differ only in their interfaces: this one carries Enemy, the
     * wolf carries OwnableEntity and the cow carries neither.
     */
    static final class Zombie extends Mob implements Enemy {
        Zombie(EntityType<?> type, ClientLevel level) {
            super(type, level);
        }
    }

    /**
     * Keeps the owner passed at construction; main passes the local player.
     */
    static final class Wolf extends Mob implements OwnableEntity {
        private final LivingEntity owner;

        Wolf(EntityType<?> type, ClientLevel level, LivingEntity owner) {
            super(type, level);
            this.owner = owner;
        }

        /**
         * Returns the stored owner, which never changes after construction.
         */
        @Override
        public LivingEntity m_269323_() {
            return this.owner;
        }
    }

    public static void main(String[] args) throws Exception {
        Path gameDirectory = Files.createDirectories(Path.of("run", "example"));
        // Each run starts from the defaults: the settings saved by the last run's toggle are dropped.
        Files.deleteIfExists(gameDirectory.resolve("config").resolve("view_tracking_target_acquisition_system_client.json"));
        Minecraft minecraft = new Minecraft(gameDirectory.toFile());
        // Loading the mod class is what registers the config and the listeners on both buses, so
        // it must happen before any tick, camera or HUD event is posted below.
        ModLoader.load(ViewTrackingTargetAcquisitionSystem.class);

        ClientLevel level = new ClientLevel();
        LocalPlayer player = new LocalPlayer(level);
        player.setPos(0.0D, 64.0D, 0.0D);
        level.addEntity(player);
        // The mod's handlers read the player through Minecraft.m_91087_().f_91074_ and return
        // early when it is null, so these assignments must come before the first run.
        minecraft.f_91073_ = level;
        minecraft.f_91074_ = player;

        // All at y 64 around a player at the origin: zombie at x 3, z 8 (about 8.5 away), cow at x
        // -4, z 6 (about 7.2), wolf at x 1, z 3 (about 3.2), so the wolf is closest and the zombie
        // farthest.
        Zombie zombie = new Zombie(type("minecraft:zombie", 0.6F, 1.95F), level);
        zombie.setPos(3.0D, 64.0D, 8.0D);
        Mob cow = new Mob(type("minecraft:cow", 0.9F, 1.4F), level);
        cow.setPos(-4.0D, 64.0D, 6.0D);
        Wolf wolf = new Wolf(type("minecraft:wolf", 0.6F, 0.85F), level, player);
        wolf.setPos(1.0D, 64.0D, 3.0D);
        level.addEntity(zombie);
        level.addEntity(cow);
        level.addEntity(wolf);

        // Registered before it goes into the hand, so the stack's item has an id; holding this
        // sword is what starts automatic targeting in the first run, as the tests check.
        SwordItem sword = new SwordItem();
        BuiltInRegistries.f_257033_.register(new ResourceLocation("minecraft", "iron_sword"), sword);
        player.setMainHandItem(new ItemStack(sword));

        System.out.println("-- sword in hand");
        // Four ticks with no key pressed, so the sword alone drives what happens.
        run(minecraft, player, 4, null);
        System.out.println("-- sneak + G");
        // Shift stays down through the tick because key presses are only handled inside
        // onClientTick, and per the key's role sneaking makes G toggle targeting instead of
        // switching.
        player.setShiftKeyDown(true);
        VTKeys.TOGGLE_OR_SWITCH.click();
        run(minecraft, player, 1, null);
        player.setShiftKeyDown(false);
        System.out.println("-- sneak + G");
        player.setShiftKeyDown(true);
        // A second sneak + G toggles targeting back.
        VTKeys.TOGGLE_OR_SWITCH.click();
        run(minecraft, player, 1, null);
        player.setShiftKeyDown(false);
        System.out.println("-- H");
        // H without sneaking moves to the next candidate.
        VTKeys.SWITCH_TARGET.click();
        run(minecraft, player, 1, null);
        System.out.println("-- N");
        // After N, the zombie is moved 0.2 to the side so the target is moving during the six
        // ticks that follow; only the last of those frames is saved.
        VTKeys.MOVEMENT_COMPENSATION.click();
        zombie.setPos(2.8D, 64.0D, 8.0D);
        run(minecraft, player, 6, gameDirectory.resolve("hud.png"));

        System.out.println("-- K");
        // The screen is opened inside the tick handler, so one tick must run before f_91080_ holds
        // it.
        VTKeys.OPEN_CONTROLS.click();
        run(minecraft, player, 1, null);
        net.minecraft.client.gui.components.Button toggle = minecraft.f_91080_.m_6702_().get(0);
        System.out.println("pressing \"" + toggle.m_6035_().getString() + "\"");
        toggle.m_5691_();
        // The button list is read again after the press because the label text follows the setting
        // it shows.
        System.out.println("now \"" + minecraft.f_91080_.m_6702_().get(0).m_6035_().getString() + "\"");
        // A fresh image, so the saved picture holds only the control screen and none of the HUD
        // frames.
        GuiGraphics screen = new GuiGraphics(WIDTH, HEIGHT);
        minecraft.f_91080_.m_88315_(screen, 0, 0, 0.0F);
        screen.save(gameDirectory.resolve("controls.png"));
        System.out.println("saved " + gameDirectory.resolve("hud.png") + " and " + gameDirectory.resolve("controls.png"));
    }

    /**
     * Creates a type with the given hitbox width and height and registers it under the id before
     * returning it, so every mob built from it has a registered type.
     */
    private static <T extends LivingEntity> EntityType<T> type(String id, float width, float height) {
        EntityType<T> type = new EntityType<>(width, height);
        BuiltInRegistries.f_256780_.register(ResourceLocation.m_135820_(id), type);
        return type;
    }

    /**
     * Client ticks, each followed by one frame: the camera angles, then the HUD.
     */
    private static void run(Minecraft minecraft, LocalPlayer player, int ticks, Path hudFile) throws Exception {
        for (int i = 0; i < ticks; i++) {
            // 50 ms is one tick at the usual 20 ticks per second, so wall-clock time passes
            // between ticks much as in a game.
            Thread.sleep(50L);
            // Advances the player counter that VTColorState uses to time the hold and fade of the
            // casting colour.
            player.f_19797_++;
            // Only the END phase is posted, the one onClientTick acts on: state update first, then
            // key handling.
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            // The camera is moved to the point m_146892_ gives before the angles event is posted.
            Camera camera = minecraft.f_91063_.m_109153_();
            camera.setPosition(player.m_146892_());
            // The event starts with the player's own yaw and pitch; while it is posted the mod may
            // replace them through applyCameraAngles, and the resulting values are copied onto the
            // camera so the HUD drawn next uses them.
            ViewportEvent.ComputeCameraAngles angles =
                    new ViewportEvent.ComputeCameraAngles(camera, 1.0D, player.m_146908_(), player.m_146909_());
            MinecraftForge.EVENT_BUS.post(angles);
            camera.setAnglesInternal(angles.getYaw(), angles.getPitch());
            // A new blank HUD each frame, so reticle sees only what this frame drew.
            GuiGraphics hud = new GuiGraphics(WIDTH, HEIGHT);
            MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(hud, 1.0F));
            System.out.printf("frame: yaw %.1f pitch %.1f, reticle %s%n", angles.getYaw(), angles.getPitch(), reticle(hud.getImage()));
            // Only the last frame of a run is saved, and only when a path is given.
            if (hudFile != null && i == ticks - 1) {
                hud.save(hudFile);
            }
        }
    }

    /**
     * The centre of what the HUD painted, or "none".
     */
    private static String reticle(BufferedImage image) {
        // Bounding box of every pixel whose alpha is not zero; maxX stays -1 when none is found,
        // which is the none case.
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = -1, maxY = -1;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if ((image.getRGB(x, y) >>> 24) != 0) {
                    minX = Math.min(minX, x);
                    minY = Math.min(minY, y);
                    maxX = Math.max(maxX, x);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        // The centre is the integer midpoint of the box: a box from x 200 to 211 gives 205, the
        // division dropping the half.
        return maxX < 0 ? "none" : "at (" + (minX + maxX) / 2 + ", " + (minY + maxY) / 2 + ")";
    }
}
