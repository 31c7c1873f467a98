// Stand-in for Minecraft's RabbitModel (stubs/: not the real code).
package net.minecraft.client.model;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.animal.Rabbit;

/**
 * Field-based, with the game's internal scale and offset around the parts in renderToBuffer. Runtime-style
 * field names; the haunches and the jump animation are left out.
 */
public class RabbitModel<T extends Rabbit> extends EntityModel<T> {
    private static final float EAR_YAW = 0.2617994F;
    /** leftRearFoot, rightRearFoot, body, leftFrontLeg, rightFrontLeg */
    private final ModelPart f_103518_, f_103519_, f_103522_, f_103523_, f_103524_;
    /** head, rightEar, leftEar, tail, nose */
    private final ModelPart f_103525_, f_103526_, f_103527_, f_103528_, f_103529_;

    public RabbitModel(ModelPart root) {
        f_103518_ = root.getChild("left_hind_foot");
        f_103519_ = root.getChild("right_hind_foot");
        f_103522_ = root.getChild("body");
        f_103523_ = root.getChild("left_front_leg");
        f_103524_ = root.getChild("right_front_leg");
        f_103525_ = root.getChild("head");
        f_103526_ = root.getChild("right_ear");
        f_103527_ = root.getChild("left_ear");
        f_103528_ = root.getChild("tail");
        f_103529_ = root.getChild("nose");
    }

    /** createBodyLayer, as its mesh */
    public static MeshDefinition createBodyMesh() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("left_hind_foot", CubeListBuilder.create().addBox(-1, 5.5F, -3.7F, 2, 1, 7), PartPose.offset(3, 17.5F, 3.7F));
        root.addOrReplaceChild("right_hind_foot", CubeListBuilder.create().addBox(-1, 5.5F, -3.7F, 2, 1, 7), PartPose.offset(-3, 17.5F, 3.7F));
        root.addOrReplaceChild("body", CubeListBuilder.create().addBox(-3, -2, -10, 6, 5, 10),
                PartPose.offsetAndRotation(0, 19, 8, -0.34906584F, 0, 0));
        root.addOrReplaceChild("left_front_leg", CubeListBuilder.create().addBox(-1, 0, -1, 2, 7, 2),
                PartPose.offsetAndRotation(3, 17, -1, -0.17453292F, 0, 0));
        root.addOrReplaceChild("right_front_leg", CubeListBuilder.create().addBox(-1, 0, -1, 2, 7, 2),
                PartPose.offsetAndRotation(-3, 17, -1, -0.17453292F, 0, 0));
        root.addOrReplaceChild("head", CubeListBuilder.create().addBox(-2.5F, -4, -5, 5, 4, 5), PartPose.offset(0, 16, -1));
        root.addOrReplaceChild("right_ear", CubeListBuilder.create().addBox(-2.5F, -9, -1, 2, 5, 1),
                PartPose.offsetAndRotation(0, 16, -1, 0, -EAR_YAW, 0));
        root.addOrReplaceChild("left_ear", CubeListBuilder.create().addBox(0.5F, -9, -1, 2, 5, 1),
                PartPose.offsetAndRotation(0, 16, -1, 0, EAR_YAW, 0));
        root.addOrReplaceChild("tail", CubeListBuilder.create().addBox(-1.5F, -1.5F, 0, 3, 3, 2),
                PartPose.offsetAndRotation(0, 20, 7, -0.3490659F, 0, 0));
        root.addOrReplaceChild("nose", CubeListBuilder.create().addBox(-0.5F, -2.5F, -5.5F, 1, 1, 1), PartPose.offset(0, 16, -1));
        return mesh;
    }

    @Override
    public void setupAnim(T e, float limbSwing, float amount, float age, float netHeadYaw, float headPitch) {
        float yaw = netHeadYaw * ((float) Math.PI / 180F), pitch = headPitch * ((float) Math.PI / 180F);
        for (ModelPart p : List.of(f_103525_, f_103526_, f_103527_, f_103529_)) { p.f_104203_ = pitch; p.f_104204_ = yaw; }
        f_103526_.f_104204_ = yaw - EAR_YAW;
        f_103527_.f_104204_ = yaw + EAR_YAW;
    }

    /** renderToBuffer: a baby's head group and body are scaled apart; an adult is scaled whole */
    @Override
    public void m_7695_(PoseStack ps, VertexConsumer vc, int light, int overlay, float r, float g, float b, float a) {
        List<ModelPart> headGroup = List.of(f_103525_, f_103527_, f_103526_, f_103529_);
        // The game also draws the two haunches in this group; this stub has none, so each hind
        // foot is drawn alone at its own pivot.
        List<ModelPart> rest = List.of(f_103518_, f_103519_, f_103522_, f_103523_, f_103524_, f_103528_);
        if (young) {
            ps.m_85836_();
            ps.m_85841_(0.56666666F, 0.56666666F, 0.56666666F);
            ps.m_85837_(0.0, 1.375, 0.125);
            for (ModelPart p : headGroup) p.m_104306_(ps, vc, light, overlay, r, g, b, a);
            ps.m_85849_();
            ps.m_85836_();
            ps.m_85841_(0.4F, 0.4F, 0.4F);
            ps.m_85837_(0.0, 2.25, 0.0);
            for (ModelPart p : rest) p.m_104306_(ps, vc, light, overlay, r, g, b, a);
            ps.m_85849_();
        } else {
            ps.m_85836_();
            ps.m_85841_(0.6F, 0.6F, 0.6F);
            ps.m_85837_(0.0, 1.0, 0.0);
            for (ModelPart p : headGroup) p.m_104306_(ps, vc, light, overlay, r, g, b, a);
            for (ModelPart p : rest) p.m_104306_(ps, vc, light, overlay, r, g, b, a);
            ps.m_85849_();
        }
    }
}
