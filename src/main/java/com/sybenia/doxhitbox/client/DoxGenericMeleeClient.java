/*
 * At the end of each client tick, at most once every two ticks, scans living entities within 5
 * blocks of the local player that lie inside a 60-degree cone around the view. For each, it
 * resolves a hit part: the weapon capture first, then the generic capture along the look ray, then
 * along the ray aimed at the entity's mid-height. One GenericHitPacket goes out per resolved
 * entity, and OBB entities are skipped unless the weapon names a part. In debug mode it also shows
 * the crosshair target's part in the action bar and logs the weapon tip every fifth tick.
 */
package com.sybenia.doxhitbox.client;

import com.sybenia.doxhitbox.DoxHitboxMod;
import com.sybenia.doxhitbox.client.weapon.DoxWeaponCapture;
import com.sybenia.doxhitbox.hitbox.DoxObbHit;
import com.sybenia.doxhitbox.network.DoxHitboxNetwork;
import com.sybenia.doxhitbox.network.GenericHitPacket;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** 근접: 무기 부위 우선, 없으면 generic 캡처로 부위를 리졸브해 송신. */
@Mod.EventBusSubscriber(modid = DoxHitboxMod.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class DoxGenericMeleeClient {

    private DoxGenericMeleeClient() {}

    /**
     * Length in blocks of both generic probe rays from the eye.
     */
    private static final double REACH = 6.0;
    private static final double RANGE = 5.0; //근접 후보 탐색 반경
    /**
     * Cosine of the half-angle: 0.5 means targets within 60 degrees of the look direction.
     */
    private static final double CONE_COS = 0.5; //시야 원뿔 컷: 타겟이 시선에서 이 각 안일 때만 부위 리졸브/송신
    /**
     * Starts far in the past so the first tick is never throttled.
     */
    private static int lastSentTick = -999; //마지막 송신 틱(엔티티 무관 쿨다운)

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer p = mc.f_91074_;
        if (p == null || mc.f_91073_ == null) return;
        // For example, after a send at tick 100, tick 101 returns early and tick 102 runs again.
        if (p.f_19797_ - lastSentTick < 2) return; //엔티티 무관 2틱 쿨다운

        Vec3 eye = p.m_146892_();
        Vec3 look = p.m_20154_();
        //조준선 엔티티: 디버그 표시용.
        int crosshairId = mc.f_91077_ instanceof EntityHitResult ehr ? ehr.m_82443_().m_19879_() : -1;
        boolean sent = false;
        for (LivingEntity victim : mc.f_91073_.m_45976_(LivingEntity.class,
                p.m_20191_().m_82400_(RANGE))) {
            if (victim == p) continue;
            // Aims at the entity's mid-height: its position raised by half its height.
            Vec3 vc = victim.m_20182_().m_82520_(0, victim.m_20206_() * 0.5, 0);
            Vec3 dir = vc.m_82546_(eye);
            // Skips entities at the eye point, where the direction is undefined, and entities
            // outside the cone.
            if (dir.m_82556_() < 1e-6 || look.m_82526_(dir.m_82541_()) < CONE_COS) continue;
            // A non-null weapon part skips both the OBB check and the generic look-ray resolve.
            String part = DoxWeaponCapture.weaponPart(victim);
            if (part == null) { //obb 히트박스 엔티티는 generic 리졸브 제외
                if (DoxObbHit.hasObbHitbox(victim)) continue;
                part = DoxGenericCapture.resolvePart(victim, eye, eye.m_82549_(look.m_82490_(REACH)));
            }
            // Second try, aimed straight at the entity's centre, for when the look ray missed
            // every cube.
            if (part == null) part = DoxGenericCapture.resolvePart(victim, eye, eye.m_82549_(dir.m_82541_().m_82490_(REACH)));
            if (part == null) continue;
            DoxHitboxNetwork.CHANNEL.sendToServer(
                new GenericHitPacket(victim.m_19879_(), part));
            sent = true;
            if (DoxHitboxMod.DEBUG_MODE && victim.m_19879_() == crosshairId)
                p.m_5661_(Component.m_237113_("\u00a7e[\ubd80\uc704] " + victim.m_7755_().getString() + " \u2192 \u00a7a" + part), true);
        }
        // The cooldown starts only on ticks that actually sent something.
        if (sent) lastSentTick = p.f_19797_;

        // Missing hilt data is logged as zeros; nothing is logged when there is no tip.
        if (DoxHitboxMod.DEBUG_MODE && p.f_19797_ % 5 == 0) {
            Vec3 tip = DoxWeaponCapture.weaponTip();
            Vec3 hilt = DoxWeaponCapture.weaponHilt();
            if (tip != null) DoxHitboxMod.LOGGER.info("[DoxWeapon] hand=({}) tip=({}) len={}",
                String.format("%.2f,%.2f,%.2f", hilt == null ? 0 : hilt.f_82479_, hilt == null ? 0 : hilt.f_82480_, hilt == null ? 0 : hilt.f_82481_),
                String.format("%.2f,%.2f,%.2f", tip.f_82479_, tip.f_82480_, tip.f_82481_),
                String.format("%.2f", DoxWeaponCapture.lengthLog()));
        }
    }
}
