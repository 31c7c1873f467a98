// Stand-in for Minecraft's ItemRenderer (stubs/: not the real code).
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class ItemRenderer {
    private static final int NO_OVERLAY = 655360;
    private final Map<Item, BakedModel> models = new HashMap<>();

    public ItemRenderer() { models.put(Items.DIAMOND_SWORD, Handheld.sword()); }

    /** getModel: the item's baked model; null for items the stand-in has no model for (they are not drawn) */
    public BakedModel getModel(ItemStack stack) { return models.get(stack.m_41720_()); }

    /** renderStatic (as ItemInHandRenderer.renderItem calls it): the stack with its own model */
    public void renderStatic(LivingEntity entity, ItemStack stack, ItemDisplayContext ctx, boolean leftHand, PoseStack ps,
                             MultiBufferSource buffers, int light) {
        BakedModel model = getModel(stack);
        if (model != null) m_115143_(stack, ctx, leftHand, ps, buffers, light, NO_OVERLAY, model);
    }

    /** render: the display transform, then the model's quads centred on the origin */
    public void m_115143_(ItemStack stack, ItemDisplayContext ctx, boolean leftHand, PoseStack ps, MultiBufferSource buffers,
                          int light, int overlay, BakedModel model) {
        if (stack.m_41619_()) return;
        ps.m_85836_();
        model = model.applyTransform(ctx, ps, leftHand);
        ps.m_252880_(-0.5F, -0.5F, -0.5F);
        VertexConsumer vc = buffers.m_6299_(RenderType.ENTITY);
        Matrix4f m = ps.m_85850_().m_252922_();
        List<BakedQuad> quads = new ArrayList<>();
        for (Direction d : Direction.values()) quads.addAll(model.m_213637_(null, d, RandomSource.m_216335_(42L)));
        quads.addAll(model.m_213637_(null, null, RandomSource.m_216335_(42L)));
        for (BakedQuad q : quads) {
            int[] v = q.m_111303_();
            for (int i = 0; i < v.length; i += 8) {
                vc.vertex(m, Float.intBitsToFloat(v[i]), Float.intBitsToFloat(v[i + 1]), Float.intBitsToFloat(v[i + 2])).endVertex();
            }
        }
        ps.m_85849_();
    }

    /** A generated handheld item model: its sprite's quads, and item/handheld.json's third-person transform. */
    private record Handheld(List<BakedQuad> quads) implements BakedModel {
        private static final float DEG = (float) Math.PI / 180F;

        /** The diamond sword's opaque pixels, reduced to a blade 2 px wide along the sprite's diagonal, hilt at the
         *  origin corner; a front and a back face, 1 px apart as the generator lays them. */
        static Handheld sword() {
            float a = 1.5F / 16, b = 15.0F / 16, w = 1.0F / 16 / (float) Math.sqrt(2);
            float[][] front = {{a + w, a - w}, {b + w, b - w}, {b - w, b + w}, {a - w, a + w}};
            float[][] back = {front[3], front[2], front[1], front[0]};
            return new Handheld(List.of(quad(front, 8.5F / 16), quad(back, 7.5F / 16)));
        }

        private static BakedQuad quad(float[][] xy, float z) {
            int[] v = new int[32];
            for (int i = 0; i < 4; i++) {
                v[i * 8] = Float.floatToRawIntBits(xy[i][0]);
                v[i * 8 + 1] = Float.floatToRawIntBits(xy[i][1]);
                v[i * 8 + 2] = Float.floatToRawIntBits(z);
                v[i * 8 + 3] = -1;
                v[i * 8 + 4] = Float.floatToRawIntBits(xy[i][0]);
                v[i * 8 + 5] = Float.floatToRawIntBits(1 - xy[i][1]);
            }
            return new BakedQuad(v);
        }

        /** getQuads: a generated item's faces have no cull side */
        @Override
        public List<BakedQuad> m_213637_(BlockState state, Direction side, RandomSource rand) { return side == null ? quads : List.of(); }

        /** ItemTransform.apply with thirdperson_righthand: rotation [0, -90, 55], translation [0, 4, 0.5] px, scale 0.85;
         *  the left hand mirrors it */
        @Override
        public BakedModel applyTransform(ItemDisplayContext ctx, PoseStack ps, boolean leftHand) {
            if (ctx != ItemDisplayContext.THIRD_PERSON_RIGHT_HAND && ctx != ItemDisplayContext.THIRD_PERSON_LEFT_HAND) return this;
            float s = leftHand ? -1.0F : 1.0F;
            ps.m_252880_(0.0F, 4.0F / 16, 0.5F / 16);
            ps.m_252781_(new Quaternionf().rotationXYZ(0.0F, s * -90.0F * DEG, s * 55.0F * DEG));
            ps.m_85841_(0.85F, 0.85F, 0.85F);
            return this;
        }
    }
}
