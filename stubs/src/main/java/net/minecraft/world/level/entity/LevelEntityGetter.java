// Stand-in for Minecraft's LevelEntityGetter (stubs/: not the real code).
package net.minecraft.world.level.entity;

public interface LevelEntityGetter<T> {
    /** getAll */
    Iterable<T> m_142273_();
}
