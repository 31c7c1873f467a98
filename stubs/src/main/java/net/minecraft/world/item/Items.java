// Stand-in for Minecraft's Items (stubs/: not the real code).
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public class Items {
    public static final Item AIR = new Item(new ResourceLocation("minecraft", "air"));
    /** ELYTRA */
    public static final Item f_42741_ = new Item(new ResourceLocation("minecraft", "elytra"));
    public static final Item DIAMOND_SWORD = new Item(new ResourceLocation("minecraft", "diamond_sword"));
}
