// Stand-in for Minecraft's ItemStack (stubs/: not the real code).
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack EMPTY = new ItemStack(Items.AIR);

    private final Item item;
    /** The crossbow's Charged tag. */
    public boolean charged;

    public ItemStack(ItemLike item) { this.item = item.m_5456_(); }

    /** isEmpty */
    public boolean m_41619_() { return item == Items.AIR; }
    /** getItem */
    public Item m_41720_() { return m_41619_() ? Items.AIR : item; }
    /** getUseAnimation */
    public UseAnim m_41780_() { return m_41720_().getUseAnimation(this); }
}
