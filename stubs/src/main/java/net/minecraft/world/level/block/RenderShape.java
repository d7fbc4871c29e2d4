// Stand-in for Minecraft's RenderShape: how a block state is drawn (air draws nothing, blocks draw their model).
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE,
    MODEL
}
