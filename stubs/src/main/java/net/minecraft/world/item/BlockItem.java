// Stand-in for Minecraft's BlockItem: the item of a block; used on a block it places its block on top.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
    }

    @Override
    public InteractionResult useOn(Level level, BlockPos pos) {
        level.m_7731_(pos.m_7494_(), block.m_49966_(), 3);
        return InteractionResult.SUCCESS;
    }
}
