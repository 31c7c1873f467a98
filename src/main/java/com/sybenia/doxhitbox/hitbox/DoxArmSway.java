package com.sybenia.doxhitbox.hitbox;

import com.sybenia.doxhitbox.api.DoxPoseHooks;

import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;

/**
 * Arm sway.
 *
 * <p>Computes the rotation of each arm about its shoulder: walk swing,
 * held-item pose, attack swing, crouch, idle sway, the zombie pose and any
 * add-on override.
 */
public final class DoxArmSway {

    /** Shoulder joint x offset. */
    public static double shoulderX() { return 0.28125; }
    /** Shoulder joint y offset. */
    public static double shoulderY() { return 1.2375; }

    private DoxArmSway() {}

    /**
     * Zombie-style arm pose: both arms held out front, with the attack swing
     * and a small idle sway. Returns {@code {xRot, yRot, zRot}}, or
     * {@code null} for non-zombies. {@code right} selects the side.
     */
    public static float[] zombieArms(LivingEntity e, boolean right, float pt) {
        // A null result tells armQuat to keep its own pose.
        if (!(e instanceof Zombie z)) return null;
        float PI = (float) Math.PI;
        float at = e.m_21324_(pt);
        float f = Mth.m_14031_(at * PI);
        // Same easing with a square. For at = 0.5 the sine input is 0.75 * PI.
        float f1 = Mth.m_14031_((1.0F - (1.0F - at) * (1.0F - at)) * PI);
        float x = -PI / (z.m_5912_() ? 1.5F : 2.25F) + f * 1.2F - f1 * 0.4F;
        float y = right ? -(0.1F - f * 0.6F) : (0.1F - f * 0.6F);
        float age = e.f_19797_ + pt;
        // This idle sway matches the sway in armQuat, so zombies keep it even though their pose
        // replaces everything else. Z runs 0 to 0.1 rad and is mirrored per side.
        float zr = (right ? 1.0F : -1.0F)
                * (Mth.m_14089_(age * 0.09F) * 0.05F + 0.05F);
        x += (right ? 1.0F : -1.0F) * Mth.m_14031_(age * 0.067F) * 0.05F;
        return new float[] { x, y, zr };
    }

    /**
     * Does a model bone belong to one of the two arms (as opposed to the body,
     * head or legs)? Bones ending in {@code _g} are excluded.
     */
    public static boolean isArm(String name) {
        // A null name is never an arm.
        return name != null && !name.endsWith("_g")
                && (name.startsWith("uarm") || name.startsWith("larm")
                        || name.startsWith("hand"));
    }

    /** The walk swing of the arm at body-x {@code cx}, as a cosine offset. */
    public static float walkSwing(LivingEntity e, double cx, float pt) {
        float pos = e.f_267362_.m_267590_(pt);
        float amt = Math.min(e.f_267362_.m_267711_(pt), 1.0F);
        // The PI phase puts the two arms in opposite swing. Body-x 0 counts as the left arm.
        float phase = cx >= 0 ? 0.0F : (float) Math.PI;
        // The factors 2.0 and 0.5 cancel, so the swing amplitude equals the walk amount, capped at
        // 1.
        return Mth.m_14089_(pos * 0.6662F + phase) * 2.0F * amt * 0.5F;
    }

    /**
     * Rotation of the arm whose shoulder sits at body-x {@code cx} (negative is
     * the right arm): walk swing, held-item pose, attack swing, crouch, idle
     * sway, the zombie pose and the add-on override.
     */
    public static Quaternionf armQuat(LivingEntity e, double cx, float pt) {
        float age = e.f_19797_ + pt;
        boolean right = cx < 0;
        float PI = (float) Math.PI;
        float xRot = 0.0F;
        float yRot = 0.0F;
        float zRot = 0.0F;

        // Walk swing; a riding entity reaches forward instead.
        boolean riding = e.m_20159_();
        xRot = riding ? 0.0F : walkSwing(e, cx, pt);
        if (riding) xRot += -PI / 5.0F;

        // Head yaw relative to the body and head pitch, in radians.
        float hYaw = Mth.m_14177_(e.f_20885_ - e.f_20883_) * 0.017453292F;
        float hPitch = e.m_146909_() * 0.017453292F;
        // Held-item pose; the attack swing is added on top.
        float[] pose = applyArmPose(e, right, xRot, hYaw, hPitch);
        xRot = pose[0]; yRot = pose[1]; zRot = pose[2];

        float at = e.m_21324_(pt);
        if (at > 0.0F) {
            HumanoidArm mainArm = e.m_5737_();
            // The swinging arm: the main arm unless the off hand swung.
            HumanoidArm attackArm = e.f_20912_ != null
                    && e.f_20912_ != InteractionHand.MAIN_HAND
                    ? mainArm.m_20828_() : mainArm;
            float bodyYRot = Mth.m_14031_(Mth.m_14116_(at) * (PI * 2.0F)) * 0.2F;
            if (attackArm == HumanoidArm.LEFT) bodyYRot = -bodyYRot;
            if (!right) xRot += bodyYRot;
            boolean thisIsAttack = right ? attackArm == HumanoidArm.RIGHT
                    : attackArm == HumanoidArm.LEFT;
            if (thisIsAttack) {
                // t = 1 - (1 - at)^4 eases out the swing. For at = 0.5, t = 1 - 0.0625 = 0.9375.
                float t = 1.0F - at;
                t *= t; t *= t;
                t = 1.0F - t;
                float sinT = Mth.m_14031_(t * PI);
                float headXRot = Mth.m_14179_(pt, e.f_19860_, e.m_146909_()) * 0.017453292F;
                float headSway = Mth.m_14031_(at * PI) * -(headXRot - 0.7F) * 0.75F;
                xRot -= sinT * 1.2F + headSway;
                yRot += bodyYRot * 2.0F;
                zRot += Mth.m_14031_(at * PI) * -0.4F;
            }
        }

        // Crouching adds the extra arm pitch.
        if (DoxCrouch.active(e)) xRot += DoxCrouch.armExtra();

        // Idle sway.
        zRot += (right ? 1.0F : -1.0F) * (Mth.m_14089_(age * 0.09F) * 0.05F + 0.05F);
        xRot += (right ? 1.0F : -1.0F) * Mth.m_14031_(age * 0.067F) * 0.05F;

        // Zombies replace all of the above with their own pose.
        float[] mob = zombieArms(e, right, pt);
        // The zombie pose replaces walk, item, attack, crouch and idle values, but the add-on
        // override below still applies after it.
        if (mob != null) { xRot = mob[0]; yRot = mob[1]; zRot = mob[2]; }

        // Add-on override: an add-on's arm-pose hook wins over the defaults.
        // Per field, so a hook can drive just one axis (NaN keeps the default).
        DoxPoseHooks.ArmOverride ov = DoxPoseHooks.armOverride;
        if (ov != null) {
            float hYawR = Mth.m_14177_(
                    Mth.m_14189_(pt, e.f_20886_, e.f_20885_)
                            - Mth.m_14189_(pt, e.f_20884_, e.f_20883_)) * 0.017453292F;
            float pitchR = Mth.m_14179_(pt, e.f_19860_, e.m_146909_()) * 0.017453292F;
            float[] o = ov.override(e, right, pt, pitchR, hYawR);
            if (o != null) {
                // Each axis is checked separately, so a hook returns NaN for any axis it leaves
                // alone. A null array keeps all three defaults.
                if (!Float.isNaN(o[0])) xRot = o[0];
                if (!Float.isNaN(o[1])) yRot = o[1];
                if (!Float.isNaN(o[2])) zRot = o[2];
            }
        }

        // The Z and Y angles are negated while X is not, and they are applied in Z, Y, X order;
        // changing either the signs or the order mirrors or tilts every arm pose computed above.
        return new Quaternionf().rotationZYX(-zRot, -yRot, xRot);
    }

    /**
     * Item-use pose for one arm, returned as a replacement {@code {xRot, yRot,
     * zRot}}. {@code headYaw} and {@code headPitch} are in radians; negative
     * pitch raises the arm.
     *
     * <p>The bow and both crossbow poses are taken from the main hand for both
     * arms; otherwise each arm uses the item in its own hand.
     */
    public static float[] applyArmPose(LivingEntity e, boolean right,
            float baseX, float headYaw, float headPitch) {
        float PI = (float) Math.PI;
        boolean mainIsRight = e.m_5737_() == HumanoidArm.RIGHT;
        boolean thisIsMain = (right == mainIsRight);

        int mainPose = poseType(e, InteractionHand.MAIN_HAND);
        // Two-handed poses (bow, charging crossbow, loaded crossbow) drive both arms.
        boolean mainTwo = mainPose == 3 || mainPose == 5 || mainPose == 6;
        int pose = mainTwo ? mainPose
                : (thisIsMain ? mainPose : poseType(e, InteractionHand.OFF_HAND));

        float xRot = baseX;
        float yRot = 0.0F;
        float zRot = 0.0F;
        switch (pose) {
            default: // empty hand or an unknown pose: keep the swing
                break;
            case 1: xRot = baseX * 0.5F - PI / 10.0F; break; // holding an item
            case 2: xRot = baseX * 0.5F - PI * 0.3F;  // blocking
                yRot = right ? -PI / 6.0F : PI / 6.0F;
                break;
            case 3: // drawing a bow
                xRot = -PI / 2.0F + headPitch;
                if (mainIsRight) {
                    yRot = right ? -0.1F + headYaw : (0.1F + headYaw) + 0.4F;
                } else {
                    yRot = right ? (-0.1F + headYaw) - 0.4F : 0.1F + headYaw;
                }
                break;
            case 4: xRot = baseX * 0.5F - PI; break; // trident
            case 5: { // charging a crossbow
                boolean charge = right == mainIsRight;
                if (charge) {
                    // The arm holding the crossbow.
                    yRot = mainIsRight ? -0.8F : 0.8F;
                    xRot = -0.97079635F;
                } else {
                    // The other arm pulls back as the charge progresses.
                    float duration = CrossbowItem.m_40939_(e.m_21211_());
                    // A duration of zero or less would divide by zero, so progress stays 0 and the
                    // pulling arm holds its start pose.
                    float progress = duration <= 0.0F ? 0.0F
                            : Mth.m_14036_(e.m_21252_(), 0.0F, duration) / duration;
                    yRot = Mth.m_14179_(progress, 0.4F, 0.85F) * (mainIsRight ? 1.0F : -1.0F);
                    // Progress 0 to 1 takes pitch from -0.9708 (PI/2 minus 0.6) to -PI/2 and yaw
                    // from 0.4 to 0.85, mirrored for a left main arm.
                    xRot = Mth.m_14179_(progress, -0.97079635F, -1.5707964F);
                }
                break;
            }
            case 6: { // loaded crossbow, aimed along the look direction
                boolean hold = right == mainIsRight;
                if (hold) {
                    yRot = headYaw + (mainIsRight ? -0.3F : 0.3F);
                    xRot = -PI / 2.0F + headPitch + 0.1F;
                } else {
                    yRot = headYaw + (mainIsRight ? 0.6F : -0.6F);
                    xRot = -1.5F + headPitch;
                }
                break;
            }
            case 7: { // spyglass held to the eye
                float lift = e.m_6047_() ? 0.2617994F : 0.0F;
                // The offset is 110 degrees (1.9199 rad), plus a further 15 degrees when the flag
                // is set. The clamp keeps the result within -2.4 to 3.3 rad.
                xRot = Mth.m_14036_(headPitch - 1.9198622F - lift, -2.4F, 3.3F);
                yRot = headYaw + (right ? -0.2617994F : 0.2617994F);
                break;
            }
            case 8: // tooting the horn
                // Head pitch is clamped to plus or minus 1.2 rad before the 85 degree (1.4835 rad)
                // lift.
                xRot = Mth.m_14036_(headPitch, -1.2F, 1.2F) - 1.4835298F;
                yRot = headYaw + (right ? -0.5235988F : 0.5235988F);
                break;
            case 9: { // brushing
                xRot = baseX * 0.5F - PI / 5.0F;
                break;
            }
        }
        return new float[] { xRot, yRot, zRot };
    }

    /** Which held-item pose an item and its use state imply (0 = empty hand). */
    private static int poseType(LivingEntity e, InteractionHand hand) {
        ItemStack item = e.m_21120_(hand);
        if (item.m_41619_()) return 0;
        // Use poses apply only to the hand currently in use, and only while use time remains.
        // Otherwise an item counts as a plain held item.
        if (e.m_7655_() == hand && e.m_21212_() > 0) {
            return switch (item.m_41780_()) {
                case BLOCK -> 2;
                case BOW -> 3;
                case SPEAR -> 4;
                case CROSSBOW -> 5;
                case SPYGLASS -> 7;
                case TOOT_HORN -> 8;
                case BRUSH -> 9;
                default -> 1; // eat / drink / none
            };
        }
        // Loaded crossbow in hand, not swinging: ready to fire.
        if (!e.f_20911_ && item.m_41720_() instanceof CrossbowItem
                && CrossbowItem.m_40932_(item)) {
            return 6;
        }
        return 1;
    }
}
