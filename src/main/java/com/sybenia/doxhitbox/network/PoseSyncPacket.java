/*
 * Client sends a fixed 36-float pose snapshot for a target entity. The server looks the target up
 * in the sender's own level and drops it if missing or too far. Otherwise it stores the snapshot
 * in DoxPoseCache stamped with the level's game time.
 */
package com.sybenia.doxhitbox.network;

import com.sybenia.doxhitbox.hitbox.DoxPoseCache;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

/**
 * 대상 엔티티의 pose 스냅샷을 서버로 보낸다.
 *
 * <p>서버는 대상 엔티티가 존재하고 보낸 플레이어로부터 64블록 이내일 때만
 * {@code DoxPoseCache} 에 현재 게임 시간과 함께 저장한다.</p>
 *
 * <pre>
 * encode:
 *   varInt  targetId
 *   float × 36 snapshot
 * </pre>
 */
public class PoseSyncPacket {
    private final int targetId;
    /**
     * Must hold at least 36 floats: encode indexes 0 to 35 without a length check, and extra
     * entries are never sent.
     */
    private final float[] snap;

    public PoseSyncPacket(int targetId, float[] snap) {
        this.targetId = targetId;
        this.snap = snap;
    }

    public static void encode(PoseSyncPacket p, FriendlyByteBuf buf) {
        buf.m_130130_(p.targetId);
        // The count is fixed rather than written to the wire, so encode and decode must agree on
        // 36 (144 bytes after the id).
        for (int i = 0; i < 36; i++) buf.writeFloat(p.snap[i]);
    }

    public static PoseSyncPacket decode(FriendlyByteBuf buf) {
        int id = buf.m_130242_();
        float[] s = new float[36];
        for (int i = 0; i < 36; i++) s[i] = buf.readFloat();
        return new PoseSyncPacket(id, s);
    }

    public static void handle(PoseSyncPacket p, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            // Packets arriving without a sending player, such as on the client side, are ignored.
            if (sender == null) return;
            ServerLevel level = sender.m_284548_();
            // The lookup uses only the sender's current level, so a target in another dimension is
            // treated as missing.
            Entity target = level.m_6815_(p.targetId);
            if (target == null) return;
            // Compares squared distance against 4096. Example: a target offset by (50, 0, 40)
            // gives 2500 + 1600 = 4100, so it is rejected.
            if (sender.m_20280_(target) > 64D * 64D) return;
            DoxPoseCache.put(p.targetId, p.snap, level.m_46467_());
        });
        ctx.get().setPacketHandled(true);
    }
}
