// Stand-in for Minecraft's VertexFormat (stubs/: not the real code).
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode { LINES, QUADS }

    public final String name;

    public VertexFormat(String name) { this.name = name; }
}
