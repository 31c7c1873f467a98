// Stand-in for Minecraft's ItemInHandLayer (stubs/: not the real code).
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemInHandLayer<T extends LivingEntity, M extends HumanoidModel<T>> extends RenderLayer<T, M> {
    private final ItemRenderer itemRenderer;

    public ItemInHandLayer(LivingEntityRenderer<T, M> renderer, ItemRenderer itemRenderer) {
        super(renderer);
        this.itemRenderer = itemRenderer;
    }

    @Override
    public void render(PoseStack ps, MultiBufferSource buffers, int light, T entity, float pt) {
        boolean rightMain = entity.m_5737_() == HumanoidArm.RIGHT;
        ItemStack left = entity.m_21120_(rightMain ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);
        ItemStack right = entity.m_21120_(rightMain ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND);
        if (left.m_41619_() && right.m_41619_()) return;
        ps.m_85836_();
        if (getParentModel().young) {
            ps.m_252880_(0.0F, 0.75F, 0.0F);
            ps.m_85841_(0.5F, 0.5F, 0.5F);
        }
        m_117184_(entity, right, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, HumanoidArm.RIGHT, ps, buffers, light);
        m_117184_(entity, left, ItemDisplayContext.THIRD_PERSON_LEFT_HAND, HumanoidArm.LEFT, ps, buffers, light);
        ps.m_85849_();
    }

    /** renderArmWithItem: from the arm's pivot to the hand, then the item */
    protected void m_117184_(LivingEntity entity, ItemStack stack, ItemDisplayContext ctx, HumanoidArm arm, PoseStack ps,
                             MultiBufferSource buffers, int light) {
        if (stack.m_41619_()) return;
        ps.m_85836_();
        getParentModel().translateToHand(arm, ps);
        ps.m_252781_(Axis.XP.m_252977_(-90.0F));
        ps.m_252781_(Axis.f_252436_.m_252977_(180.0F));
        boolean leftHand = arm == HumanoidArm.LEFT;
        ps.m_252880_((leftHand ? -1 : 1) / 16.0F, 0.125F, -0.625F);
        // Minecraft calls ItemInHandRenderer.renderItem here; this stub goes straight to
        // ItemRenderer.renderStatic, which draws only items it has a model for.
        itemRenderer.renderStatic(entity, stack, ctx, leftHand, ps, buffers, light);
        ps.m_85849_();
    }
}
