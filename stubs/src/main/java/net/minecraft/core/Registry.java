// Stand-in for Minecraft's Registry (stubs/: not the real code).
package net.minecraft.core;

public interface Registry<T> {
}
