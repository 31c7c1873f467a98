// Stand-in for Minecraft's BlockHitResult (stubs/: not the real code).
package net.minecraft.world.phys;

public class BlockHitResult extends HitResult {
    private final boolean miss;

    private BlockHitResult(boolean miss, Vec3 location) { super(location); this.miss = miss; }

    /** miss */
    public static BlockHitResult miss(Vec3 location) { return new BlockHitResult(true, location); }
    /** getType */
    @Override public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
}
