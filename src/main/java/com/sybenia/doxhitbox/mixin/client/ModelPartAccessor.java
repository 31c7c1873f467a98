package com.sybenia.doxhitbox.mixin.client;

import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes a baked {@code ModelPart}'s child map and cubes for traversal. */
@Mixin(ModelPart.class)
public interface ModelPartAccessor {
    /**
     * The accessors hand back the part's own fields rather than copies, so traversal should only
     * read them.
     */
    @Accessor("children") Map<String, ModelPart> doxhitbox$children();
    @Accessor("cubes") List<ModelPart.Cube> doxhitbox$cubes();
}
