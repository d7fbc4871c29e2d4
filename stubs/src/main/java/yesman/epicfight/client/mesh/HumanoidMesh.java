// Stand-in for Epic Fight's humanoid skinned mesh: a plain holder of the asset id it was loaded from.
package yesman.epicfight.client.mesh;

import net.minecraft.resources.ResourceLocation;

public class HumanoidMesh {
    private final ResourceLocation id;

    public HumanoidMesh(ResourceLocation id) {
        this.id = id;
    }
}
