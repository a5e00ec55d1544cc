// Stand-in for Iron's Spells 'n Spellbooks' io.redspace.ironsspellbooks.entity.mobs.IMagicSummon (host stand-in, not shipped in the mod jar).
package io.redspace.ironsspellbooks.entity.mobs;

import net.minecraft.world.entity.Entity;

public interface IMagicSummon {
    Entity getSummoner();
}
