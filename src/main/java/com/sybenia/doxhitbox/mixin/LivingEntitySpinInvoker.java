package com.sybenia.doxhitbox.mixin;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Exposes {@code LivingEntity.setLivingEntityFlag} and the spin attack tick counter. */
@Mixin(LivingEntity.class)
public interface LivingEntitySpinInvoker {
    /**
     * The flag index and value are passed through unchanged to the entity's own setter.
     */
    @Invoker("setLivingEntityFlag")
    void doxhitbox$setLivingEntityFlag(int flag, boolean value);

    /* Setter for autoSpinAttackTicks. */
    @Accessor("autoSpinAttackTicks")
    void doxhitbox$setAutoSpinAttackTicks(int ticks);
}
