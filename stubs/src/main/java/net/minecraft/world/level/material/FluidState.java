// Stand-in for Minecraft's FluidState: the fluid at a position; nothing places fluids, so only the empty one exists.
package net.minecraft.world.level.material;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState();

    private FluidState() {
    }

    public boolean m_76178_() {
        return this == EMPTY;
    }
}
