/*
 * Mixin accessor that reads the six corner floats of a baked ModelPart.Cube, so callers can
 * rebuild each cube's local box.
 */
package com.sybenia.doxhitbox.mixin.client;

import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the raw AABB corners of a baked {@code ModelPart.Cube}. */
@Mixin(ModelPart.Cube.class)
public interface ModelCubeAccessor {
    @Accessor("minX") float doxhitbox$minX();
    @Accessor("minY") float doxhitbox$minY();
    @Accessor("minZ") float doxhitbox$minZ();
    @Accessor("maxX") float doxhitbox$maxX();
    @Accessor("maxY") float doxhitbox$maxY();
    @Accessor("maxZ") float doxhitbox$maxZ();
}
