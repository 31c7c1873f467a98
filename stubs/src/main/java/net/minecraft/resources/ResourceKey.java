// Stand-in for Minecraft's ResourceKey (stubs/: not the real code).
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {
}
