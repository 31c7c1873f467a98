// Stand-in for Minecraft's Mob (stubs/: not the real code).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private boolean persistenceRequired, noAi;

    public Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

    /** setPersistenceRequired */
    public void m_21530_() { persistenceRequired = true; }
    public boolean isPersistenceRequired() { return persistenceRequired; }
    /** setNoAi */
    public void m_21557_(boolean v) { noAi = v; }
    public boolean isNoAi() { return noAi; }
    /** isAggressive: no mob has a target in the stand-in (it runs no AI) */
    public boolean m_5912_() { return false; }

}
