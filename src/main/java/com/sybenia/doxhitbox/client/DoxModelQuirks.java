package com.sybenia.doxhitbox.client;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.RabbitModel;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Matrix4f;

/// Per-model extra transforms that a model applies internally while rendering.
/// {@link #internal} returns the matrix for the given part, or null if none applies.
public final class DoxModelQuirks {

    /**
     * partName must be non-null for baby rabbits. A new matrix is returned each call, so callers
     * may modify it.
     */
    public static Matrix4f internal(EntityModel<?> model, LivingEntity e, String partName) {
        // Rabbit: one transform for adults; for babies, separate ones for the
        // head group (head, ears, nose) and the rest of the body.
        if (model instanceof RabbitModel<?>) {
            // Adults use one transform for every part.
            if (!e.m_6162_()) return new Matrix4f().scale(0.6f).translate(0f, 1f, 0f);
            String p = partName.toLowerCase();
            // Case-insensitive substring match, so any name containing head, ear or nose joins the
            // head group.
            boolean head = p.contains("head") || p.contains("ear") || p.contains("nose");
            return head
                    ? new Matrix4f().scale(0.56666666f).translate(0f, 1.375f, 0.125f)
                    : new Matrix4f().scale(2.5f * 0.16f).translate(0f, 2.25f, 0f);
        }
        return null;
    }

    private DoxModelQuirks() {}
}
