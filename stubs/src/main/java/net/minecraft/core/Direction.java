// Stand-in for Minecraft's Direction (stubs/: not the real code).
package net.minecraft.core;

public enum Direction {
    DOWN(0, 0), UP(0, 0), NORTH(0, -1), SOUTH(0, 1), WEST(-1, 0), EAST(1, 0);

    private final int stepX, stepZ;

    Direction(int stepX, int stepZ) { this.stepX = stepX; this.stepZ = stepZ; }

    /** getStepX */
    public int m_122429_() { return stepX; }
    /** getStepZ */
    public int m_122431_() { return stepZ; }
}
