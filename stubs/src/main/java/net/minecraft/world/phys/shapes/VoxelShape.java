// Stand-in for Minecraft's VoxelShape: a block's collision shape, here either empty (passable) or the full cube.
package net.minecraft.world.phys.shapes;

public final class VoxelShape {
    private static final VoxelShape EMPTY = new VoxelShape(true);
    private static final VoxelShape BLOCK = new VoxelShape(false);

    private final boolean empty;

    private VoxelShape(boolean empty) {
        this.empty = empty;
    }

    /** Host side: the shape of a passable block (air, fluids, plants). */
    public static VoxelShape empty() {
        return EMPTY;
    }

    /** Host side: the full unit cube of a solid block. */
    public static VoxelShape block() {
        return BLOCK;
    }

    public boolean m_83281_() {
        return empty;
    }
}
