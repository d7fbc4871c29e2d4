// Stand-in for Combat Evolution's BehaviorUtils: stops a mob's current behavior and clears its cooldowns.
package net.shelmarow.combat_evolution.ai.util;

import net.minecraft.world.entity.LivingEntity;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class BehaviorUtils {
    /** Clears the current behavior of the entity's patch (nothing to stop when it has none). */
    public static void stopCurrentBehavior(LivingEntity entity) {
        EpicFightCapabilities.getUnparameterizedEntityPatch(entity, LivingEntityPatch.class)
                .ifPresent(patch -> CEPatchUtils.state(patch).currentBehavior = null);
    }

    public static void resetAllCooldown(LivingEntityPatch<?> patch) {
        CEPatchUtils.state(patch).cooldowns.clear();
    }
}
