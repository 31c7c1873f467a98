/*
 * Defines the line render type used for the debug hitbox overlay, built through RenderType's
 * factory from a composite state of inherited state shards.
 */
package com.sybenia.doxhitbox.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.OptionalDouble;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;

/// Debug-only custom RenderTypes. {@link #LINES_SEE_THROUGH} is a line render
/// type used for the hitbox overlay so boxes stay visible through models.
public final class DoxRenderTypes extends RenderType {

    /**
     * Extending RenderType makes its protected factory and state shards reachable; this
     * constructor is not called within this class.
     */
    private DoxRenderTypes(String name, VertexFormat fmt, VertexFormat.Mode mode, int buf,
                           boolean crumbling, boolean sort, Runnable setup, Runnable clear) {
        super(name, fmt, mode, buf, crumbling, sort, setup, clear);
    }

    /**
     * The type uses a 1536-byte buffer with no crumbling and no sorting, and its line width option
     * is left empty.
     */
    public static final RenderType LINES_SEE_THROUGH = m_173215_(
            "doxhitbox_lines_see_through",
            DefaultVertexFormat.f_166851_,
            VertexFormat.Mode.LINES,
            1536, false, false,
            RenderType.CompositeState.m_110628_()
                    .m_173292_(f_173095_)
                    .m_110673_(new RenderStateShard.LineStateShard(OptionalDouble.empty()))
                    .m_110669_(f_110119_)
                    .m_110685_(f_110139_)
                    .m_110675_(f_110129_)
                    .m_110687_(f_110115_)
                    .m_110661_(f_110110_)
                    .m_110663_(f_110111_)
                    .m_110691_(false));
}
