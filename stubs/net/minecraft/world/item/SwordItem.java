// Stand-in for Minecraft's net.minecraft.world.item.SwordItem (host stand-in, not shipped in the mod jar).
package net.minecraft.world.item;

public class SwordItem extends Item {
    public SwordItem() {
    }
}
