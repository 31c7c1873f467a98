// Stand-in for Forge's ModList (stubs/: not the real code).
package net.minecraftforge.fml;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = new HashSet<>();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return loaded.contains(modId); }

    /** The ids of the loaded mods (a host setting). */
    public void setLoaded(Collection<String> ids) { loaded.clear(); loaded.addAll(ids); }
}
