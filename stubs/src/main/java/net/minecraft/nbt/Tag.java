// Stand-in for Minecraft's Tag: a value that can be stored under a key of a CompoundTag.
package net.minecraft.nbt;

public interface Tag {
}
