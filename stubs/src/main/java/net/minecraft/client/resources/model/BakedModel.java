// Stand-in for Minecraft's BakedModel (stubs/: not the real code).
package net.minecraft.client.resources.model;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.level.block.state.BlockState;

public interface BakedModel {
    /** getQuads: the quads culled by that side, or (side null) the unculled ones */
    List<BakedQuad> m_213637_(BlockState state, Direction side, RandomSource rand);

    /** applyTransform (Forge's IForgeBakedModel): applies the display transform for the context, returns the model */
    BakedModel applyTransform(ItemDisplayContext ctx, PoseStack ps, boolean leftHand);
}
