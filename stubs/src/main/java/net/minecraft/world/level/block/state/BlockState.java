// Stand-in for Minecraft's BlockState: a block in the world (blocks have one state each here) and what follows from it.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block m_60734_() {
        return block;
    }

    public boolean m_60795_() {
        return block.isAir();
    }

    /** Solid ground: every block but air is a full solid cube here. */
    public boolean m_280296_() {
        return !block.isAir();
    }

    public RenderShape m_60799_() {
        return block.isAir() ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }

    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        // This ignores level and pos; in Minecraft some blocks' collision shapes depend on them.
        return block.isAir() ? VoxelShape.empty() : VoxelShape.block();
    }

    public SoundType m_60827_() {
        return block.getSoundType();
    }
}
