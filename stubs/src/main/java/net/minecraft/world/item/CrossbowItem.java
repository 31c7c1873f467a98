// Stand-in for Minecraft's CrossbowItem (stubs/: not the real code).
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public class CrossbowItem extends Item {
    public CrossbowItem(ResourceLocation id) { super(id); }

    /** isCharged */
    public static boolean m_40932_(ItemStack stack) { return stack.charged; }
    /** getChargeDuration: 25 ticks without Quick Charge */
    public static int m_40939_(ItemStack stack) { return 25; }
    @Override
    public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.CROSSBOW; }
}
