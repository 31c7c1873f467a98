// Stand-in for Minecraft's MultiBufferSource (stubs/: not the real code).
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Vector3f;

public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    /** Buffers per render type; a batch's vertices count as drawn when it ends. */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, VertexConsumer.Recorder> building = new LinkedHashMap<>();
        /** Host: the vertices each render type drew (view space), in batch order; the client clears it each frame. */
        public final Map<RenderType, List<Vector3f>> drawn = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) { return building.computeIfAbsent(type, t -> new VertexConsumer.Recorder()); }

        /** endBatch */
        public void m_109912_(RenderType type) {
            VertexConsumer.Recorder r = building.remove(type);
            if (r != null && !r.vertices.isEmpty()) drawn.computeIfAbsent(type, t -> new ArrayList<>()).addAll(r.vertices);
        }

        /** endBatch: every type */
        public void endBatch() {
            for (RenderType t : new ArrayList<>(building.keySet())) m_109912_(t);
        }
    }
}
