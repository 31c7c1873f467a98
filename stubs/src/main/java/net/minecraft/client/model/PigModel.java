// Stand-in for Minecraft's PigModel and its QuadrupedModel (stubs/: not the real code).
package net.minecraft.client.model;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

/**
 * A field-based model. The fields carry runtime-style names, as in the game: the mod learns part names
 * only from PartDefinition.bake.
 */
public class PigModel<T extends Entity> extends EntityModel<T> {
    /** head */
    protected final ModelPart f_103492_;
    /** body */
    protected final ModelPart f_103493_;
    /** rightHindLeg, leftHindLeg, rightFrontLeg, leftFrontLeg */
    protected final ModelPart f_170852_, f_170853_, f_170854_, f_170855_;

    public PigModel(ModelPart root) {
        f_103492_ = root.getChild("head");
        f_103493_ = root.getChild("body");
        f_170852_ = root.getChild("right_hind_leg");
        f_170853_ = root.getChild("left_hind_leg");
        f_170854_ = root.getChild("right_front_leg");
        f_170855_ = root.getChild("left_front_leg");
    }

    /**
     * QuadrupedModel.createBodyMesh(6) with the pig's snout. The game draws a saddle as a layer of its own;
     * the stand-in gives the body a "saddle" bone on the back, an attachment for the capture to leave out.
     */
    public static MeshDefinition createBodyMesh() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("head", CubeListBuilder.create().addBox(-4, -4, -8, 8, 8, 8).addBox(-2, 0, -9, 4, 3, 1),
                PartPose.offset(0, 12, -6));
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create().addBox(-5, -10, -7, 10, 16, 8),
                PartPose.offsetAndRotation(0, 11, 2, (float) Math.PI / 2F, 0, 0));
        body.addOrReplaceChild("saddle", CubeListBuilder.create().addBox(-5, -4, 1, 10, 8, 1), PartPose.ZERO);
        CubeListBuilder leg = CubeListBuilder.create().addBox(-2, 0, -2, 4, 6, 4);
        root.addOrReplaceChild("right_hind_leg", leg, PartPose.offset(-3, 18, 7));
        root.addOrReplaceChild("left_hind_leg", leg, PartPose.offset(3, 18, 7));
        root.addOrReplaceChild("right_front_leg", leg, PartPose.offset(-3, 18, -5));
        root.addOrReplaceChild("left_front_leg", leg, PartPose.offset(3, 18, -5));
        return mesh;
    }

    @Override
    public void setupAnim(T e, float limbSwing, float amount, float age, float netHeadYaw, float headPitch) {
        f_103492_.f_104203_ = headPitch * ((float) Math.PI / 180F);
        f_103492_.f_104204_ = netHeadYaw * ((float) Math.PI / 180F);
        float a = Mth.m_14089_(limbSwing * 0.6662F) * 1.4F * amount;
        float b = Mth.m_14089_(limbSwing * 0.6662F + (float) Math.PI) * 1.4F * amount;
        f_170852_.f_104203_ = a; f_170853_.f_104203_ = b; f_170854_.f_104203_ = b; f_170855_.f_104203_ = a;
    }

    /** renderToBuffer (AgeableListModel): a baby's head is moved and its body halved, as the pig sets them up */
    @Override
    public void m_7695_(PoseStack ps, VertexConsumer vc, int light, int overlay, float r, float g, float b, float a) {
        List<ModelPart> body = List.of(f_103493_, f_170852_, f_170853_, f_170854_, f_170855_);
        ps.m_85836_();
        if (young) ps.m_252880_(0.0F, 4.0F / 16.0F, 4.0F / 16.0F);
        f_103492_.m_104306_(ps, vc, light, overlay, r, g, b, a);
        ps.m_85849_();
        ps.m_85836_();
        if (young) {
            ps.m_85841_(0.5F, 0.5F, 0.5F);
            ps.m_252880_(0.0F, 24.0F / 16.0F, 0.0F);
        }
        for (ModelPart p : body) p.m_104306_(ps, vc, light, overlay, r, g, b, a);
        ps.m_85849_();
    }
}
