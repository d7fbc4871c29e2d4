// Stand-in for Minecraft's BlockGetter: the type of "something blocks can be read from" that shape queries take.
package net.minecraft.world.level;

public interface BlockGetter {
}
