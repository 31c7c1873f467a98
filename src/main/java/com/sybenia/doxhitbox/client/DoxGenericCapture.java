/*
 * After each living entity renders, walks its model tree and stores, per entity id, one Cap for
 * each visible cube: a transform, a box in blocks and a coarse part label. Alongside it keeps the
 * frame number and a world base matrix built from the camera and the snapshot root; entities with
 * an OBB hitbox are skipped. resolvePart later moves a world-space ray into each cap's box space
 * through the inverse of base × cap matrix and returns the label of the nearest box the ray clips.
 * resolveAndSend forwards that label, or MISS, to the server. Entity-leave and logout events drop
 * the stored data.
 */
package com.sybenia.doxhitbox.client;

import com.sybenia.doxhitbox.DoxHitboxMod;
import com.sybenia.doxhitbox.hitbox.DoxObbHit;
import com.sybenia.doxhitbox.mixin.client.ModelCubeAccessor;
import com.sybenia.doxhitbox.mixin.client.ModelPartAccessor;
import com.sybenia.doxhitbox.network.DoxHitboxNetwork;
import com.sybenia.doxhitbox.network.GenericHitPacket;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.logging.LogUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.slf4j.Logger;

@Mod.EventBusSubscriber(modid = DoxHitboxMod.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class DoxGenericCapture {

    /** 파트 변환 행렬 + 모델 로컬 큐브 AABB(블록 단위). */
    public record Cap(Matrix4f mat, AABB box, String part) {}

    /**
     * Keyed by entity id. Entries are replaced on each render, dropped when the entity leaves the
     * client level and cleared on logout, so entities that stop rendering keep their last list.
     */
    private static final Map<Integer, List<Cap>> CAPS = new ConcurrentHashMap<>();
    /**
     * Frame number stamped with each entity's CAPS list; getFresh compares it with the current
     * frame.
     */
    private static final Map<Integer, Long> FRAME = new ConcurrentHashMap<>();
    /**
     * Per-model-class cache of the ModelPart-typed fields that scanFields finds, so reflection
     * runs once per class.
     */
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();
    /** 엔티티별 월드 기준행렬(캡처 시 모델->월드). 쿼리 때 역행렬로 광선을 모델 공간으로 옮긴다. */
    private static final Map<Integer, Matrix4f> WORLD_BASE = new ConcurrentHashMap<>();

    private static final Logger LOGGER = LogUtils.getLogger();

    private DoxGenericCapture() {}

    @SubscribeEvent
    public static void onRenderLivingPost(RenderLivingEvent.Post<?, ?> event) {
        LivingEntity e = event.getEntity();
        // Nothing is captured or replaced here for OBB entities.
        if (DoxObbHit.hasObbHitbox(e)) return; //obb 엔티티는 generic 캡처 대상 아님
        EntityModel<?> model = event.getRenderer().m_7200_();

        List<Cap> caps = new ArrayList<>();
        //루트 역행렬: 캡처행렬(루트공간)을 모델 상대 행렬로 되돌리는 데 씀. 루트가 없으면 null.
        Matrix4f root = DoxModelSnapshot.getRootFresh(e.m_19879_());
        // rootInv is null when there is no fresh root, and walk then uses the pose-stack path for
        // every part.
        Matrix4f rootInv = root != null ? new Matrix4f(root).invert() : null;
        // Each root gets its own empty PoseStack, so roots do not inherit each other's transforms.
        for (RootPart rp : rootParts(model)) {
            PoseStack ps = new PoseStack();
            walk(rp.part(), rp.name(), ps, caps, rootInv, model, e);
        }
        // The list is replaced even when empty, and hasCaps then reports false for this entity.
        CAPS.put(e.m_19879_(), caps);
        FRAME.put(e.m_19879_(), DoxModelSnapshot.currentFrame());

        //월드 기준행렬: 카메라 위치·회전 × 스냅샷 루트.
        if (root != null) {
            Camera cam =
                Minecraft.m_91087_().f_91063_.m_109153_();
            Vec3 cp = cam.m_90583_();
            // Model-to-world matrix: translate to the camera position, rotate by the negated
            // camera yaw plus 180 degrees, then by the negated pitch, then apply the snapshot
            // root; for example, yaw 0 gives rotateY(-180°).
            Matrix4f worldBase = new Matrix4f()
                .translate((float) cp.f_82479_, (float) cp.f_82480_, (float) cp.f_82481_)
                .rotateY((float) Math.toRadians(-(cam.m_90590_() + 180.0f)))
                .rotateX((float) Math.toRadians(-cam.m_90589_()))
                .mul(root);
            WORLD_BASE.put(e.m_19879_(), worldBase);
        } else {
            // Without a root, any older base is dropped so that resolvePart rebuilds one from the
            // entity's position instead of using a stale one.
            WORLD_BASE.remove(e.m_19879_());
        }
    }

    /**
     * Depth-first walk that pushes this part's transform, turns each cube into a Cap, recurses
     * into the children with their map keys as fallback names, then pops. The pop lets siblings
     * start again from the parent transform.
     */
    private static void walk(ModelPart part, String passedName, PoseStack pose, List<Cap> out,
                             Matrix4f rootInv, EntityModel<?> model, LivingEntity entity) {
        // A part whose f_104207_ flag is false is skipped together with its whole subtree.
        if (!part.f_104207_) return;
        String rec = PartNameRecorder.nameOf(part);
        // A name recorded by PartNameRecorder wins over the field name or child-map key passed in.
        String name = rec != null ? rec : passedName;
        // Returns before the push, so no pop is owed and the attachment's children are never
        // visited.
        if (isAttachment(name)) return;  //안장/장비 등 부착물 뼈는 하위까지 통째 제외

        pose.m_85836_();
        part.m_104299_(pose);

        ModelPartAccessor acc = (ModelPartAccessor) (Object) part;
        List<ModelPart.Cube> cubes = acc.doxhitbox$cubes();
        if (cubes != null && !cubes.isEmpty()) {
            String cls = classify(name);
            Matrix4f captured = DoxPartCapture.get(part); //가능하면 렌더 때 캡처된 실제 변환 사용
            Matrix4f partH = new Matrix4f(pose.m_85850_().m_252922_());
            Matrix4f m;
            // The captured matrix is in root space and is usable only when rootInv exists to bring
            // it back to model-relative space; otherwise the pose-stack product is used.
            if (captured != null && rootInv != null) {
                //실제 변환(루트공간) 앞에 rootInv → 모델 상대 행렬.
                m = new Matrix4f(rootInv).mul(captured);
            } else {
                //실제 변환 없음 → DoxModelQuirks 보정 × partH, 보정 없으면 partH.
                Matrix4f internal = DoxModelQuirks.internal(model, entity, name);
                m = internal != null ? internal.mul(partH) : partH;
            }
            for (ModelPart.Cube cube : cubes) {
                ModelCubeAccessor c = (ModelCubeAccessor) (Object) cube;
                // Cube bounds are in model pixels, and dividing by 16 gives blocks; for example, a
                // cube from -4 to 4 becomes -0.25 to 0.25.
                AABB box = new AABB(c.doxhitbox$minX() / 16.0, c.doxhitbox$minY() / 16.0, c.doxhitbox$minZ() / 16.0,
                                    c.doxhitbox$maxX() / 16.0, c.doxhitbox$maxY() / 16.0, c.doxhitbox$maxZ() / 16.0);
                // Cubes of one part share the same matrix values, and each Cap holds its own copy.
                out.add(new Cap(new Matrix4f(m), box, cls));
            }
        }
        Map<String, ModelPart> children = acc.doxhitbox$children();
        if (children != null)
            for (Map.Entry<String, ModelPart> ch : children.entrySet())
                walk(ch.getValue(), ch.getKey(), pose, out, rootInv, model, entity);
        pose.m_85849_();
    }

    /** 안장/장비/장식 등 부착물 뼈 → 피격 대상 아님. */
    private static boolean isAttachment(String name) {
        // Lowercase substring test, so "leftChestBag" or "heldItem" match; "armor" is excluded
        // here before classify's "arm" test could label it an arm.
        String n = name.toLowerCase();
        return n.contains("saddle") || n.contains("armor") || n.contains("chest")
            || n.contains("decor") || n.contains("bag") || n.contains("cargo")
            || n.contains("carpet") || n.contains("held") || n.contains("item");
    }

    /**
     * The first matching group wins, in the order head, leg, arm, misc, else torso. For example,
     * "rightForeArm" gives arm, "rear" contains "ear" and gives misc, and "body" gives torso.
     */
    public static String classify(String name) {
        String n = name.toLowerCase();
        if (n.contains("head") || n.contains("skull")) return "head";
        if (n.contains("leg") || n.contains("foot") || n.contains("hoof")
            || n.contains("shin") || n.contains("thigh") || n.contains("paw")) return "leg";
        if (n.contains("arm") || n.contains("hand")) return "arm";
        if (n.contains("tail") || n.contains("wing") || n.contains("fin") || n.contains("ear")
            || n.contains("nose") || n.contains("horn") || n.contains("beak")
            || n.contains("antenna") || n.contains("mane")) return "misc";
        return "torso";
    }

    /**
     * Returns null unless the list was captured in the current snapshot frame, or when no frame
     * was ever recorded.
     */
    public static List<Cap> getFresh(int entityId) {
        Long f = FRAME.get(entityId);
        return (f != null && f == DoxModelSnapshot.currentFrame()) ? CAPS.get(entityId) : null;
    }

    /**
     * False both for an entity never captured and for one whose last capture had no cubes.
     */
    public static boolean hasCaps(int entityId) {
        List<Cap> c = CAPS.get(entityId);
        return c != null && !c.isEmpty();
    }

    /** 광선이 가장 가까이에서 맞는 큐브의 부위명 (null=미적중). */
    public static String resolvePart(LivingEntity victim, Vec3 from, Vec3 to) {
        // Uses the latest list whatever frame it came from; getFresh is the frame-checked
        // accessor.
        List<Cap> caps = CAPS.get(victim.m_19879_());
        if (caps == null || caps.isEmpty()) {
            if (DoxHitboxMod.DEBUG_MODE)
                LOGGER.info("[DoxGeneric] {} caps=none \u2192 \ubd80\uc704\uc5c6\uc74c", victim.m_6095_().m_20675_());
            return null;
        }
        Matrix4f base = WORLD_BASE.get(victim.m_19879_());
        // No captured base: rebuild one from the victim's position, rotate by 180 minus f_20883_,
        // flip X and Y, and shift by the fixed 1.501 offset.
        if (base == null) {
            base = new Matrix4f()
                .translate((float) victim.m_20185_(), (float) victim.m_20186_(), (float) victim.m_20189_())
                .rotateY((float) Math.toRadians(180.0 - victim.f_20883_))
                .scale(-1f, -1f, 1f)
                .translate(0f, -1.501f, 0f);
        }
        Matrix4f world = new Matrix4f(), inv = new Matrix4f();
        String best = null;
        double bestSq = Double.MAX_VALUE;
        // Used only for the debug log line when every cap misses.
        double nearestMiss = Double.MAX_VALUE;

        //디버그: 각 cap 중심의 월드 좌표와 광선 구간을 기록.
        if (DoxHitboxMod.DEBUG_MODE) {
            StringBuilder sb = new StringBuilder();
            Matrix4f w2 = new Matrix4f();
            for (Cap cap : caps) {
                w2.set(base).mul(cap.mat());
                Vec3 bc = cap.box().m_82399_();
                Vector3f wc = w2.transformPosition(new Vector3f(
                    (float) bc.f_82479_, (float) bc.f_82480_, (float) bc.f_82481_));
                sb.append(String.format(" %s@(%.2f,%.2f,%.2f)", cap.part(), wc.x, wc.y, wc.z));
            }
            LOGGER.info("[DoxGeneric-geo] {} 몹=({},{},{}) 탄도=({},{},{})\u2192({},{},{}) 박스:{}",
                victim.m_6095_().m_20675_(),
                String.format("%.2f", victim.m_20185_()), String.format("%.2f", victim.m_20186_()), String.format("%.2f", victim.m_20189_()),
                String.format("%.2f", from.f_82479_), String.format("%.2f", from.f_82480_), String.format("%.2f", from.f_82481_),
                String.format("%.2f", to.f_82479_), String.format("%.2f", to.f_82480_), String.format("%.2f", to.f_82481_),
                sb);
        }
        // Each cap has its own space, so the ray ends are inverted per cap rather than the box
        // being moved into the world.
        for (Cap cap : caps) {
            //월드 광선 → model-local로 역변환 (cap box 가 model-local 공간).
            world.set(base).mul(cap.mat());
            world.invert(inv);
            Vector3f a = inv.transformPosition(new Vector3f(
                (float) from.f_82479_, (float) from.f_82480_, (float) from.f_82481_));
            Vector3f b = inv.transformPosition(new Vector3f(
                (float) to.f_82479_, (float) to.f_82480_, (float) to.f_82481_));
            Vec3 v0 = new Vec3(a.x, a.y, a.z), v1 = new Vec3(b.x, b.y, b.z);
            // Clips the segment from v0 to v1 against the box and gives the entry point, if any.
            Optional<Vec3> hit = cap.box().m_82371_(v0, v1);
            if (hit.isPresent()) {
                // Squared distance from the ray start in this cap's space; the smallest one
                // decides the label.
                double dsq = v0.m_82557_(hit.get());
                if (dsq < bestSq) { bestSq = dsq; best = cap.part(); }
            } else if (DoxHitboxMod.DEBUG_MODE && best == null) {
                // Tracks only while nothing has hit yet: the distance from the box centre to the
                // segment midpoint.
                nearestMiss = Math.min(nearestMiss, cap.box().m_82399_().m_82554_(v0.m_165921_(v1, 0.5)));
            }
        }
        if (DoxHitboxMod.DEBUG_MODE) {
            if (best != null)
                LOGGER.info("[DoxGeneric] {} caps={} \u2192 \ubd80\uc704={}", victim.m_6095_().m_20675_(), caps.size(), best);
            else
                LOGGER.info("[DoxGeneric] {} caps={} \uc804\ubd80 \ube57\ub9de\uc74c(\ucd5c\uadfc\uc811~{}) \u2192 \ubd80\uc704\uc5c6\uc74c",
                    victim.m_6095_().m_20675_(), caps.size(),
                    nearestMiss == Double.MAX_VALUE ? "?" : String.format("%.2f", nearestMiss));
        }
        // Null when no box was clipped.
        return best;
    }

    /** attackId 0 으로 리졸브 후 송신. */
    public static String resolveAndSend(LivingEntity victim, Vec3 from, Vec3 to) {
        // Callers without an attack id send attack id 0.
        return resolveAndSend(victim, 0, from, to);
    }

    public static String resolveAndSend(LivingEntity victim, int attackId, Vec3 from, Vec3 to) {
        String part = resolvePart(victim, from, to);
        // When caps exist but nothing is clipped, MISS is sent; with no caps, nothing is sent and
        // null is returned.
        if (part == null) {
            //caps 가 있으면 부위를 못 잡아도 MISS 로 송신. caps 가 없으면 송신하지 않음.
            if (!hasCaps(victim.m_19879_())) return null;
            part = "MISS";
        }
        DoxHitboxNetwork.CHANNEL.sendToServer(
            new GenericHitPacket(attackId, victim.m_19879_(), part));
        return part;
    }

    private record RootPart(ModelPart part, String name) {}

    /**
     * Root parts to walk: a HierarchicalModel's single root, otherwise every ModelPart field
     * except those already nested under another field's part.
     */
    private static List<RootPart> rootParts(EntityModel<?> model) {
        List<RootPart> out = new ArrayList<>();
        if (model instanceof HierarchicalModel<?> hm) {
            // If root() throws, falls through to the field scan.
            try { out.add(new RootPart(hm.m_142109_(), "root")); return out; } catch (Throwable ignored) {}
        }
        for (Field f : FIELDS.computeIfAbsent(model.getClass(), DoxGenericCapture::scanFields)) {
            // Null fields and read failures are skipped.
            try { if (f.get(model) instanceof ModelPart p) out.add(new RootPart(p, f.getName())); } catch (Throwable ignored) {}
        }
        // A field may also hold a part under another field's part (as a wolf keeps its real head);
        // it is walked with its parent, not again as a root without the parent's transform.
        Set<ModelPart> nested = new HashSet<>();
        for (RootPart rp : out) addDescendants(rp.part(), nested);
        // For example, with fields body and head where head is a child of body, only body stays as
        // a root.
        out.removeIf(rp -> nested.contains(rp.part()));
        return out;
    }

    private static void addDescendants(ModelPart part, Set<ModelPart> into) {
        Map<String, ModelPart> children = ((ModelPartAccessor) (Object) part).doxhitbox$children();
        if (children != null)
            for (ModelPart ch : children.values()) if (into.add(ch)) addDescendants(ch, into);
    }

    private static List<Field> scanFields(Class<?> cls) {
        List<Field> fs = new ArrayList<>();
        // Climbs the superclasses, stopping before Object, so inherited part fields are found too.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (ModelPart.class.isAssignableFrom(f.getType())) {
                    // Fields that cannot be made accessible are left out.
                    try { f.setAccessible(true); fs.add(f); } catch (Throwable ignored) {}
                }
            }
        }
        return fs;
    }

    @SubscribeEvent
    public static void onEntityLeave(EntityLeaveLevelEvent event) {
        // A departed entity's lists would otherwise stay until logout.
        if (!event.getLevel().m_5776_()) return;
        int id = event.getEntity().m_19879_();
        CAPS.remove(id);
        FRAME.remove(id);
        WORLD_BASE.remove(id);
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Every entity's data is dropped at logout, since ids from the old session no longer
        // apply.
        CAPS.clear();
        FRAME.clear();
        WORLD_BASE.clear();
    }
}
