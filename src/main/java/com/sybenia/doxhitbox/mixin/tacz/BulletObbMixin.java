package com.sybenia.doxhitbox.mixin.tacz;

import com.sybenia.doxhitbox.client.DoxGenericCapture;
import com.sybenia.doxhitbox.hitbox.DoxObbHit;
import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.util.TacHitResult;

import de.dertoaster.multihitboxlib.entity.MHLibPartEntity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Before a TACZ bullet applies an entity hit, resolves which OBB part the bullet path
 * hits (part entities count as their parent):
 *
 * <ul>
 *   <li>OBB-hitbox entity → the part id (or {@code "MISS"}) is stored in the bullet's
 *       persistent data under {@code dox_obb_part};</li>
 *   <li>other living entity on the client → the stored id is cleared, and the hit is
 *       cancelled when captured parts exist but the path misses all of them.</li>
 * </ul>
 */
@Mixin(value = EntityKineticBullet.class, remap = false)
public class BulletObbMixin {

    /**
     * require = 1 makes mixin application fail if this TACZ signature no longer matches, instead
     * of silently skipping OBB resolution.
     */
    @Inject(method = "onHitEntity(Lcom/tacz/guns/util/TacHitResult;Lnet/minecraft/world/phys/Vec3;"
            + "Lnet/minecraft/world/phys/Vec3;)V",
            at = @At("HEAD"), require = 1, cancellable = true)
    private void doxhitbox$resolveObb(TacHitResult result, Vec3 startVec, Vec3 endVec, CallbackInfo ci) {
        EntityKineticBullet self = (EntityKineticBullet) (Object) this;
        Entity hit = result.m_82443_();
        // A part entity resolves to its parent, so the parent's OBB and capture decide the hit.
        Entity owner = (hit instanceof MHLibPartEntity<?> part) ? part.getParent() : hit;
        if (!(owner instanceof LivingEntity living) || !DoxObbHit.hasObbHitbox(living)) {
            // This clears any part id left on the bullet from an earlier hit.
            self.getPersistentData().m_128473_("dox_obb_part");
            if (owner instanceof LivingEntity victim && victim.m_9236_().f_46443_) {
                // The call returns null off the client, and null counts as no miss. The hit is
                // cancelled only when captured parts exist and none lies on the path.
                Boolean visMiss = DistExecutor.unsafeCallWhenOn(Dist.CLIENT,
                        () -> () -> DoxGenericCapture.hasCaps(victim.m_19879_())
                                && DoxGenericCapture.resolvePart(victim, startVec, endVec) == null);
                if (visMiss != null && visMiss) {
                    ci.cancel();
                }
            }
            return;
        }
        String obbPart = DoxObbHit.resolveHit(living, startVec, endVec);
        // MISS records that an OBB entity was reached with no part on the path. The hit itself is
        // not cancelled here.
        self.getPersistentData().m_128359_("dox_obb_part", obbPart == null ? "MISS" : obbPart);
    }
}
