// Stand-in for Minecraft's Blocks: the vanilla blocks the host and the mod use.
package net.minecraft.world.level.block;

/**
 * Only two blocks here; Minecraft's Blocks declares every vanilla block.
 */
public class Blocks {
    public static final Block AIR = new Block(true);
    public static final Block f_50069_ = new Block(false);
}
