// Stand-in for Minecraft's BakedQuad (stubs/: not the real code).
package net.minecraft.client.renderer.block.model;

public class BakedQuad {
    /** 4 vertices of 8 ints (DefaultVertexFormat.BLOCK): x, y, z as float bits, colour, u, v, light, normal */
    protected final int[] vertices;

    public BakedQuad(int[] vertices) { this.vertices = vertices; }

    /** getVertices */
    public int[] m_111303_() { return vertices; }
}
