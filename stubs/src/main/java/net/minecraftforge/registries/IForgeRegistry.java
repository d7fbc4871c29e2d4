// Stand-in for Forge's IForgeRegistry: a registry of values by id, tied to its registry key.
package net.minecraftforge.registries;

import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    @Nullable
    V getValue(ResourceLocation key);

    @Nullable
    ResourceLocation getKey(V value);

    /** Host side: the key of this registry (what RegisterEvent and DeferredRegister match on). */
    ResourceKey<Registry<V>> getRegistryKey();

    /** Host side: adds a value under an id (fails on a duplicate id). */
    void register(ResourceLocation key, V value);

    /** Host side: every id registered, in registration order. */
    Set<ResourceLocation> getKeys();
}
