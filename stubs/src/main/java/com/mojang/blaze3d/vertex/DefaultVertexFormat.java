// Stand-in for Minecraft's DefaultVertexFormat (stubs/: not the real code).
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    /** NEW_ENTITY */
    public static final VertexFormat NEW_ENTITY = new VertexFormat("new_entity");
    /** POSITION_COLOR_NORMAL */
    public static final VertexFormat f_166851_ = new VertexFormat("position_color_normal");
}
