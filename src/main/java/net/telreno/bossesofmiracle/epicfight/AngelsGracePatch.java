/*
 * Binds Epic Fight's living-entity patch to AngelsGraceEntity without adding or overriding any
 * behaviour.
 */
package net.telreno.bossesofmiracle.epicfight;

import net.telreno.bossesofmiracle.entity.AngelsGraceEntity;

import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class AngelsGracePatch extends LivingEntityPatch<AngelsGraceEntity> {
}
