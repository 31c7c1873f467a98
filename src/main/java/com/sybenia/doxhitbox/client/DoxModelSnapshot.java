/*
 * Keeps per-entity client caches keyed by entity id. One cache holds a 36-float humanoid pose
 * snapshot. Another holds the root matrix together with the frame it was captured in. A third
 * holds the tick of the last pose sent to the server. After each humanoid render, the six parts
 * are written into the entity's snapshot and, when allowed, a copy is sent to the server at most
 * once per tick. getRootFresh compares the stored frame stamp with a counter that advanceFrame
 * increments.
 */
package com.sybenia.doxhitbox.client;

import com.sybenia.doxhitbox.DoxHitboxMod;
import com.sybenia.doxhitbox.api.DoxPoseHooks;
import com.sybenia.doxhitbox.hitbox.DoxObbHit;
import com.sybenia.doxhitbox.network.DoxHitboxNetwork;
import com.sybenia.doxhitbox.network.PoseSyncPacket;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Per-entity caches keyed by entity id, dropped when the entity leaves the client level.
 * Snapshot, root and frame stamps are cleared on logout.
 */
@Mod.EventBusSubscriber(modid = DoxHitboxMod.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class DoxModelSnapshot {

    /**
     * Each array is reused in place, so get returns a live array that the next render of that
     * entity overwrites.
     */
    private static final Map<Integer, float[]> SNAP = new ConcurrentHashMap<>();
    private static final Map<Integer, Matrix4f> ROOT = new ConcurrentHashMap<>();
    private static final Map<Integer, Long> ROOT_FRAME = new ConcurrentHashMap<>();
    private static volatile long frame = 0L;

    public static void putRoot(int entityId, Matrix4f captured) {
        // Reuses the stored matrix instance per entity.
        ROOT.computeIfAbsent(entityId, k -> new Matrix4f()).set(captured);
        // The stamp must be written together with the matrix; getRootFresh relies on it.
        ROOT_FRAME.put(entityId, frame);
    }

    // Returns the root only if it was captured during the current frame.
    public static Matrix4f getRootFresh(int entityId) {
        Long captured = ROOT_FRAME.get(entityId);
        // Example: a root put at frame 7 is returned while the frame is 7; after advanceFrame
        // makes it 8, null is returned until putRoot runs again.
        return (captured != null && captured == frame) ? ROOT.get(entityId) : null;
    }

    public static void advanceFrame() { frame++; }

    public static long currentFrame() {
        return frame;
    }

    /**
     * Holds each entity's tick count at the time of its last pose send.
     */
    private static final Map<Integer, Integer> LAST_SENT = new ConcurrentHashMap<>();

    @SubscribeEvent
    public static void onRenderLivingPost(RenderLivingEvent.Post<?, ?> event) {
        EntityModel<?> em = event.getRenderer().m_7200_();
        // Non-humanoid models leave any existing snapshot untouched.
        if (!(em instanceof HumanoidModel<?> hm)) return;
        LivingEntity e = event.getEntity();
        // 36 floats = 6 parts × 6 values, laid out as put describes.
        float[] s = SNAP.computeIfAbsent(e.m_19879_(), k -> new float[36]);
        put(s, 0, hm.f_102808_);
        put(s, 1, hm.f_102810_);
        put(s, 2, hm.f_102811_);
        put(s, 3, hm.f_102812_);
        put(s, 4, hm.f_102813_);
        put(s, 5, hm.f_102814_);
        maybeStream(e, s);
    }

    // Sends another entity's pose to the server at most once per entity tick.
    private static void maybeStream(LivingEntity e, float[] s) {
        LocalPlayer self = Minecraft.m_91087_().f_91074_;
        if (self == null || e == self) return;

        // In debug mode, any entity with an OBB hitbox is sent. Otherwise only players pass, and
        // only if the hook allows it.
        boolean debug = DoxHitboxMod.DEBUG_MODE && DoxObbHit.hasObbHitbox(e);
        if (!debug) {
            if (!(e instanceof Player)) return;
            if (!DoxPoseHooks.shouldSyncPose(e)) return;
        }

        Integer sent = LAST_SENT.get(e.m_19879_());
        // Example: after a send at tick count 120, further renders during tick 120 are skipped and
        // the next send happens at 121.
        if (sent != null && sent == e.f_19797_) return;

        LAST_SENT.put(e.m_19879_(), e.f_19797_);
        // The clone keeps the packet's data apart from later in-place overwrites of the snapshot.
        DoxHitboxNetwork.CHANNEL.sendToServer(new PoseSyncPacket(e.m_19879_(), s.clone()));
    }

    // order: head 0-5, body 6-11, rArm 12-17, lArm 18-23, rLeg 24-29, lLeg 30-35
    private static void put(float[] s, int part, ModelPart mp) {
        // Part 2 starts at index 12, so it fills indices 12 to 17.
        int b = part * 6;
        s[b]     = mp.f_104200_; // x
        s[b + 1] = mp.f_104201_; // y
        s[b + 2] = mp.f_104202_; // z
        s[b + 3] = mp.f_104203_; // xRot
        s[b + 4] = mp.f_104204_; // yRot
        s[b + 5] = mp.f_104205_; // zRot
    }

    public static float[] get(int entityId) {
        return SNAP.get(entityId);
    }

    @SubscribeEvent
    public static void onEntityLeave(EntityLeaveLevelEvent event) {
        // Only the client level's leave events clear the caches.
        if (!event.getLevel().m_5776_()) return;
        int id = event.getEntity().m_19879_();
        SNAP.remove(id);
        ROOT.remove(id);
        ROOT_FRAME.remove(id);
        LAST_SENT.remove(id);
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        SNAP.clear();
        ROOT.clear();
        ROOT_FRAME.clear();
    }

    private DoxModelSnapshot() {}
}
