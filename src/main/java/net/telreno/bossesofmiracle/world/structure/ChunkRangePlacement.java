/*
 * A structure placement that accepts exactly the chunks inside an inclusive rectangle read from
 * data. No random thinning is applied, so every chunk in range is a candidate start.
 */
package net.telreno.bossesofmiracle.world.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.Vec3i;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;

public class ChunkRangePlacement extends StructurePlacement {
    /**
     * All four keys are required, and they are listed in the same order as the constructor
     * parameters, which apply relies on.
     */
    public static final Codec<ChunkRangePlacement> CODEC = RecordCodecBuilder.create(instance -> instance
            .group(
                    Codec.INT.fieldOf("min_chunk_x").forGetter(p -> p.minChunkX),
                    Codec.INT.fieldOf("min_chunk_z").forGetter(p -> p.minChunkZ),
                    Codec.INT.fieldOf("max_chunk_x").forGetter(p -> p.maxChunkX),
                    Codec.INT.fieldOf("max_chunk_z").forGetter(p -> p.maxChunkZ)
            ).apply(instance, ChunkRangePlacement::new));

    private final int minChunkX;
    private final int minChunkZ;
    private final int maxChunkX;
    private final int maxChunkZ;

    public ChunkRangePlacement(int minChunkX, int minChunkZ, int maxChunkX, int maxChunkZ) {
        // Frequency 1.0 with salt 0 and an empty optional for the last argument, so the range test
        // below is the only filter.
        super(Vec3i.f_123288_, FrequencyReductionMethod.DEFAULT, 1.0F, 0, Optional.empty());
        this.minChunkX = minChunkX;
        this.minChunkZ = minChunkZ;
        this.maxChunkX = maxChunkX;
        this.maxChunkZ = maxChunkZ;
    }

    @Override
    protected boolean m_214090_(ChunkGeneratorStructureState state, int chunkX, int chunkZ) {
        // Inclusive on both ends. With a 0..15 range on each axis, (15, 0) passes and (16, 0)
        // fails. If a min is greater than its max, no chunk passes.
        return chunkX >= minChunkX && chunkX <= maxChunkX && chunkZ >= minChunkZ && chunkZ <= maxChunkZ;
    }

    @Override
    public StructurePlacementType<?> m_203443_() {
        return ModStructures.CHUNK_RANGE;
    }
}
