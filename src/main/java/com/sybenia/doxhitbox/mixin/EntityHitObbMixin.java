/*
 * Post-processes both ProjectileUtil.getEntityHitResult overloads at their return, passing the
 * vanilla result into doxhitbox$obb. That helper keeps the vanilla hit only if its entity lacks an
 * OBB hitbox. It then clips the ray against each OBB-hitbox living entity that the level query
 * returns for the search box, and keeps whichever hit lies nearest to start. On a client level,
 * the winner goes through DoxGenericPick.refine, and refine's return value becomes the final
 * answer. The pick overload forwards its distSq limit, while the projectile overload passes -1 for
 * no limit.
 */
package com.sybenia.doxhitbox.mixin;

import com.sybenia.doxhitbox.client.DoxGenericPick;
import com.sybenia.doxhitbox.hitbox.DoxObbHit;

import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Entity picking ({@code ProjectileUtil.getEntityHitResult}) uses the plain entity
 * AABB. For entities with an OBB hitbox, the vanilla result is discarded and the
 * ray is clipped against the standing or prone OBB instead; the nearest hit wins.
 * On the client the result is further refined by {@link DoxGenericPick}.
 */
@Mixin(targets = "net.minecraft.world.entity.projectile.ProjectileUtil")
public class EntityHitObbMixin {

    @Inject(method = "getEntityHitResult(Lnet/minecraft/world/entity/Entity;Lnet/minecraft/world/phys/Vec3;"
            + "Lnet/minecraft/world/phys/Vec3;Lnet/minecraft/world/phys/AABB;Ljava/util/function/Predicate;D)"
            + "Lnet/minecraft/world/phys/EntityHitResult;",
            at = @At("RETURN"), cancellable = true)
    private static void doxhitbox$obbPick(Entity shooter, Vec3 start, Vec3 end, AABB box,
            Predicate<Entity> filter, double distSq, CallbackInfoReturnable<EntityHitResult> cir) {
        // This overload has no Level parameter, so the shooter's m_9236_() supplies it, and distSq
        // becomes the cap on accepted hits.
        cir.setReturnValue(doxhitbox$obb(shooter.m_9236_(), shooter, start, end, box, filter, distSq,
                cir.getReturnValue()));
    }

    @Inject(method = "getEntityHitResult(Lnet/minecraft/world/level/Level;Lnet/minecraft/world/entity/Entity;"
            + "Lnet/minecraft/world/phys/Vec3;Lnet/minecraft/world/phys/Vec3;Lnet/minecraft/world/phys/AABB;"
            + "Ljava/util/function/Predicate;)Lnet/minecraft/world/phys/EntityHitResult;",
            at = @At("RETURN"), cancellable = true)
    private static void doxhitbox$obbProjectile(Level level, Entity projectile, Vec3 start, Vec3 end,
            AABB box, Predicate<Entity> filter, CallbackInfoReturnable<EntityHitResult> cir) {
        // -1 means no cap, because doxhitbox$obb turns any non-positive maxSq into
        // Double.MAX_VALUE.
        cir.setReturnValue(doxhitbox$obb(level, projectile, start, end, box, filter, -1.0,
                cir.getReturnValue()));
    }

    private static EntityHitResult doxhitbox$obb(Level level, Entity shooter, Vec3 start, Vec3 end,
            AABB box, Predicate<Entity> filter, double maxSq, EntityHitResult vanilla) {
        Entity bestE = null;
        Vec3 bestPt = null;
        // Only a positive maxSq limits hits: 0 or -1 start bestSq at Double.MAX_VALUE, so any OBB
        // clip is accepted.
        double bestSq = maxSq > 0 ? maxSq : Double.MAX_VALUE;

        if (vanilla != null) {
            Entity ve = vanilla.m_82443_();
            // A vanilla hit on an OBB-hitbox entity is discarded here, because the loop below
            // tests that same entity against its OBB and it must win on that hit point instead.
            boolean vObb = ve instanceof LivingEntity vle && DoxObbHit.hasObbHitbox(vle);
            if (!vObb) {
                bestE = ve;
                bestPt = vanilla.m_82450_();
                // Seeding bestSq from the vanilla hit means an OBB hit replaces it only if it lies
                // strictly nearer to start.
                bestSq = start.m_82557_(bestPt);
            }
        }

        for (Entity e : level.m_6249_(shooter, box, filter)) {
            if (e instanceof LivingEntity le && DoxObbHit.hasObbHitbox(le)) {
                Vec3 hit = DoxObbHit.usesProne(le)
                        ? DoxObbHit.clipProne(le, start, end) : DoxObbHit.clipStanding(le, start, end);
                if (hit == null) {
                    continue;
                }
                double d = start.m_82557_(hit);
                if (d < bestSq) {
                    bestSq = d;
                    bestE = e;
                    bestPt = hit;
                }
            }
        }

        EntityHitResult result = bestE == null ? null : new EntityHitResult(bestE, bestPt);
        // The lambda needs an effectively final copy, because result is reassigned below.
        var current = result;
        if (level.m_5776_()) {
            // Refine receives the current winner (possibly null) and maxSq, and whatever it
            // returns, null included, replaces result.
            result = DistExecutor.unsafeCallWhenOn(Dist.CLIENT,
                    () -> () -> DoxGenericPick.refine(level, shooter, start, end, box, filter, current, maxSq));
        }
        return result;
    }
}
