// Stand-in for TACZ's TacHitResult (stubs/: not the real code).
package com.tacz.guns.util;

import com.tacz.guns.entity.EntityKineticBullet;

import net.minecraft.world.phys.EntityHitResult;

/** A bullet's entity hit at the point where its path enters the target's box. */
public class TacHitResult extends EntityHitResult {
    public TacHitResult(EntityKineticBullet.EntityResult result) {
        super(result.getEntity(), result.getHitPos());
    }
}
