// Stand-in for Minecraft's ParticleTypes (stubs/: not the real code).
package net.minecraft.core.particles;

public class ParticleTypes {
    /** SMOKE */
    public static final SimpleParticleType f_123762_ = new SimpleParticleType("smoke");
    /** CRIT */
    public static final SimpleParticleType f_123797_ = new SimpleParticleType("crit");
}
