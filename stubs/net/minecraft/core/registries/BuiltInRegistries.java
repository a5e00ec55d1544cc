// Stand-in for Minecraft's net.minecraft.core.registries.BuiltInRegistries (host stand-in, not shipped in the mod jar).
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Registry<Item> f_257033_ = new Registry<>();
    public static final Registry<EntityType<?>> f_256780_ = new Registry<>();

    private BuiltInRegistries() {
    }
}
