// Stand-in for Minecraft's VertexConsumer (stubs/: not the real code).
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Only position and colour: nothing reaches a screen in the stand-in. */
public interface VertexConsumer {
    /** vertex: a position transformed by the pose matrix */
    VertexConsumer vertex(Matrix4f pose, float x, float y, float z);
    /** color */
    VertexConsumer color(float r, float g, float b, float a);
    /** endVertex */
    void endVertex();

    /** Host: a consumer that keeps each transformed position, so a run can read what was drawn. */
    class Recorder implements VertexConsumer {
        public final List<Vector3f> vertices = new ArrayList<>();

        @Override
        public VertexConsumer vertex(Matrix4f pose, float x, float y, float z) {
            vertices.add(pose.transformPosition(x, y, z, new Vector3f()));
            return this;
        }

        @Override
        public VertexConsumer color(float r, float g, float b, float a) { return this; }

        @Override
        public void endVertex() {}
    }
}
