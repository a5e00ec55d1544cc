// Stand-in for Minecraft's net.minecraft.core.registries.Registries (host stand-in, not shipped in the mod jar).
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public final class Registries {
    public static final ResourceKey<Registry<EntityType<?>>> f_256939_ =
        new ResourceKey<>(new ResourceLocation("minecraft", "entity_type"));

    private Registries() {
    }
}
