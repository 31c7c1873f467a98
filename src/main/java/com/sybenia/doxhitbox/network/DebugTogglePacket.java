/*
 * Carries one boolean that sets the global DoxHitboxMod.DEBUG_MODE flag on the receiving side. The
 * registration in DoxHitboxNetwork limits it to server-to-client, so only clients apply it.
 */
package com.sybenia.doxhitbox.network;

import com.sybenia.doxhitbox.DoxHitboxMod;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * 디버그 모드 토글 패킷.
 * 받은 쪽의 전역 디버그 모드 상태를 설정합니다.
 */
public class DebugTogglePacket {
    public final boolean enabled;

    public DebugTogglePacket(boolean enabled) {
        this.enabled = enabled;
    }

    public static void encode(DebugTogglePacket packet, FriendlyByteBuf buf) {
        buf.writeBoolean(packet.enabled);
    }

    public static DebugTogglePacket decode(FriendlyByteBuf buf) {
        return new DebugTogglePacket(buf.readBoolean());
    }

    public static void handle(DebugTogglePacket packet, Supplier<NetworkEvent.Context> ctx) {
        // The flag write is queued onto the main thread rather than done on the network thread.
        // That way game code reading DEBUG_MODE sees the change between ticks.
        ctx.get().enqueueWork(() -> {
            // 전역 디버그 상태를 업데이트합니다.
            DoxHitboxMod.DEBUG_MODE = packet.enabled;
        });
        ctx.get().setPacketHandled(true);
    }
}
