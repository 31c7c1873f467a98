// Stand-in for Minecraft's ProjectileUtil (stubs/: not the real code).
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    /**
     * getEntityHitResult: of the entities in the box that the filter accepts, the nearest whose
     * bounding box the segment enters (or holds its start), closer than the squared range.
     */
    public static EntityHitResult m_37287_(Entity shooter, Vec3 start, Vec3 end, AABB box,
                                           Predicate<Entity> filter, double distSq) {
        double best = distSq;
        Entity hit = null;
        Vec3 at = null;
        for (Entity e : shooter.m_9236_().m_6249_(shooter, box, filter)) {
            AABB bb = e.m_20191_();
            Optional<Vec3> clip = bb.m_82371_(start, end);
            if (bb.contains(start)) {
                if (best >= 0.0) { hit = e; at = clip.orElse(start); best = 0.0; }
            } else if (clip.isPresent()) {
                double d = start.m_82557_(clip.get());
                if (d < best || best == 0.0) { hit = e; at = clip.get(); best = d; }
            }
        }
        return hit == null ? null : new EntityHitResult(hit, at);
    }

    /** getEntityHitResult for projectiles: each box grown by 0.3, the nearest entry wins. */
    public static EntityHitResult m_37304_(Level level, Entity projectile, Vec3 start, Vec3 end, AABB box,
                                           Predicate<Entity> filter) {
        double best = Double.MAX_VALUE;
        Entity hit = null;
        for (Entity e : level.m_6249_(projectile, box, filter)) {
            Optional<Vec3> clip = e.m_20191_().m_82400_(0.3).m_82371_(start, end);
            if (clip.isPresent()) {
                double d = start.m_82557_(clip.get());
                if (d < best) { hit = e; best = d; }
            }
        }
        return hit == null ? null : new EntityHitResult(hit, hit.m_20182_());
    }

    private ProjectileUtil() {}
}
