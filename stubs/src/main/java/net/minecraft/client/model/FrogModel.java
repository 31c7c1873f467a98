// Stand-in for Minecraft's FrogModel (stubs/: not the real code).
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.animal.frog.Frog;

/** A HierarchicalModel. Trimmed to body, head and hind legs, in the idle pose (no keyframe animations). */
public class FrogModel<T extends Frog> extends HierarchicalModel<T> {
    private final ModelPart root;

    public FrogModel(ModelPart root) { this.root = root.getChild("root"); }

    /** createBodyLayer, as its mesh */
    public static MeshDefinition createBodyMesh() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot().addOrReplaceChild("root", CubeListBuilder.create(), PartPose.offset(0, 24, 0));
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create().addBox(-3.5F, -2, -8, 7, 3, 9),
                PartPose.offset(0, -2, 4));
        body.addOrReplaceChild("head", CubeListBuilder.create().addBox(-3.5F, -2, -7, 7, 3, 9), PartPose.offset(0, -2, -1));
        root.addOrReplaceChild("left_leg", CubeListBuilder.create().addBox(-1, 0, -2, 3, 3, 4), PartPose.offset(3.5F, -3, 4));
        root.addOrReplaceChild("right_leg", CubeListBuilder.create().addBox(-2, 0, -2, 3, 3, 4), PartPose.offset(-3.5F, -3, 4));
        return mesh;
    }

    /** root */
    @Override
    public ModelPart m_142109_() { return root; }

    /**
     * The body is empty, so a frog keeps its baked pose. The game's FrogModel resets every part's
     * pose here and then plays its walk, jump, croak and tongue animations.
     */
    @Override
    public void setupAnim(T e, float limbSwing, float amount, float age, float netHeadYaw, float headPitch) {}
}
