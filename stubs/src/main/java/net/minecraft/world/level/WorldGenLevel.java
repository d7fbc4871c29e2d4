// Stand-in for Minecraft's WorldGenLevel: the world view structure pieces are given while a chunk is decorated.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
}
