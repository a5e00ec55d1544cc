// Stand-in for Iron's Spells 'n Spellbooks' io.redspace.ironsspellbooks.api.magic.MagicData (host stand-in, not shipped in the mod jar).
package io.redspace.ironsspellbooks.api.magic;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;

/**
 * Casting state sits in a weak map keyed by entity, not on the player as in the mod.
 */
public class MagicData {
    private static final Map<LivingEntity, MagicData> DATA = new WeakHashMap<>();
    private String castingSpellId = "";
    private boolean casting;

    public static MagicData getPlayerMagicData(LivingEntity entity) {
        return DATA.computeIfAbsent(entity, e -> new MagicData());
    }

    public boolean isCasting() {
        return casting;
    }

    public String getCastingSpellId() {
        return castingSpellId;
    }

    public void startCasting(String spellId) {
        this.castingSpellId = spellId;
        this.casting = true;
    }

    public void stopCasting() {
        this.castingSpellId = "";
        this.casting = false;
    }
}
