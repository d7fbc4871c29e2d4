/*
 * Applies the boss combat rules to any living entity that BossProfiles maps to a profile, through
 * static Forge event handlers that return early for unmapped entities. All per-boss state (phase,
 * transition countdown, damage tally, last-hit tick, idle ticks, home position, last velocity)
 * lives in one compound reached through state(), so the handlers share data only through that tag
 * and the entity's string tags. A hit passes through onAttack, which may cancel it, then onDamage,
 * which shapes the amount, clamps phase crossings and starts transitions. onTick then counts the
 * transition down, decays the tally, regenerates health while the boss has no target and damps
 * velocity. onJoin records the home point, and onDeath pays kill rewards and resets bosses whose
 * target player died.
 */
package net.telreno.bossesofmiracle.boss;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Genericized boss combat systems, driven by {@link BossProfile} ({@link BossProfiles} maps
 * entities to profiles). Systems: approved true damage, phases, damage-tally burst limiting,
 * close-range throttling, immunities, knockback capping with spawn returns, velocity-spike
 * damping, frozen state during transitions, and out-of-combat regen.
 */
@Mod.EventBusSubscriber(modid = "bosses_of_miracle")
public final class BossSystems {

    /**
     * Phase tags are this prefix plus the 0-based phase number, and setPhase leaves exactly one of
     * them on the boss.
     */
    public static final String TAG_PHASE_PREFIX = "bom_phase_";
    /**
     * Added by beginTransition; while it is present, onAttack cancels every attack whose source is
     * not a creative player.
     */
    public static final String TAG_TRANSITION = "bom_phase_transition";
    /**
     * While a boss carries this tag, tickOutOfCombat drops its target every tick and
     * onChangeTarget cancels any new one, so it cannot enter combat.
     */
    public static final String TAG_DORMANT = "bom_dormant";
    public static final String TAG_NO_KNOCKBACK = "bom_no_knockback";

    /**
     * With executionsBypassDamageLimits set, damage in this tag skips the hit cooldown, per-hit
     * cap, burst limiter and multiplier, but not immunities, the transition freeze or phase
     * clamping.
     */
    private static final TagKey<DamageType> EXECUTION = TagKey.m_203882_(
            Registries.f_268580_, new ResourceLocation("combat_evolution", "execution"));

    // --- Persistent data keys under the "BomBoss" root tag ---
    private static final String ROOT = "BomBoss";
    private static final String K_PHASE = "Phase";
    private static final String K_TRANSITION = "TransitionTicks";
    private static final String K_TALLY = "DamageTally";
    private static final String K_LAST_HIT = "LastHitTick";
    private static final String K_IDLE = "NoTargetTicks";
    private static final String K_HAS_HOME = "HasHome";
    /**
     * Written once on the first join; HasHome stops later joins from overwriting it, so returnHome
     * always goes back to the first recorded point.
     */
    private static final String K_HX = "HomeX", K_HY = "HomeY", K_HZ = "HomeZ";
    /**
     * Velocity left at the end of the previous tick, which is the baseline for spike detection.
     * HasVel stays false until the first tick, so the first reading is never damped.
     */
    private static final String K_HAS_VEL = "HasVel";
    private static final String K_VX = "VelX", K_VY = "VelY", K_VZ = "VelZ";

    private BossSystems() {}

    // =========================================================================
    // Phases
    // =========================================================================

    /** Current 0-based phase of a boss (0 = not a registered boss). */
    public static int getPhase(LivingEntity boss) {
        // Reads the stored phase rather than recomputing it from health, so during a transition it
        // already reports the new phase. Unmapped entities return 0 before state() is called, so
        // no root compound is created on them.
        return BossProfiles.get(boss) == null ? 0 : state(boss).m_128451_(K_PHASE);
    }

    // =========================================================================
    // Spawning: record the spawn point as the boss's home + sync phase from HP
    // =========================================================================

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        // Non-living entities are skipped before any profile lookup.
        if (event.getLevel().m_5776_() || !(event.getEntity() instanceof LivingEntity boss)) return;
        BossProfile profile = BossProfiles.get(boss);
        if (profile == null) return;

        CompoundTag d = state(boss);
        // Only the first join writes the home position, so a boss that rejoins the level keeps its
        // original return point.
        if (!d.m_128471_(K_HAS_HOME)) {
            d.m_128379_(K_HAS_HOME, true);
            d.m_128347_(K_HX, boss.m_20185_());
            d.m_128347_(K_HY, boss.m_20186_());
            d.m_128347_(K_HZ, boss.m_20189_());
        }
        // Phase is recomputed from current health on every join without notifying
        // combat_evolution. Any leftover transition tag and countdown are cleared.
        syncPhase(boss, profile, d, false);
    }

    // =========================================================================
    // Attack gate: approved true damage, cooldown throttling, immunities, transition freeze
    // =========================================================================

    @SubscribeEvent
    public static void onAttack(LivingAttackEvent event) {
        LivingEntity boss = event.getEntity();
        if (boss.m_9236_().m_5776_()) return;
        BossProfile profile = BossProfiles.get(boss);
        if (profile == null) return;

        DamageSource source = event.getSource();

        // This damage type is cancelled and sends the boss back to its home position.
        if (source.m_276093_(DamageTypes.f_268612_)) {
            event.setCanceled(true);
            // The damage is cancelled even when no home was recorded, in which case returnHome
            // does nothing.
            returnHome(boss);
            return;
        }

        // These two damage types skip every check below.
        if (source.m_276093_(DamageTypes.f_286979_) || source.m_276093_(DamageTypes.f_268724_)) return;

        // Immunity is checked before the transition freeze. A non-creative source that is immune
        // is therefore cancelled here whatever the boss's state.
        if (isImmune(profile, source)) {
            event.setCanceled(true);
            return;
        }

        // Transitions are iframed: only creative players can land hits.
        if (boss.m_19880_().contains(TAG_TRANSITION) && !isCreativePlayer(source.m_7639_())) {
            event.setCanceled(true);
            return;
        }

        CompoundTag d = state(boss);

        // Source-proven combat_evolution:execution bypasses the cooldown (and, in LivingDamageEvent,
        // the per-hit cap and burst limiter).
        boolean execution = profile.executionsBypassDamageLimits && source.m_269533_(EXECUTION);
        // The cooldown measures from the tick stored by onDamage. With hitCooldownTicks 10 and a
        // last hit at tick 400, attacks at ticks 400 to 409 are cancelled and tick 410 passes. A
        // negative difference, meaning the stored tick is ahead of the counter, cancels nothing.
        if (!execution && profile.hitCooldownTicks > 0 && d.m_128441_(K_LAST_HIT)) {
            int since = boss.f_19797_ - d.m_128451_(K_LAST_HIT);
            if (since >= 0 && since < profile.hitCooldownTicks) event.setCanceled(true);
        }
    }

    /**
     * The tagged-sourced-damage rule answers outright when it applies, so such damage from a
     * creative player skips the explosion, projectile and type checks. Otherwise any single
     * matching rule makes the boss immune.
     */
    private static boolean isImmune(BossProfile profile, DamageSource source) {
        // Sourced damage with this tag only lands from creative players.
        if (profile.sourcedTrueDamageProof && source.m_269533_(DamageTypeTags.f_268738_)
                && (source.m_7639_() != null || source.m_7640_() != null)) {
            return !isCreativePlayer(source.m_7639_());
        }
        if (profile.immuneToExplosions && source.m_269533_(DamageTypeTags.f_268415_)) return true;

        Entity direct = source.m_7640_();
        // Arrows and potions are judged by the direct entity, whoever fired or threw them.
        if (profile.immuneToArrows && direct instanceof AbstractArrow) return true;
        if (profile.immuneToPotions && (direct instanceof ThrownPotion || direct instanceof AreaEffectCloud)) return true;
        for (ResourceKey<DamageType> type : profile.immuneDamageTypes) {
            if (source.m_276093_(type)) return true;
        }
        return false;
    }

    /**
     * Null and non-player entities never count as creative.
     */
    private static boolean isCreativePlayer(Entity entity) {
        return entity instanceof Player player && player.m_7500_();
    }

    // =========================================================================
    // Effect immunity — harmful mob effects only reach bosses through the whitelist
    // =========================================================================

    @SubscribeEvent
    public static void onEffectApplicable(MobEffectEvent.Applicable event) {
        // There is no level check, so this runs wherever the event fires; a DENY result stops the
        // effect from being applied.
        BossProfile profile = BossProfiles.get(event.getEntity());
        if (profile == null || !profile.immuneToHarmfulEffects) return;
        MobEffect effect = event.getEffectInstance().m_19544_();
        ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(effect);
        // The whitelist is checked before the category, so a harmful effect listed in
        // allowedEffects still applies. An effect with no registry id falls through to the
        // category check.
        if (id != null && profile.allowedEffects.contains(id)) return;
        // Beneficial effects and this one vanilla effect pass through.
        if (effect.m_19483_() == MobEffectCategory.BENEFICIAL || effect == MobEffects.f_19619_) return;
        event.setResult(Event.Result.DENY);
    }

    // =========================================================================
    // Damage-amount shaping: per-hit cap, burst limiter, multiplier, threshold clamping
    // =========================================================================

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onDamage(LivingDamageEvent event) {
        // LOW priority lets default-priority LivingDamageEvent listeners change the amount first,
        // so the cap and limiters act on their result.
        LivingEntity boss = event.getEntity();
        if (boss.m_9236_().m_5776_()) return;
        BossProfile profile = BossProfiles.get(boss);
        if (profile == null) return;

        CompoundTag d = state(boss);
        DamageSource source = event.getSource();
        float amount = event.getAmount();
        float max = boss.m_21233_();

        // Damage carrying this tag skips the cap, burst limiter, multiplier and phase clamp and
        // lands as received; only the last-hit tick is still recorded.
        if (!source.m_269533_(DamageTypeTags.f_268738_)) {
            if (!profile.executionsBypassDamageLimits || !source.m_269533_(EXECUTION)) {
                // Close-range limiter: no single hit above the per-hit cap.
                if (profile.perHitCapRatio > 0) amount = Math.min(amount, max * profile.perHitCapRatio);

                // Burst limiter: tally recent damage; hits are reduced up to maxReduction as the tally grows.
                float tally = d.m_128457_(K_TALLY);
                // Example with max 500 and the default ratios: free is 50 and full is 150. A tally
                // of 100 gives (100-50)/100 = 0.5 reduction, so a hit capped at 500×0.04 = 20
                // becomes 20×0.5×1.0 = 10, and the tally rises to 110. A tally below free clamps
                // the reduction to 0.
                float free = max * profile.burstFreeRatio;
                float full = max * profile.burstFullRatio;
                // When full does not exceed free the ramp has no width, so reduction is 0 instead
                // of dividing by zero or a negative span.
                float reduction = full > free
                        ? Mth.m_14036_((tally - free) / (full - free), 0f, profile.maxReduction) : 0f;
                // The multiplier sits inside the limited branch, so executions and tagged damage
                // are never multiplied.
                amount *= (1f - reduction) * profile.damageMultiplier;
                // The tally stores damage after reduction and multiplier and is capped at full.
                // After burstDecaySeconds without hits it is back at or below free, where no
                // reduction applies.
                d.m_128350_(K_TALLY, Math.min(tally + amount, full));
            }

            // Phase HP thresholds: a hit crossing a threshold clamps to land just past it and
            // opens the transition window, so the crossing damage can never skip past the next
            // threshold (or kill mid-delivery).
            int phase = d.m_128451_(K_PHASE);
            // Once the phase equals the threshold count there is no further line to guard, so
            // damage is no longer clamped and the boss can die.
            if (phase < profile.phaseThresholds.length) {
                // Example with max 500 at 360 HP in phase 0: the line is 350. A 15-damage hit
                // would leave 345, so it is cut to 360-350+0.01 = 10.01, leaving 349.99, just
                // below the line. Landing exactly on the line also counts as crossing, and
                // Math.max stops the amount going negative when health is already at or below the
                // line.
                float line = max * profile.phaseThresholds[phase];
                if (boss.m_21223_() - amount <= line) {
                    amount = Math.max(boss.m_21223_() - line + 0.01f, 0f);
                    // Only one phase is advanced per hit, since the clamped amount leaves health
                    // just past this line.
                    beginTransition(boss, profile, d, phase + 1);
                }
            }
        }

        // The tick is recorded for every damage that reaches here, including executions and tagged
        // damage; onAttack's cooldown measures from it.
        d.m_128405_(K_LAST_HIT, boss.f_19797_);
        event.setAmount(amount);
    }

    /**
     * Sets the new phase, starts the failsafe countdown and adds the transition tag that makes
     * onAttack freeze the boss. It also stops navigation and the current combat_evolution
     * behavior. The transition ends when tickTransition's countdown runs out, or earlier if
     * syncPhase or a tag removal clears it.
     */
    private static void beginTransition(LivingEntity boss, BossProfile profile, CompoundTag d, int newPhase) {
        setPhase(boss, profile, d, newPhase);
        d.m_128405_(K_TRANSITION, profile.transitionFailsafeTicks);
        boss.m_20049_(TAG_TRANSITION);
        // Interrupt navigation and the current behavior.
        if (boss instanceof Mob mob) mob.m_21573_().m_26573_();
        CombatEvolutionBridge.stopCurrentBehavior(boss);
    }

    /**
     * Removes every phase tag from 0 through the threshold count before adding the current one.
     * This leaves exactly one phase tag even when the stored phase jumps by more than one.
     */
    private static void setPhase(LivingEntity boss, BossProfile profile, CompoundTag d, int phase) {
        d.m_128405_(K_PHASE, phase);
        for (int i = 0; i <= profile.phaseThresholds.length; i++) {
            boss.m_20137_(TAG_PHASE_PREFIX + i);
        }
        boss.m_20049_(TAG_PHASE_PREFIX + phase);
    }

    /**
     * Counts thresholds in array order while health is at or below each one, stopping at the first
     * that is not. With {0.7, 0.4} and max 500, health 300 gives phase 1 and 150 gives phase 2. It
     * always ends any transition in progress, and tells combat_evolution only when the phase
     * changed and the caller asks.
     */
    private static void syncPhase(LivingEntity boss, BossProfile profile, CompoundTag d, boolean notifyCombatEvolution) {
        int phase = 0;
        for (float threshold : profile.phaseThresholds) {
            if (boss.m_21223_() <= boss.m_21233_() * threshold) phase++;
            else break;
        }
        // Compared before setPhase overwrites the stored value.
        boolean changed = phase != d.m_128451_(K_PHASE);
        setPhase(boss, profile, d, phase);
        boss.m_20137_(TAG_TRANSITION);
        d.m_128405_(K_TRANSITION, 0);
        // Keep combat_evolution's phase in step with the recomputed one.
        if (notifyCombatEvolution && changed) CombatEvolutionBridge.setPhase(boss, phase);
    }

    // =========================================================================
    // Per-tick systems: transition completion, tally decay, out-of-combat regen, velocity damping
    // =========================================================================

    @SubscribeEvent
    public static void onTick(LivingEvent.LivingTickEvent event) {
        LivingEntity boss = event.getEntity();
        if (boss.m_9236_().m_5776_()) return;
        BossProfile profile = BossProfiles.get(boss);
        if (profile == null) return;
        CompoundTag d = state(boss);

        // All four steps share one compound. Regen may call syncPhase, which also clears a
        // transition that tickTransition left running this tick; only Mob bosses get the
        // out-of-combat step.
        tickTransition(boss, d);
        tickBurstDecay(boss, profile, d);
        if (boss instanceof Mob mob) tickOutOfCombat(mob, profile, d);
        tickVelocity(boss, profile, d);
    }

    /**
     * With the default 120 ticks, the counter reaches zero and the tag is removed on the 120th
     * tick after the crossing.
     */
    private static void tickTransition(LivingEntity boss, CompoundTag d) {
        int ticks = d.m_128451_(K_TRANSITION);
        if (ticks <= 0) return;
        // Something else cleared the tag — never leave the counter running alone.
        if (!boss.m_19880_().contains(TAG_TRANSITION)) {
            d.m_128405_(K_TRANSITION, 0);
            return;
        }
        if (--ticks <= 0) {
            boss.m_20137_(TAG_TRANSITION);
            d.m_128405_(K_TRANSITION, 0);
        } else {
            d.m_128405_(K_TRANSITION, ticks);
        }
    }

    /**
     * The tally decays linearly by (full-free)/(seconds×20) per tick. With max 500 and the
     * defaults that is 100/200 = 0.5 per tick, so a full tally of 150 drops to the free level of
     * 50 in 10 seconds. Math.max turns a burstDecaySeconds of 0 into clearing the whole range in
     * one tick.
     */
    private static void tickBurstDecay(LivingEntity boss, BossProfile profile, CompoundTag d) {
        float tally = d.m_128457_(K_TALLY);
        if (tally <= 0) return;
        float max = boss.m_21233_();
        float range = max * (profile.burstFullRatio - profile.burstFreeRatio);
        float perTick = range / Math.max(profile.burstDecaySeconds * 20f, 1f);
        d.m_128350_(K_TALLY, Math.max(tally - perTick, 0f));
    }

    /**
     * Idle ticks are counted while there is no target and stop growing at regenDelayTicks. After
     * that the boss heals regenRatio of max health on ticks that divide by regenIntervalTicks,
     * until it is full. With the defaults and max 500, that is 200 ticks of waiting, then 50 HP
     * every 10 ticks.
     */
    private static void tickOutOfCombat(Mob boss, BossProfile profile, CompoundTag d) {
        // Dormant bosses drop any target.
        if (boss.m_5448_() != null && boss.m_19880_().contains(TAG_DORMANT)) boss.m_6710_(null);

        if (boss.m_5448_() == null) {
            int idle = d.m_128451_(K_IDLE);
            if (idle < profile.regenDelayTicks) {
                d.m_128405_(K_IDLE, idle + 1);
            } else if (boss.m_21223_() < boss.m_21233_()
                    && boss.f_19797_ % Math.max(profile.regenIntervalTicks, 1) == 0) {
                boss.m_5634_(boss.m_21233_() * profile.regenRatio);
                // Healing can lift health back above thresholds, so the phase is recomputed after
                // every heal, may go down and ends any transition.
                syncPhase(boss, profile, d, true);
                if (boss.m_21223_() >= boss.m_21233_()) {
                    // Fully healed: reset tally and cooldowns.
                    d.m_128350_(K_TALLY, 0f);
                    CombatEvolutionBridge.resetCooldowns(boss);
                }
            }
        } else if (d.m_128451_(K_IDLE) != 0) {
            d.m_128405_(K_IDLE, 0);
        }
    }

    private static void tickVelocity(LivingEntity boss, BossProfile profile, CompoundTag d) {
        // Velocity damping: diff against last tick's velocity; a speed spike is replaced by the
        // previous velocity plus maxSpeedSpike along the new direction.
        Vec3 current = boss.m_20184_();
        // A spike is a growth in speed, not a change of direction, so a reversal at the same speed
        // passes. Example with maxSpeedSpike 2: previous (0.1,0,0), current (3,0,0); the growth of
        // 2.9 is at least 2, so velocity becomes (0.1,0,0)+(2,0,0) = (2.1,0,0).
        if (profile.maxSpeedSpike > 0 && d.m_128471_(K_HAS_VEL)) {
            Vec3 previous = new Vec3(d.m_128459_(K_VX), d.m_128459_(K_VY), d.m_128459_(K_VZ));
            if (current.m_82553_() - previous.m_82553_() >= profile.maxSpeedSpike) {
                current = previous.m_82549_(current.m_82541_().m_82490_(profile.maxSpeedSpike));
                boss.m_20256_(current);
            }
        }
        // The velocity after any damping is the next tick's baseline, and it is stored even when
        // damping is turned off.
        d.m_128379_(K_HAS_VEL, true);
        d.m_128347_(K_VX, current.f_82479_);
        d.m_128347_(K_VY, current.f_82480_);
        d.m_128347_(K_VZ, current.f_82481_);
    }

    // =========================================================================
    // Knockback: capped hits, or fully disabled (TAG_NO_KNOCKBACK)
    // =========================================================================

    @SubscribeEvent
    public static void onKnockback(LivingKnockBackEvent event) {
        // There is no level check. The no-knockback tag cancels outright; otherwise strength is
        // clamped, so 1.0 becomes 0.4 with the default, and a cap of 0 turns every positive
        // strength into 0.
        LivingEntity boss = event.getEntity();
        BossProfile profile = BossProfiles.get(boss);
        if (profile == null) return;
        if (boss.m_19880_().contains(TAG_NO_KNOCKBACK)) {
            event.setCanceled(true);
        } else if (event.getStrength() > profile.maxKnockbackStrength) {
            event.setStrength(profile.maxKnockbackStrength);
        }
    }

    // =========================================================================
    // Dormant bosses never acquire targets
    // =========================================================================

    @SubscribeEvent
    public static void onChangeTarget(LivingChangeTargetEvent event) {
        LivingEntity boss = event.getEntity();
        // Only new non-null targets are blocked, so clearing a target still works on a dormant
        // boss.
        if (event.getNewTarget() != null && BossProfiles.get(boss) != null
                && boss.m_19880_().contains(TAG_DORMANT)) {
            event.setCanceled(true);
        }
    }

    /**
     * Moves the boss to the stored home, keeps its current rotation, zeroes its velocity and stops
     * navigation. With no stored home it does nothing.
     */
    private static void returnHome(LivingEntity boss) {
        CompoundTag d = state(boss);
        if (!d.m_128471_(K_HAS_HOME)) return;
        boss.m_7678_(d.m_128459_(K_HX), d.m_128459_(K_HY), d.m_128459_(K_HZ),
                boss.m_146908_(), boss.m_146909_());
        boss.m_20256_(Vec3.f_82478_);
        if (boss instanceof Mob mob) mob.m_21573_().m_26573_();
    }

    // =========================================================================
    // Death: kill-heal/stamina payouts + player-death full reset
    // =========================================================================

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        if (dead.m_9236_().m_5776_()) return;

        // A boss that kills something regains health and stamina, per its own profile.
        if (event.getSource().m_7639_() instanceof LivingEntity killer && killer != dead) {
            BossProfile killerProfile = BossProfiles.get(killer);
            if (killerProfile != null && killerProfile.healOnKillRatio > 0) {
                killer.m_5634_(killer.m_21233_() * killerProfile.healOnKillRatio);
            }
            if (killerProfile != null && killerProfile.staminaOnKillRatio > 0) {
                CombatEvolutionBridge.addStaminaRatio(killer, killerProfile.staminaOnKillRatio);
            }
        }

        // Player death: every nearby boss that was tracking that player fully resets — full heal,
        // aggro cleared, burst tally/cooldowns reset, phase resynced.
        if (dead instanceof ServerPlayer player) {
            // Searches the player's level within 96 blocks of the player's bounding box for mobs
            // that target that player and have a profile. Bosses outside the box or targeting
            // someone else are not reset.
            AABB area = player.m_20191_().m_82400_(96);
            for (Mob mob : player.m_284548_().m_6443_(Mob.class, area,
                    m -> m.m_5448_() == player && BossProfiles.get(m) != null)) {
                BossProfile profile = BossProfiles.get(mob);
                // The profile is non-null here because the search filter already required it.
                if (profile.resetOnTargetPlayerDeath) resetBoss(mob, profile);
            }
        }
    }

    /**
     * Heal, sound and particles happen only if the boss was hurt, but the tally, phase, cooldowns
     * and target are reset either way. syncPhase runs after the heal, so a full-health boss
     * returns to phase 0 when every threshold is below 1, and combat_evolution is told if that
     * changed.
     */
    private static void resetBoss(Mob boss, BossProfile profile) {
        CompoundTag d = state(boss);
        if (boss.m_21223_() < boss.m_21233_()) {
            boss.m_21153_(boss.m_21233_());
            boss.m_5496_(SoundEvents.f_12554_, 1.5f, 0.5f);
            if (boss.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123746_, boss.m_20185_(), boss.m_20186_() + 1.5,
                        boss.m_20189_(), 50, 0.5, 1.0, 0.5, 0.1);
            }
        }
        d.m_128350_(K_TALLY, 0f);
        syncPhase(boss, profile, d, true);
        CombatEvolutionBridge.resetCooldowns(boss);
        boss.m_6710_(null);
    }

    // =========================================================================
    // Persistent state
    // =========================================================================

    private static CompoundTag state(LivingEntity boss) {
        // Creates the BomBoss compound the first time any system touches the boss, then returns
        // the stored child. Writes to the returned tag go into the entity's persistent data.
        CompoundTag persistent = boss.getPersistentData();
        if (!persistent.m_128425_(ROOT, 10)) persistent.m_128365_(ROOT, new CompoundTag());
        return persistent.m_128469_(ROOT);
    }
}
