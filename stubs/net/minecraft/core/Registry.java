// Stand-in for Minecraft's net.minecraft.core.Registry (host stand-in, not shipped in the mod jar).
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<T, ResourceLocation> ids = new HashMap<>();

    public T register(ResourceLocation id, T value) {
        ids.put(value, id);
        return value;
    }

    public ResourceLocation m_7981_(T value) {
        return ids.get(value);
    }
}
