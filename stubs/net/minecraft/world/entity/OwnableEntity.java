// Stand-in for Minecraft's net.minecraft.world.entity.OwnableEntity (host stand-in, not shipped in the mod jar).
package net.minecraft.world.entity;

import javax.annotation.Nullable;

public interface OwnableEntity {
    @Nullable
    LivingEntity m_269323_();
}
