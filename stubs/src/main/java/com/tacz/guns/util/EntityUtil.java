// Stand-in for TACZ's EntityUtil (stubs/: not the real code).
package com.tacz.guns.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import com.tacz.guns.entity.EntityKineticBullet.EntityResult;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class EntityUtil {
    /** The entity whose fixed box the segment enters first, or null. */
    public static EntityResult findEntityOnPath(Projectile bullet, Vec3 start, Vec3 end) {
        List<EntityResult> all = onPath(bullet, start, end);
        return all.isEmpty() ? null : all.get(0);
    }

    /** Every entity whose fixed box the segment enters, nearest first. */
    public static List<EntityResult> findEntitiesOnPath(Projectile bullet, Vec3 start, Vec3 end) {
        return onPath(bullet, start, end);
    }

    /** The search both run (each is its own method in TACZ): entities but the shooter, bullets and the dead. */
    private static List<EntityResult> onPath(Projectile bullet, Vec3 start, Vec3 end) {
        Entity shooter = bullet.m_19749_();
        List<EntityResult> out = new ArrayList<>();
        AABB area = new AABB(start, end).m_82400_(1.0);
        for (Entity e : bullet.m_9236_().m_6249_(bullet, area,
                e -> e != shooter && e.m_6084_() && !e.m_5833_() && !(e instanceof Projectile))) {
            Optional<Vec3> hit = HitboxHelper.getFixedBoundingBox(e, shooter).m_82371_(start, end);
            hit.ifPresent(pos -> out.add(new EntityResult(e, pos, false)));
        }
        out.sort(Comparator.comparingDouble(r -> start.m_82557_(r.getHitPos())));
        return out;
    }

    private EntityUtil() {}
}
