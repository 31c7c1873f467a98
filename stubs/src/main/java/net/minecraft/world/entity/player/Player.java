// Stand-in for Minecraft's Player (stubs/: not the real code).
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.Level;

/**
 * Sizes and eye heights follow the pose; setPose re-runs setPos, so the bounding box follows too.
 */
public class Player extends LivingEntity {
    public Player(Level level) { super(EntityType.PLAYER, level); }

    /** getDimensions: the player's size per pose */
    @Override
    protected float[] dimensions(Pose pose) {
        return switch (pose) {
            case CROUCHING -> new float[] {0.6F, 1.5F};
            case SWIMMING, FALL_FLYING, SPIN_ATTACK -> new float[] {0.6F, 0.6F};
            case SLEEPING, DYING -> new float[] {0.2F, 0.2F};
            default -> new float[] {0.6F, 1.8F};
        };
    }

    /** getStandingEyeHeight */
    @Override
    public float m_20236_(Pose pose) {
        return switch (pose) {
            case CROUCHING -> 1.27F;
            case SWIMMING, FALL_FLYING, SPIN_ATTACK -> 0.4F;
            case SLEEPING, DYING -> 0.2F;
            default -> 1.62F;
        };
    }

    /** displayClientMessage: the stand-in prints it */
    public void m_5661_(Component message, boolean actionBar) {
        System.out.println((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }
}
