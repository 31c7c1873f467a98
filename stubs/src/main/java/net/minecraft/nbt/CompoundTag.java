// Stand-in for Minecraft's CompoundTag (stubs/: not the real code).
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> tags = new HashMap<>();

    /** putString */
    public void m_128359_(String key, String value) { tags.put(key, value); }
    /** remove */
    public void m_128473_(String key) { tags.remove(key); }
    /** getString (host) */
    public String getString(String key) { return tags.get(key) instanceof String s ? s : ""; }
    /** contains (host) */
    public boolean contains(String key) { return tags.containsKey(key); }
}
