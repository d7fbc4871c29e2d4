// Stand-in for the game's render buffers (MultiBufferSource.BufferSource): one recording VertexConsumer per render type that keeps every finished, transformed vertex.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class RecordingBufferSource implements MultiBufferSource {
    private final Map<RenderType, Buffer> buffers = new LinkedHashMap<>();

    @Override
    public VertexConsumer m_6299_(RenderType renderType) {
        // Each render type keeps one buffer for the source's whole life, so nothing is ever drawn
        // or flushed. The game's immediate BufferSource ends the current batch when a different
        // type is requested.
        return buffers.computeIfAbsent(renderType, type -> new Buffer());
    }

    /** Host/tests: the buffers asked for so far, by render type, in first-use order. */
    public Map<RenderType, Buffer> buffers() {
        return Collections.unmodifiableMap(buffers);
    }

    /** Host/tests: every recorded vertex, across all render types. */
    public List<Vertex> allVertices() {
        List<Vertex> all = new ArrayList<>();
        buffers.values().forEach(buffer -> all.addAll(buffer.vertices));
        return all;
    }

    /** One finished vertex: world-transformed position, RGBA 0-255, texture uv, packed overlay and light, unit normal. */
    public record Vertex(float x, float y, float z, int red, int green, int blue, int alpha,
                         float u, float v, int overlay, int light, float normalX, float normalY, float normalZ) {
    }

    public static final class Buffer implements VertexConsumer {
        private final List<Vertex> vertices = new ArrayList<>();
        private Vector3f position;
        /**
         * Colour, uv, overlay, light and normal keep their last values from one vertex to the
         * next, starting at opaque white, zeros and +Y. The game's BufferBuilder rejects a vertex
         * whose elements were not all filled.
         */
        private int red = 255, green = 255, blue = 255, alpha = 255;
        private float u, v;
        private int overlay, light;
        private final Vector3f normal = new Vector3f(0.0F, 1.0F, 0.0F);

        private Buffer() {
        }

        @Override
        public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
            if (position != null) {
                throw new IllegalStateException("vertex started before the previous one was ended");
            }
            position = matrix.transformPosition(new Vector3f(x, y, z));
            return this;
        }

        @Override
        public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
            this.red = red;
            this.green = green;
            this.blue = blue;
            this.alpha = alpha;
            return this;
        }

        @Override
        public VertexConsumer m_7421_(float u, float v) {
            this.u = u;
            this.v = v;
            return this;
        }

        @Override
        public VertexConsumer m_86008_(int packedOverlay) {
            this.overlay = packedOverlay;
            return this;
        }

        @Override
        public VertexConsumer m_85969_(int packedLight) {
            this.light = packedLight;
            return this;
        }

        @Override
        public VertexConsumer m_252939_(Matrix3f matrix, float x, float y, float z) {
            matrix.transform(normal.set(x, y, z));
            // The transformed normal is normalized here. The game's normal(Matrix3f, ...) passes
            // the transformed vector on without normalizing it.
            if (normal.lengthSquared() > 0.0F) {
                normal.normalize();
            }
            return this;
        }

        @Override
        public void m_5752_() {
            if (position == null) {
                throw new IllegalStateException("endVertex without a started vertex");
            }
            vertices.add(new Vertex(position.x, position.y, position.z, red, green, blue, alpha,
                    u, v, overlay, light, normal.x, normal.y, normal.z));
            position = null;
        }
    }
}
