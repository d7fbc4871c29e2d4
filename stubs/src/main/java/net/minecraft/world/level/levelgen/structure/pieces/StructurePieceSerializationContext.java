// Stand-in for Minecraft's StructurePieceSerializationContext: the context passed when pieces save/load (carries nothing here).
package net.minecraft.world.level.levelgen.structure.pieces;

public record StructurePieceSerializationContext() {
}
