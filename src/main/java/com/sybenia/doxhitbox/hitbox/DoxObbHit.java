package com.sybenia.doxhitbox.hitbox;

import com.sybenia.doxhitbox.DoxHitboxMod;
import com.sybenia.doxhitbox.api.DoxPoseHooks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class DoxObbHit {

    /** One limb box in the crawl (prone) frame, centred at (cx, cy, cz), half-size (hx, hy, hz). */
    public record ProneBox(String name, double cx, double cy, double cz, double hx, double hy, double hz) {
    }

    /** Whether the ray-traced OBB hitbox covers this target (see {@link DoxObbTargets#covered}). */
    public static boolean hasObbHitbox(LivingEntity t) {
        return DoxObbTargets.covered(t);
    }

    /**
     * The prone layout, built from the same OBB source as the standing boxes: one
     * {@link ProneBox} per active box, laid flat at height 0.3 with its standing height
     * (relative to the head) mapped onto the z axis and the y/z half-sizes swapped.
     */
    public static List<ProneBox> proneBoxes() {
        // Default head height 1.6 applies only when no active box is named "head". If several
        // boxes are named "head", the last one wins.
        double headCy = 1.6;
        // Head height is found first because every prone z offset is measured from it.
        for (DoxObbConfig.Obb b : DoxObbConfig.activeBoxes()) {
            if ("head".equals(b.name)) headCy = b.cy;
        }
        List<ProneBox> out = new ArrayList<>();
        for (DoxObbConfig.Obb b : DoxObbConfig.activeBoxes()) {
            // A standing height becomes a distance along the crawl axis: a box at cy 1.0 with the
            // head at 1.6 lands at cz -0.6. Half-sizes hy and hz swap because the limb now lies
            // flat. Names pass through limbOf, so several boxes can report the same limb.
            out.add(new ProneBox(DoxObbConfig.limbOf(b.name), b.cx, 0.3, b.cy - headCy, b.hx, b.hz, b.hy));
        }
        return out;
    }

    /** Prone when the bounding box is under 1 block tall or the target is crawling. */
    public static boolean isProne(LivingEntity target) {
        return target.m_20206_() < 1.0 || isCrawling(target);
    }

    /**
     * A prone target uses the crawl boxes unless it is swimming, fall-flying, sleeping or
     * in a spin attack.
     */
    public static boolean usesProne(LivingEntity t) {
        return isProne(t) && !t.m_6067_() && !t.m_21255_() && !t.m_217003_(Pose.SLEEPING)
                && !t.m_21209_();
    }

    /**
     * The limb the segment crosses, or "MISS" when it misses every box. Prone targets use
     * the crawl boxes, standing targets the posed OBBs.
     */
    public static String resolveHit(LivingEntity target, Vec3 from, Vec3 to) {
        // The reload check runs before either path reads the box list, so the prone and standing
        // paths see the same config.
        DoxObbConfig.maybeReload();
        if (usesProne(target)) {
            return resolveHitProne(target, from, to);
        }
        // With allowMiss true, only a real crossing, or a pass within the seam epsilon, yields a
        // box.
        String box = resolveStandingBox(target, from, to, true);
        if (box == null) {
            if (DoxHitboxMod.DEBUG_MODE) logMissDiag(target, from, to);
            return "MISS";
        }
        return DoxObbConfig.limbOf(box);
    }

    /** Debug log for a miss: nearest box and distance, snap state, ray length and axis offset. */
    private static void logMissDiag(LivingEntity target, Vec3 from, Vec3 to) {
        double fx = target.m_20185_(), fy = target.m_20186_(), fz = target.m_20189_();
        float[] snap = DoxPoseCache.snapFor(target);
        String nearName = null;
        double nearDist = Double.MAX_VALUE;
        Matrix4f inv = new Matrix4f();
        Vector3f l0 = new Vector3f(), l1 = new Vector3f();
        for (DoxObbConfig.Obb b : DoxObbConfig.activeBoxes()) {
            DoxBoxPose.BoxPose bp = DoxBoxPose.compute(target, b, 1.0f, snap);
            bp.mat.invertAffine(inv);
            // The pose matrices work on offsets from the target position, so both ends are shifted
            // by it before the inverse is applied.
            inv.transformPosition((float) (from.f_82479_ - fx), (float) (from.f_82480_ - fy), (float) (from.f_82481_ - fz), l0);
            inv.transformPosition((float) (to.f_82479_ - fx), (float) (to.f_82480_ - fy), (float) (to.f_82481_ - fz), l1);
            double dx = l1.x - l0.x, dy = l1.y - l0.y, dz = l1.z - l0.z;
            double dd = dx * dx + dy * dy + dz * dz;
            // This is the segment point nearest the box centre, which is the origin in box space,
            // clamped to [0,1]. A zero-length segment uses its start point.
            double tc = dd < 1e-9 ? 0.0 : -(l0.x * dx + l0.y * dy + l0.z * dz) / dd;
            if (tc < 0.0) tc = 0.0; else if (tc > 1.0) tc = 1.0;
            // Each axis contributes its excess beyond the half-size, or zero when inside. A point
            // at x 0.5 against hx 0.3 gives ex 0.2.
            double ex = Math.max(0.0, Math.abs(l0.x + dx * tc) - bp.hx);
            double ey = Math.max(0.0, Math.abs(l0.y + dy * tc) - bp.hy);
            double ez = Math.max(0.0, Math.abs(l0.z + dz * tc) - bp.hz);
            double dist = ex * ex + ey * ey + ez * ez;
            if (dist < nearDist) {
                nearDist = dist;
                nearName = b.name;
            }
        }
        // Horizontal distance from the ray's closest approach to the target's vertical axis.
        double rdx = to.f_82479_ - from.f_82479_, rdz = to.f_82481_ - from.f_82481_;
        double rd2 = rdx * rdx + rdz * rdz;
        // Projection in XZ only, clamped to the segment, so height is ignored. A vertical ray (rd2
        // near 0) uses its start point.
        double tAxis = rd2 < 1e-9 ? 0.0 : ((fx - from.f_82479_) * rdx + (fz - from.f_82481_) * rdz) / rd2;
        if (tAxis < 0.0) tAxis = 0.0; else if (tAxis > 1.0) tAxis = 1.0;
        double ax = from.f_82479_ + rdx * tAxis - fx, az = from.f_82481_ + rdz * tAxis - fz;
        DoxHitboxMod.LOGGER.info("[DoxObbDBG] MISS near={} ({}) snap={} rayLen={} axisXZ={} segEndY-footY={}",
                nearName, fmt(Math.sqrt(nearDist)),
                snap != null ? "O" : "X", fmt(from.m_82554_(to)), fmt(Math.sqrt(ax * ax + az * az)),
                fmt(to.f_82480_ - fy));
    }

    /**
     * Like {@link #resolveHit}, but a segment that crosses no box snaps to the nearest box
     * instead of missing ("torso" if there is none).
     */
    public static String resolveHitContact(LivingEntity target, Vec3 from, Vec3 to) {
        DoxObbConfig.maybeReload();
        if (usesProne(target)) {
            return resolveHitProne(target, from, to);
        }
        String box = resolveStandingBox(target, from, to, false);
        return box == null ? "torso" : DoxObbConfig.limbOf(box);
    }

    /**
     * Standing-frame slab test shared by {@link #resolveHit} and {@link #resolveHitContact}.
     *
     * @param allowMiss when true a segment with no crossing answers null unless it passes
     *   within a small epsilon of a box surface; when false it snaps to the nearest box.
     *   A genuine crossing always wins.
     */
    private static String resolveStandingBox(LivingEntity target, Vec3 from, Vec3 to, boolean allowMiss) {
        double fx = target.m_20185_(), fy = target.m_20186_(), fz = target.m_20189_();
        List<DoxObbConfig.Obb> active = DoxObbConfig.activeBoxes();
        // Kept at 1.0 to match clipStanding and logMissDiag, so all three pose the boxes
        // identically.
        final float partialTick = 1.0f;
        // Cached pose snapshot; null falls back to the latest pose per box.
        float[] snap = DoxPoseCache.snapFor(target);
        String best = null;
        double bestT = Double.MAX_VALUE;
        // Squared surface epsilon (0.03 blocks) for crediting a near miss.
        double SEAM_EPS_SQ = 0.0009;
        String nearName = null;
        double nearDist = Double.MAX_VALUE;
        Matrix4f inv = new Matrix4f();
        Vector3f l0 = new Vector3f(), l1 = new Vector3f();
        for (DoxObbConfig.Obb b : active) {
            DoxBoxPose.BoxPose bp = DoxBoxPose.compute(target, b, partialTick, snap);
            // After the inverse, each box is axis-aligned and centred on the origin with
            // half-sizes hx, hy and hz, which is what the slab test expects.
            bp.mat.invertAffine(inv);
            inv.transformPosition((float) (from.f_82479_ - fx), (float) (from.f_82480_ - fy),
                    (float) (from.f_82481_ - fz), l0);
            inv.transformPosition((float) (to.f_82479_ - fx), (float) (to.f_82480_ - fy),
                    (float) (to.f_82481_ - fz), l1);
            double dx = l1.x - l0.x, dy = l1.y - l0.y, dz = l1.z - l0.z;
            double t = clipBoxEntry(l0.x, l0.y, l0.z, dx, dy, dz, -bp.hx, -bp.hy, -bp.hz, bp.hx, bp.hy, bp.hz);
            // The smallest entry t in [0,1] is the first box the segment enters, so where boxes
            // overlap the one nearer to "from" wins. A segment starting inside a box enters at t 0
            // and always takes it.
            if (t >= 0.0 && t <= 1.0 && t < bestT) {
                bestT = t;
                best = b.name;
            }
            // Miss fallback: squared distance from the segment's closest point to this box.
            double dd = dx * dx + dy * dy + dz * dz;
            double tc = dd < 1e-9 ? 0.0 : -(l0.x * dx + l0.y * dy + l0.z * dz) / dd;
            if (tc < 0.0) tc = 0.0; else if (tc > 1.0) tc = 1.0;
            double cx = l0.x + dx * tc, cy = l0.y + dy * tc, cz = l0.z + dz * tc;
            double ex = Math.max(0.0, Math.abs(cx) - bp.hx);
            double ey = Math.max(0.0, Math.abs(cy) - bp.hy);
            double ez = Math.max(0.0, Math.abs(cz) - bp.hz);
            // A point 0.03 blocks outside one face gives 0.0009, which equals SEAM_EPS_SQ and
            // still counts, since the test is <=.
            double dist = ex * ex + ey * ey + ez * ez;
            if (dist < nearDist) {
                nearDist = dist;
                nearName = b.name;
            }
        }
        if (best != null) {
            if (DoxHitboxMod.DEBUG_MODE) DoxHitboxMod.LOGGER.info("[DoxObbDBG] entryT={} box={}", fmt(bestT), best);
            return best;
        }
        if (allowMiss) {
            // No crossing: credit a box only if the segment passed within the epsilon of it.
            return nearName != null && nearDist <= SEAM_EPS_SQ ? nearName : null;
        }
        // Contact mode never misses: snap to the nearest box.
        if (DoxHitboxMod.DEBUG_MODE) DoxHitboxMod.LOGGER.info("[DoxObbDBG] contact-snap box={} (nearDist={})",
                nearName, fmt(Math.sqrt(nearDist)));
        // This is null only when there are no active boxes; resolveHitContact turns that into
        // "torso".
        return nearName;
    }

    /**
     * Classifies the segment against the crawl boxes, taken in the target's head-yaw frame.
     * Falls back to the nearest box when the segment enters none.
     */
    private static String resolveHitProne(LivingEntity target, Vec3 from, Vec3 to) {
        double fx = target.m_20185_(), fy = target.m_20186_(), fz = target.m_20189_();
        // The crawl frame follows head yaw, not body yaw. At yaw 90 degrees cos is 0 and sin is 1,
        // so local x equals the world z offset and local z is the negated world x offset.
        double yaw = Math.toRadians(target.f_20885_);
        double sin = Math.sin(yaw), cos = Math.cos(yaw);
        double l0x = (from.f_82479_ - fx) * cos + (from.f_82481_ - fz) * sin;
        // Height is not rotated. It stays relative to the feet, matching the fixed prone cy of
        // 0.3.
        double l0y = from.f_82480_ - fy;
        double l0z = -(from.f_82479_ - fx) * sin + (from.f_82481_ - fz) * cos;
        double l1x = (to.f_82479_ - fx) * cos + (to.f_82481_ - fz) * sin;
        double l1y = to.f_82480_ - fy;
        double l1z = -(to.f_82479_ - fx) * sin + (to.f_82481_ - fz) * cos;
        double dx = l1x - l0x, dy = l1y - l0y, dz = l1z - l0z;
        String part = null;
        double bestT = Double.MAX_VALUE;
        // The prone layout is rebuilt from the active boxes on every call.
        List<ProneBox> pbs = proneBoxes();
        for (ProneBox b : pbs) {
            double t = clipBoxEntry(l0x, l0y, l0z, dx, dy, dz, b.cx - b.hx, b.cy - b.hy, b.cz - b.hz,
                    b.cx + b.hx, b.cy + b.hy, b.cz + b.hz);
            if (t >= 0.0 && t <= 1.0 && t < bestT) {
                bestT = t;
                part = b.name;
            }
        }
        if (part == null) {
            // Segment never enters a box: take its closest approach to the body's long axis
            // (x = 0, y = 0.3) and pick the nearest box to that point.
            double denom = dx * dx + dy * dy;
            // Only x and y enter the projection, treating the body as a line along z. A segment
            // parallel to that line, with denom near 0, uses its midpoint.
            double t = denom < 1e-9 ? 0.5 : -(l0x * dx + (l0y - 0.3) * dy) / denom;
            if (t < 0.0) t = 0.0; else if (t > 1.0) t = 1.0;
            double lx = l0x + dx * t, ly = l0y + dy * t, lz = l0z + dz * t;
            double best = Double.MAX_VALUE;
            for (ProneBox b : pbs) {
                double ex = Math.max(0.0, Math.abs(lx - b.cx) - b.hx);
                double ey = Math.max(0.0, Math.abs(ly - b.cy) - b.hy);
                double ez = Math.max(0.0, Math.abs(lz - b.cz) - b.hz);
                double d = ex * ex + ey * ey + ez * ez;
                if (d < best) {
                    best = d;
                    part = b.name;
                }
            }
            // This is reached only when proneBoxes() is empty.
            if (part == null) part = "torso";
        }
        if (DoxHitboxMod.DEBUG_MODE) DoxHitboxMod.LOGGER.info("[DoxObbProne] => {}", part);
        return part;
    }

    /** Configured model scale for the target's entity type, 1.0 when the type is unregistered. */
    public static double entityScale(LivingEntity target) {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(target.m_6095_());
        return key == null ? 1 : DoxObbConfig.scaleOf(key.toString());
    }

    /**
     * Pose scale of the entity hull: bounding-box height over the 1.8-tall standing hull,
     * capped at 0.4 while crawling and clamped to [0.2, 1.0].
     */
    public static double poseScale(LivingEntity target) {
        // A 0.6-tall hull gives 0.333. Crawling caps the value at 0.4. A 0.2-tall hull gives
        // 0.111, which is raised to 0.2.
        double scale = target.m_20206_() / 1.8;
        if (isCrawling(target)) {
            scale = Math.min(scale, 0.4);
        }
        if (scale > 1.0) scale = 1.0;
        if (scale < 0.2) scale = 0.2;
        return scale;
    }

    public static boolean isCrawling(LivingEntity target) {
        return DoxPoseHooks.isExtraCrawl(target);
    }

    /** Nearest-entry point on the crawl boxes along the segment, or null when none is hit. */
    public static Vec3 clipProne(LivingEntity target, Vec3 from, Vec3 to) {
        DoxObbConfig.maybeReload();
        double fx = target.m_20185_(), fy = target.m_20186_(), fz = target.m_20189_();
        double rad = Math.toRadians(target.f_20885_);
        double sin = Math.sin(rad), cos = Math.cos(rad);
        double l0x = (from.f_82479_ - fx) * cos + (from.f_82481_ - fz) * sin, l0y = from.f_82480_ - fy,
                l0z = -(from.f_82479_ - fx) * sin + (from.f_82481_ - fz) * cos;
        double l1x = (to.f_82479_ - fx) * cos + (to.f_82481_ - fz) * sin, l1y = to.f_82480_ - fy,
                l1z = -(to.f_82479_ - fx) * sin + (to.f_82481_ - fz) * cos;
        double dx = l1x - l0x, dy = l1y - l0y, dz = l1z - l0z;
        double bestT = Double.MAX_VALUE;
        for (ProneBox b : proneBoxes()) {
            double t = clipBoxEntry(l0x, l0y, l0z, dx, dy, dz,
                    b.cx - b.hx, b.cy - b.hy, b.cz - b.hz, b.cx + b.hx, b.cy + b.hy, b.cz + b.hz);
            if (t >= 0 && t <= 1 && t < bestT) bestT = t;
        }
        // bestT keeps its start value only when no box is entered within [0,1].
        if (bestT == Double.MAX_VALUE) return null;
        // The box-space mapping is linear, so the same t marks the same point on the world
        // segment.
        return new Vec3(from.f_82479_ + (to.f_82479_ - from.f_82479_) * bestT,
                from.f_82480_ + (to.f_82480_ - from.f_82480_) * bestT,
                from.f_82481_ + (to.f_82481_ - from.f_82481_) * bestT);
    }

    /** Nearest-entry point on the standing OBBs along the segment, or null when none is hit. */
    public static Vec3 clipStanding(LivingEntity target, Vec3 from, Vec3 to) {
        DoxObbConfig.maybeReload();
        double fx = target.m_20185_(), fy = target.m_20186_(), fz = target.m_20189_();
        float[] snap = DoxPoseCache.snapFor(target);
        double bestT = Double.MAX_VALUE;
        Matrix4f inv = new Matrix4f();
        Vector3f l0 = new Vector3f(), l1 = new Vector3f();
        for (DoxObbConfig.Obb b : DoxObbConfig.activeBoxes()) {
            DoxBoxPose.BoxPose bp = DoxBoxPose.compute(target, b, 1.0f, snap);
            bp.mat.invertAffine(inv);
            inv.transformPosition((float) (from.f_82479_ - fx), (float) (from.f_82480_ - fy),
                    (float) (from.f_82481_ - fz), l0);
            inv.transformPosition((float) (to.f_82479_ - fx), (float) (to.f_82480_ - fy),
                    (float) (to.f_82481_ - fz), l1);
            double t = clipBoxEntry(l0.x, l0.y, l0.z, l1.x - l0.x, l1.y - l0.y, l1.z - l0.z,
                    -bp.hx, -bp.hy, -bp.hz, bp.hx, bp.hy, bp.hz);
            if (t >= 0 && t <= 1 && t < bestT) bestT = t;
        }
        if (bestT == Double.MAX_VALUE) return null;
        return new Vec3(from.f_82479_ + (to.f_82479_ - from.f_82479_) * bestT,
                from.f_82480_ + (to.f_82480_ - from.f_82480_) * bestT,
                from.f_82481_ + (to.f_82481_ - from.f_82481_) * bestT);
    }

    /** Slab-method segment-vs-AABB first-entry t in [0,1], or -1 on miss. */
    private static double clipBoxEntry(double ox, double oy, double oz, double dx, double dy, double dz,
                                       double minx, double miny, double minz, double maxx, double maxy, double maxz) {
        // The interval starts as the whole segment and each axis narrows it. Entry is the latest
        // slab entry and exit the earliest slab exit.
        double tmin = 0.0, tmax = 1.0;
        // A segment parallel to this axis hits only if its origin lies between the two planes. The
        // bounds are inclusive, so a segment running along a face counts.
        if (Math.abs(dx) < 1e-9) {
            if (ox < minx || ox > maxx) return -1.0;
        } else {
            double t1 = (minx - ox) / dx, t2 = (maxx - ox) / dx;
            if (t1 > t2) { double s = t1; t1 = t2; t2 = s; }
            tmin = Math.max(tmin, t1); tmax = Math.min(tmax, t2); if (tmin > tmax) return -1.0;
        }
        if (Math.abs(dy) < 1e-9) {
            if (oy < miny || oy > maxy) return -1.0;
        } else {
            double t1 = (miny - oy) / dy, t2 = (maxy - oy) / dy;
            if (t1 > t2) { double s = t1; t1 = t2; t2 = s; }
            tmin = Math.max(tmin, t1); tmax = Math.min(tmax, t2); if (tmin > tmax) return -1.0;
        }
        if (Math.abs(dz) < 1e-9) {
            if (oz < minz || oz > maxz) return -1.0;
        } else {
            double t1 = (minz - oz) / dz, t2 = (maxz - oz) / dz;
            if (t1 > t2) { double s = t1; t1 = t2; t2 = s; }
            tmin = Math.max(tmin, t1); tmax = Math.min(tmax, t2); if (tmin > tmax) return -1.0;
        }
        // Returns 0 when the origin already lies inside the box.
        return tmin;
    }

    private static String fmt(double v) {
        return String.format("%.2f", v);
    }

    private DoxObbHit() {
    }
}
