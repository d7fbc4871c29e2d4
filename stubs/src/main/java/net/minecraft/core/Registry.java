// Stand-in for Minecraft's Registry: only the type that registry keys (ResourceKey<Registry<T>>) name.
package net.minecraft.core;

public interface Registry<T> {
}
