// Stand-in for Epic Fight's humanoid patched renderer: keeps the mesh provider and the entity type it renders.
package yesman.epicfight.client.renderer.patched.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import yesman.epicfight.api.client.model.MeshProvider;
import yesman.epicfight.client.mesh.HumanoidMesh;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class PHumanoidRenderer<E extends LivingEntity, T extends LivingEntityPatch<E>, M extends HumanoidModel<E>,
        R extends LivingEntityRenderer<E, M>, AM extends HumanoidMesh> extends PatchedEntityRenderer {
    private final MeshProvider<AM> mesh;
    private final EntityType<?> entityType;

    public PHumanoidRenderer(MeshProvider<AM> mesh, EntityRendererProvider.Context context, EntityType<?> entityType) {
        this.mesh = mesh;
        this.entityType = entityType;
    }

    /** Host/tests: the mesh (built by its provider on first use). */
    public AM getMesh() {
        return mesh.get();
    }

    /** Host/tests: the entity type this renderer draws. */
    public EntityType<?> getEntityType() {
        return entityType;
    }
}
