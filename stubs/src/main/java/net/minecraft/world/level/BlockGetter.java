// Stand-in for Minecraft's BlockGetter (stubs/: not the real code).
package net.minecraft.world.level;

import net.minecraft.world.phys.BlockHitResult;

public interface BlockGetter {
    /** clip: the stand-in world has no blocks, so every clip runs to its end */
    default BlockHitResult m_45547_(ClipContext ctx) { return BlockHitResult.miss(ctx.getTo()); }
}
