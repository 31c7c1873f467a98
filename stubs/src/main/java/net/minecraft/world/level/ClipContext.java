// Stand-in for Minecraft's ClipContext (stubs/: not the real code).
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    public enum Block { COLLIDER, OUTLINE, VISUAL }
    public enum Fluid { NONE, SOURCE_ONLY, ANY }

    private final Vec3 from, to;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) { this.from = from; this.to = to; }

    /** getFrom */
    public Vec3 getFrom() { return from; }
    /** getTo */
    public Vec3 getTo() { return to; }
}
