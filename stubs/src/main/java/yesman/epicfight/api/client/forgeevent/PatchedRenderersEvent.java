// Stand-in for Epic Fight's patched renderer events: Add collects the patched renderer factory per entity type and offers the render context.
package yesman.epicfight.api.client.forgeevent;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;
import yesman.epicfight.client.renderer.patched.entity.PatchedEntityRenderer;

public abstract class PatchedRenderersEvent extends Event {
    public static class Add extends PatchedRenderersEvent {
        private final EntityRendererProvider.Context context;
        private final Map<EntityType<?>, Function<EntityType<?>, PatchedEntityRenderer>> providers = new LinkedHashMap<>();

        public Add(EntityRendererProvider.Context context) {
            this.context = context;
        }

        public void addPatchedEntityRenderer(EntityType<?> entityType, Function<EntityType<?>, PatchedEntityRenderer> provider) {
            providers.put(entityType, provider);
        }

        public EntityRendererProvider.Context getContext() {
            return context;
        }

        /** Host: the registered factories by entity type; apply one to its type to build the renderer. */
        public Map<EntityType<?>, Function<EntityType<?>, PatchedEntityRenderer>> getProviders() {
            return Collections.unmodifiableMap(providers);
        }
    }
}
