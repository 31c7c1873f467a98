package com.sybenia.doxhitbox.mixin.client;

import com.sybenia.doxhitbox.client.DoxPartCapture;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Hands each part's pose to {@link DoxPartCapture} as {@code ModelPart.compile} draws it. */
@Mixin(ModelPart.class)
public class ModelPartCompileMixin {

    /**
     * At HEAD the pose already holds this part's own translate and rotation, so its matrix is the
     * part's frame in camera space. Recording happens only while a capture is open.
     */
    @Inject(method = "compile(Lcom/mojang/blaze3d/vertex/PoseStack$Pose;Lcom/mojang/blaze3d/vertex/VertexConsumer;"
            + "IIFFFF)V", at = @At("HEAD"))
    private void doxhitbox$onCompile(PoseStack.Pose pose, VertexConsumer consumer, int light, int overlay,
                                     float r, float g, float b, float a, CallbackInfo ci) {
        DoxPartCapture.onCompile((ModelPart) (Object) this, pose.m_252922_());
    }
}
