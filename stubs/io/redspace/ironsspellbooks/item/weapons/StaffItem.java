// Stand-in for Iron's Spells 'n Spellbooks' io.redspace.ironsspellbooks.item.weapons.StaffItem (host stand-in, not shipped in the mod jar).
package io.redspace.ironsspellbooks.item.weapons;

import net.minecraft.world.item.Item;

public class StaffItem extends Item {
}
