// Stand-in for Minecraft's DamageSource (stubs/: not the real code).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Entity direct, cause;

    public DamageSource(Entity direct, Entity cause) { this.direct = direct; this.cause = cause; }

    /** getDirectEntity */
    public Entity m_7640_() { return direct; }
    /** getEntity */
    public Entity m_7639_() { return cause; }
}
