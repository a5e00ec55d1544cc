// Stand-in for Forge's net.minecraftforge.event.entity.living.LivingAttackEvent (host stand-in, not shipped in the mod jar).
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

/**
 * Unlike Forge's, it has no damage amount and cannot be canceled.
 */
public class LivingAttackEvent extends Event {
    private final LivingEntity entity;
    private final DamageSource source;

    public LivingAttackEvent(LivingEntity entity, DamageSource source) {
        this.entity = entity;
        this.source = source;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public DamageSource getSource() {
        return source;
    }
}
