// Stand-in for Iron's Spells 'n Spellbooks' io.redspace.ironsspellbooks.api.registry.SpellRegistry (host stand-in, not shipped in the mod jar).
package io.redspace.ironsspellbooks.api.registry;

import java.util.HashMap;
import java.util.Map;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

public class SpellRegistry {
    private static final Map<String, AbstractSpell> SPELLS = new HashMap<>();

    public static AbstractSpell getSpell(String id) {
        return SPELLS.get(id);
    }

    public static void register(AbstractSpell spell) {
        SPELLS.put(spell.getSpellId(), spell);
    }
}
