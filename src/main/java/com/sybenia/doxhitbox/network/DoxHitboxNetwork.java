/*
 * Builds the mod's one SimpleChannel and gives every packet type a numeric id. Both sides must
 * hold the same protocol string before they connect. register() must run on both sides with
 * identical ordering, because the ids come from registration order.
 */
package com.sybenia.doxhitbox.network;

import com.sybenia.doxhitbox.DoxHitboxMod;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * 네트워크 채널 + 등록.
 *
 * <p>프로토콜 버전이 서로 다른 클라이언트와 서버는 연결되지 않는다.</p>
 */
public final class DoxHitboxNetwork {

    /**
     * Both version predicates compare against this exact string, so a client and server with
     * different values refuse each other.
     */
    private static final String PROTOCOL = "2";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(DoxHitboxMod.MODID, "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
    );

    public static void register() {
        // Ids are handed out 0 to 4 in call order. Reordering or inserting a registration shifts
        // every later id, so both sides must change together.
        int id = 0;
        // The server's debug flag and boxes go only to clients; one sent by a client is dropped.
        CHANNEL.registerMessage(id++, DebugTogglePacket.class,
                DebugTogglePacket::encode, DebugTogglePacket::decode, DebugTogglePacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(id++, ObbSyncPacket.class,
                ObbSyncPacket::encode, ObbSyncPacket::decode, ObbSyncPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Pose and generic-hit packets have no direction restriction. Their handlers simply return
        // when there is no sending player.
        CHANNEL.registerMessage(id++, PoseSyncPacket.class,
                PoseSyncPacket::encode, PoseSyncPacket::decode, PoseSyncPacket::handle);
        CHANNEL.registerMessage(id++, GenericHitPacket.class,
                GenericHitPacket::encode, GenericHitPacket::decode, GenericHitPacket::handle);
        CHANNEL.registerMessage(id++, BulletHitClaimPacket.class,
                BulletHitClaimPacket::encode, BulletHitClaimPacket::decode, BulletHitClaimPacket::handle);
        // By this point id equals the number of registered messages, so the log reports 5.
        DoxHitboxMod.LOGGER.info("[DoxHitbox] 네트워크 등록 완료 ({}개)", id);
    }

    private DoxHitboxNetwork() {}
}
