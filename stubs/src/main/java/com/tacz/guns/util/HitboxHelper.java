// Stand-in for TACZ's HitboxHelper (stubs/: not the real code).
package com.tacz.guns.util;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public final class HitboxHelper {
    /** The box a bullet from the shooter tests against the target: the target's bounding box. */
    public static AABB getFixedBoundingBox(Entity target, Entity shooter) {
        return target.m_20191_();
    }

    private HitboxHelper() {}
}
