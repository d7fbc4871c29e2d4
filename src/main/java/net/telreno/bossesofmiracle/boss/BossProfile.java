package net.telreno.bossesofmiracle.boss;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;

/**
 * The tunable knobs of the genericized boss combat systems. Every system in {@link BossSystems}
 * is driven purely by this struct — no boss-specific branches inside the systems. Adding a boss
 * means adding one BossProfile constant and mapping it in {@link BossProfiles}.
 *
 * Ratios are fractions of max HP. All values are tunable per boss.
 */
public final class BossProfile {

    // --- Close-range damage limiter / per-hit cap ---
    /** No single hit may deal more than this fraction of max HP (0 = disabled). */
    public float perHitCapRatio = 0.04f;
    /** Minimum ticks between hits; faster hits are cancelled (0 = disabled). */
    public int hitCooldownTicks = 10;

    // --- Damage-tally burst limiter ---
    /** Damage up to this fraction of max HP (within the burst window) applies unreduced. */
    public float burstFreeRatio = 0.10f;
    /** Reduction ramps to maxReduction by the time the burst window reaches this fraction. */
    public float burstFullRatio = 0.30f;
    /** Ceiling on incoming-damage reduction within the burst window. */
    public float maxReduction = 0.60f;
    /** Seconds over which the damage tally decays by the burst range. */
    public int burstDecaySeconds = 10;
    /** Source-proven executions (combat_evolution:execution) skip limiters + cooldown. */
    public boolean executionsBypassDamageLimits = true;

    /** Final multiplier on damage that survives all limiters. */
    public float damageMultiplier = 1.0f;

    // --- Phase HP thresholds: boss transitions when HP first drops to/below each ratio ---
    /** e.g. {0.7, 0.4} = two thresholds producing phases 1 and 2. */
    public float[] phaseThresholds = { 0.7f, 0.4f };
    /**
     * Damage that would cross a threshold is clamped to land just past it. During the resulting
     * transition window (failsafe length) only creative players can damage the boss, so the
     * combo can never skip a phase or kill mid-delivery. The transition tag is cleared after at
     * most this many ticks.
     */
    public int transitionFailsafeTicks = 120;

    // --- Immunities ---
    public boolean immuneToArrows = true;
    /**
     * Checked against the direct entity, so both thrown potions and the clouds they leave are
     * refused.
     */
    public boolean immuneToPotions = true;
    /**
     * Matched through the explosion damage-type tag, so any tagged source is cancelled no matter
     * who caused it.
     */
    public boolean immuneToExplosions = true;
    /** Reject non-beneficial mob effects unless whitelisted in {@link #allowedEffects}. */
    public boolean immuneToHarmfulEffects = true;
    /**
     * Compared with the effect's registry id before any other effect check, so a listed effect
     * still lands even when it is harmful.
     */
    public List<ResourceLocation> allowedEffects = List.of(
            new ResourceLocation("combat_evolution", "full_stun_immunity"));
    /** Sourced damage carrying the limiter-bypass tag only lands from creative players. */
    public boolean sourcedTrueDamageProof = true;
    /** Damage types the boss ignores entirely. */
    public List<ResourceKey<DamageType>> immuneDamageTypes = List.of(
            DamageTypes.f_268671_, DamageTypes.f_268585_, DamageTypes.f_268722_, DamageTypes.f_268526_,
            DamageTypes.f_268482_, DamageTypes.f_268493_, DamageTypes.f_268641_);

    // --- Knockback / velocity ---
    /** Any knockback strength above this is clamped down to it (0 = knockback fully disabled). */
    public float maxKnockbackStrength = 0.4f;
    /** Velocity spikes above this speed per tick are damped (blocks velocity manipulation). */
    public double maxSpeedSpike = 2.0;

    // --- Out-of-combat regen (only while targeting nothing) ---
    public int regenDelayTicks = 200;
    /**
     * Healed once per interval after regenDelayTicks of idling. At 0.10 every 10 ticks, an emptied
     * boss is back to full after 100 ticks.
     */
    public float regenRatio = 0.10f;
    /**
     * Raised to at least 1 where it is used, so 0 or less means healing every tick.
     */
    public int regenIntervalTicks = 10;
    /** Kill heal + kill-stamina, per boss. */
    public float healOnKillRatio = 0.10f;
    /**
     * This is a fraction of max combat_evolution stamina granted per kill. A value of 0 or less
     * skips the grant.
     */
    public float staminaOnKillRatio = 0.10f;

    // --- Death of the targeted player ---
    /** Full heal, clear aggro, reset damage tally, reset cooldowns, resync phase. */
    public boolean resetOnTargetPlayerDeath = true;
}
