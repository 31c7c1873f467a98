// Stand-in for Minecraft's Zombie (stubs/: not the real code).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.Level;

public class Zombie extends Mob {
    public Zombie(EntityType<? extends Zombie> type, Level level) { super(type, level); }

    /** getStandingEyeHeight */
    @Override
    public float m_20236_(Pose pose) { return pose == Pose.SLEEPING ? 0.2F : m_6162_() ? 0.93F : 1.74F; }
}
