package com.sybenia.doxhitbox.hitbox;

import net.minecraft.world.entity.LivingEntity;

/** Swim-amount reader for the OBB hit resolver. */
public final class DoxSwim {

    /** The entity's swim amount at {@code partialTick}: 0 standing, 1 full swim. */
    public static float amount(LivingEntity entity, float partialTick) {
        // Passed through unchanged, with no clamping or caching here.
        return entity.m_20998_(partialTick);
    }

    private DoxSwim() {
    }
}
