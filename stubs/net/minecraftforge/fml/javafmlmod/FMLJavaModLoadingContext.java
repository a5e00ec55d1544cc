// Stand-in for Forge's net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext (host stand-in, not shipped in the mod jar).
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;

public class FMLJavaModLoadingContext {
    private final IEventBus modEventBus;

    private FMLJavaModLoadingContext(IEventBus modEventBus) {
        this.modEventBus = modEventBus;
    }

    public static FMLJavaModLoadingContext get() {
        // New wrapper per call over the active context's bus.
        return new FMLJavaModLoadingContext(ModLoadingContext.get().getModEventBus());
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }
}
