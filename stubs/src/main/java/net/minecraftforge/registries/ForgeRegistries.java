// Stand-in for Forge's ForgeRegistries: the registries the mod fills or reads, plus a lookup of any registry by key.
package net.minecraftforge.registries;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class ForgeRegistries {
    private static final Map<ResourceKey<?>, IForgeRegistry<?>> BY_KEY = new ConcurrentHashMap<>();

    public static final IForgeRegistry<Block> BLOCKS = registry(key("block"));
    public static final IForgeRegistry<Item> ITEMS = registry(key("item"));
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = registry(key("sound_event"));
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = registry(key("entity_type"));
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = registry(key("mob_effect"));

    /** Host side: the registry for a key; one is made on first use (creative tabs, structure types, ...). */
    @SuppressWarnings("unchecked")
    public static <T> IForgeRegistry<T> registry(ResourceKey<? extends Registry<T>> key) {
        return (IForgeRegistry<T>) BY_KEY.computeIfAbsent(key, k -> new ForgeRegistry<>((ResourceKey<Registry<T>>) k));
    }

    private static <T> ResourceKey<Registry<T>> key(String path) {
        return ResourceKey.createRegistryKey(new ResourceLocation("minecraft", path));
    }
}
