/*
 * Generates a fixed fortress on a 16 by 16 chunk grid. Each chunk in range gets one piece that
 * names its own template. That piece covers a column 16 blocks wide that starts at ORIGIN_Y and is
 * HEIGHT blocks tall. Chunks outside the grid produce no stub at all.
 */
package net.telreno.bossesofmiracle.world.structure;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

public class AzrathFortressStructure extends Structure {
    public static final Codec<AzrathFortressStructure> CODEC = m_226607_(AzrathFortressStructure::new);

    public static final int ORIGIN_Y = 1;
    public static final int HEIGHT = 75;
    public static final int MIN_CHUNK = 0;
    public static final int MAX_CHUNK = 15;

    public AzrathFortressStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    protected Optional<GenerationStub> m_214086_(GenerationContext context) {
        ChunkPos cp = context.f_226628_();
        // Bounds are inclusive on both axes, so the grid covers 256 chunks: chunk (3, 15) passes,
        // while (16, 0) and (-1, 4) return empty.
        if (cp.f_45578_ < MIN_CHUNK || cp.f_45578_ > MAX_CHUNK || cp.f_45579_ < MIN_CHUNK || cp.f_45579_ > MAX_CHUNK)
            return Optional.empty();

        // Каждый чанк крепости — отдельный шаблон c_<x>_<z>
        BlockPos origin = new BlockPos(cp.m_45604_(), ORIGIN_Y, cp.m_45605_());
        ResourceLocation template = new ResourceLocation("bosses_of_miracle",
                "azrath/c_" + cp.f_45578_ + "_" + cp.f_45579_);

        // Box corners are inclusive: +15 gives 16 blocks per side, and ORIGIN_Y + HEIGHT - 1 gives
        // Y 1 to 75, which is exactly 75 layers.
        BoundingBox box = new BoundingBox(
                origin.m_123341_(), origin.m_123342_(), origin.m_123343_(),
                origin.m_123341_() + 15, origin.m_123342_() + HEIGHT - 1, origin.m_123343_() + 15
        );

        return Optional.of(new GenerationStub(origin, builder -> builder.m_142679_(new AzrathSlicePiece(template, box))));
    }

    @Override
    public StructureType<?> m_213658_() {
        return ModStructures.AZRATH_FORTRESS;
    }
}
