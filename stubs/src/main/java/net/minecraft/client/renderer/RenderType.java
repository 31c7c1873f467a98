// Stand-in for Minecraft's RenderType (stubs/: not the real code).
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

public abstract class RenderType extends RenderStateShard {
    /** Host: the one type models and items draw into (the game picks one per texture). */
    public static final RenderType ENTITY = m_173215_("entity_cutout_no_cull", DefaultVertexFormat.NEW_ENTITY,
            VertexFormat.Mode.QUADS, 256, true, false, CompositeState.m_110628_().m_110691_(true));

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
                      boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        // Minecraft keeps the format, mode, buffer size and the crumbling and sorting flags; this
        // stub drops them all.
        super(name, setupState, clearState);
    }

    /** create */
    public static CompositeRenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                                boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new CompositeRenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
    }

    public static final class CompositeRenderType extends RenderType {
        CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
                            boolean sortOnUpload, CompositeState state) {
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload,
                    () -> state.states.forEach(s -> s.setupState.run()), () -> state.states.forEach(s -> s.clearState.run()));
        }
    }

    public static final class CompositeState {
        final List<RenderStateShard> states;

        CompositeState(List<RenderStateShard> states) { this.states = List.copyOf(states); }

        /** builder */
        public static CompositeStateBuilder m_110628_() { return new CompositeStateBuilder(); }

        /**
         * The outline flag passed to createCompositeState is ignored here.
         */
        public static class CompositeStateBuilder {
            private final List<RenderStateShard> states = new ArrayList<>();

            /**
             * Each call appends, so repeating a setter keeps both shards and unset kinds are
             * absent; Minecraft's builder holds one shard per kind, starting from defaults.
             */
            private CompositeStateBuilder with(RenderStateShard s) {
                states.add(s);
                return this;
            }

            /** setShaderState */
            public CompositeStateBuilder m_173292_(ShaderStateShard s) { return with(s); }
            /** setLineState */
            public CompositeStateBuilder m_110673_(LineStateShard s) { return with(s); }
            /** setLayeringState */
            public CompositeStateBuilder m_110669_(LayeringStateShard s) { return with(s); }
            /** setTransparencyState */
            public CompositeStateBuilder m_110685_(TransparencyStateShard s) { return with(s); }
            /** setOutputState */
            public CompositeStateBuilder m_110675_(OutputStateShard s) { return with(s); }
            /** setWriteMaskState */
            public CompositeStateBuilder m_110687_(WriteMaskStateShard s) { return with(s); }
            /** setCullState */
            public CompositeStateBuilder m_110661_(CullStateShard s) { return with(s); }
            /** setDepthTestState */
            public CompositeStateBuilder m_110663_(DepthTestStateShard s) { return with(s); }
            /** createCompositeState */
            public CompositeState m_110691_(boolean outline) { return new CompositeState(states); }
        }
    }
}
