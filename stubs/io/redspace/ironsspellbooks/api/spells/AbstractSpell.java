// Stand-in for Iron's Spells 'n Spellbooks' io.redspace.ironsspellbooks.api.spells.AbstractSpell (host stand-in, not shipped in the mod jar).
package io.redspace.ironsspellbooks.api.spells;

import org.joml.Vector3f;

public class AbstractSpell {
    private final String spellId;
    private final SchoolType schoolType;
    private final Vector3f targetingColor;

    public AbstractSpell(String spellId, SchoolType schoolType, Vector3f targetingColor) {
        this.spellId = spellId;
        this.schoolType = schoolType;
        this.targetingColor = targetingColor;
    }

    public String getSpellId() {
        return spellId;
    }

    public SchoolType getSchoolType() {
        return schoolType;
    }

    public Vector3f getTargetingColor() {
        return targetingColor;
    }
}
