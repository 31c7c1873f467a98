// Stand-in for Minecraft's LevelRenderer (stubs/: not the real code).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;

public class LevelRenderer {
    /** renderLineBox: the box's 12 edges as line vertex pairs, through the pose */
    public static void m_109646_(PoseStack ps, VertexConsumer vc, AABB box, float r, float g, float b, float a) {
        Matrix4f m = ps.m_85850_().m_252922_();
        float[] x = {(float) box.minX, (float) box.maxX}, y = {(float) box.minY, (float) box.maxY},
                z = {(float) box.minZ, (float) box.maxZ};
        // corner i has x[i & 1], y[i >> 1 & 1], z[i >> 2 & 1]; an edge joins corners one bit apart
        for (int i = 0; i < 8; i++) {
            for (int bit = 1; bit < 8; bit <<= 1) {
                if ((i & bit) != 0) continue;
                int j = i | bit;
                vc.vertex(m, x[i & 1], y[i >> 1 & 1], z[i >> 2 & 1]).color(r, g, b, a).endVertex();
                vc.vertex(m, x[j & 1], y[j >> 1 & 1], z[j >> 2 & 1]).color(r, g, b, a).endVertex();
            }
        }
    }
}
