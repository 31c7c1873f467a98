/*
 * On player login, pushes the server's current hitbox list to that one player as an ObbSyncPacket.
 * It first lets DoxObbConfig reload its boxes if needed.
 */
package com.sybenia.doxhitbox.network;

import com.sybenia.doxhitbox.DoxHitboxMod;
import com.sybenia.doxhitbox.hitbox.DoxObbConfig;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/** 로그인 시 OBB 전송. */
@Mod.EventBusSubscriber(modid = DoxHitboxMod.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class DoxObbSyncHandler {

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only real server players are handled; any other entity in the event ends the method.
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        MinecraftServer server = sp.m_20194_();
        // Integrated (single-player or LAN host) servers skip the send entirely, so only
        // dedicated-server clients receive boxes.
        if (server == null || !server.m_6982_()) return; // 전용 서버에서만 전송
        DoxObbConfig.maybeReload();
        // PLAYER distribution targets just the logging-in player; others already online are not
        // resent anything.
        DoxHitboxNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp),
                new ObbSyncPacket(DoxObbConfig.boxes()));
    }

    private DoxObbSyncHandler() {}
}
