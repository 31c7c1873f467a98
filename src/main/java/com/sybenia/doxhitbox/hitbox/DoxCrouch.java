package com.sybenia.doxhitbox.hitbox;

import net.minecraft.world.entity.LivingEntity;

/**
 * Crouch pose constants: per-part drops, the torso tilt around its pivot and
 * the leg back offset, all in blocks (angles in radians).
 */
public final class DoxCrouch {

    public static boolean active(LivingEntity e) {
        // Read fresh on every call, so a crouch change shows up on the next pose.
        return e.m_6047_();
    }

    /** torso tilt pivot height. */
    public static double pivotY() {
        // Same height as DoxHeadTrack.neckY().
        return 1.35625;
    }

    public static float torsoTilt() {
        return 0.5f;
    }

    // ---- per-part drops ----------------------------------------------------
    public static double headDrop() {
        return 0.23625;
    }

    public static double bodyDrop() {
        return 0.18;
    }

    public static double legDrop() {
        return 0.01125;
    }

    /**
     * Arms, torso and any other name fall to the body drop.
     */
    public static double dropFor(String partName) {
        if (DoxHeadTrack.isHead(partName)) return headDrop();
        if (DoxLegSwing.isLeg(partName)) return legDrop();
        return bodyDrop();
    }

    public static double legBackZ() {
        return 0.225;
    }

    public static float armExtra() {
        return 0.4f;
    }

    private DoxCrouch() {
    }
}
