// Stand-in for Minecraft's net.minecraft.world.item.Item (host stand-in, not shipped in the mod jar).
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Item {
    public Item() {
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(this);
        return id == null ? "unregistered" : id.toString();
    }
}
