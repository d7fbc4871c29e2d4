// Stand-in for Minecraft's Blocks: the vanilla blocks the host and the mod use.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class Blocks {
    public static final Block AIR = new Block(true);
    public static final Block f_50069_ = new Block(BlockBehaviour.Properties.m_284310_());
}
