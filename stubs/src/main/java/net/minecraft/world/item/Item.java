// Stand-in for Minecraft's Item (stubs/: not the real code).
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public class Item {
    private final ResourceLocation id;

    public Item(ResourceLocation id) { this.id = id; }

    /** The registry name (the stand-in keeps it on the item). */
    public ResourceLocation id() { return id; }

    /** getUseAnimation */
    public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.NONE; }
}
