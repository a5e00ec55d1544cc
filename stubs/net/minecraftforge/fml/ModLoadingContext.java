// Stand-in for Forge's net.minecraftforge.fml.ModLoadingContext (host stand-in, not shipped in the mod jar).
package net.minecraftforge.fml;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    /**
     * One static context, not Forge's per-thread one; outside load() it is the unknown
     * placeholder.
     */
    private static ModLoadingContext active = new ModLoadingContext("unknown");

    final String modId;
    final IEventBus modEventBus = new EventBus();
    final Map<ForgeConfigSpec, ModConfig.Type> configs = new LinkedHashMap<>();

    ModLoadingContext(String modId) {
        this.modId = modId;
    }

    public static ModLoadingContext get() {
        return active;
    }

    static void setActive(ModLoadingContext context) {
        active = context;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.put(spec, type);
    }

    // host glue: FMLJavaModLoadingContext reads the bus of the mod being loaded from here
    public IEventBus getModEventBus() {
        return modEventBus;
    }
}
