// Stand-in for Minecraft's entity render dispatcher: holds the camera orientation renderers billboard toward (identity until the host sets it).
package net.minecraft.client.renderer.entity;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private final Quaternionf cameraOrientation = new Quaternionf();

    public Quaternionf m_253208_() {
        return cameraOrientation;
    }
}
