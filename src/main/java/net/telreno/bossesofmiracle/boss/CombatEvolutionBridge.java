package net.telreno.bossesofmiracle.boss;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.shelmarow.combat_evolution.ai.util.BehaviorUtils;
import net.shelmarow.combat_evolution.ai.util.CEPatchUtils;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * Talks to the combat_evolution API. CE classes load only when a method here is called.
 */
public final class CombatEvolutionBridge {

    private CombatEvolutionBridge() {}

    @Nullable
    private static LivingEntityPatch<?> patch(LivingEntity boss) {
        // Returns null when the entity has no Epic Fight patch. The callers below then do nothing.
        return EpicFightCapabilities.getUnparameterizedEntityPatch(boss, LivingEntityPatch.class).orElse(null);
    }

    /** Interrupt the brain's current CE behavior immediately (phase transitions). */
    public static void stopCurrentBehavior(LivingEntity boss) {
        // This is the only method here that calls combat_evolution without a patch check.
        BehaviorUtils.stopCurrentBehavior(boss);
    }

    /** Reset every CE cooldown (player deaths, full out-of-combat heals). */
    public static void resetCooldowns(LivingEntity boss) {
        LivingEntityPatch<?> patch = patch(boss);
        if (patch != null) BehaviorUtils.resetAllCooldown(patch);
    }

    /** Move CE's phase counter. */
    public static void setPhase(LivingEntity boss, int phase) {
        LivingEntityPatch<?> patch = patch(boss);
        if (patch != null) CEPatchUtils.setPhase(patch, phase);
    }

    public static int getPhase(LivingEntity boss) {
        LivingEntityPatch<?> patch = patch(boss);
        // -1 stands for "no patch", which stays distinct from phase 0.
        return patch == null ? -1 : CEPatchUtils.getPhase(patch);
    }

    /** Grant CE stamina worth {@code ratio} of max stamina (for boss kill rewards). */
    public static void addStaminaRatio(LivingEntity boss, float ratio) {
        LivingEntityPatch<?> patch = patch(boss);
        // The grant scales with current max stamina, e.g. a ratio of 0.10 with a max of 20 adds 2.
        if (patch != null) CEPatchUtils.addStamina(patch, CEPatchUtils.getMaxStamina(patch) * ratio);
    }
}
