// Stand-in for Forge's mod loading (net.minecraftforge.fml.ModLoader) (host stand-in, not shipped in the mod jar).
package net.minecraftforge.fml;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

public final class ModLoader {
    private ModLoader() {
    }

    public static Object load(Class<?> modClass) {
        Mod mod = modClass.getAnnotation(Mod.class);
        if (mod == null) {
            throw new IllegalArgumentException(modClass + " has no @Mod annotation");
        }
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft == null) {
            throw new IllegalStateException("create the Minecraft stand-in before loading a mod");
        }
        ModLoadingContext context = new ModLoadingContext(mod.value());
        ModLoadingContext previous = ModLoadingContext.get();
        ModLoadingContext.setActive(context);
        try {
            Object instance;
            try {
                instance = modClass.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot construct " + modClass,
                        e instanceof InvocationTargetException invocation ? invocation.getCause() : e);
            }
            // All config types, SERVER included, load from this config folder; Forge keeps server
            // configs per world.
            File configDir = new File(minecraft.f_91069_, "config");
            for (Map.Entry<ForgeConfigSpec, ModConfig.Type> entry : context.configs.entrySet()) {
                String suffix = entry.getValue().name().toLowerCase(Locale.ROOT);
                entry.getKey().load(new File(configDir, context.modId + "-" + suffix + ".toml").toPath());
            }
            // Only these two lifecycle events are posted; common setup and other Forge events
            // never fire here.
            context.modEventBus.post(new RegisterKeyMappingsEvent(minecraft.f_91066_));
            context.modEventBus.post(new FMLClientSetupEvent());
            return instance;
        } finally {
            ModLoadingContext.setActive(previous);
        }
    }
}
