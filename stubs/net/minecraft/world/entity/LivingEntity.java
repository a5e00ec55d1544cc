// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity (host stand-in, not shipped in the mod jar).
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private float maxHealth = 20.0F;
    private float health = 20.0F;
    private ItemStack mainHandItem = ItemStack.f_41583_;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public void setMaxHealth(float maxHealth) {
        this.maxHealth = maxHealth;
        this.health = maxHealth;
    }

    public void setHealth(float health) {
        // Not clamped here; Minecraft clamps health to the range from 0 to max health.
        this.health = health;
    }

    public void setMainHandItem(ItemStack stack) {
        this.mainHandItem = stack;
    }

    public ItemStack m_21205_() {
        return mainHandItem;
    }

    public float m_21233_() {
        return maxHealth;
    }

    public float m_21223_() {
        return health;
    }

    public boolean m_21224_() {
        return health <= 0.0F;
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && health > 0.0F;
    }

    public boolean m_142582_(Entity other) {
        // Only solid boxes block here, with no distance cap; Minecraft also fails beyond 128
        // blocks.
        return other.m_9236_() == m_9236_() && !m_9236_().isSegmentBlocked(m_146892_(), other.m_146892_());
    }
}
