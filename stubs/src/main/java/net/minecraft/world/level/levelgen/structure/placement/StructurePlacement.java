// Stand-in for Minecraft's StructurePlacement: decides which chunks a structure set starts in.
package net.minecraft.world.level.levelgen.structure.placement;

import net.minecraft.core.Vec3i;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;

import java.util.Optional;

public abstract class StructurePlacement {
    /** The stand-in places at full frequency without exclusion zones (all the mod uses); anything else is refused. */
    protected StructurePlacement(Vec3i locateOffset, FrequencyReductionMethod frequencyReductionMethod, float frequency,
                                 int salt, Optional<ExclusionZone> exclusionZone) {
        // locateOffset and salt are dropped here, unlike Minecraft, which stores them.
        if (frequency < 1.0F || exclusionZone.isPresent()) {
            throw new UnsupportedOperationException("frequency reduction and exclusion zones are not in the stand-in");
        }
    }

    protected abstract boolean m_214090_(ChunkGeneratorStructureState state, int chunkX, int chunkZ);

    public abstract StructurePlacementType<?> m_203443_();

    /** Host entry: whether a structure of this set starts in chunk (chunkX, chunkZ). */
    public boolean isStructureChunk(ChunkGeneratorStructureState state, int chunkX, int chunkZ) {
        return m_214090_(state, chunkX, chunkZ);
    }

    public enum FrequencyReductionMethod {
        DEFAULT
    }

    public record ExclusionZone() {
    }
}
