// Stand-in for Minecraft's MinecraftServer (stubs/: not the real code).
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private final boolean dedicated;
    private final List<ServerLevel> levels = new ArrayList<>();

    public MinecraftServer(boolean dedicated) {
        this.dedicated = dedicated;
        // Only an overworld exists here; Minecraft's server also loads the Nether and the End.
        levels.add(new ServerLevel(this));
    }

    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() { return levels; }
    /** overworld */
    public ServerLevel overworld() { return levels.get(0); }
    /** isDedicatedServer */
    public boolean m_6982_() { return dedicated; }

    /** tickServer: ServerTickEvent START, the levels, then END */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel l : levels) l.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }
}
