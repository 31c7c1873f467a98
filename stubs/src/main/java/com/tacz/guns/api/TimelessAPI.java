// Stand-in for TACZ's TimelessAPI (stubs/: not the real code).
package com.tacz.guns.api;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import com.tacz.guns.resource.index.CommonGunIndex;

import net.minecraft.resources.ResourceLocation;

public final class TimelessAPI {
    /** The loaded gun indexes by gun id (TACZ reads them from its gun packs). */
    private static final Map<ResourceLocation, CommonGunIndex> GUNS = new HashMap<>();

    public static Optional<CommonGunIndex> getCommonGunIndex(ResourceLocation gunId) {
        return Optional.ofNullable(GUNS.get(gunId));
    }

    /** Host: loads a gun's index, as reading a gun pack would. */
    public static void register(ResourceLocation gunId, CommonGunIndex index) { GUNS.put(gunId, index); }

    private TimelessAPI() {}
}
