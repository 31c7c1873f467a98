/*
 * Draws a debug wireframe of hitboxes for every living entity near the player, once per frame at
 * the after-translucent-blocks stage and only while debug mode is on. Entities with an OBB hitbox
 * get their configured boxes, either the fixed prone set or one pose per active box. All other
 * entities get their captured per-part boxes. Every box goes into one see-through line buffer,
 * which is flushed after the loop. The pass then marks the captured weapon tip and hilt and ends
 * by advancing the snapshot frame counter, so roots not captured again no longer count as fresh.
 * Logging out clears the server-synced config.
 */
package com.sybenia.doxhitbox.client;

import com.sybenia.doxhitbox.DoxHitboxMod;
import com.sybenia.doxhitbox.client.weapon.DoxWeaponCapture;
import com.sybenia.doxhitbox.hitbox.DoxBoxPose;
import com.sybenia.doxhitbox.hitbox.DoxObbConfig;
import com.sybenia.doxhitbox.hitbox.DoxObbHit;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = DoxHitboxMod.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class DoxHitboxDebugRenderer {

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Drop the server-synced hitbox config when leaving the world.
        DoxObbConfig.clearServerSync();
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // The event fires once per stage. Without this filter the boxes would be drawn, and
        // advanceFrame called, several times per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        // With debug off, the method returns before advanceFrame, so the frame counter does not
        // move in this pass.
        if (!DoxHitboxMod.DEBUG_MODE) return;

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer lp = mc.f_91074_;
        // There is nothing to draw without a player and a level.
        if (lp == null || mc.f_91073_ == null) return;

        // Without a server-synced config, pick up local config changes.
        if (!DoxObbConfig.isServerSynced()) DoxObbConfig.maybeReload();

        float pt = event.getPartialTick();
        Vec3 cam = event.getCamera().m_90583_();
        PoseStack ps = event.getPoseStack();
        MultiBufferSource.BufferSource buf = mc.m_91269_().m_110104_();
        // All boxes share this one consumer, so they must all be emitted before the batch is ended
        // below.
        VertexConsumer vc = buf.m_6299_(DoxRenderTypes.LINES_SEE_THROUGH);

        // Every living entity within 32 blocks: OBB boxes where configured,
        // otherwise the captured per-part boxes.
        List<LivingEntity> ents = mc.f_91073_.m_45976_(
                LivingEntity.class, lp.m_20191_().m_82400_(32));
        // Each entity takes exactly one branch: an entity with an OBB hitbox never also gets its
        // generic parts drawn.
        for (LivingEntity e : ents) {
            if (DoxObbHit.hasObbHitbox(e)) {
                drawBoxes(e, pt, cam, ps, vc);
            } else {
                drawGeneric(e, ps, vc);
            }
        }
        // Ends the batch for this render type so the queued lines are drawn now; this must follow
        // the loop.
        buf.m_109912_(DoxRenderTypes.LINES_SEE_THROUGH);

        // Mark the captured weapon tip and hilt with particles.
        Vec3 wtip = DoxWeaponCapture.weaponTip();
        Vec3 whilt = DoxWeaponCapture.weaponHilt();
        // Particles are spawned with zero velocity at the current points, and new ones are spawned
        // every frame while capture data exists.
        if (wtip != null) mc.f_91073_.m_7106_(ParticleTypes.f_123797_, wtip.f_82479_, wtip.f_82480_, wtip.f_82481_, 0, 0, 0);
        if (whilt != null) mc.f_91073_.m_7106_(ParticleTypes.f_123762_, whilt.f_82479_, whilt.f_82480_, whilt.f_82481_, 0, 0, 0);

        // New frame: roots captured in earlier frames are no longer fresh.
        DoxModelSnapshot.advanceFrame();
    }

    private static void drawBoxes(LivingEntity e, float pt, Vec3 cam, PoseStack ps, VertexConsumer vc) {
        // Interpolates between the previous-tick and current coordinates by the partial tick, so
        // boxes follow smooth motion between ticks.
        double px = Mth.m_14139_(pt, e.f_19854_, e.m_20185_());
        double py = Mth.m_14139_(pt, e.f_19855_, e.m_20186_());
        double pz = Mth.m_14139_(pt, e.f_19856_, e.m_20189_());


        // Prone entities use the fixed prone boxes, rotated by head yaw.
        if (DoxObbHit.usesProne(e)) {
            // Head yaw is interpolated the same way, so prone boxes turn with the rendered head.
            float headYaw = Mth.m_14189_(pt, e.f_20886_, e.f_20885_);
            for (DoxObbHit.ProneBox pb : DoxObbHit.proneBoxes()) {
                float[] c = colorFor(pb.name());
                ps.m_85836_();
                ps.m_85837_(px - cam.f_82479_, py - cam.f_82480_, pz - cam.f_82481_);
                // The stack translates to the entity, rotates, and then offsets to the box centre,
                // so the centre offset is applied in the rotated frame.
                ps.m_252781_(Axis.f_252436_.m_252977_(-headYaw));
                ps.m_85837_(pb.cx(), pb.cy(), pb.cz());
                // Each box is centred on the origin with half extents hx/hy/hz; for example, hx
                // 0.25 spans x from -0.25 to 0.25.
                AABB b = new AABB(-pb.hx(), -pb.hy(), -pb.hz(), pb.hx(), pb.hy(), pb.hz());
                LevelRenderer.m_109646_(ps, vc, b, c[0], c[1], c[2], 1.0f);
                ps.m_85849_();
            }
            return;
        }

        float[] snap = DoxModelSnapshot.get(e.m_19879_());
        Matrix4f root = DoxModelSnapshot.getRootFresh(e.m_19879_());
        // The capture path needs both a snapshot and a root stamped this frame; otherwise the
        // fallback runs, and it may receive a null snapshot.
        boolean useCapture = snap != null && root != null;
        for (DoxObbConfig.Obb obb : DoxObbConfig.activeBoxes()) {
            float[] c = colorFor(obb.name);
            ps.m_85836_();
            DoxBoxPose.BoxPose bp;
            if (useCapture) {
                // Pose from the captured root matrix; the stack starts at identity.
                bp = DoxBoxPose.computeFromCapture(obb, root, snap);
                // No camera-relative translation is added on this branch, unlike the fallback.
                ps.m_166856_();
            } else {
                // Pose computed from the entity, relative to its interpolated position.
                bp = DoxBoxPose.compute(e, obb, pt, snap);
                ps.m_85837_(px - cam.f_82479_, py - cam.f_82480_, pz - cam.f_82481_);
            }
            ps.m_252931_(bp.mat);
            // Apply the box transform to the normal matrix as well.
            ps.m_85850_().m_252943_().mul(new Matrix3f(bp.mat).normal());
            AABB b = new AABB(-bp.hx, -bp.hy, -bp.hz, bp.hx, bp.hy, bp.hz);
            LevelRenderer.m_109646_(ps, vc, b, c[0], c[1], c[2], 1.0f);
            ps.m_85849_();
        }
    }

    // Draws the captured per-part boxes of an entity without an OBB hitbox;
    // draws nothing unless a fresh root and captured parts exist.
    private static void drawGeneric(LivingEntity e, PoseStack ps, VertexConsumer vc) {
        Matrix4f root = DoxModelSnapshot.getRootFresh(e.m_19879_());
        List<DoxGenericCapture.Cap> caps = DoxGenericCapture.getFresh(e.m_19879_());
        if (root == null || caps == null) return;
        for (DoxGenericCapture.Cap c : caps) {
            float[] col = colorFor(c.part());
            ps.m_85836_();
            // The stack starts at identity, then multiplies the root by the part matrix, so each
            // part box is placed in the root's space.
            ps.m_166856_();
            ps.m_252931_(root);
            ps.m_252931_(c.mat());
            LevelRenderer.m_109646_(ps, vc, c.box(), col[0], col[1], col[2], 1.0f);
            ps.m_85849_();
        }
    }

    // Per-part wireframe color keyed off the limb's base name. Default is white.
    private static float[] colorFor(String boxName) {
        // The box name is reduced to a limb and then to its base name. For example, a name whose
        // base is "lleg" gets light blue, and a null or unlisted base gets white.
        String base = DoxObbConfig.baseOf(DoxObbConfig.limbOf(boxName));
        if (base == null) return new float[] { 1f, 1f, 1f };
        return switch (base) {
            case "head" -> new float[] { 1.0f, 0.2f, 0.2f };
            case "torso", "chest" -> new float[] { 0.2f, 1.0f, 0.2f };
            case "uleg", "leg", "legs" -> new float[] { 0.3f, 0.5f, 1.0f };
            case "lleg" -> new float[] { 0.3f, 0.7f, 1.0f };
            case "uarm", "arm", "arms" -> new float[] { 1.0f, 1.0f, 0.2f };
            case "larm" -> new float[] { 1.0f, 0.75f, 0.2f };
            case "hand" -> new float[] { 1.0f, 0.5f, 0.1f };
            case "foot" -> new float[] { 0.7f, 0.3f, 1.0f };
            default -> new float[] { 1f, 1f, 1f };
        };
    }
}
