/*
 * Rewrites the results of TACZ's EntityUtil.findEntityOnPath and findEntitiesOnPath at return. For
 * a server-side projectile whose owner is a ServerPlayer, both hooks only strip results whose
 * entity has an OBB hitbox. Otherwise, each result on an OBB-hitbox entity is re-clipped against
 * its prone or standing OBB and dropped on a miss. Then hitboxCandidates supplies nearby
 * OBB-hitbox entities to clip. The single hook keeps the nearest hit, and the multi hook appends
 * every new one. Each hook replaces the return value only when something changed.
 */
package com.sybenia.doxhitbox.mixin.tacz;

import com.sybenia.doxhitbox.DoxHitboxMod;
import com.sybenia.doxhitbox.hitbox.DoxObbHit;
import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.util.EntityUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Supplements TACZ's entity-on-path searches with OBB hitboxes: results on OBB-hitbox
 * entities whose OBB the path misses are dropped, and OBB-hitbox entities near the
 * path whose OBB it does hit are added. For server-side projectiles shot by a player,
 * results on OBB-hitbox entities are only removed.
 */
@Mixin(value = EntityUtil.class, remap = false)
public class BulletProneFindMixin {

    @Inject(method = "findEntityOnPath(Lnet/minecraft/world/entity/projectile/Projectile;"
            + "Lnet/minecraft/world/phys/Vec3;Lnet/minecraft/world/phys/Vec3;)Lcom/tacz/guns/entity/EntityKineticBullet$EntityResult;",
            at = @At("RETURN"), cancellable = true, remap = false)
    private static void doxhitbox$obbFindSingle(Projectile projectile, Vec3 start, Vec3 end,
            CallbackInfoReturnable<EntityKineticBullet.EntityResult> cir) {
        EntityKineticBullet.EntityResult existing = cir.getReturnValue();
        EntityKineticBullet.EntityResult best = existing;

        /* Server-side player shots never return an OBB-hitbox entity from here. */
        if (doxhitbox$favorShooter(projectile)) {
            // Returning null leaves TACZ with no entity on this path at all, since the
            // single-result search offers no fallback target.
            if (best != null && best.getEntity() instanceof LivingEntity le && DoxObbHit.hasObbHitbox(le)) {
                cir.setReturnValue(null);
            }
            return;
        }

        /* Drop a result on an OBB-hitbox entity unless its OBB truly contains the path. */
        if (existing != null && existing.getEntity() instanceof LivingEntity le && DoxObbHit.hasObbHitbox(le)) {
            Vec3 clip = doxhitbox$clip(le, start, end);
            // Only best is cleared, not existing, so the identity test at the end still detects
            // the change.
            if (clip == null) best = null;
        }
        // With no surviving result, any candidate clip wins. Otherwise a candidate must be
        // strictly nearer to start than the kept hit position.
        double bestSq = best != null ? start.m_82557_(best.getHitPos()) : Double.MAX_VALUE;

        // An OBB entity kept from the TACZ result is clipped again here. It replaces its own entry
        // if its OBB hit lies nearer than the position TACZ reported.
        for (LivingEntity t : hitboxCandidates(projectile, start, end, "single")) {
            Vec3 hit = doxhitbox$clip(t, start, end);
            if (DoxHitboxMod.DEBUG_MODE) {
                DoxHitboxMod.LOGGER.debug("[HitboxFind] single target={} clip={}",
                        t.m_7755_().getString(),
                        hit == null ? "null" : String.format("(%.2f,%.2f,%.2f)", hit.f_82479_, hit.f_82480_, hit.f_82481_));
            }
            if (hit == null) continue;
            double d = start.m_82557_(hit);
            if (d < bestSq) {
                bestSq = d;
                best = new EntityKineticBullet.EntityResult(t, hit, false);
            }
        }
        // Reference comparison: the return value is rewritten only if best was cleared or
        // replaced.
        if (best != existing) cir.setReturnValue(best);
    }

    @Inject(method = "findEntitiesOnPath(Lnet/minecraft/world/entity/projectile/Projectile;"
            + "Lnet/minecraft/world/phys/Vec3;Lnet/minecraft/world/phys/Vec3;)Ljava/util/List;",
            at = @At("RETURN"), cancellable = true, remap = false)
    private static void doxhitbox$obbFindMulti(Projectile projectile, Vec3 start, Vec3 end,
            CallbackInfoReturnable<List<EntityKineticBullet.EntityResult>> cir) {
        List<EntityKineticBullet.EntityResult> existing = cir.getReturnValue();
        boolean changed = false;
        // Works on a copy, so the list TACZ returned is never modified in place, and a null return
        // is treated as an empty list.
        List<EntityKineticBullet.EntityResult> out = existing == null ? new ArrayList<>() : new ArrayList<>(existing);

        if (doxhitbox$favorShooter(projectile)) {
            // Iterating backwards keeps the indices of not-yet-visited elements valid while
            // removing.
            for (int i = out.size() - 1; i >= 0; i--) {
                if (out.get(i).getEntity() instanceof LivingEntity le && DoxObbHit.hasObbHitbox(le)) {
                    out.remove(i);
                    changed = true;
                }
            }
            if (changed) cir.setReturnValue(out);
            return;
        }
        /* Drop results on OBB-hitbox entities whose OBB the path misses. */
        for (int i = out.size() - 1; i >= 0; i--) {
            EntityKineticBullet.EntityResult r = out.get(i);
            if (r.getEntity() instanceof LivingEntity le && DoxObbHit.hasObbHitbox(le)
                    && doxhitbox$clip(le, start, end) == null) {
                out.remove(i);
                changed = true;
            }
        }
        for (LivingEntity t : hitboxCandidates(projectile, start, end, "multi")) {
            // Skips entities already present, whether from TACZ or added earlier in this loop, so
            // no target is listed twice.
            boolean already = out.stream().anyMatch(r -> r.getEntity() == t);
            if (already) continue;
            Vec3 hit = doxhitbox$clip(t, start, end);
            if (DoxHitboxMod.DEBUG_MODE) {
                DoxHitboxMod.LOGGER.debug("[HitboxFind] multi target={} clip={}",
                        t.m_7755_().getString(),
                        hit == null ? "null" : String.format("(%.2f,%.2f,%.2f)", hit.f_82479_, hit.f_82480_, hit.f_82481_));
            }
            if (hit == null) continue;
            // New hits are appended after the remaining TACZ results, not sorted by distance.
            out.add(new EntityKineticBullet.EntityResult(t, hit, false));
            changed = true;
        }
        if (changed) cir.setReturnValue(out);
    }

    /* True for server-side projectiles shot by a player. */
    private static boolean doxhitbox$favorShooter(Projectile projectile) {
        return !projectile.m_9236_().f_46443_
                && projectile.m_19749_() instanceof ServerPlayer;
    }

    private static Vec3 doxhitbox$clip(LivingEntity t, Vec3 start, Vec3 end) {
        return DoxObbHit.usesProne(t)
                ? DoxObbHit.clipProne(t, start, end) : DoxObbHit.clipStanding(t, start, end);
    }

    /** Living entities near the path that are alive, not the owner, not spectating and have an OBB hitbox. */
    private static List<LivingEntity> hitboxCandidates(Projectile projectile, Vec3 start, Vec3 end, String which) {
        Entity owner = projectile.m_19749_();
        // The box spanning start and end, after m_82400_ with 3.0, is the only area searched; an
        // OBB target wholly outside it is never considered.
        AABB area = new AABB(start, end).m_82400_(3.0D);
        List<LivingEntity> all = projectile.m_9236_().m_45976_(LivingEntity.class, area);
        List<LivingEntity> out = new ArrayList<>();
        for (LivingEntity t : all) {
            if (t != owner && t.m_6084_() && !t.m_5833_() && DoxObbHit.hasObbHitbox(t)) out.add(t);
        }
        if (DoxHitboxMod.DEBUG_MODE) {
            DoxHitboxMod.LOGGER.debug("[HitboxFind] {} entered side={} living={} candidates={}",
                    which, projectile.m_9236_().f_46443_ ? "C" : "S", all.size(), out.size());
        }
        return out;
    }
}
