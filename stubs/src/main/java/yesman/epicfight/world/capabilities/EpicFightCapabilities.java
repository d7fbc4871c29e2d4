// Stand-in for Epic Fight's EpicFightCapabilities: attaches patches to entities as they join a level and finds them again.
package yesman.epicfight.world.capabilities;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Supplier;

import com.google.common.collect.MapMaker;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;

public class EpicFightCapabilities {
    private static final Map<EntityType<?>, Function<Entity, Supplier<EntityPatch<?>>>> TYPE_ENTRY = new ConcurrentHashMap<>();
    private static final Map<Entity, EntityPatch<?>> PATCHES = new MapMaker().weakKeys().makeMap();

    /** Host side: the patch factories by entity type; the boot passes this map to EntityPatchRegistryEvent. */
    public static Map<EntityType<?>, Function<Entity, Supplier<EntityPatch<?>>>> typeEntries() {
        return TYPE_ENTRY;
    }

    /** Host side (FORGE bus): builds and binds the entity's patch the first time it joins a level. */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void attachPatch(EntityJoinLevelEvent event) {
        Entity entity = event.getEntity();
        if (PATCHES.containsKey(entity)) return;
        Function<Entity, Supplier<EntityPatch<?>>> factory = TYPE_ENTRY.get(entity.getType());
        if (factory == null) return;
        EntityPatch patch = factory.apply(entity).get();
        patch.onConstructed(entity);
        PATCHES.put(entity, patch);
    }

    @SuppressWarnings("rawtypes")
    public static <T extends EntityPatch> Optional<T> getUnparameterizedEntityPatch(Entity entity, Class<T> type) {
        EntityPatch<?> patch = entity == null ? null : PATCHES.get(entity);
        return type.isInstance(patch) ? Optional.of(type.cast(patch)) : Optional.empty();
    }
}
