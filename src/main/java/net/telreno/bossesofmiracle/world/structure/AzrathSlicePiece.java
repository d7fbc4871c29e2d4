/*
 * Places one named template for a single chunk slice. The template name round-trips through a tag,
 * so a piece saved with the chunk can be rebuilt later. At placement it fetches the template by
 * name, writes it at the corner derived from the piece's box, and then unloads the template. A
 * missing template only logs a warning.
 */
package net.telreno.bossesofmiracle.world.structure;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.telreno.bossesofmiracle.BossesOfMiracleMod;

public class AzrathSlicePiece extends StructurePiece {
    /**
     * Key written by the save method and read by the tag constructor; both must use the same
     * string or saved pieces lose their template name.
     */
    private static final String TAG_TEMPLATE = "Template";

    private final ResourceLocation templateName;

    public AzrathSlicePiece(ResourceLocation templateName, BoundingBox box) {
        super(ModStructures.AZRATH_SLICE, 0, box);
        this.templateName = templateName;
    }

    /**
     * Rebuilds a saved piece. The parent constructor reads the piece's own data from the tag, and
     * the template name comes from TAG_TEMPLATE.
     */
    public AzrathSlicePiece(CompoundTag tag) {
        super(ModStructures.AZRATH_SLICE, tag);
        this.templateName = new ResourceLocation(tag.m_128461_(TAG_TEMPLATE));
    }

    @Override
    protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.m_128359_(TAG_TEMPLATE, templateName.toString());
    }

    @Override
    public void m_213694_(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                          RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot) {
        // The template manager is reached through the level on every call, and the template is
        // looked up by name each time a chunk is placed.
        StructureTemplateManager manager = level.m_6018_().m_7654_().m_236738_();
        Optional<StructureTemplate> template = manager.m_230407_(templateName);
        // A missing template leaves the area untouched and lets generation continue instead of
        // failing.
        if (template.isEmpty()) {
            BossesOfMiracleMod.LOGGER.warn("Missing fortress slice {}", templateName);
            return;
        }

        // The placement corner comes from the piece's stored box rather than the pivot argument,
        // so a piece loaded from a tag lands where it was first planned.
        BlockPos origin = new BlockPos(f_73383_.m_162395_(), f_73383_.m_162396_(), f_73383_.m_162398_());
        // chunkBox is passed into the settings together with the flag, so each call is tied to the
        // chunk currently being generated.
        StructurePlaceSettings settings = new StructurePlaceSettings()
                .m_74392_(true)
                .m_74381_(chunkBox);
        // 18 = обновление клиентов (2) | известная форма (16)
        template.get().m_230328_(level, origin, origin, settings, random, 18);
        // Выгружаем шаблон после установки
        manager.m_230421_(templateName);
    }
}
