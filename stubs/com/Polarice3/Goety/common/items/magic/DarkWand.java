// Stand-in for Goety's com.Polarice3.Goety.common.items.magic.DarkWand (host stand-in, not shipped in the mod jar).
package com.Polarice3.Goety.common.items.magic;

import net.minecraft.world.item.Item;

public class DarkWand extends Item {
}
