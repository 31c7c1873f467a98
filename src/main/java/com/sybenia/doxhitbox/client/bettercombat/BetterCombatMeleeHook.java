package com.sybenia.doxhitbox.client.bettercombat;

import com.sybenia.doxhitbox.DoxHitboxMod;
import com.sybenia.doxhitbox.client.DoxGenericCapture;
import com.sybenia.doxhitbox.client.weapon.DoxWeaponCapture;
import com.sybenia.doxhitbox.hitbox.DoxObbHit;
import com.sybenia.doxhitbox.network.DoxHitboxNetwork;
import com.sybenia.doxhitbox.network.GenericHitPacket;

import java.util.List;

import net.bettercombat.api.AttackHand;
import net.bettercombat.api.client.BetterCombatClientEvents;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Better Combat 근접 공격 시 클라이언트에서 타깃별 부위를 계산해
 * {@link GenericHitPacket}으로 서버에 보낸다 (타깃당 최대 1패킷).
 *
 * <h3>부위 결정 (타깃별)</h3>
 * <ol>
 *   <li>{@link DoxWeaponCapture#weaponPart} 로 렌더에서 캡처한 무기 선분 판정.</li>
 *   <li>실패했고 타깃에 OBB 히트박스가 없으면 시선 레이로 {@link DoxGenericCapture#resolvePart} 판정.</li>
 *   <li>그래도 없으면 눈 → 타깃 중심 방향 레이로 재시도.</li>
 * </ol>
 * 부위를 얻지 못하면 전송하지 않는다.
 */
public final class BetterCombatMeleeHook {

    private BetterCombatMeleeHook() {}

    public static void register() {
        // onHit runs on each Better Combat attack hit and sends at most one packet per target.
        BetterCombatClientEvents.ATTACK_HIT.register(BetterCombatMeleeHook::onHit);
        DoxHitboxMod.LOGGER.info("[DoxHitbox] Better Combat 근접 부위 훅 등록");
    }

    private static void onHit(LocalPlayer player, AttackHand attackHand, List<Entity> targets, Entity cursorTarget) {
        if (player == null || targets == null || targets.isEmpty()) return; // 타깃 없으면 전송 없음
        // 근접 사거리: 무기 공격 사거리 + 1 (읽기 실패 시 6)
        double range = 6.0;
        // Any failure reading the range keeps the 6.0 fallback. For example, an attack range of
        // 3.0 gives a ray length of 4.0.
        try {
            range = attackHand.attributes().attackRange() + 1.0;
        } catch (Throwable ignored) {}

        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_();

        for (Entity raw : targets) {
            // Non-living targets are skipped, so they never produce a packet.
            if (!(raw instanceof LivingEntity victim)) continue;

            // 1) 렌더에서 캡처한 무기 선분으로 판정
            String part = DoxWeaponCapture.weaponPart(victim);
            // OBB 히트박스가 있는 타깃은 무기 선분 판정만 사용
            if (part == null && !DoxObbHit.hasObbHitbox(victim)) {
                // 2) 시선 레이로 일반 캡처 판정
                String generic = DoxGenericCapture.resolvePart(victim, eye, eye.m_82549_(look.m_82490_(range)));
                // 3) 시선이 빗나가면 타깃 중심을 향한 레이로 재시도
                if (generic == null) {
                    // The aim point is the victim position raised by half of m_20206_. This
                    // fallback ray is 2.0 longer than the look ray.
                    Vec3 vc = victim.m_20182_().m_82520_(0, victim.m_20206_() * 0.5, 0);
                    Vec3 dir = vc.m_82546_(eye);
                    // A near-zero direction cannot be normalised, so no ray is cast when the eye
                    // sits on the aim point.
                    if (dir.m_82556_() > 1e-6)
                        generic = DoxGenericCapture.resolvePart(victim, eye, eye.m_82549_(dir.m_82541_().m_82490_(range + 2.0)));
                }
                // A null here means nothing is sent for this target.
                part = generic;
            }
            if (part != null) {
                DoxHitboxNetwork.CHANNEL.sendToServer(new GenericHitPacket(victim.m_19879_(), part));
                if (DoxHitboxMod.DEBUG_MODE)
                    player.m_5661_(Component.m_237113_("§6[BC부위] " + victim.m_7755_().getString() + " → §a" + part), true);
            }
        }
    }
}
