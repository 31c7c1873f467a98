// Stand-in for Minecraft's ResourceLocation (stubs/: not the real code).
package net.minecraft.resources;

public class ResourceLocation {
    private final String namespace, path;

    /**
     * No character check here, unlike Minecraft, which rejects invalid namespaces and paths.
     */
    public ResourceLocation(String namespace, String path) { this.namespace = namespace; this.path = path; }

    public ResourceLocation(String id) {
        this(id.contains(":") ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1));
    }

    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) { return o instanceof ResourceLocation r && r.toString().equals(toString()); }
    @Override public int hashCode() { return toString().hashCode(); }
}
