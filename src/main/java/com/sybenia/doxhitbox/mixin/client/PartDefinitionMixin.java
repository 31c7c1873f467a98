/*
 * Hooks the end of PartDefinition.bake to register each child ModelPart of the freshly baked part
 * with PartNameRecorder under its map key. A later lookup by part object can then recover the
 * child's name.
 */
package com.sybenia.doxhitbox.mixin.client;

import com.sybenia.doxhitbox.client.PartNameRecorder;

import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.PartDefinition;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Records the names of a baked part's children (keyed by the child {@code ModelPart})
 * when a model is baked.
 */
@Mixin(PartDefinition.class)
public class PartDefinitionMixin {

    @Inject(method = "bake(II)Lnet/minecraft/client/model/geom/ModelPart;", at = @At("RETURN"))
    private void doxhitbox$recordNames(int tw, int th, CallbackInfoReturnable<ModelPart> cir) {
        ModelPart part = cir.getReturnValue();
        if (part == null) return;
        // The double cast through Object is required because ModelPart does not statically
        // implement the accessor interface; the mixin adds it at runtime.
        Map<String, ModelPart> children = ((ModelPartAccessor) (Object) part).doxhitbox$children();
        if (children != null) {
            for (Map.Entry<String, ModelPart> e : children.entrySet()) {
                PartNameRecorder.record(e.getValue(), e.getKey());
            }
        }
    }
}
