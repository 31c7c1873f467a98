package com.sybenia.doxhitbox.client.tacz;

import com.sybenia.doxhitbox.DoxHitboxMod;
import com.sybenia.doxhitbox.client.DoxGenericCapture;
import com.sybenia.doxhitbox.hitbox.DoxObbHit;
import com.sybenia.doxhitbox.network.BulletHitClaimPacket;
import com.sybenia.doxhitbox.network.DoxHitboxNetwork;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.event.common.GunFireEvent;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.config.common.AmmoConfig;
import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.BulletData;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;

/**
 * 플레이어 발사 탄두 판정 (클라이언트).
 *
 * <p>로컬 플레이어가 쏠 때 탄도를 자체 시뮬레이션해 결과를 큐에 쌓고,
 * 근처에 EntityKineticBullet 이 생성되면 큐 앞의 결과가 명중일 때
 * BulletHitClaimPacket 으로 서버에 타깃과 부위를 알린다.
 */
@SuppressWarnings("null")
public final class DoxClientShoot {

    public static void register() {
        MinecraftForge.EVENT_BUS.register(DoxClientShoot.class);
    }

    private DoxClientShoot() {}

    private static final int MAX_STEPS = 200;
    private static final double MAX_DIST = 600.0;
    /** A bullet reaches the client one round trip after its shot; one second covers any playable lag. */
    private static final long MAX_WAIT_TICKS = 20;

    /**
     * A miss always carries targetId 0 and a null part. tick is the game time of the fire.
     */
    private record Shot(boolean hit, int targetId, String part, long tick) {}
    /**
     * Holds one Shot per pellet in firing order. Spawned bullets take entries from the front,
     * matched by order alone; an entry whose bullet is not seen within MAX_WAIT_TICKS is dropped.
     */
    private static final Deque<Shot> QUEUE = new ArrayDeque<>();

    @SubscribeEvent
    public static void onGunFire(GunFireEvent e) {
        if (e.getLogicalSide() != LogicalSide.CLIENT) return;
        LocalPlayer self = Minecraft.m_91087_().f_91074_;
        if (self == null || e.getShooter() != self) return;
        BulletData bd = bulletData(e.getGunItemStack());
        if (bd == null) return;
        // Speed per tick is the bullet speed divided by 20, times the global modifier. For
        // example, 300 with modifier 2.0 gives 30 per tick.
        float speed    = (float) ((bd.getSpeed() / 20f) * globalSpeedModifier());
        float gravity  = bd.getGravity();
        float friction = bd.getFriction();
        // Lifetime in ticks, at least 1. For example, 2.5 seconds gives 50.
        int   life     = Math.max(1, Math.round(bd.getLifeSecond() * 20f));
        int   pellets  = Math.max(1, bd.getBulletAmount());

        float pt = Minecraft.m_91087_().m_91296_();
        Vec3 eye = self.m_20299_(pt);
        Vec3 look = self.m_20252_(pt).m_82541_();
        // 플레이어 이동 속도 포함 (지면 위에선 수직 성분 제외)
        Vec3 sv = self.m_20184_();
        Vec3 addVel = new Vec3(sv.f_82479_, self.m_20096_() ? 0 : sv.f_82480_, sv.f_82481_);
        Vec3 v0 = look.m_82490_(speed).m_82549_(addVel);
        // Every pellet is simulated along the same v0, so all pellets of one fire event get the
        // same result.
        for (int i = 0; i < pellets; i++) {
            QUEUE.add(simulate(self, eye, v0, gravity, friction, life, pt));
        }
        // The oldest entries are dropped until at most 256 remain, however many pellets were added.
        while (QUEUE.size() > 256) QUEUE.pollFirst();
    }

    /** 눈 근처에 생성된 탄환을 큐 앞의 시뮬 결과와 짝지어 명중이면 클레임을 보낸다. */
    @SubscribeEvent
    public static void onBulletSpawn(EntityJoinLevelEvent e) {
        // Bullets are paired only in client-side levels.
        if (!e.getLevel().m_5776_()) return;
        if (!(e.getEntity() instanceof EntityKineticBullet bullet)) return;
        LocalPlayer self = Minecraft.m_91087_().f_91074_;
        if (self == null || QUEUE.isEmpty()) return;
        // A shot whose bullet spawned too far away or not at all would otherwise stay at the front
        // and pair every later bullet with an earlier shot's result.
        long now = self.m_9236_().m_46467_();
        while (!QUEUE.isEmpty() && now - QUEUE.peekFirst().tick > MAX_WAIT_TICKS) QUEUE.pollFirst();
        // A squared distance of 4.0 means within 2 blocks of the eye. Bullets farther away leave
        // the queue untouched.
        if (self.m_146892_().m_82557_(bullet.m_20182_()) > 4.0) return;
        // A nearby bullet consumes an entry even when that entry is a miss. This keeps later
        // bullets aligned with later pellets.
        Shot s = QUEUE.pollFirst();
        if (s == null || !s.hit) return;
        DoxHitboxNetwork.CHANNEL.sendToServer(new BulletHitClaimPacket(bullet.m_19879_(), s.targetId, s.part));
        if (DoxHitboxMod.DEBUG_MODE)
            DoxHitboxMod.LOGGER.info("[DoxClientShoot] 클레임 bullet={} target={} part={}",
                    bullet.m_19879_(), s.targetId, s.part);
    }

    /** 틱 단위 탄도 시뮬 + 스텝마다 가장 가까운 교차 타깃. */
    private static Shot simulate(LocalPlayer self, Vec3 eye, Vec3 v0, float gravity, float friction,
                                 int lifeTicks, float pt) {
        Level level = self.m_9236_();
        Vec3 pos = eye;
        Vec3 v = v0;
        double traveled = 0;
        // The simulation ends at MAX_STEPS ticks or after MAX_DIST blocks travelled, whichever
        // comes first.
        int steps = Math.min(MAX_STEPS, lifeTicks);

        for (int step = 0; step < steps; step++) {
            if (traveled >= MAX_DIST) break;
            Vec3 next = pos.m_82549_(v);
            BlockHitResult bhr = level.m_45547_(new ClipContext(pos, next,
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, self));
            // The segment stops at the block hit, so targets behind a wall are not tested.
            Vec3 end = bhr.m_6662_() == HitResult.Type.MISS ? next : bhr.m_82450_();
            // 이번 스텝 구간에서 가장 가까운 타깃 우선
            LivingEntity bestT = null; String bestPart = null; double bestSq = Double.MAX_VALUE;
            // The search box is inflated by 3.0 on every side, so hitboxes reaching past the
            // segment bounds are still found.
            for (LivingEntity t : level.m_45976_(LivingEntity.class,
                    new AABB(pos, end).m_82400_(3.0))) {
                if (t == self || !t.m_6084_() || t.m_5833_()) continue;
                if (DoxObbHit.hasObbHitbox(t)) {
                    // 현재 위치와 부분 틱 보간 위치의 차이만큼 선분을 옮겨 판정
                    Vec3 shift = new Vec3(
                            t.m_20185_() - Mth.m_14139_(pt, t.f_19790_, t.m_20185_()),
                            t.m_20186_() - Mth.m_14139_(pt, t.f_19791_, t.m_20186_()),
                            t.m_20189_() - Mth.m_14139_(pt, t.f_19792_, t.m_20189_()));
                    // The shift equals (1 - pt) times last tick's movement. For example, moving
                    // 0.4 with pt 0.5 gives 0.2. OBB distances are measured from a, other targets
                    // from pos.
                    Vec3 a = pos.m_82549_(shift), b = end.m_82549_(shift);
                    Vec3 hit = DoxObbHit.usesProne(t) ? DoxObbHit.clipProne(t, a, b) : DoxObbHit.clipStanding(t, a, b);
                    if (hit == null) continue;
                    double d = a.m_82557_(hit);
                    if (d < bestSq) {
                        String part = DoxObbHit.resolveHit(t, a, b);
                        // A null or "MISS" part drops this target even though the clip hit.
                        if (part != null && !"MISS".equals(part)) { bestSq = d; bestT = t; bestPart = part; }
                    }
                    continue;
                }
                // OBB 없음: 캡처 부위 우선, 캡처가 없는 엔티티는 torso
                String gp = DoxGenericCapture.resolvePart(t, pos, end);
                String part;
                Vec3 hit;
                if (gp != null) {
                    // For a captured part, the hit point comes from the box inflated by 1.0,
                    // falling back to the body middle. That way a part outside the plain box still
                    // gets a distance.
                    hit = t.m_20191_().m_82400_(1.0).m_82371_(pos, end).orElse(null);
                    if (hit == null) hit = t.m_20182_().m_82520_(0, t.m_20206_() * 0.5, 0);
                    part = gp;
                } else {
                    if (DoxGenericCapture.hasCaps(t.m_19879_())) continue; // 캡처가 있는데 빗나감
                    hit = t.m_20191_().m_82371_(pos, end).orElse(null); // 캡처 없음 → torso 허용
                    if (hit == null) continue;
                    part = "torso";
                }
                double d = pos.m_82557_(hit);
                if (d < bestSq) { bestSq = d; bestT = t; bestPart = part; }
            }
            // The first step with any candidate decides the shot; later steps are never checked.
            if (bestT != null) return new Shot(true, bestT.m_19879_(), bestPart, level.m_46467_());
            // A block hit with no entity before it ends the shot as a miss.
            if (bhr.m_6662_() != HitResult.Type.MISS) return new Shot(false, 0, null, level.m_46467_());
            traveled += v.m_82553_();
            pos = next;
            // Each tick, velocity is scaled by (1 - friction) and then gravity is subtracted. For
            // example, v.y 1.0, friction 0.01 and gravity 0.05 give 0.94.
            v = v.m_82490_(1.0 - friction).m_82520_(0, -gravity, 0);
        }
        return new Shot(false, 0, null, level.m_46467_());
    }

    private static double globalSpeedModifier() {
        // Returns 2.0 on any failure, including a value that is not a Double.
        try { return (Double) AmmoConfig.GLOBAL_BULLET_SPEED_MODIFIER.get(); }
        catch (Throwable t) { return 2.0; }
    }

    private static BulletData bulletData(ItemStack gun) {
        // Any failure yields null, so onGunFire queues nothing.
        try {
            IGun iGun = IGun.getIGunOrNull(gun);
            if (iGun == null) return null;
            ResourceLocation gunId = iGun.getGunId(gun);
            Optional<CommonGunIndex> idx = TimelessAPI.getCommonGunIndex(gunId);
            return idx.map(CommonGunIndex::getBulletData).orElse(null);
        } catch (Throwable t) { return null; }
    }
}
