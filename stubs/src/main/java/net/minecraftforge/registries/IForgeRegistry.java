// Stand-in for Forge's IForgeRegistry (stubs/: not the real code).
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    /** The key a value is registered under; null when it is not. */
    ResourceLocation getKey(V value);
}
