// Stand-in for Minecraft's BlockAndTintGetter: the type renderers take to sample light from (a Level).
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {
}
