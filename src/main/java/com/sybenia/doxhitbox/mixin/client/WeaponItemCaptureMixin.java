/*
 * Feeds DoxWeaponCapture on every ItemRenderer.render call before vanilla rendering starts. It
 * passes the pose stack as it is on entry, the display context, the left-hand flag and the baked
 * model.
 */
package com.sybenia.doxhitbox.mixin.client;

import com.sybenia.doxhitbox.client.weapon.DoxWeaponCapture;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Captures the pose and model at the start of each {@code ItemRenderer.render} call. */
@Mixin(ItemRenderer.class)
public class WeaponItemCaptureMixin {

    @Inject(method = "render", at = @At("HEAD"))
    private void doxhitbox$capture(ItemStack stack, ItemDisplayContext ctx, boolean leftHand,
                                   PoseStack pose, MultiBufferSource buf, int light, int overlay,
                                   BakedModel model, CallbackInfo ci) {
        // Called at HEAD, so the pose has not yet had the item's own display transforms applied.
        DoxWeaponCapture.captureItem(pose, ctx, leftHand, model);
    }
}
