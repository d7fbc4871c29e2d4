// Stand-in for Combat Evolution's CEPatchUtils: phase and stamina of a mob patch, kept per patch.
package net.shelmarow.combat_evolution.ai.util;

import java.util.HashMap;
import java.util.Map;

import com.google.common.collect.MapMaker;

import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class CEPatchUtils {
    /** Host side: Combat Evolution's state of one patch (all start at zero/empty; the host or a test sets max stamina). */
    public static class State {
        public int phase;
        public float stamina;
        public float maxStamina;
        public final Map<String, Integer> cooldowns = new HashMap<>();
        public String currentBehavior;
    }

    private static final Map<LivingEntityPatch<?>, State> STATES = new MapMaker().weakKeys().makeMap();

    /** Host side: the patch's state, made on first use. */
    public static State state(LivingEntityPatch<?> patch) {
        return STATES.computeIfAbsent(patch, p -> new State());
    }

    public static void setPhase(LivingEntityPatch<?> patch, int phase) {
        state(patch).phase = phase;
    }

    public static int getPhase(LivingEntityPatch<?> patch) {
        return state(patch).phase;
    }

    public static float getMaxStamina(LivingEntityPatch<?> patch) {
        return state(patch).maxStamina;
    }

    /** Adds stamina, kept within [0, max stamina]. */
    public static void addStamina(LivingEntityPatch<?> patch, float amount) {
        State s = state(patch);
        s.stamina = Math.max(0.0F, Math.min(s.maxStamina, s.stamina + amount));
    }
}
