// Stand-in for Minecraft's Level (stubs/: not the real code).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

public abstract class Level implements BlockGetter, EntityGetter {
    /** isClientSide */
    public final boolean f_46443_;
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    protected long gameTime;
    /** The particles added, in order (host: what a run can read back). */
    public final List<Map.Entry<ParticleOptions, Vec3>> particles = new ArrayList<>();

    protected Level(boolean clientSide) { f_46443_ = clientSide; }

    /** isClientSide */
    public boolean m_5776_() { return f_46443_; }
    /** getGameTime */
    public long m_46467_() { return gameTime; }
    /** getEntity */
    public Entity m_6815_(int id) { return entities.get(id); }

    /** addFreshEntity: Forge posts EntityJoinLevelEvent, and a cancelled join adds nothing */
    public boolean m_7967_(Entity e) {
        e.setLevel(this);
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, this))) return false;
        entities.put(e.m_19879_(), e);
        return true;
    }

    /** Host: the entity leaves the level (discarded, or gone from the server for a client); Forge posts EntityLeaveLevelEvent */
    public void removeEntity(Entity e) {
        if (entities.remove(e.m_19879_()) != null) MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(e, this));
    }

    public List<Entity> all() { return new ArrayList<>(entities.values()); }

    @Override
    public List<Entity> m_6249_(Entity except, AABB area, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (e != except && e.m_20191_().intersects(area) && (filter == null || filter.test(e))) out.add(e);
        }
        return out;
    }

    /** addParticle */
    public void m_7106_(ParticleOptions p, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(Map.entry(p, new Vec3(x, y, z)));
    }

    /** tick: advances the time and ticks every entity */
    public void tick() {
        gameTime++;
        for (Entity e : all()) if (e.m_6084_()) e.tick();
    }
}
