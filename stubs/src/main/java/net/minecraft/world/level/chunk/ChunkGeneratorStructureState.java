// Stand-in for Minecraft's ChunkGeneratorStructureState: the structure-placement state handle passed to chunk tests (holds nothing here).
package net.minecraft.world.level.chunk;

public class ChunkGeneratorStructureState {
}
