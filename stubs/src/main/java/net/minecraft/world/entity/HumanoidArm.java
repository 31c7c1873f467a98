// Stand-in for Minecraft's HumanoidArm (stubs/: not the real code).
package net.minecraft.world.entity;

public enum HumanoidArm {
    LEFT, RIGHT;

    /** getOpposite */
    public HumanoidArm m_20828_() { return this == LEFT ? RIGHT : LEFT; }
}
