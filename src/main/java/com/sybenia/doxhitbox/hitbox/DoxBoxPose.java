/*
 * Builds, for one configured oriented box on a living entity, a model-to-world matrix and half
 * extents that follow the posed body. compute first applies entity scale and crouch drop. It then
 * takes the first branch that matches, in the order fall flying, sleeping, spin attack, swimming,
 * standing. Each branch sets the whole-body rotation and then either replays a per-part snapshot
 * through snapshotPlace and placeFromParts, or works out the part rotation itself and finishes
 * through placeModelBox; standing attaches its pivots directly. Head, arm and leg boxes are
 * recognised by name, and arm and leg sides by the sign of box.cx.
 */
package com.sybenia.doxhitbox.hitbox;

import com.sybenia.doxhitbox.api.DoxPoseHooks;

import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * Shared pose of a hitbox part: for each {@link DoxObbConfig.Obb} this builds
 * a model->world matrix and the box's local half extents.
 */
public final class DoxBoxPose {

    /**
     * Float pi, so that limb phase offsets and the wrap in lerpRad stay in float arithmetic.
     */
    private static final float PI = (float) Math.PI;
    // config units -> model units
    private static final double K = 1.1111111111111112;

    /**
     * Result holder: mat maps the box's local coordinates, and hx/hy/hz are its half sizes along
     * the box axes after any scaling applied here.
     */
    public static final class BoxPose {
        /** model->world matrix of the box. */
        public final Matrix4f mat = new Matrix4f();
        /** oriented-box local half extents. */
        public float hx, hy, hz;

        /**
         * Narrows to float; callers pass extents already multiplied by K or renderS.
         */
        void half(double x, double y, double z) {
            hx = (float) x;
            hy = (float) y;
            hz = (float) z;
        }
    }

    /**
     * Same as the snapshot overload with a null snapshot, so every branch computes part rotations
     * locally.
     */
    public static BoxPose compute(LivingEntity le, DoxObbConfig.Obb box, float pt) {
        return compute(le, box, pt, null);
    }

    /**
     * @param parts when non-null, a per-part snapshot (6 floats per part:
     *     pivot position in pixels, then x/y/z rotation); the part pose is
     *     taken from it instead of being recomputed. Null = local path.
     */
    public static BoxPose compute(LivingEntity le, DoxObbConfig.Obb box, float pt, float[] parts) {
        // A fresh result per call, so callers never share a matrix.
        BoxPose out = new BoxPose();
        Matrix4f m = out.mat;

        // Applied first, so every later translation (crouch drop, pivots, box centre) is scaled
        // along with the model.
        double s = DoxObbHit.entityScale(le);
        if (s != 1.0) {
            m.scale((float) s);
        }

        float yBody = Mth.m_14189_(pt, le.f_20884_, le.f_20883_);
        float yHead = Mth.m_14189_(pt, le.f_20886_, le.f_20885_);
        float xRot = Mth.m_14179_(pt, le.f_19860_, le.m_146909_());
        // bodyRot carries the shake while yBody stays unshaken, so head-relative yaw (yHead -
        // yBody) is not disturbed by it.
        float bodyRot = yBody;
        if (le.m_146890_()) {
            // body yaw shake, as the renderer applies it
            bodyRot += (float) (Math.cos(le.f_19797_ * 3.25) * Math.PI * 0.4);
        }

        // crouch lowers the whole model
        boolean crouch = DoxCrouch.active(le);
        // Comes before any branch rotation, so the drop is along the unrotated vertical in every
        // pose.
        if (crouch) {
            m.translate(0.0f, -0.125f, 0.0f);
        }

        // Adding pt keeps the idle arm sway smooth between ticks.
        float age = le.f_19797_ + pt;
        float limbSwing = le.f_267362_.m_267590_(pt);
        // Capping at 1 keeps limb swing amplitude within the base factors used below.
        float amtWalk = Math.min(le.f_267362_.m_267711_(pt), 1.0f);

        // ---- branch order: fall flying > sleeping > spin attack > swimming > standing
        if (le.m_21255_()) {
            m.rotateY((float) Math.toRadians(180.0f - bodyRot));
            // The pitch ramps in as gt squared over 100, clamped: gt 5 gives 0.25, and from gt 10
            // on the full -90 - xRot tilt applies.
            float gt = le.m_21256_() + pt;
            float ts = Mth.m_14036_(gt * gt / 100.0f, 0.0f, 1.0f);
            m.rotateX((float) Math.toRadians(ts * (-90.0f - xRot)));
            Vec3 view = le.m_20252_(pt);
            Vec3 dm = le.m_20184_();
            double dmLen = dm.m_165925_();
            double vLen = view.m_165925_();
            // Skipped when either vector has zero length, avoiding a division by zero; dotv is a
            // normalised x/z dot product, clamped so acos stays defined, and the sign of the 2D
            // cross picks the turn direction.
            if (dmLen > 0.0 && vLen > 0.0) {
                double dotv = (dm.f_82479_ * view.f_82479_ + dm.f_82481_ * view.f_82481_)
                        / Math.sqrt(dmLen * vLen);
                double aLen = Mth.m_14008_(dotv, -1.0, 1.0);
                double cross = dm.f_82479_ * view.f_82481_ - dm.f_82481_ * view.f_82479_;
                m.rotateY((float) (Math.signum(cross) * Math.acos(aLen)));
            }
            // A snapshot replaces only the part pose; the whole-body rotation above is kept.
            if (parts != null) {
                snapshotPlace(m, out, box, parts);
                return out;
            }
            // speed factor damping the limb swing while flying fast
            float g = 1.0f;
            // After 4 ticks, g becomes the cube of the value over 0.2; a value of 0.4 gives g = 8,
            // dividing arm and leg swing by 8.
            if (le.m_21256_() > 4) {
                g = (float) le.m_20184_().m_82556_();
                g /= 0.2f;
                g = g * g * g;
            }
            // Keeps g at least 1, so slow flight never amplifies the swing.
            if (g < 1.0f) g = 1.0f;
            double pivX = 0.0, pivY = 0.0;
            Quaternionf partRot = null;
            // In flight the head pitch is a fixed angle instead of following xRot.
            if (DoxHeadTrack.isHead(box.name)) {
                float nhy = Mth.m_14177_(yHead - yBody);
                partRot = new Quaternionf().rotationZYX(
                        0.0f, (float) Math.toRadians(nhy), -0.7853982f);
            } else if (DoxArmSway.isArm(box.name)) {
                // Negative cx means the right arm; its pivot sits at -0.3125 and the left one at
                // +0.3125, both 0.125 down in the flipped model space that placeModelBox sets up.
                boolean right = box.cx < 0;
                pivX = right ? -0.3125 : 0.3125;
                pivY = 0.125;
                // The PI phase offset makes the two arms swing in antiphase.
                float walk0 = Mth.m_14089_(limbSwing * 0.6662f + (right ? PI : 0.0f)) * 2.0f * amtWalk * 0.5f / g;
                float yR = Mth.m_14177_(le.f_20885_ - le.f_20883_) * ((float) Math.PI / 180);
                float xR = le.m_146909_() * ((float) Math.PI / 180);
                float[] pose = DoxArmSway.applyArmPose(le, right, walk0, yR, xR);
                // Idle sway is mirrored per side; sz also carries a constant 0.05 outward bias.
                float sx = pose[0] + (right ? 1.0f : -1.0f) * Mth.m_14031_(age * 0.067f) * 0.05f;
                float sz = pose[2] + (right ? 1.0f : -1.0f) * (Mth.m_14089_(age * 0.09f) * 0.05f + 0.05f);
                // A non-null result replaces the computed rotation outright; its components are
                // passed in z, y, x order.
                float[] mobArms = DoxArmSway.zombieArms(le, right, pt);
                partRot = mobArms != null
                        ? new Quaternionf().rotationZYX(mobArms[2], mobArms[1], mobArms[0])
                        : new Quaternionf().rotationZYX(sz, pose[1], sx);
            } else if (DoxLegSwing.isLeg(box.name)) {
                // cx of exactly 0 counts as the left leg, matching the arm test where only cx < 0
                // is right.
                boolean left = box.cx >= 0;
                pivX = left ? 0.11875 : -0.11875;
                pivY = 0.75;
                float lx = Mth.m_14089_(limbSwing * 0.6662f + (left ? PI : 0.0f)) * 1.4f * amtWalk / g;
                partRot = new Quaternionf().rotationX(lx);
            }
            placeModelBox(m, out, box, pivX, pivY, partRot);
            return out;
        }

        if (le.m_217003_(Pose.SLEEPING)) {
            Direction bed = le.m_21259_();
            float oy;
            // With no bed direction the body keeps its own yaw; each bed direction maps to one
            // fixed yaw.
            if (bed == null) {
                oy = bodyRot;
            } else {
                switch (bed) {
                    case SOUTH -> oy = 90.0f;
                    case WEST -> oy = 0.0f;
                    case NORTH -> oy = 270.0f;
                    case EAST -> oy = 180.0f;
                    default -> oy = 0.0f;
                }
            }
            if (bed != null) {
                // Shifts the body against the bed's facing, by sleepOffset along the facing's x
                // and z steps.
                float sleepOffset = le.m_20236_(Pose.STANDING) - 0.1f;
                m.translate(-bed.m_122429_() * sleepOffset, 0.0f, -bed.m_122431_() * sleepOffset);
            }
            // Order matters: yaw first, then lay the body on its side, then turn it about its new
            // long axis.
            m.rotateY((float) Math.toRadians(oy));
            m.rotateZ((float) Math.toRadians(90.0));
            m.rotateY((float) Math.toRadians(270.0));
            if (parts != null) {
                snapshotPlace(m, out, box, parts);
                return out;
            }
            float hyr = Mth.m_14177_(yHead - yBody) * ((float) Math.PI / 180);
            float xr = xRot * ((float) Math.PI / 180);
            double pivX = 0.0, pivY = 0.0;
            Quaternionf partRot = null;
            if (DoxHeadTrack.isHead(box.name)) {
                partRot = new Quaternionf().rotationZYX(0.0f, hyr, xr);
            } else if (DoxArmSway.isArm(box.name)) {
                boolean right = box.cx < 0;
                pivX = right ? -0.3125 : 0.3125;
                pivY = 0.125;
                // Same as the flight arm pose but without the g damping.
                float walk0 = Mth.m_14089_(limbSwing * 0.6662f + (right ? PI : 0.0f)) * 2.0f * amtWalk * 0.5f;
                float[] pose = DoxArmSway.applyArmPose(le, right, walk0, hyr, xr);
                float sx = pose[0] + (right ? 1.0f : -1.0f) * Mth.m_14031_(age * 0.067f) * 0.05f;
                float sz = pose[2] + (right ? 1.0f : -1.0f) * (Mth.m_14089_(age * 0.09f) * 0.05f + 0.05f);
                float[] mobArms = DoxArmSway.zombieArms(le, right, pt);
                partRot = mobArms != null
                        ? new Quaternionf().rotationZYX(mobArms[2], mobArms[1], mobArms[0])
                        : new Quaternionf().rotationZYX(sz, pose[1], sx);
            } else if (DoxLegSwing.isLeg(box.name)) {
                boolean left = box.cx >= 0;
                pivX = left ? 0.11875 : -0.11875;
                pivY = 0.75;
                float lx = Mth.m_14089_(limbSwing * 0.6662f + (left ? PI : 0.0f)) * 1.4f * amtWalk;
                partRot = new Quaternionf().rotationX(lx);
            }
            placeModelBox(m, out, box, pivX, pivY, partRot);
            return out;
        }

        if (le.m_21209_()) {
            // Yaw and look pitch as in flight, then a spin of 75 degrees per tick about the tilted
            // axis.
            m.rotateY((float) Math.toRadians(180.0f - bodyRot));
            m.rotateX((float) Math.toRadians(-90.0f - xRot));
            m.rotateY((float) Math.toRadians((le.f_19797_ + pt) * -75.0f));
            if (parts != null) {
                snapshotPlace(m, out, box, parts);
                return out;
            }
            // No part rotation: every box moves rigidly with the spinning body.
            placeModelBox(m, out, box, 0.0, 0.0, null);
            return out;
        }

        // swimming: the body tilts by the swim amount
        float sw = DoxSwim.amount(le, pt);
        if (le.m_6067_() || sw > 0.0f) {
            m.rotateY((float) Math.toRadians(180.0f - bodyRot));
            // The tilt eases from 0 to its target by sw: with sw 0.5 in water and xRot 0 it is -45
            // degrees.
            float dx = Mth.m_14179_(sw, 0.0f,
                    le.m_20069_() ? -90.0f - xRot : -90.0f);
            m.rotateX((float) Math.toRadians(dx));
            // The extra offset applies only when le.m_6067_() is true, not for a partial swim
            // amount alone.
            if (le.m_6067_()) m.translate(0.0f, -1.0f, 0.3f);
            if (parts != null) {
                snapshotPlace(m, out, box, parts);
                return out;
            }
            float hyr = Mth.m_14177_(yHead - yBody) * ((float) Math.PI / 180);
            float xr = xRot * ((float) Math.PI / 180);
            float headX = le.m_6067_() ? lerpRad(sw, xr, -PI * 0.25f) : xr;
            double pvX = 0.0, pvY = 0.0;
            Quaternionf pRot = null;
            if (DoxHeadTrack.isHead(box.name)) {
                pRot = new Quaternionf().rotationZYX(0.0f, hyr, headX);
            } else if (DoxArmSway.isArm(box.name)) {
                boolean right = box.cx < 0;
                pvX = right ? -0.3125 : 0.3125;
                pvY = 0.125;
                // swim stroke cycle over 26 units of limb swing
                float cyc = (limbSwing % 26.0f + 26.0f) % 26.0f;
                float lx, lz;
                if (cyc < 14.0f) {
                    lx = 0.0f;
                    // At cyc 14 the parabola reaches 1.8707964, so right lz ends at 1.2707963 and
                    // left at 5.012389, the exact start values of the next segment; at cyc 22, lz
                    // reaches PI and lx 1.5707964, the start of the last segment, which returns lx
                    // to 0 at cyc 26.
                    float w = 1.8707964f * (-65.0f * cyc + cyc * cyc) / -714.0f;
                    lz = right ? PI - w : PI + w;
                } else if (cyc < 22.0f) {
                    float b = (cyc - 14.0f) / 8.0f;
                    lx = 1.5707964f * b;
                    lz = right ? 1.2707963f + 1.8707964f * b : 5.012389f - 1.8707964f * b;
                } else {
                    float b = (cyc - 22.0f) / 4.0f;
                    lx = 1.5707964f - 1.5707964f * b;
                    lz = PI;
                }
                float walk0 = Mth.m_14089_(limbSwing * 0.6662f + (right ? PI : 0.0f)) * 2.0f * amtWalk * 0.5f;
                float[] pose = DoxArmSway.applyArmPose(le, right, walk0, hyr, xr);
                float sx = pose[0] + (right ? 1.0f : -1.0f) * Mth.m_14031_(age * 0.067f) * 0.05f;
                float sz = pose[2] + (right ? 1.0f : -1.0f) * (Mth.m_14089_(age * 0.09f) * 0.05f + 0.05f);
                // blend the standing arm pose into the swim stroke
                lx = lerpRad(sw, sx, lx);
                lz = lerpRad(sw, sz, lz);
                float ly = lerpRad(sw, pose[1], PI);
                float[] mobArms = DoxArmSway.zombieArms(le, right, pt);
                // Mob arms override the blend entirely, before the hook gets a chance.
                if (mobArms != null) { lx = mobArms[0]; ly = mobArms[1]; lz = mobArms[2]; }
                // optional hook; NaN components keep the computed angle
                DoxPoseHooks.ArmOverride ov = DoxPoseHooks.armOverride;
                // A null hook or null result leaves the angles unchanged; the hook sees the
                // blended head pitch and the head yaw.
                if (ov != null) {
                    float[] o = ov.override(le, right, pt, headX, hyr);
                    if (o != null) {
                        if (!Float.isNaN(o[0])) lx = o[0];
                        if (!Float.isNaN(o[1])) ly = o[1];
                        if (!Float.isNaN(o[2])) lz = o[2];
                    }
                }
                pRot = new Quaternionf().rotationZYX(lz, ly, lx);
            } else if (DoxLegSwing.isLeg(box.name)) {
                boolean left = box.cx >= 0;
                pvX = left ? 0.11875 : -0.11875;
                pvY = 0.75;
                // blend the walking swing into the swim flutter
                float lx = Mth.m_14089_(limbSwing * 0.6662f + (left ? PI : 0.0f)) * 1.4f * amtWalk;
                // The flutter runs at a slower phase rate than walking and is blended with the
                // walk swing by sw.
                float swimY = 0.3f * Mth.m_14089_(limbSwing * (2.0f / 6.0f) + (left ? PI : 0.0f));
                pRot = new Quaternionf().rotationX(Mth.m_14179_(sw, lx, swimY));
            }
            placeModelBox(m, out, box, pvX, pvY, pRot);
            return out;
        }

        // Snapshot replay for standing uses only the body yaw plus the flip in snapshotPlace; the
        // crouch drop applied earlier still holds.
        if (parts != null) {
            m.rotateY((float) Math.toRadians(180.0f - bodyRot));
            snapshotPlace(m, out, box, parts);
            return out;
        }

        // standing: vertical offsets below are scaled by the pose scale
        double renderS = crouch ? 1.0 : DoxObbHit.poseScale(le);
        // Below, renderS stays 1 while crouching, so crouch constants are used unscaled; otherwise
        // pivot heights, box cy and hy are multiplied by it.
        m.scale(1.0416666666666666f);

        // Unlike the other branches there is no 180-degree offset and no later flip; boxes are
        // placed straight from config coordinates.
        m.rotateY((float) Math.toRadians(-bodyRot));

        // optional whole upper-body roll around the waist (head, torso, arms)
        boolean leanPart = DoxHeadTrack.isHead(box.name) || "torso".equals(box.name) || DoxArmSway.isArm(box.name);
        DoxPoseHooks.UpperBodyRoll roll = DoxPoseHooks.upperBodyRoll;
        // Roll is skipped while crouching and pivots about a point 12/16 times renderS up, using
        // translate, rotate, translate back.
        if (leanPart && roll != null && !crouch) {
            float rollRad = roll.roll(le, pt);
            if (rollRad != 0.0f) {
                float ry = (float) (12.0 / 16.0 * renderS);
                m.translate(0.0f, ry, 0.0f).rotateZ(rollRad).translate(0.0f, -ry, 0.0f);
            }
        }

        // optional upper-body twist (torso and arms)
        boolean upperBody = "torso".equals(box.name) || DoxArmSway.isArm(box.name);
        DoxPoseHooks.UpperBodyTwist twist = DoxPoseHooks.upperBodyTwist;
        if (upperBody && twist != null) {
            // The hook receives the head yaw relative to the body, wrapped and converted to
            // radians.
            float tw = twist.twist(le, Mth.m_14177_(yHead - yBody) * ((float) Math.PI / 180), pt);
            if (tw != 0.0f) m.rotateY(-tw);
        }

        // attack swing turns torso and arms toward the swinging arm
        float at = le.m_21324_(pt);
        if (at > 0.0f && ("torso".equals(box.name) || DoxArmSway.isArm(box.name))) {
            HumanoidArm mainArm = le.m_5737_();
            // A null or main hand swings the main arm; the off hand swings the opposite arm.
            HumanoidArm attackArm = le.f_20912_ == null || le.f_20912_ == InteractionHand.MAIN_HAND
                    ? mainArm : mainArm.m_20828_();
            at = Mth.m_14031_(Mth.m_14116_(at) * (float) (2.0 * Math.PI)) * 0.2f;
            // Mirrored for the left arm, so the turn goes toward the swinging side.
            if (attackArm == HumanoidArm.LEFT) at = -at;
            m.rotateY(-at);
        }

        if (crouch) {
            m.translate(0.0f, (float) -DoxCrouch.dropFor(box.name), 0.0f);
        }
        // The torso tilts about the crouch pivot height, scaled by renderS (which is 1 here).
        if (crouch && "torso".equals(box.name)) {
            float ky = (float) (DoxCrouch.pivotY() * renderS);
            m.translate(0.0f, ky, 0.0f).rotateX(DoxCrouch.torsoTilt()).translate(0.0f, -ky, 0.0f);
        }
        // While crouching, legs are pushed back along -z by legBackZ.
        if (crouch && DoxLegSwing.isLeg(box.name)) {
            m.translate(0.0f, 0.0f, (float) -DoxCrouch.legBackZ());
        }

        if (DoxArmSway.isArm(box.name)) {
            // Shoulder x takes its side from the sign of cx; cx 0 counts as the +x side.
            float sx = (float) ((box.cx >= 0 ? 1 : -1) * DoxArmSway.shoulderX());
            float sy = (float) (DoxArmSway.shoulderY() * renderS);
            m.translate(sx, sy, 0.0f)
                    .rotate(DoxArmSway.armQuat(le, box.cx, pt))
                    .translate(-sx, -sy, 0.0f);
        }
        if (DoxLegSwing.isLeg(box.name)) {
            float hy = (float) (DoxLegSwing.hipY() * renderS);
            // Legs pivot at their own cx rather than at a fixed hip x.
            m.translate((float) box.cx, hy, 0.0f)
                    .rotate(DoxLegSwing.legQuat(le, box.cx, pt))
                    .translate((float) -box.cx, -hy, 0.0f);
        }
        if (DoxHeadTrack.isHead(box.name)) {
            float ny = (float) (DoxHeadTrack.neckY() * renderS);
            m.translate(0.0f, ny, 0.0f)
                    .rotate(DoxHeadTrack.rotation(yHead, yBody, xRot))
                    .translate(0.0f, -ny, 0.0f);
        }

        // Last step: moves to the box centre, with cy scaled to match the scaled pivots.
        m.translate((float) box.cx, (float) (box.cy * renderS), (float) box.cz);
        // Only the vertical extent follows renderS; hx and hz stay as configured.
        out.half(box.hx, box.hy * renderS, box.hz);
        return out;
    }

    // ================= parts snapshot replay ===================================
    // A per-part snapshot (6 floats per part: pivot position in pixels, then
    // x/y/z rotation) replaces the local pose computation.
    public static BoxPose computeFromCapture(DoxObbConfig.Obb box,
                                             Matrix4f cameraSpaceRoot, float[] snap) {
        BoxPose out = new BoxPose();
        // Copies the supplied root, so no model-space flip is applied here, unlike snapshotPlace.
        out.mat.set(cameraSpaceRoot);
        placeFromParts(out.mat, out, box, snap);
        return out;
    }

    /** Default part pivots in pixels (head, body, right arm, left arm, right leg,
     * left leg); the box is re-attached relative to them. */
    private static final float[][] DEF_PV = {
            {0, 0, 0}, {0, 0, 0}, {-5, 2, 0}, {5, 2, 0}, {-1.9f, 12, 0}, {1.9f, 12, 0},
    };

    /**
     * Picks the six-float snapshot block and default pivot; anything not head, arm or leg, such as
     * torso, maps to block 1.
     */
    private static int partIdx(DoxObbConfig.Obb box) {
        if (DoxHeadTrack.isHead(box.name)) return 0;
        if (DoxArmSway.isArm(box.name)) return box.cx < 0 ? 2 : 3;
        if (DoxLegSwing.isLeg(box.name)) return box.cx < 0 ? 4 : 5;
        return 1; // body/torso
    }

    /** Flips into model space (y-down, feet at y=1.501), then places the box from the snapshot. */
    private static void snapshotPlace(Matrix4f m, BoxPose out, DoxObbConfig.Obb box, float[] snap) {
        // Turns y and x upside down, then drops by 1.501 so the feet line up with the config
        // origin.
        m.scale(-1.0f, -1.0f, 1.0f);
        m.translate(0.0f, -1.501f, 0.0f);
        placeFromParts(m, out, box, snap);
    }

    private static void placeFromParts(Matrix4f m, BoxPose out, DoxObbConfig.Obb box, float[] snap) {
        // Left arm gives i = 18, reading snap[18..23]; the snapshot needs at least i + 6 floats,
        // so 36 covers all six parts.
        int i = partIdx(box) * 6;
        // Snapshot pivots are in pixels, 16 per block.
        m.translate(snap[i] / 16.0f, snap[i + 1] / 16.0f, snap[i + 2] / 16.0f);
        // Rotations are stored x, y, z but passed in z, y, x order.
        m.rotate(new Quaternionf().rotationZYX(snap[i + 5], snap[i + 4], snap[i + 3]));

        // box offset from the part pivot, in model space
        double nx = K * box.cx - DEF_PV[partIdx(box)][0] / 16.0;
        // The offset is taken from the default pivot, so the box keeps its rest offset from
        // wherever the snapshot moves the pivot; y is measured down from 1.501 because model space
        // is y-down.
        double ny = 1.501 - K * box.cy - DEF_PV[partIdx(box)][1] / 16.0;
        double nz = -K * box.cz - DEF_PV[partIdx(box)][2] / 16.0;
        m.translate((float) nx, (float) ny, (float) nz);
        // Snapshot boxes use K on all three extents and never renderS.
        out.half(box.hx * K, box.hy * K, box.hz * K);
    }

    /**
     * Java's % keeps the sign of the dividend, so d first falls in (-2π, 2π) and is then wrapped
     * to [-π, π): a = 0.1, b = 6.2 gives d ≈ -0.183, and t = 0.5 returns about 0.008 instead of
     * about 3.15.
     */
    private static float lerpRad(float t, float a, float b) {
        // shortest-arc lerp
        float d = (b - a) % ((float) (2 * Math.PI));
        if (d >= PI) d -= 2 * PI;
        if (d < -PI) d += 2 * PI;
        return a + t * d;
    }

    private static void placeModelBox(Matrix4f m, BoxPose out, DoxObbConfig.Obb box,
                                      double pvX, double pvY, Quaternionf partRot) {
        // into model space: y-down, scale 0.9375, feet at y=1.501
        m.scale(-1.0f, -1.0f, 1.0f);
        // The extra uniform scale comes after the flip, so it also shrinks the pivot offsets and
        // box centre given below.
        m.scale(0.9375f);
        m.translate(0.0f, -1.501f, 0.0f);

        // Config coordinates become model ones: scaled by K, y measured down from 1.501, z
        // negated.
        double nx = K * box.cx;
        double ny = 1.501 - K * box.cy;
        double nz = -K * box.cz;

        if (partRot == null) {
            m.translate((float) nx, (float) ny, (float) nz);
        } else {
            // rotate the part around its pivot
            m.translate((float) pvX, (float) pvY, 0.0f);
            m.rotate(partRot);
            m.translate((float) (nx - pvX), (float) (ny - pvY), (float) nz);
        }
        out.half(box.hx * K, box.hy * K, box.hz * K);
    }

    private DoxBoxPose() {}
}
