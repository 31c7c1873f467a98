/*
 * Maps ModelPart instances, by identity, to recorded names; a null part or name is ignored, a
 * later record replaces an earlier one, and unrecorded parts yield null.
 */
package com.sybenia.doxhitbox.client;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;

/// Identity map from ModelPart instances to the names recorded for them.
public final class PartNameRecorder {
    /**
     * Identity keys keep distinct part instances apart even if they compare equal, and the
     * synchronized wrapper guards concurrent calls.
     */
    private static final Map<ModelPart, String> NAMES = Collections.synchronizedMap(new IdentityHashMap<>());

    public static void record(ModelPart part, String name) {
        if (part != null && name != null) NAMES.put(part, name);
    }

    public static String nameOf(ModelPart part) {
        return NAMES.get(part);
    }

    private PartNameRecorder() {}
}
