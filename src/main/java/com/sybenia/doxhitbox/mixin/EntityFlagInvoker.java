/*
 * Mixin invoker that lets callers run Entity.setSharedFlag by casting an Entity to
 * EntityFlagInvoker.
 */
package com.sybenia.doxhitbox.mixin;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Exposes {@code Entity.setSharedFlag}. */
@Mixin(Entity.class)
public interface EntityFlagInvoker {
    @Invoker("setSharedFlag")
    void doxhitbox$setSharedFlag(int flag, boolean value);
}
