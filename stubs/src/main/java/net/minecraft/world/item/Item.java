// Stand-in for Minecraft's Item (stubs/: not the real code).
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    private final ResourceLocation id;

    public Item(ResourceLocation id) { this.id = id; }

    /** The registry name (the stand-in keeps it on the item). */
    public ResourceLocation id() { return id; }

    /** asItem */
    @Override
    public Item m_5456_() { return this; }

    /** getUseAnimation */
    public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.NONE; }
}
