package com.sybenia.doxhitbox.client;

import com.sybenia.doxhitbox.hitbox.DoxObbHit;

import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Refines an entity pick for living entities without an OBB hitbox, using the
 * captured per-part boxes: an entity only counts as hit when the ray passes
 * through one of its captured parts. Entities with an OBB hitbox are left alone.
 */
public final class DoxGenericPick {

    private DoxGenericPick() {}

    /**
     * Returns the nearest refined hit, or null. All distances are squared distances from origin,
     * so they are compared without square roots.
     */
    public static EntityHitResult refine(Level level, Entity shooter, Vec3 origin, Vec3 end,
                                         AABB box, Predicate<Entity> pred,
                                         EntityHitResult current, double defaultReachSq) {
        Entity curEnt = current == null ? null : current.m_82443_();
        Vec3 curHit = current == null ? null : current.m_82450_();
        // A non-positive reach means no limit. Otherwise a candidate must be closer than the
        // reach; e.g. reach 9.0 (3 blocks) rejects anything 3 or more blocks away.
        double limitSq = defaultReachSq > 0.0 ? defaultReachSq : Double.MAX_VALUE;
        double curSq = curHit == null ? limitSq : origin.m_82557_(curHit);

        // Drop the current target if it has captured parts but the ray misses all of them.
        if (curEnt instanceof LivingEntity le
                && !DoxObbHit.hasObbHitbox(le)
                && DoxGenericCapture.hasCaps(le.m_19879_())
                && DoxGenericCapture.resolvePart(le, origin, end) == null) {
            curEnt = null; curHit = null; curSq = limitSq;
        }

        for (Entity other : level.m_6249_(shooter, box, pred)) {
            if (!(other instanceof LivingEntity he) || DoxObbHit.hasObbHitbox(he)) continue;
            // The current target was already judged above, whether kept or dropped.
            if (other == curEnt || !DoxGenericCapture.hasCaps(he.m_19879_())) continue;
            // Only entities whose captured parts the ray actually crosses are candidates.
            if (DoxGenericCapture.resolvePart(he, origin, end) == null) continue;
            // Hit point on the inflated bounding box, else the entity's mid-height.
            Vec3 hit = he.m_20191_().m_82400_(0.7).m_82371_(origin, end).orElse(null);
            if (hit == null) hit = he.m_20182_().m_82520_(0.0, he.m_20206_() * 0.5, 0.0);
            double s = origin.m_82557_(hit);
            // Strict comparison: on equal distance the earlier entity keeps the hit.
            if (s < curSq) { curSq = s; curEnt = other; curHit = hit; }
        }
        return curEnt == null ? null : new EntityHitResult(curEnt, curHit);
    }
}
