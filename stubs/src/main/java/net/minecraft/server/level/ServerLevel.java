// Stand-in for Minecraft's ServerLevel (stubs/: not the real code).
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.LevelEntityGetter;

/**
 * A linear scan over every entity, where Minecraft looks the UUID up in a map.
 */
public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    /** getEntities */
    public LevelEntityGetter<Entity> m_142646_() { return this::all; }

    /** getEntity */
    public Entity m_8791_(UUID uuid) {
        for (Entity e : entities.values()) if (e.m_20148_().equals(uuid)) return e;
        return null;
    }
}
