// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource (host stand-in, not shipped in the mod jar).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Entity attacker;

    public DamageSource(Entity attacker) {
        this.attacker = attacker;
    }

    public Entity m_7639_() {
        return attacker;
    }
}
