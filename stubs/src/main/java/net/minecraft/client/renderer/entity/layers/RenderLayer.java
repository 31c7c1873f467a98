// Stand-in for Minecraft's RenderLayer (stubs/: not the real code).
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.LivingEntity;

public abstract class RenderLayer<T extends LivingEntity, M extends EntityModel<T>> {
    private final LivingEntityRenderer<T, M> renderer;

    protected RenderLayer(LivingEntityRenderer<T, M> renderer) { this.renderer = renderer; }

    /** getParentModel */
    public M getParentModel() { return renderer.m_7200_(); }

    /** render: in the model's frame, after the model (the animation arguments left out) */
    public abstract void render(PoseStack ps, MultiBufferSource buffers, int light, T entity, float pt);
}
