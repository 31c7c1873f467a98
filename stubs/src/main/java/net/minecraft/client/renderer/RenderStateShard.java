// Stand-in for Minecraft's RenderStateShard (stubs/: not the real code).
package net.minecraft.client.renderer;

import java.util.OptionalDouble;

/** A named piece of render state; the stand-in sets no GL state, so the runnables do nothing. */
public abstract class RenderStateShard {
    protected final String name;
    protected final Runnable setupState, clearState;

    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.name = name;
        this.setupState = setupState;
        this.clearState = clearState;
    }

    /** TRANSLUCENT_TRANSPARENCY */
    protected static final TransparencyStateShard f_110139_ = new TransparencyStateShard("translucent_transparency");
    /** RENDERTYPE_LINES_SHADER */
    protected static final ShaderStateShard f_173095_ = new ShaderStateShard("rendertype_lines");
    /** NO_DEPTH_TEST */
    protected static final DepthTestStateShard f_110111_ = new DepthTestStateShard("always");
    /** NO_CULL */
    protected static final CullStateShard f_110110_ = new CullStateShard("cull", false);
    /** VIEW_OFFSET_Z_LAYERING */
    protected static final LayeringStateShard f_110119_ = new LayeringStateShard("view_offset_z_layering");
    /** ITEM_ENTITY_TARGET */
    protected static final OutputStateShard f_110129_ = new OutputStateShard("item_entity_target");
    /** COLOR_WRITE */
    protected static final WriteMaskStateShard f_110115_ = new WriteMaskStateShard(true, false);

    protected static class ShaderStateShard extends RenderStateShard {
        /**
         * Minecraft's shard installs the named shader in its setup; this stub only puts the name
         * in the label.
         */
        public ShaderStateShard(String shader) { super("shader[" + shader + "]", () -> {}, () -> {}); }
    }

    protected static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name) { super(name, () -> {}, () -> {}); }
    }

    protected static class DepthTestStateShard extends RenderStateShard {
        /**
         * Minecraft's shard also takes the GL depth function and sets it; this stub keeps only the
         * name.
         */
        public DepthTestStateShard(String function) { super("depth_test[" + function + "]", () -> {}, () -> {}); }
    }

    protected static class CullStateShard extends RenderStateShard {
        public CullStateShard(String name, boolean enabled) { super(name + "[" + enabled + "]", () -> {}, () -> {}); }
    }

    protected static class LayeringStateShard extends RenderStateShard {
        public LayeringStateShard(String name) { super(name, () -> {}, () -> {}); }
    }

    protected static class OutputStateShard extends RenderStateShard {
        public OutputStateShard(String name) { super(name, () -> {}, () -> {}); }
    }

    protected static class WriteMaskStateShard extends RenderStateShard {
        /**
         * Minecraft's shard sets the colour and depth write masks; these flags only go into the
         * name.
         */
        public WriteMaskStateShard(boolean color, boolean depth) { super("write_mask[" + color + "," + depth + "]", () -> {}, () -> {}); }
    }

    public static class LineStateShard extends RenderStateShard {
        public LineStateShard(OptionalDouble width) {
            super("line_width[" + (width.isPresent() ? width.getAsDouble() : "window_scale") + "]", () -> {}, () -> {});
        }
    }
}
