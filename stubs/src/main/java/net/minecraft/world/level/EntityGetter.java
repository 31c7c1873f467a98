// Stand-in for Minecraft's EntityGetter (stubs/: not the real code).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public interface EntityGetter {
    /** getEntities: every entity but the one given whose box meets the area and that the filter accepts */
    List<Entity> m_6249_(Entity except, AABB area, Predicate<? super Entity> filter);

    /** getEntitiesOfClass: the non-spectator entities of a class whose box meets the area */
    default <T extends Entity> List<T> m_45976_(Class<T> cls, AABB area) {
        List<T> out = new ArrayList<>();
        for (Entity e : m_6249_(null, area, e -> cls.isInstance(e) && !e.m_5833_())) out.add(cls.cast(e));
        return out;
    }
}
