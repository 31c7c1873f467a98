// Stand-in for Minecraft's PartDefinition (stubs/: not the real code).
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public class PartDefinition {
    private final List<float[]> cubes;
    private final PartPose partPose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(List<float[]> cubes, PartPose partPose) {
        this.cubes = cubes;
        this.partPose = partPose;
    }

    /** addOrReplaceChild */
    public PartDefinition addOrReplaceChild(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition child = new PartDefinition(cubes.getCubes(), pose);
        // The game copies the replaced part's children onto the new part. Here a replaced part's
        // children are dropped.
        children.put(name, child);
        return child;
    }

    /** bake: the children first (each named in the baked part's map), then the cubes, then the pose */
    public ModelPart m_171583_(int texWidth, int texHeight) {
        Map<String, ModelPart> baked = new LinkedHashMap<>();
        children.forEach((name, def) -> baked.put(name, def.m_171583_(texWidth, texHeight)));
        List<ModelPart.Cube> list = new ArrayList<>();
        // texWidth and texHeight never reach the cubes here. The game uses them to map each cube's
        // faces onto the texture.
        for (float[] c : cubes) list.add(new ModelPart.Cube(c[0], c[1], c[2], c[3], c[4], c[5]));
        ModelPart part = new ModelPart(list, baked);
        part.loadPose(partPose);
        return part;
    }
}
