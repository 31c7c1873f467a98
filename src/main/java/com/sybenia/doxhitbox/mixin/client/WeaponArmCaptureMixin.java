/*
 * Brackets each ItemInHandLayer.renderArmWithItem call. The HEAD hook tells DoxWeaponCapture which
 * entity, arm and display context are being drawn, and the RETURN hook closes that scope. Item
 * renders captured in between can then be tied to this entity and arm.
 */
package com.sybenia.doxhitbox.mixin.client;

import com.sybenia.doxhitbox.client.weapon.DoxWeaponCapture;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Opens/closes arm capture around {@code ItemInHandLayer.renderArmWithItem}, so
 * item renders in between are attributed to that entity and arm.
 */
@Mixin(ItemInHandLayer.class)
public class WeaponArmCaptureMixin {

    @Inject(method = "renderArmWithItem", at = @At("HEAD"))
    private void doxhitbox$begin(LivingEntity entity, ItemStack stack, ItemDisplayContext ctx,
                                 HumanoidArm arm, PoseStack pose, MultiBufferSource buf,
                                 int light, CallbackInfo ci) {
        // Runs before vanilla draws anything, so item captures made during this call see this arm
        // as open.
        DoxWeaponCapture.beginArm(entity, arm, ctx);
    }

    @Inject(method = "renderArmWithItem", at = @At("RETURN"))
    private void doxhitbox$end(LivingEntity entity, ItemStack stack, ItemDisplayContext ctx,
                               HumanoidArm arm, PoseStack pose, MultiBufferSource buf,
                               int light, CallbackInfo ci) {
        // A RETURN injection fires only on a normal return, so endArm is not reached if the render
        // call throws.
        DoxWeaponCapture.endArm();
    }
}
