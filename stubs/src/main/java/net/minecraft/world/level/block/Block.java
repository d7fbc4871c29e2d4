// Stand-in for Minecraft's Block: a block kind (air or a full solid cube) with its one state and sound group.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final boolean air;
    private final SoundType soundType;
    private final BlockState defaultState;

    /** A full solid block with stone sounds, whatever the properties. */
    public Block(BlockBehaviour.Properties properties) {
        this(false);
    }

    Block(boolean air) {
        this.air = air;
        this.soundType = SoundType.STONE;
        // One state per block here; Minecraft builds one per combination of its properties.
        this.defaultState = new BlockState(this);
    }

    public BlockState m_49966_() {
        return defaultState;
    }

    public boolean isAir() {
        return air;
    }

    public SoundType getSoundType() {
        return soundType;
    }
}
