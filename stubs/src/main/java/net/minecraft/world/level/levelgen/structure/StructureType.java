// Stand-in for Minecraft's StructureType: a registered structure kind, giving the codec of its JSON.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;

@FunctionalInterface
public interface StructureType<S extends Structure> {
    Codec<S> codec();
}
