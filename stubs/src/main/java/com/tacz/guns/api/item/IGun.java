// Stand-in for TACZ's IGun (stubs/: not the real code).
package com.tacz.guns.api.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface IGun {
    /** The stack's item as a gun, or null when it is not one. */
    static IGun getIGunOrNull(ItemStack stack) {
        return stack != null && stack.m_41720_() instanceof IGun gun ? gun : null;
    }

    /** The id of the gun this stack holds. */
    ResourceLocation getGunId(ItemStack gun);
}
