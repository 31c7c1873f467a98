package com.sybenia.doxhitbox.client.weapon;

import com.sybenia.doxhitbox.client.DoxGenericCapture;
import com.sybenia.doxhitbox.hitbox.DoxObbHit;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * 3인칭에서 로컬 플레이어의 오른손 아이템이 렌더링될 때 포즈 행렬을 가로채,
 * 모델 정점의 주축으로 무기 선분(손잡이→끝)을 뷰 공간에서 구한다.
 * 캡처 시점의 카메라 스냅샷으로 월드 좌표로 복원해 근접 부위 판정에 쓴다.
 */
@SuppressWarnings("null")
public final class DoxWeaponCapture {

    private DoxWeaponCapture() {}

    /** beginArm 캡처 활성 여부. */
    private static boolean capturing;

    /** 뷰 공간 손잡이 끝 (아이템 원점에 가까운 축 끝). */
    private static Vector3f handView;
    /** 뷰 공간 무기 끝 (손잡이 반대쪽 축 끝). */
    private static Vector3f tipView;
    /** 마지막 캡처의 무기 축 길이. */
    private static double distLog;

    // 캡처 시점의 카메라 스냅샷 (뷰 → 월드 변환용)
    private static double camX, camY, camZ;
    private static float camYaw, camPitch;
    /**
     * The game time of the last capture. fresh() accepts it for one tick either way.
     */
    private static long stamp;

    /**
     * 3인칭에서 로컬 플레이어의 오른손 아이템 렌더링 시작.
     * 렌더 arm이 RIGHT이고 주손 아이템이 있을 때만 캡처.
     */
    public static void beginArm(LivingEntity e, HumanoidArm arm, ItemDisplayContext ctx) {
        Minecraft mc = Minecraft.m_91087_();
        // Capture happens only for the local player's right hand in third person, and only with a
        // main-hand item present.
        capturing = ctx == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND
                && e == mc.f_91074_
                && arm == HumanoidArm.RIGHT
                && mc.f_91074_ != null
                && !mc.f_91074_.m_21205_().m_41619_();
    }

    /** 아이템 렌더 종료. */
    public static void endArm() {
        capturing = false;
    }

    /**
     * applyTransform 을 적용한 포즈 행렬로 모델 정점을 변환해 무기축 선분을 구한다.
     */
    public static void captureItem(PoseStack itemPose, ItemDisplayContext ctx, boolean leftHand, BakedModel model) {
        if (!capturing) return;
        // Cleared at once, so only the first item render after beginArm is captured.
        capturing = false;

        // The push keeps applyTransform and the -0.5 translate out of the caller's pose until the
        // pop below. The translate centres the 0..1 model space on the origin.
        itemPose.m_85836_();
        model.applyTransform(ctx, itemPose, leftHand);
        itemPose.m_252880_(-0.5f, -0.5f, -0.5f);

        // popPose 전에 행렬 복사
        Matrix4f itemView = new Matrix4f(itemPose.m_85850_().m_252922_());
        itemPose.m_85849_();

        // 아이템 quad 정점을 변환해 수집 (1/64 격자로 양자화해 중복 제거)
        List<Vector3f> verts = new ArrayList<>();
        HashSet<Long> seen = new HashSet<>();
        try {
            // The fixed seed makes quad selection repeatable between frames.
            RandomSource rand = RandomSource.m_216335_(42L);
            List<BakedQuad> quads = new ArrayList<>(model.m_213637_(null, null, rand));
            for (Direction d : Direction.values()) quads.addAll(model.m_213637_(null, d, rand));
            for (BakedQuad q : quads) {
                int[] v = q.m_111303_();
                // s is the number of ints per vertex. The first three ints of each vertex are x, y
                // and z as float bits.
                int s = v.length / 4;
                for (int i = 0; i < 4; i++) {
                    Vector3f w = itemView.transformPosition(new Vector3f(
                            Float.intBitsToFloat(v[i * s]), Float.intBitsToFloat(v[i * s + 1]),
                            Float.intBitsToFloat(v[i * s + 2])), new Vector3f());
                    // Each coordinate is scaled by 64, truncated and masked to 21 bits. For
                    // example, 0.50 and 0.505 both give 32, so they count once.
                    long key = ((long) (w.x * 64) & 0x1FFFFF) << 42
                             | ((long) (w.y * 64) & 0x1FFFFF) << 21
                             |  ((long) (w.z * 64) & 0x1FFFFF);
                    if (seen.add(key)) verts.add(w);
                }
            }
        } catch (Throwable ignored) {}
        // With fewer than two distinct points, the previous capture stays in place.
        if (verts.size() < 2) return;

        // 정점 집합의 주성분(거듭제곱법)으로 무기축
        Vector3f c = new Vector3f();
        for (Vector3f v : verts) c.add(v);
        c.div(verts.size());
        Vector3f axis = new Vector3f(1, 0, 0);
        // Power iteration from (1,0,0) runs for 24 rounds. If the points have no spread along the
        // current axis, na is zero and the axis stays where it is.
        for (int it = 0; it < 24; it++) {
            Vector3f na = new Vector3f();
            for (Vector3f v : verts) {
                Vector3f d = new Vector3f(v).sub(c);
                na.add(d.mul(d.dot(axis)));
            }
            float l = na.length();
            if (l < 1e-6f) break;
            axis = na.div(l);
        }
        // The projection extremes give the endpoints covering the full model length along the
        // axis.
        float pmin = 1e9f, pmax = -1e9f;
        for (Vector3f v : verts) {
            float pr = new Vector3f(v).sub(c).dot(axis);
            if (pr < pmin) pmin = pr;
            if (pr > pmax) pmax = pr;
        }
        Vector3f e1 = new Vector3f(c).add(new Vector3f(axis).mul(pmax));
        Vector3f e2 = new Vector3f(c).add(new Vector3f(axis).mul(pmin));
        // 아이템 원점에 가까운 쪽 끝을 손잡이로 본다
        Vector3f anchor = itemView.transformPosition(new Vector3f(0, 0, 0), new Vector3f());
        Vector3f near, far;
        // On a tie, e1 becomes the hilt.
        if (e1.distanceSquared(anchor) <= e2.distanceSquared(anchor)) {
            near = e1; far = e2;
        } else {
            near = e2; far = e1;
        }

        tipView = far;           // 끝 (뷰 공간)
        handView = near;         // 손잡이 (뷰 공간)
        // For example, projections from -0.3 to 0.9 give a length of 1.2.
        distLog = pmax - pmin;

        // 현재 카메라 스냅샷
        Camera cam = Minecraft.m_91087_().f_91063_.m_109153_();
        Vec3 cp = cam.m_90583_();
        camX = cp.f_82479_; camY = cp.f_82480_; camZ = cp.f_82481_;
        camYaw = cam.m_90590_();
        camPitch = cam.m_90589_();
        // Without a level the stamp is 0.
        stamp = mc().f_91073_ != null ? mc().f_91073_.m_46467_() : 0;
    }

    /** 무기 끝 월드 좌표 (캡처 전이면 null). */
    public static Vec3 weaponTip() { return toWorld(tipView); }

    /** 손잡이 월드 좌표 (캡처 전이면 null). */
    public static Vec3 weaponHilt() { return toWorld(handView); }

    /** 캡처 시점 카메라 스냅샷으로 뷰 공간 → 월드 좌표. */
    private static Vec3 toWorld(Vector3f view) {
        if (view == null) return null;
        // Rotates by yaw + 180 around Y and by pitch around X, then places at the camera position.
        // It uses the snapshot, so camera movement after capture has no effect.
        Matrix4f w = new Matrix4f()
                .translate((float) camX, (float) camY, (float) camZ)
                .rotateY((float) Math.toRadians(-(camYaw + 180f)))
                .rotateX((float) Math.toRadians(-camPitch));
        Vector3f wp = w.transformPosition(new Vector3f(view));
        return new Vec3(wp.x, wp.y, wp.z);
    }

    /** 마지막 캡처가 현재 게임 시간 기준 1틱 이내인지. */
    public static boolean fresh() {
        return tipView != null && mc().f_91073_ != null
                && Math.abs(mc().f_91073_.m_46467_() - stamp) <= 1L;
    }

    /** 마지막 캡처의 무기 축 길이. */
    public static double lengthLog() { return distLog; }

    /**
     * 무기 선분을 타깃 너비 + 0.5 만큼 끝 방향으로 연장해 부위를 판정한다.
     * OBB 히트박스가 있으면 OBB, 없으면 일반 캡처로 판정. 캡처가 오래됐으면 null.
     */
    public static String weaponPart(LivingEntity victim) {
        if (!fresh()) return null;
        Vec3 hilt = weaponHilt();
        Vec3 tip = weaponTip();
        if (hilt == null || tip == null) return null;
        Vec3 dir = tip.m_82546_(hilt);
        if (dir.m_82556_() < 1e-6) return null;
        // For example, a victim width of 0.6 extends the segment 1.1 past the tip.
        Vec3 to = tip.m_82549_(dir.m_82541_().m_82490_(victim.m_20205_() + 0.5));
        if (DoxObbHit.hasObbHitbox(victim)) {
            String p = DoxObbHit.resolveHit(victim, hilt, to);
            // "MISS" becomes null, so callers only need to test for null.
            return (p != null && !"MISS".equals(p)) ? p : null;
        }
        return DoxGenericCapture.resolvePart(victim, hilt, to);
    }

    private static Minecraft mc() {
        return Minecraft.m_91087_();
    }
}
