// Stand-in for Minecraft's net.minecraft.world.item.BowItem (host stand-in, not shipped in the mod jar).
package net.minecraft.world.item;

public class BowItem extends Item {
    public BowItem() {
    }
}
