// Stand-in for Minecraft's level renderer: only the packed light lookup; there is no lighting engine, so every position is full bright (sky 15, block 15).
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;

public class LevelRenderer {
    private static final int MAX_LIGHT = 15;

    private LevelRenderer() {
    }

    public static int m_109541_(BlockAndTintGetter level, BlockPos pos) {
        // packed as (sky << 20) | (block << 4)
        return MAX_LIGHT << 20 | MAX_LIGHT << 4;
    }
}
