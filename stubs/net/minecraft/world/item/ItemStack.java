// Stand-in for Minecraft's net.minecraft.world.item.ItemStack (host stand-in, not shipped in the mod jar).
package net.minecraft.world.item;

public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null);

    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    /**
     * Only a null item is empty here; Minecraft also counts air or a count of zero or less as
     * empty.
     */
    public boolean m_41619_() {
        return item == null;
    }

    // The empty stack has no item (null) here.
    public Item m_41720_() {
        return item;
    }
}
