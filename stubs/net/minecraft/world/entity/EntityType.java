// Stand-in for Minecraft's net.minecraft.world.entity.EntityType (host stand-in, not shipped in the mod jar).
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = new EntityType<>(0.6F, 1.8F);

    static {
        BuiltInRegistries.f_256780_.register(new ResourceLocation("minecraft", "player"), PLAYER);
    }

    final float width;
    final float height;
    private final Set<TagKey<EntityType<?>>> tags = new HashSet<>();

    public EntityType(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void addTag(TagKey<EntityType<?>> tag) {
        tags.add(tag);
    }

    /**
     * Only tags added with addTag count here; Minecraft binds entity type tags from loaded data
     * packs.
     */
    public boolean m_204039_(TagKey<EntityType<?>> tag) {
        return tags.contains(tag);
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(this);
        return id == null ? "unregistered" : id.toString();
    }
}
