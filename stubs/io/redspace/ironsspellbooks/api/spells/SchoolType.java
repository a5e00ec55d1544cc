// Stand-in for Iron's Spells 'n Spellbooks' io.redspace.ironsspellbooks.api.spells.SchoolType (host stand-in, not shipped in the mod jar).
package io.redspace.ironsspellbooks.api.spells;

import net.minecraft.resources.ResourceLocation;

public class SchoolType {
    private final ResourceLocation id;

    public SchoolType(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation getId() {
        return id;
    }
}
