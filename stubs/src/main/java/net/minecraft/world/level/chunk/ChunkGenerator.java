// Stand-in for Minecraft's ChunkGenerator: the generator handle passed to piece postProcess (holds nothing here).
package net.minecraft.world.level.chunk;

public class ChunkGenerator {
}
