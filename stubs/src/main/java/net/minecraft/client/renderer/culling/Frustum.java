// Stand-in for Minecraft's view frustum: a type only; without a screen there is no view volume, so nothing is culled.
package net.minecraft.client.renderer.culling;

public class Frustum {
}
