// Stand-in for Minecraft's net.minecraft.tags.TagKey (host stand-in, not shipped in the mod jar).
package net.minecraft.tags;

import java.util.Objects;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class TagKey<T> {
    private final ResourceKey<? extends Registry<T>> registry;
    private final ResourceLocation location;

    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TagKey<?> tag && registry.equals(tag.registry) && location.equals(tag.location);
    }

    @Override
    public int hashCode() {
        return Objects.hash(registry, location);
    }

    @Override
    public String toString() {
        // The registry is printed through the ResourceKey's own toString, so the text differs from
        // Minecraft, which prints only the registry's location.
        return "TagKey[" + registry + " / " + location + "]";
    }
}
