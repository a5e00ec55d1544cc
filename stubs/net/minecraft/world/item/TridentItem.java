// Stand-in for Minecraft's net.minecraft.world.item.TridentItem (host stand-in, not shipped in the mod jar).
package net.minecraft.world.item;

public class TridentItem extends Item {
    public TridentItem() {
    }
}
