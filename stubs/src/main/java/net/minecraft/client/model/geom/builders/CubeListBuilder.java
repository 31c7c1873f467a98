// Stand-in for Minecraft's CubeListBuilder (stubs/: not the real code).
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

/** Boxes only: no texture offsets, mirroring or deformation. */
public class CubeListBuilder {
    private final List<float[]> cubes = new ArrayList<>();

    /** create */
    public static CubeListBuilder create() { return new CubeListBuilder(); }

    /** addBox: corner and size in pixels */
    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d) {
        cubes.add(new float[] {x, y, z, w, h, d});
        return this;
    }

    /** getCubes */
    public List<float[]> getCubes() { return cubes; }
}
