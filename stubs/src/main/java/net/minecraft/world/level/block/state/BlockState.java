// Stand-in for Minecraft's BlockState (stubs/: not the real code).
package net.minecraft.world.level.block.state;

/** No blocks in the stand-in world: only the type, for BakedModel.getQuads. */
public class BlockState {}
