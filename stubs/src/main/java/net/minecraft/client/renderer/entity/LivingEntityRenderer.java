// Stand-in for Minecraft's LivingEntityRenderer (stubs/: not the real code).
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * The game's concrete renderers (PlayerRenderer, ZombieRenderer, PigRenderer, ...) are subclasses; the
 * stand-in uses this class with their model, layers and the size their scale() step applies.
 * Setup rotations are the body yaw only (no death, sleep, spin or flight turns).
 */
public class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> {
    /** OverlayTexture.NO_OVERLAY */
    private static final int NO_OVERLAY = 655360;

    protected M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();
    private final float scale;

    public LivingEntityRenderer(M model, float scale) {
        this.model = model;
        this.scale = scale;
    }

    /** addLayer */
    public boolean addLayer(RenderLayer<T, M> layer) { return layers.add(layer); }

    /** getModel */
    public M m_7200_() { return model; }

    /** render: the entity's model and layers in its own frame (the caller translated to the entity) */
    public void m_7392_(T entity, float yaw, float pt, PoseStack ps, MultiBufferSource buffers, int light) {
        ps.m_85836_();
        model.young = entity.m_6162_();
        float bodyRot = Mth.m_14189_(pt, entity.f_20884_, entity.f_20883_);
        float headRot = Mth.m_14189_(pt, entity.f_20886_, entity.f_20885_);
        float xRot = Mth.m_14179_(pt, entity.f_19860_, entity.m_146909_());
        float age = entity.f_19797_ + pt;
        ps.m_252781_(Axis.f_252436_.m_252977_(180.0F - bodyRot));
        ps.m_85841_(-1.0F, -1.0F, 1.0F);
        if (scale != 1.0F) ps.m_85841_(scale, scale, scale);
        ps.m_252880_(0.0F, -1.501F, 0.0F);
        float speed = 0.0F, position = 0.0F;
        if (!entity.m_20159_() && entity.m_6084_()) {
            speed = Math.min(entity.f_267362_.m_267711_(pt), 1.0F);
            position = entity.f_267362_.m_267590_(pt) * (entity.m_6162_() ? 3.0F : 1.0F);
        }
        model.setupAnim(entity, position, speed, age, headRot - bodyRot, xRot);
        model.m_7695_(ps, buffers.m_6299_(RenderType.ENTITY), light, NO_OVERLAY, 1.0F, 1.0F, 1.0F, 1.0F);
        if (!entity.m_5833_()) {
            for (RenderLayer<T, M> layer : layers) layer.render(ps, buffers, light, entity, pt);
        }
        ps.m_85849_();
        MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Post<>(entity, this));
    }
}
