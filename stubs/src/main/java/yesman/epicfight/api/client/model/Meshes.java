// Stand-in for Epic Fight's mesh registry: MeshAccessor names a mesh asset and builds it once, on first use, through its JSON loader.
package yesman.epicfight.api.client.model;

import java.util.function.Function;
import net.minecraft.resources.ResourceLocation;

public final class Meshes {
    private Meshes() {
    }

    public static final class MeshAccessor<M> implements MeshProvider<M> {
        private final ResourceLocation id;
        private final Function<JsonModelLoader, M> jsonLoader;
        private M mesh;

        private MeshAccessor(ResourceLocation id, Function<JsonModelLoader, M> jsonLoader) {
            this.id = id;
            this.jsonLoader = jsonLoader;
        }

        public static <M> MeshAccessor<M> create(String namespace, String path, Function<JsonModelLoader, M> jsonLoader) {
            return new MeshAccessor<>(new ResourceLocation(namespace, path), jsonLoader);
        }

        @Override
        public M get() {
            if (mesh == null) {
                mesh = jsonLoader.apply(new JsonModelLoader(id));
            }
            return mesh;
        }
    }
}
