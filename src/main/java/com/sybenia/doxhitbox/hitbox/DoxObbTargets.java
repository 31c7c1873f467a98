package com.sybenia.doxhitbox.hitbox;

import com.sybenia.doxhitbox.DoxHitboxMod;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;

/**
 * The OBB-hitbox coverage set: every entity type in the {@code doxhitbox:obb_humanoid}
 * entity tag, plus players and zombies.
 */
public final class DoxObbTargets {

    /** The datapack-extensible OBB-covered set. */
    public static final TagKey<EntityType<?>> OBB_HUMANOID = TagKey.m_203882_(
            Registries.f_256939_, new ResourceLocation(DoxHitboxMod.MODID, "obb_humanoid"));

    /** True when this mob is covered by the ray-traced OBB hitbox. */
    public static boolean covered(LivingEntity target) {
        // A null target is never covered.
        if (target == null) return false;
        try {
            // The tag is checked first. Anything thrown by the lookup is swallowed, so coverage
            // falls back to the class check instead of failing the hit.
            if (target.m_6095_().m_204039_(OBB_HUMANOID)) return true;  // any tagged mob
        } catch (Throwable ignored) {
            // Tag lookup failed: fall through to the class check.
        }
        // Players and zombies are covered even without the tag.
        return target instanceof Player
                || target instanceof Zombie;
    }

    private DoxObbTargets() {
    }
}
