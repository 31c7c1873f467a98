/*
 * Computes the rotation for leg hitbox boxes. isLeg picks parts by name prefix, swing turns the
 * entity's walk values into an X angle, and legQuat returns either a fixed pose or that swing.
 */
package com.sybenia.doxhitbox.hitbox;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Quaternionf;

public final class DoxLegSwing {

    public static double hipY() { return 0.678125; }

    public static boolean isLeg(String n) {
        return n != null && (n.startsWith("uleg") || n.startsWith("lleg") || n.startsWith("foot"));
    }

    public static float swing(LivingEntity e, double cx, float pt) {
        float pos = e.f_267362_.m_267590_(pt);
        // Capping the amount at 1 keeps the swing within ±1.4 radians.
        float amt = Math.min(e.f_267362_.m_267711_(pt), 1f);
        // A half-turn offset for cx >= 0 makes the two sides swing in opposite phase.
        float phase = cx >= 0 ? (float) Math.PI : 0f;
        return Mth.m_14089_(pos * 0.6662f + phase) * 1.4f * amt;
    }

    public static Quaternionf legQuat(LivingEntity e, double cx, float pt) {
        if (e.m_20159_()) {
            float side = cx < 0 ? 1f : -1f;
            float yRot = side * 0.31415927f;
            float zRot = side * 0.07853982f;
            // Mirrored yaw and roll by side, with a fixed -81° pitch.
            return new Quaternionf().rotationZYX(-zRot, -yRot, (float)(-81 * Math.PI / 180.0));
        }
        return new Quaternionf().rotateX(swing(e, cx, pt));
    }

    private DoxLegSwing() {}
}
