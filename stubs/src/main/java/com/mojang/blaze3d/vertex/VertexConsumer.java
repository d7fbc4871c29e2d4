// Stand-in for Minecraft's vertex consumer: the fluent per-vertex calls renderers make; the host's buffer records them.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public interface VertexConsumer {
    /** Starts a vertex at (x, y, z) transformed by the position matrix. */
    VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z);

    VertexConsumer m_6122_(int red, int green, int blue, int alpha);

    VertexConsumer m_7421_(float u, float v);

    VertexConsumer m_86008_(int packedOverlay);

    VertexConsumer m_85969_(int packedLight);

    /** Sets the normal (x, y, z) transformed by the normal matrix. */
    VertexConsumer m_252939_(Matrix3f matrix, float x, float y, float z);

    void m_5752_();
}
