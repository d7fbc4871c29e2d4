// Stand-in for Epic Fight's LivingEntityPatch: the patch of a living entity (Combat Evolution keeps its state per patch).
package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityPatch<T extends LivingEntity> extends EntityPatch<T> {
}
