/*
 * Holds the skinned humanoid mesh that the Epic Fight renderer uses to draw the boss, loaded from
 * entity/angels_grace in the bosses_of_miracle namespace.
 */
package net.telreno.bossesofmiracle.epicfight;

import yesman.epicfight.api.client.model.Meshes;
import yesman.epicfight.client.mesh.HumanoidMesh;

public class AngelsGraceAssets {
    public static final Meshes.MeshAccessor<HumanoidMesh> ANGELS_GRACE_MESH =
            Meshes.MeshAccessor.create(
                    "bosses_of_miracle",
                    "entity/angels_grace",
                    loader -> loader.loadSkinnedMesh(HumanoidMesh::new)
            );
}
