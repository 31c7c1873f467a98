package com.sybenia.doxhitbox.network;

import com.sybenia.doxhitbox.api.DoxClaimBus;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * 총알의 OBB 부위 명중을 서버로 보고한다. 서버는 받은 내용을
 * {@code DoxClaimBus} 로 디스패치한다.
 *
 * <p>직렬화 layout (명시적 ByteBuf, SimpleChannel 사용):</p>
 * <ul>
 *   <li>VarInt bulletId</li>
 *   <li>VarInt targetId</li>
 *   <li>UTF-8 part (max 32)</li>
 * </ul>
 */
public class BulletHitClaimPacket {

    private final int bulletId;
    private final int targetId;
    private final String part;

    public BulletHitClaimPacket(int bulletId, int targetId, String part) {
        this.bulletId = bulletId;
        this.targetId = targetId;
        this.part = part == null ? "" : part;
    }

    public static void encode(BulletHitClaimPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.bulletId);
        buf.m_130130_(msg.targetId);
        buf.m_130072_(msg.part, 32);
    }

    public static BulletHitClaimPacket decode(FriendlyByteBuf buf) {
        return new BulletHitClaimPacket(buf.m_130242_(), buf.m_130242_(), buf.m_130136_(32));
    }

    /**
     * 서버 측 처리. 보낸 플레이어가 있을 때만 {@code DoxClaimBus} 로 디스패치한다.
     */
    public static void handle(BulletHitClaimPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;
            DoxClaimBus.dispatch(sender, msg.bulletId, msg.targetId, msg.part);
        });
        ctx.get().setPacketHandled(true);
    }
}
