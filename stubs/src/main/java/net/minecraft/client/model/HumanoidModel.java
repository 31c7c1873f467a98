// Stand-in for Minecraft's HumanoidModel (stubs/: not the real code).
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
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;

/** The hat layer, arm poses other than ITEM, the attack swing, swimming and zombie arms are left out. */
public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    private static final float PI = (float) Math.PI;

    /** head */
    public final ModelPart f_102808_;
    /** body */
    public final ModelPart f_102810_;
    /** rightArm */
    public final ModelPart f_102811_;
    /** leftArm */
    public final ModelPart f_102812_;
    /** rightLeg */
    public final ModelPart f_102813_;
    /** leftLeg */
    public final ModelPart f_102814_;

    public HumanoidModel(ModelPart root) {
        f_102808_ = root.getChild("head");
        f_102810_ = root.getChild("body");
        f_102811_ = root.getChild("right_arm");
        f_102812_ = root.getChild("left_arm");
        f_102813_ = root.getChild("right_leg");
        f_102814_ = root.getChild("left_leg");
    }

    /** createMesh */
    public static MeshDefinition createMesh() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("head", CubeListBuilder.create().addBox(-4, -8, -4, 8, 8, 8), PartPose.offset(0, 0, 0));
        root.addOrReplaceChild("body", CubeListBuilder.create().addBox(-4, 0, -2, 8, 12, 4), PartPose.offset(0, 0, 0));
        root.addOrReplaceChild("right_arm", CubeListBuilder.create().addBox(-3, -2, -2, 4, 12, 4), PartPose.offset(-5, 2, 0));
        root.addOrReplaceChild("left_arm", CubeListBuilder.create().addBox(-1, -2, -2, 4, 12, 4), PartPose.offset(5, 2, 0));
        root.addOrReplaceChild("right_leg", CubeListBuilder.create().addBox(-2, 0, -2, 4, 12, 4), PartPose.offset(-1.9F, 12, 0));
        root.addOrReplaceChild("left_leg", CubeListBuilder.create().addBox(-2, 0, -2, 4, 12, 4), PartPose.offset(1.9F, 12, 0));
        return mesh;
    }

    @Override
    public void setupAnim(T e, float limbSwing, float amount, float age, float netHeadYaw, float headPitch) {
        ModelPart head = f_102808_, body = f_102810_, rArm = f_102811_, lArm = f_102812_, rLeg = f_102813_, lLeg = f_102814_;
        head.f_104204_ = netHeadYaw * (PI / 180F);
        head.f_104203_ = headPitch * (PI / 180F);
        body.f_104204_ = 0.0F;
        rArm.f_104202_ = 0.0F; rArm.f_104200_ = -5.0F;
        lArm.f_104202_ = 0.0F; lArm.f_104200_ = 5.0F;
        // The game divides both arm swings by a factor that grows while the entity flies with an
        // elytra. Here the swing is never divided.
        rArm.f_104203_ = Mth.m_14089_(limbSwing * 0.6662F + PI) * 2.0F * amount * 0.5F;
        lArm.f_104203_ = Mth.m_14089_(limbSwing * 0.6662F) * 2.0F * amount * 0.5F;
        rArm.f_104205_ = 0.0F; lArm.f_104205_ = 0.0F;
        rLeg.f_104203_ = Mth.m_14089_(limbSwing * 0.6662F) * 1.4F * amount;
        lLeg.f_104203_ = Mth.m_14089_(limbSwing * 0.6662F + PI) * 1.4F * amount;
        // The game also poses arms and legs for a riding entity here, bending the legs forward
        // into a sitting pose. This stub has no riding branch.
        rLeg.f_104204_ = 0.0F; lLeg.f_104204_ = 0.0F; rLeg.f_104205_ = 0.0F; lLeg.f_104205_ = 0.0F;
        rArm.f_104204_ = 0.0F; lArm.f_104204_ = 0.0F;
        // ArmPose.ITEM for an arm holding something (poseRightArm / poseLeftArm)
        boolean rightMain = e.m_5737_() == HumanoidArm.RIGHT;
        for (InteractionHand hand : InteractionHand.values()) {
            // The stub picks the ITEM pose itself from any held stack that is not empty. The game
            // instead reads per-arm pose fields that the renderer sets before this call.
            if (e.m_21120_(hand).m_41619_()) continue;
            ModelPart arm = (hand == InteractionHand.MAIN_HAND) == rightMain ? rArm : lArm;
            arm.f_104203_ = arm.f_104203_ * 0.5F - PI / 10F;
        }
        if (e.m_6047_()) {
            body.f_104203_ = 0.5F;
            rArm.f_104203_ += 0.4F; lArm.f_104203_ += 0.4F;
            rLeg.f_104202_ = 4.0F; lLeg.f_104202_ = 4.0F;
            rLeg.f_104201_ = 12.2F; lLeg.f_104201_ = 12.2F;
            head.f_104201_ = 4.2F; body.f_104201_ = 3.2F;
            lArm.f_104201_ = 5.2F; rArm.f_104201_ = 5.2F;
        } else {
            body.f_104203_ = 0.0F;
            rLeg.f_104202_ = 0.1F; lLeg.f_104202_ = 0.1F;
            rLeg.f_104201_ = 12.0F; lLeg.f_104201_ = 12.0F;
            head.f_104201_ = 0.0F; body.f_104201_ = 0.0F;
            lArm.f_104201_ = 2.0F; rArm.f_104201_ = 2.0F;
        }
        bob(rArm, age, 1.0F);
        bob(lArm, age, -1.0F);
    }

    /** AnimationUtils.bobModelPart */
    private static void bob(ModelPart arm, float age, float side) {
        arm.f_104205_ += side * (Mth.m_14089_(age * 0.09F) * 0.05F + 0.05F);
        arm.f_104203_ += side * Mth.m_14031_(age * 0.067F) * 0.05F;
    }

    @Override
    public void m_7695_(PoseStack ps, VertexConsumer vc, int light, int overlay, float r, float g, float b, float a) {
        // Each part is drawn at full size even when young is set. The game's model scales and
        // shifts a baby's head and body apart before drawing them.
        for (ModelPart p : List.of(f_102808_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_)) {
            p.m_104306_(ps, vc, light, overlay, r, g, b, a);
        }
    }

    /** translateToHand */
    public void translateToHand(HumanoidArm arm, PoseStack ps) {
        (arm == HumanoidArm.LEFT ? f_102812_ : f_102811_).m_104299_(ps);
    }
}
