/*
 * Client-reported body-part hit, sent to the server and recorded in DoxGenericParts under the
 * sender's entity id. A null part becomes "torso" when the packet is built, so the encoder never
 * sees null.
 */
package com.sybenia.doxhitbox.network;

import com.sybenia.doxhitbox.DoxHitboxMod;
import com.sybenia.doxhitbox.hitbox.DoxGenericParts;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Unified hit packet.
 *
 * <pre>
 * encode:
 *   varInt  attackId
 *   varInt  victimId
 *   utf8    part (max 16)
 * </pre>
 *
 * <p>part 가 null 이면 "torso" 로 대체된다.</p>
 */
public class GenericHitPacket {
    private final int attackId;
    private final int victimId;
    private final String part;

    public GenericHitPacket(int attackId, int victimId, String part) {
        this.attackId = attackId;
        this.victimId = victimId;
        // The null-to-"torso" substitution happens only here. An empty string decoded from the
        // wire stays empty rather than becoming "torso".
        this.part = part == null ? "torso" : part;
    }

    /** attackId 없이 생성 — attackId = 0. */
    public GenericHitPacket(int victimId, String part) {
        this(0, victimId, part);
    }

    /**
     * Field order here must mirror decode: attackId, victimId, then part capped at 16 characters.
     */
    public static void encode(GenericHitPacket p, FriendlyByteBuf buf) {
        buf.m_130130_(p.attackId);
        buf.m_130130_(p.victimId);
        buf.m_130072_(p.part, 16);
    }

    public static GenericHitPacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the first VarInt read becomes attackId and
        // the second victimId, matching encode.
        return new GenericHitPacket(buf.m_130242_(), buf.m_130242_(), buf.m_130136_(16));
    }

    public static void handle(GenericHitPacket p, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;
            // The key includes the sender's own entity id, so claims from different players for
            // the same attack and victim do not overwrite each other.
            DoxGenericParts.put(sender.m_19879_(), p.attackId, p.victimId, p.part);
            if (DoxHitboxMod.DEBUG_MODE) {
                // The debug line labels attackId as "ord"; it is the same value stored above.
                DoxHitboxMod.LOGGER.info(
                        "[DoxGeneric-put] ord={} victim={} part={}",
                        p.attackId, p.victimId, p.part);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
