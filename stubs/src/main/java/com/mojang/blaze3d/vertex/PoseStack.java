// Stand-in for Minecraft's PoseStack (stubs/: not the real code).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poseStack = new ArrayDeque<>();

    public PoseStack() { poseStack.addLast(new Pose(new Matrix4f(), new Matrix3f())); }

    /** translate */
    public void m_85837_(double x, double y, double z) { m_252880_((float) x, (float) y, (float) z); }
    /** translate */
    public void m_252880_(float x, float y, float z) { poseStack.getLast().pose.translate(x, y, z); }

    /** scale: the normal matrix gets the inverse scale, normalised (a uniform scale only flips its sign) */
    public void m_85841_(float x, float y, float z) {
        Pose p = poseStack.getLast();
        p.pose.scale(x, y, z);
        if (x == y && y == z) {
            if (x < 0.0F) p.normal.scale(-1.0F);
            return;
        }
        float fx = 1.0F / x, fy = 1.0F / y, fz = 1.0F / z;
        // The normal's factor uses an exact cube root here, where Minecraft uses the approximate
        // Mth.fastInvCubeRoot.
        float i = (float) (1.0 / Math.cbrt(fx * fy * fz));
        p.normal.scale(i * fx, i * fy, i * fz);
    }

    /** mulPose */
    public void m_252781_(Quaternionf q) {
        Pose p = poseStack.getLast();
        p.pose.rotate(q);
        p.normal.rotate(q);
    }

    /** mulPoseMatrix: the pose only, as in 1.20.1 */
    public void m_252931_(Matrix4f m) { poseStack.getLast().pose.mul(m); }

    /** pushPose */
    public void m_85836_() {
        Pose p = poseStack.getLast();
        poseStack.addLast(new Pose(new Matrix4f(p.pose), new Matrix3f(p.normal)));
    }

    /** popPose */
    public void m_85849_() { poseStack.removeLast(); }

    /** last */
    public Pose m_85850_() { return poseStack.getLast(); }

    /** setIdentity */
    public void m_166856_() {
        Pose p = poseStack.getLast();
        p.pose.identity();
        p.normal.identity();
    }

    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) { this.pose = pose; this.normal = normal; }

        /** pose */
        public Matrix4f m_252922_() { return pose; }
        /** normal */
        public Matrix3f m_252943_() { return normal; }
    }
}
