package com.sybenia.doxhitbox.mixin.client;

import com.sybenia.doxhitbox.client.DoxModelSnapshot;
import com.sybenia.doxhitbox.client.DoxPartCapture;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Opens/closes part capture around {@code LivingEntityRenderer.render}, and records the
 * model root pose just before the model is drawn.
 */
@Mixin(LivingEntityRenderer.class)
public class LivingRenderCaptureMixin {

    /**
     * This pairs with the RETURN hook below. Every part compiled between the two belongs to this
     * entity.
     */
    @Inject(method = "render(Lnet/minecraft/world/entity/LivingEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;"
            + "Lnet/minecraft/client/renderer/MultiBufferSource;I)V", at = @At("HEAD"))
    private void doxhitbox$begin(LivingEntity entity, float yaw, float partialTick, PoseStack pose,
                                 MultiBufferSource buf, int light, CallbackInfo ci) {
        DoxPartCapture.begin(entity);
    }

    /**
     * Right before renderToBuffer the pose stack holds the model root: the entity's position,
     * body yaw and the renderer's flip and offset, with no part pose applied yet.
     */
    @Inject(method = "render(Lnet/minecraft/world/entity/LivingEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;"
            + "Lnet/minecraft/client/renderer/MultiBufferSource;I)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/model/EntityModel;renderToBuffer("
                    + "Lcom/mojang/blaze3d/vertex/PoseStack;Lcom/mojang/blaze3d/vertex/VertexConsumer;IIFFFF)V"))
    private void doxhitbox$root(LivingEntity entity, float yaw, float partialTick, PoseStack pose,
                                MultiBufferSource buf, int light, CallbackInfo ci) {
        DoxModelSnapshot.putRoot(entity.m_19879_(), pose.m_85850_().m_252922_());
    }

    /**
     * RETURN hooks every return point, so the capture closes however the method exits normally.
     */
    @Inject(method = "render(Lnet/minecraft/world/entity/LivingEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;"
            + "Lnet/minecraft/client/renderer/MultiBufferSource;I)V", at = @At("RETURN"))
    private void doxhitbox$end(LivingEntity entity, float yaw, float partialTick, PoseStack pose,
                               MultiBufferSource buf, int light, CallbackInfo ci) {
        DoxPartCapture.end();
    }
}
