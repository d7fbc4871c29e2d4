/*
 * A data-driven form of the fortress generator. The template folder, the inclusive chunk
 * rectangle, the base Y and the height all come from the codec. Each chunk in range yields one
 * piece with template <dir>/c_<x>_<z>, built from the same slice piece class the fortress uses.
 * Chunks outside the rectangle yield nothing.
 */
package net.telreno.bossesofmiracle.world.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

public class SlicedStructure extends Structure {
    /**
     * The first group entry decodes the shared structure settings. The remaining seven keys are
     * required and map by position onto the constructor, so their order here and in the
     * constructor must match.
     */
    public static final Codec<SlicedStructure> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            m_226567_(instance),
            Codec.STRING.fieldOf("template_dir").forGetter(s -> s.templateDir),
            Codec.INT.fieldOf("min_chunk_x").forGetter(s -> s.minChunkX),
            Codec.INT.fieldOf("min_chunk_z").forGetter(s -> s.minChunkZ),
            Codec.INT.fieldOf("max_chunk_x").forGetter(s -> s.maxChunkX),
            Codec.INT.fieldOf("max_chunk_z").forGetter(s -> s.maxChunkZ),
            Codec.INT.fieldOf("origin_y").forGetter(s -> s.originY),
            Codec.INT.fieldOf("height").forGetter(s -> s.height)
    ).apply(instance, SlicedStructure::new));

    private final String templateDir;
    private final int minChunkX;
    private final int minChunkZ;
    private final int maxChunkX;
    private final int maxChunkZ;
    private final int originY;
    private final int height;

    public SlicedStructure(StructureSettings settings, String templateDir,
                           int minChunkX, int minChunkZ, int maxChunkX, int maxChunkZ,
                           int originY, int height) {
        super(settings);
        this.templateDir = templateDir;
        this.minChunkX = minChunkX;
        this.minChunkZ = minChunkZ;
        this.maxChunkX = maxChunkX;
        this.maxChunkZ = maxChunkZ;
        this.originY = originY;
        this.height = height;
    }

    @Override
    protected Optional<GenerationStub> m_214086_(GenerationContext context) {
        // The chunk range is inclusive; a chunk outside it returns empty, so no stub and no piece
        // are created for it.
        ChunkPos cp = context.f_226628_();
        if (cp.f_45578_ < minChunkX || cp.f_45578_ > maxChunkX || cp.f_45579_ < minChunkZ || cp.f_45579_ > maxChunkZ) {
            return Optional.empty();
        }

        // Каждый чанк — отдельный шаблон <templateDir>/c_<x>_<z>
        BlockPos origin = new BlockPos(cp.m_45604_(), originY, cp.m_45605_());
        // For example, dir "azrath" with chunk (2, 5) gives bosses_of_miracle:azrath/c_2_5.
        // templateDir must use only characters a ResourceLocation path allows, or construction
        // throws.
        ResourceLocation template = new ResourceLocation("bosses_of_miracle",
                templateDir + "/c_" + cp.f_45578_ + "_" + cp.f_45579_);

        // Y spans originY to originY + height - 1 inclusive. For example, origin_y 10 with height
        // 40 covers Y 10 to 49, while X and Z span 16 blocks.
        BoundingBox box = new BoundingBox(
                origin.m_123341_(), origin.m_123342_(), origin.m_123343_(),
                origin.m_123341_() + 15, origin.m_123342_() + height - 1, origin.m_123343_() + 15
        );

        // The piece stores the full template name, so it saves and loads through the azrath_slice
        // piece type without needing templateDir again.
        return Optional.of(new GenerationStub(origin, builder -> builder.m_142679_(
                new AzrathSlicePiece(template, box))));
    }

    @Override
    public StructureType<?> m_213658_() {
        return ModStructures.SLICED_STRUCTURE;
    }
}
