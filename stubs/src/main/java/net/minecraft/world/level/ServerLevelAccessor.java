// Stand-in for Minecraft's ServerLevelAccessor: a server-side world that structure templates place blocks into.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

public interface ServerLevelAccessor {
    ServerLevel m_6018_();

    /** Sets the block at pos; flags are accepted as the host passes them (no neighbour updates here). */
    boolean m_7731_(BlockPos pos, BlockState state, int flags);
}
