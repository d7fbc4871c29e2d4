// Stand-in for Epic Fight's JSON mesh loader: knows the mesh's asset id and builds the mesh holder from it; parses no vertex data (no model files are shipped).
package yesman.epicfight.api.client.model;

import java.util.function.Function;
import net.minecraft.resources.ResourceLocation;

public class JsonModelLoader {
    private final ResourceLocation id;

    public JsonModelLoader(ResourceLocation id) {
        this.id = id;
    }

    public <T> T loadSkinnedMesh(Function<ResourceLocation, T> constructor) {
        return constructor.apply(id);
    }
}
