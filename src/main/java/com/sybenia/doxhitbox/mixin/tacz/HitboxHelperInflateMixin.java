package com.sybenia.doxhitbox.mixin.tacz;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Inflates TACZ's fixed bounding box of living targets by half their width, clamped
 * to 0.35–0.7 horizontally and 80% of that vertically.
 */
@Mixin(targets = "com.tacz.guns.util.HitboxHelper", remap = false)
public class HitboxHelperInflateMixin {

    @Inject(method = "getFixedBoundingBox(Lnet/minecraft/world/entity/Entity;Lnet/minecraft/world/entity/Entity;)Lnet/minecraft/world/phys/AABB;",
            at = @At("RETURN"), cancellable = true, remap = false)
    private static void doxhitbox$inflateForHitbox(Entity target, Entity shooter,
            CallbackInfoReturnable<AABB> cir) {
        if (!(target instanceof LivingEntity le)) return;
        /* Only for player shooters, or on the client when no shooter is given. */
        boolean client = target.m_9236_().f_46443_;
        if (!(shooter instanceof Player) && (!client || shooter != null)) return;
        AABB box = cir.getReturnValue();
        if (box == null) return;
        // Example: width 0.6 gives 0.3, which is raised to 0.35, and width 2.0 gives 1.0, which is
        // capped at 0.7. Vertical growth is then 0.28 or 0.56.
        double h = Math.max(0.35D, Math.min(0.7D, le.m_20205_() * 0.5D));
        // inflate adds the amount on each side, so total width grows by twice h.
        cir.setReturnValue(box.m_82377_(h, h * 0.8D, h));
    }
}
