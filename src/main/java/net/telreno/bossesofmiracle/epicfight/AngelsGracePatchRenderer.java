/*
 * Epic Fight renderer for the boss that sits on top of the vanilla AngelsGraceRenderer and draws
 * the biped-animated HumanoidMesh.
 */
package net.telreno.bossesofmiracle.epicfight;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.EntityType;
import net.telreno.bossesofmiracle.client.renderer.AngelsGraceRenderer;
import net.telreno.bossesofmiracle.entity.AngelsGraceEntity;

import yesman.epicfight.client.mesh.HumanoidMesh;
import yesman.epicfight.client.renderer.patched.entity.PHumanoidRenderer;

public class AngelsGracePatchRenderer
        extends PHumanoidRenderer<
        AngelsGraceEntity,
        AngelsGracePatch,
        HumanoidModel<AngelsGraceEntity>,
        AngelsGraceRenderer,
        HumanoidMesh
        > {

    /**
     * Built by the factory in AngelsGraceEpicFightClientEvents, which supplies the entity type;
     * the mesh passed up is always the shared ANGELS_GRACE_MESH accessor.
     */
    public AngelsGracePatchRenderer(
            EntityRendererProvider.Context context,
            EntityType<?> entityType
    ) {
        super(
                AngelsGraceAssets.ANGELS_GRACE_MESH,
                context,
                entityType
        );
    }
}
