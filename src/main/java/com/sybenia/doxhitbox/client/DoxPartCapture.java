package com.sybenia.doxhitbox.client;

import com.sybenia.doxhitbox.hitbox.DoxObbHit;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Matrix4f;

/// Records the camera-space matrix of each {@link ModelPart} compiled while
/// an entity without an OBB hitbox is being rendered.
public final class DoxPartCapture {

    /**
     * Keyed by instance identity, so distinct parts that compare equal stay separate.
     */
    private static final Map<ModelPart, Matrix4f> MAP = new IdentityHashMap<>();
    private static boolean capturing = false;

    /**
     * Clears the previous entity's matrices. get returns results only for the latest begin.
     */
    public static void begin(LivingEntity entity) {
        MAP.clear();
        capturing = shouldCapture(entity);
    }

    public static void onCompile(ModelPart part, Matrix4f cameraSpace) {
        if (capturing) {
            // Copied so later changes to the passed matrix don't alter the record.
            MAP.put(part, new Matrix4f(cameraSpace));
        }
    }

    public static void end() {
        // Stops recording but keeps the map readable until the next begin.
        capturing = false;
    }

    public static Matrix4f get(ModelPart part) {
        return MAP.get(part);
    }

    // Only entities without an OBB hitbox are captured.
    private static boolean shouldCapture(LivingEntity e) {
        return !DoxObbHit.hasObbHitbox(e);
    }

    private DoxPartCapture() {}
}
