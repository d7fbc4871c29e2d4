// Stand-in for Minecraft's StructurePiece: a bounded part of a structure that saves to NBT and places itself per chunk.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

/**
 * Keeps only type, depth and box: unlike the game's StructurePiece, it has no orientation, mirror
 * or rotation, and save writes no piece-type id into the tag.
 */
public abstract class StructurePiece {
    private final StructurePieceType type;
    private final int genDepth;
    protected BoundingBox f_73383_;

    protected StructurePiece(StructurePieceType type, int genDepth, BoundingBox boundingBox) {
        this.type = type;
        this.genDepth = genDepth;
        this.f_73383_ = boundingBox;
    }

    protected StructurePiece(StructurePieceType type, CompoundTag tag) {
        this(type, tag.m_128451_("GD"), new BoundingBox(tag.m_128451_("MinX"), tag.m_128451_("MinY"), tag.m_128451_("MinZ"),
                tag.m_128451_("MaxX"), tag.m_128451_("MaxY"), tag.m_128451_("MaxZ")));
    }

    protected abstract void m_183620_(StructurePieceSerializationContext context, CompoundTag tag);

    public abstract void m_213694_(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                                   RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot);

    /** Writes depth and box, then the piece's own data; {@code getType().load(context, tag)} reads it back. */
    public CompoundTag save(StructurePieceSerializationContext context) {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("GD", genDepth);
        tag.m_128405_("MinX", f_73383_.m_162395_());
        tag.m_128405_("MinY", f_73383_.m_162396_());
        tag.m_128405_("MinZ", f_73383_.m_162398_());
        tag.m_128405_("MaxX", f_73383_.maxX());
        tag.m_128405_("MaxY", f_73383_.maxY());
        tag.m_128405_("MaxZ", f_73383_.maxZ());
        m_183620_(context, tag);
        return tag;
    }
}
