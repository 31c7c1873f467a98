// Stand-in for Minecraft's ModelPart (stubs/: not the real code).
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public final class ModelPart {
    /** x, y, z: the pivot, in pixels of the parent's space */
    public float f_104200_, f_104201_, f_104202_;
    /** xRot, yRot, zRot */
    public float f_104203_, f_104204_, f_104205_;
    /** visible */
    public boolean f_104207_ = true;
    /** cubes */
    private final List<Cube> f_104212_;
    /** children */
    private final Map<String, ModelPart> f_104213_;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        f_104212_ = cubes;
        f_104213_ = children;
    }

    /** getChild */
    public ModelPart getChild(String name) {
        ModelPart p = f_104213_.get(name);
        if (p == null) throw new NoSuchElementException("Can't find part " + name);
        return p;
    }

    /** loadPose */
    public void loadPose(PartPose p) {
        f_104200_ = p.x; f_104201_ = p.y; f_104202_ = p.z;
        f_104203_ = p.xRot; f_104204_ = p.yRot; f_104205_ = p.zRot;
    }

    /** translateAndRotate */
    public void m_104299_(PoseStack ps) {
        ps.m_252880_(f_104200_ / 16.0F, f_104201_ / 16.0F, f_104202_ / 16.0F);
        if (f_104203_ != 0.0F || f_104204_ != 0.0F || f_104205_ != 0.0F) {
            ps.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        }
    }

    /** render: this part in its own frame, then its children */
    public void m_104306_(PoseStack ps, VertexConsumer vc, int light, int overlay, float r, float g, float b, float a) {
        if (!f_104207_ || f_104212_.isEmpty() && f_104213_.isEmpty()) return;
        ps.m_85836_();
        m_104299_(ps);
        m_104290_(ps.m_85850_(), vc, light, overlay, r, g, b, a);
        for (ModelPart child : f_104213_.values()) child.m_104306_(ps, vc, light, overlay, r, g, b, a);
        ps.m_85849_();
    }

    /** compile: the cubes, drawn with the part's pose */
    private void m_104290_(PoseStack.Pose pose, VertexConsumer vc, int light, int overlay, float r, float g, float b, float a) {
        for (Cube c : f_104212_) c.compile(pose, vc, r, g, b, a);
    }

    public static class Cube {
        /** minX, minY, minZ, maxX, maxY, maxZ: in pixels of the part's frame */
        public final float f_104335_, f_104336_, f_104337_, f_104338_, f_104339_, f_104340_;

        public Cube(float x, float y, float z, float w, float h, float d) {
            f_104335_ = x; f_104336_ = y; f_104337_ = z;
            f_104338_ = x + w; f_104339_ = y + h; f_104340_ = z + d;
        }

        /** compile: the stand-in draws the eight corners, not textured faces */
        public void compile(PoseStack.Pose pose, VertexConsumer vc, float r, float g, float b, float a) {
            Matrix4f m = pose.m_252922_();
            for (int i = 0; i < 8; i++) {
                vc.vertex(m, ((i & 1) == 0 ? f_104335_ : f_104338_) / 16.0F, ((i & 2) == 0 ? f_104336_ : f_104339_) / 16.0F,
                        ((i & 4) == 0 ? f_104337_ : f_104340_) / 16.0F).color(r, g, b, a).endVertex();
            }
        }
    }
}
