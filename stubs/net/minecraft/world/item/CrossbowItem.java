// Stand-in for Minecraft's net.minecraft.world.item.CrossbowItem (host stand-in, not shipped in the mod jar).
package net.minecraft.world.item;

public class CrossbowItem extends Item {
    public CrossbowItem() {
    }
}
