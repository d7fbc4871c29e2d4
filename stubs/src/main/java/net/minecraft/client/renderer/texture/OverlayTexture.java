// Stand-in for Minecraft's overlay texture: only the packed "no overlay" coordinates.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** Packed as (v << 16) | u: u 0 = no white flash, v 10 = no red hurt tint. */
    public static final int f_118083_ = 10 << 16;

    private OverlayTexture() {
    }
}
