// Stand-in for Minecraft's ParticleOptions (stubs/: not the real code).
package net.minecraft.core.particles;

public interface ParticleOptions {
}
