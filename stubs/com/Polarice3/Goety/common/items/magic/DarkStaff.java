// Stand-in for Goety's com.Polarice3.Goety.common.items.magic.DarkStaff (host stand-in, not shipped in the mod jar).
package com.Polarice3.Goety.common.items.magic;

import net.minecraft.world.item.Item;

public class DarkStaff extends Item {
}
