// Stand-in for Minecraft's StructureTemplate: block states at positions relative to the template origin.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

import java.util.LinkedHashMap;
import java.util.Map;

public class StructureTemplate {
    private final Map<BlockPos, BlockState> blocks;

    /** Host entry: a template of the given blocks, keyed by position relative to its origin. */
    public StructureTemplate(Map<BlockPos, BlockState> blocks) {
        this.blocks = new LinkedHashMap<>(blocks);
    }

    /** Sets each block at pos + its offset, skipping those outside the settings' box; false if there is nothing to place. */
    public boolean m_230328_(ServerLevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings,
                             RandomSource random, int flags) {
        if (blocks.isEmpty()) {
            return false;
        }
        BoundingBox clip = settings.getBoundingBox();
        for (Map.Entry<BlockPos, BlockState> entry : blocks.entrySet()) {
            BlockPos offset = entry.getKey();
            BlockPos target = new BlockPos(pos.m_123341_() + offset.m_123341_(), pos.m_123342_() + offset.m_123342_(),
                    pos.m_123343_() + offset.m_123343_());
            if (clip == null || clip.isInside(target)) {
                level.m_7731_(target, entry.getValue(), flags);
            }
        }
        return true;
    }
}
