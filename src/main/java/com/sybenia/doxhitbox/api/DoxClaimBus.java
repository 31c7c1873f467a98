package com.sybenia.doxhitbox.api;

import net.minecraft.server.level.ServerPlayer;

/**
 * 클레임 처리 구현을 함수포인터(setHandler)로 주입받아 전달하는 버스.
 * 단일 처리 구현만 등록된다(마지막 setHandler 가 이긴다). 미등록이면 dispatch 는 무시된다.
 */
public final class DoxClaimBus {

    @FunctionalInterface
    public interface Handler { void onClaim(ServerPlayer sender, int bulletId, int targetId, String part); }

    private static volatile Handler handler;

    private DoxClaimBus() {}

    public static void setHandler(Handler h) { handler = h; }

    public static void dispatch(ServerPlayer sender, int bulletId, int targetId, String part) {
        // Reads the volatile field once, so a concurrent setHandler cannot turn it null between
        // the check and the call.
        Handler h = handler;
        if (h != null) h.onClaim(sender, bulletId, targetId, part);
    }
}
