package com.sybenia.doxhitbox.hitbox;

import net.minecraft.util.Mth;

import org.joml.Quaternionf;

/*
 * Head tracking: the head box rotates around the neck by the head yaw
 * relative to the body and by the look pitch.
 */
public final class DoxHeadTrack {
    // ---- geometry ----------------------------------------------------------
    /** neck pivot height in blocks. */
    public static double neckY() {
        return 1.35625;
    }

    public static boolean isHead(String partName) {
        return "head".equals(partName);
    }

    // ---- math --------------------------------------------------------------
    /**
     * Head rotation: yaw relative to the body (wrapped to degrees), then pitch.
     */
    public static Quaternionf rotation(float headYaw, float bodyYaw, float xRot) {
        // Wrapping the yaw difference keeps the turn short across the ±180° seam. It is negated to
        // match the standing path's -bodyRot yaw.
        float ry = -(float) Math.toRadians(Mth.m_14177_(headYaw - bodyYaw));
        float rx = (float) Math.toRadians(xRot);
        // Yaw comes before pitch, so the pitch turns about the already yawed x axis.
        return new Quaternionf().rotateY(ry).rotateX(rx);
    }

    private DoxHeadTrack() {
    }
}
