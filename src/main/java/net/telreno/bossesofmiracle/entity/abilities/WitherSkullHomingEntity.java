/*
 * Drives a homing skull projectile. The full constructor places it on a ring around a shooter. The
 * server tick holds it in that orbit with charge-up particles and sounds, fires it once toward a
 * resolved target when lifeTick reaches waitTick + launchDelay, then steers it on every later
 * tick. Target choice (resolveTarget) and friendly-fire filtering (isValidTarget) are shared by
 * launch, per-tick retargeting and both impact paths. The server-only launched field is mirrored
 * into the synced DATA_LAUNCHED flag, which the client reads to decide whether to draw the trail.
 * shootArc is the static entry point that queues a fan of these skulls with staggered spawns, and
 * the save/load pair keeps options but not the locked target, so a reloaded skull picks its target
 * again.
 */
package net.telreno.bossesofmiracle.entity.abilities;

import java.util.Comparator;
import java.util.Optional;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.telreno.bossesofmiracle.BossesOfMiracleMod;
import net.telreno.bossesofmiracle.init.ModEntities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Server-controlled homing Wither Skull.
 *
 * Gameplay rules:
 * - Orbits owner while waiting.
 * - After waitTick + launchDelay, launches and homes with limited turn-rate.
 * - Damages LivingEntity; optional area damage on direct impact (explosive).
 * - Anti-FF via owned/tamed checks against the owner, and no player-on-player hits.
 *
 * Visuals:
 * - Particle ring and sound cues while charging before launch.
 * - Client-side trail particles scaled by speed.
 * - Burst of particles and sounds on launch and impact.
 */
public class WitherSkullHomingEntity extends WitherSkull {
    /**
     * Synced copy of the launched state. The server writes it at launch and on load, and the
     * client tick reads it because the plain launched field is only ever set on the server.
     */
    private static final EntityDataAccessor<Boolean> DATA_LAUNCHED =
            SynchedEntityData.m_135353_(WitherSkullHomingEntity.class, EntityDataSerializers.f_135035_);

    // --- State & options ---
    private int lifeTick = 0;
    /**
     * Hover ticks before launch. The skull launches on the first server tick where lifeTick
     * reaches waitTick + launchDelay, so with the defaults 60 and 0 it hovers on ticks 1 to 59 and
     * fires on tick 60.
     */
    private int waitTick = 60;
    /**
     * Extra hover ticks added to waitTick; shootArc passes 0.
     */
    private int launchDelay = 0;
    /**
     * Direct-hit damage; the area damage is derived from it at 0.6 times with linear falloff.
     */
    private float damage = 10.0F;

    /**
     * Scales both the launch speed (0.6) and the speed cap (2.0).
     */
    private double speedMultiplier = 1.0;
    /**
     * Angle in radians added to the owner's yaw plus PI to place this skull on its orbit ring;
     * shootArc spreads it from -PI/2 to PI/2.
     */
    private double baseAngle = 0.0;
    private double orbitRadius = 1.5;
    private double orbitHeight = 2.0;
    private double orbitSpeed = 0.02;
    /**
     * When false, the skull stays where it was when hovering began instead of being re-placed each
     * tick. Here it is only set from saved data.
     */
    private boolean followOwnerDuringHover = true;

    /**
     * Enables the area damage and ring particles on entity impact; block impact never deals area
     * damage.
     */
    private boolean explosive = false;
    /**
     * Radius of both the area damage sphere and the ring drawn at 0.9 of it. It is not saved, so
     * it stays 2.5 after load.
     */
    private float explosionRadius = 2.5F;

    /**
     * When true, isValidTarget rejects entities whose owner UUID matches the skull owner's. It
     * loads as true when absent from saved data.
     */
    private boolean antiFriendlyFire = true;
    /**
     * Multiplier on the 6 degree per tick turn step: 0.5 gives 3 degrees, 2.0 gives 12.
     */
    private double homingStrength = 1.0;

    /**
     * Server-side phase flag that stays true once set. It gates both impact handlers and the
     * collision check.
     */
    private boolean launched = false;
    /**
     * Kept while alive. On the tick it is found dead it is replaced if resolveTarget returns
     * someone; otherwise the stale reference stays and steering pauses.
     */
    @Nullable private LivingEntity lockedTarget;

    // Base speed and steering tuning
    private final double baseLaunchSpeed = 0.6;
    /**
     * Launch speed is 0.6 * speedMultiplier, and each steering tick multiplies speed by accel up
     * to 2.0 * speedMultiplier. From 0.6 it runs 0.69, 0.79, 0.91, 1.05, 1.21, 1.39, 1.60, 1.84
     * and caps at 2.0 on the ninth step.
     */
    private final double baseMaxSpeed    = 2.0;
    private final double accel           = 1.15;
    /**
     * Steering only happens while the angle between heading and aim is at most 171 degrees. A
     * target nearly straight behind leaves velocity untouched, with no acceleration either.
     */
    private final double maxTurnCone     = Math.toRadians(171.0);

    /**
     * Type-only constructor; options keep their field defaults until loaded from saved data.
     */
    public WitherSkullHomingEntity(EntityType<? extends WitherSkullHomingEntity> type, Level level) {
        super(type, level);
        this.m_37629_(false);
    }

    /**
     * Stores the options and places the skull at once on its orbit spot with zero velocity, so it
     * starts where the first hover tick would put it, minus the bob.
     */
    public WitherSkullHomingEntity(Level level, LivingEntity shooter,
                                   double baseAngle, double radius, double height,
                                   float damage, int waitTick, double speedMult, boolean explosive, int launchDelay) {
        super(ModEntities.WITHER_SKULL_HOMING.get(), level);
        this.m_5602_(shooter);
        this.baseAngle = baseAngle;
        this.orbitRadius = radius;
        this.orbitHeight = height;
        this.damage = damage;
        this.waitTick = waitTick;
        this.speedMultiplier = speedMult;
        this.explosive = explosive;
        this.launchDelay = launchDelay;
        this.m_37629_(false);

        double yaw = Math.toRadians(shooter.m_146908_());
        // Same placement formula as updateHoverPosition. With yaw 0 and baseAngle 0 the angle is
        // PI, giving offX of about 0 and offZ = -radius, so radius 1.5 puts the skull 1.5 blocks
        // toward negative Z and height blocks above the shooter's Y plus m_20206_.
        double angle = yaw + baseAngle + Math.PI;
        double offX = -Math.sin(angle) * radius;
        double offZ =  Math.cos(angle) * radius;
        this.m_6034_(shooter.m_20185_() + offX, shooter.m_20186_() + shooter.m_20206_() + height, shooter.m_20189_() + offZ);
        this.m_20256_(Vec3.f_82478_);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Registers the launched flag with default false, so a freshly spawned skull draws no
        // client trail.
        this.f_19804_.m_135372_(DATA_LAUNCHED, false);
    }

    // ------------------ Save / load ------------------

    @Override
    public void m_7380_(@NotNull CompoundTag tag) {
        // Writes every option except explosionRadius and orbitSpeed, and never the locked target;
        // the loader below reads the same keys.
        super.m_7380_(tag);
        tag.m_128405_("LifeTick", lifeTick);
        tag.m_128405_("WaitTick", waitTick);
        tag.m_128350_("CustomDamage", damage);
        tag.m_128347_("SpeedMultiplier", speedMultiplier);
        tag.m_128347_("BaseAngle", baseAngle);
        tag.m_128347_("OrbitRadius", orbitRadius);
        tag.m_128347_("OrbitHeight", orbitHeight);
        tag.m_128379_("Launched", launched);
        tag.m_128379_("Explosive", explosive);
        tag.m_128405_("LaunchDelay", launchDelay);
        tag.m_128379_("FollowOwner", followOwnerDuringHover);
        tag.m_128379_("AntiFF", antiFriendlyFire);
        tag.m_128347_("HomingStrength", homingStrength);
    }

    @Override
    public void m_7378_(@NotNull CompoundTag tag) {
        super.m_7378_(tag);
        this.lifeTick = tag.m_128451_("LifeTick");
        this.waitTick = tag.m_128451_("WaitTick");

        // Optional keys keep the field defaults when absent, so partial tags still load with
        // usable orbit and damage values.
        if (tag.m_128441_("CustomDamage")) this.damage = tag.m_128457_("CustomDamage");
        if (tag.m_128441_("SpeedMultiplier")) this.speedMultiplier = tag.m_128459_("SpeedMultiplier");
        if (tag.m_128441_("BaseAngle")) this.baseAngle = tag.m_128459_("BaseAngle");
        if (tag.m_128441_("OrbitRadius")) this.orbitRadius = tag.m_128459_("OrbitRadius");
        if (tag.m_128441_("OrbitHeight")) this.orbitHeight = tag.m_128459_("OrbitHeight");

        this.launched = tag.m_128471_("Launched");
        // Pushes the restored phase into the synced flag, so clients draw the trail again for a
        // skull reloaded mid-flight.
        this.f_19804_.m_135381_(DATA_LAUNCHED, launched);
        this.explosive = tag.m_128471_("Explosive");
        this.launchDelay = tag.m_128451_("LaunchDelay");
        // A missing key means true: !has is true, so the OR short-circuits. A stored false reads
        // as false.
        this.followOwnerDuringHover = !tag.m_128441_("FollowOwner") || tag.m_128471_("FollowOwner");
        this.antiFriendlyFire = !tag.m_128441_("AntiFF") || tag.m_128471_("AntiFF");
        if (tag.m_128441_("HomingStrength")) this.homingStrength = tag.m_128459_("HomingStrength");
    }

    // ------------------ Networking ------------------

    @Override
    public @NotNull Packet<ClientGamePacketListener> m_5654_() {
        // Spawns through the Forge entity spawning packet.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    // ------------------ Tick ------------------

    @Override
    public void m_8119_() {
        // These inherited fields are zeroed at the start of every tick on both sides, before any
        // branch, so whenever the parent tick runs it sees them as 0.
        this.f_36813_ = 0.0;
        this.f_36814_ = 0.0;
        this.f_36815_ = 0.0;

        // Client side: vanilla tick plus trail particles
        if (this.m_9236_().f_46443_) {
            // The client never runs the hover or steering logic; it only runs the parent tick and
            // the trail.
            super.m_8119_();
            spawnClientTrail();
            return;
        }

        Entity ownerEntity = m_19749_();
        // A skull whose owner is missing, not a LivingEntity, or not alive calls m_146870_ and
        // stops, in any phase.
        if (!(ownerEntity instanceof LivingEntity owner) || !owner.m_6084_()) {
            this.m_146870_();
            return;
        }

        lifeTick++;
        // Hard lifetime cap of 400 ticks counted from spawn, hover included. If waitTick +
        // launchDelay exceeds 400, the skull stops without ever launching.
        if (lifeTick > 400) {
            this.m_146870_();
            return;
        }

        // --- Hover phase before launch ---
        if (!launched && lifeTick < (waitTick + launchDelay)) {
            // Re-placing each tick uses the owner's current yaw, so the ring turns with the owner.
            if (followOwnerDuringHover) updateHoverPosition(owner);
            // Zero velocity, plus returning before the parent tick, keeps the skull still during
            // hover; m_5603_ also refuses hits until launch.
            this.m_20256_(Vec3.f_82478_);

            // Sound cue on the first tick
            if (lifeTick == 1 && this.m_9236_() instanceof ServerLevel sl) {
                // lifeTick was already incremented, so this plays on the first server tick only.
                sl.m_5594_(null, this.m_20183_(), SoundEvents.f_12404_, SoundSource.HOSTILE, 0.3f, 1.6f);
            }

            if (this.m_9236_() instanceof ServerLevel sl) {
                // Occasional idle particle
                if (lifeTick % 12 == 0) {
                    // Fires every 12th tick; with the defaults that is ticks 12, 24, 36 and 48.
                    sl.m_8767_(ParticleTypes.f_123746_, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                            1, 0.04, 0.04, 0.04, 0.0);
                }

                // Particle ring that grows during the last 20 ticks before launch
                int timeToLaunch = (waitTick + launchDelay) - lifeTick;
                // timeToLaunch counts 20 down to 1 over the last 20 hover ticks. It never reaches
                // 0 here, because that tick is the launch tick.
                if (timeToLaunch <= 20 && timeToLaunch > 0) {
                    // Example: timeToLaunch 10 gives power 0.5, radius 0.375 and 12 particles.
                    // timeToLaunch 1 gives power 0.95, radius 0.5775 and 8 + 7 = 15 particles.
                    double power = 1.0 - timeToLaunch / 20.0; // 0..1 as it nears launch
                    // The ring is drawn only on even ticks, halving the particle count.
                    if (lifeTick % 2 == 0) {
                        double r = 0.15 + power * 0.45;
                        int count = 8 + (int)(power * 8);
                        for (int i = 0; i < count; i++) {
                            // Points are evenly spaced around the circle, and the whole ring is
                            // rotated by 0.12 radians per tick so it appears to spin.
                            double a = (2.0 * Math.PI * i / count) + (lifeTick * 0.12);
                            double px = this.m_20185_() + Math.cos(a) * r;
                            double pz = this.m_20189_() + Math.sin(a) * r;
                            sl.m_8767_(ParticleTypes.f_123745_, px, this.m_20186_(), pz, 1, 0, 0, 0, 0);
                        }
                    }
                    // Extra particles and a sound in the last 10 ticks
                    if (timeToLaunch <= 10) {
                        if (lifeTick % 2 == 0) {
                            sl.m_8767_(ParticleTypes.f_123810_, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                                    1, 0.08, 0.08, 0.08, 0.015);
                        }
                        // Equality checks like this fire once, since timeToLaunch drops by one per
                        // tick.
                        if (timeToLaunch == 10) {
                            sl.m_5594_(null, this.m_20183_(), SoundEvents.f_11737_,
                                    SoundSource.HOSTILE, 0.4f, 2.0f);
                        }
                    }

                    // Final cue at 5 ticks
                    if (timeToLaunch == 5) {
                        // At 5 ticks left there is a burst of 6 particles and a higher-pitched
                        // repeat of the 10-tick sound.
                        sl.m_8767_(ParticleTypes.f_123744_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 6, 0.15, 0.15, 0.15, 0.02);
                        sl.m_5594_(null, this.m_20183_(), SoundEvents.f_11737_,
                                SoundSource.HOSTILE, 0.5f, 2.2f);
                    }
                }
            }
            // The return skips the launch and the parent tick for the whole hover phase.
            return;
        }

        // Runs once, on the first tick past the hover window; later ticks go straight to homing.
        if (!launched) {
            launched = true;
            this.f_19804_.m_135381_(DATA_LAUNCHED, true);

            // Lock target and set initial velocity
            LivingEntity initialTarget = resolveTarget(owner);
            if (initialTarget != null) {
                lockedTarget = initialTarget;
                // Initial aim leads the target by 10 ticks of its current velocity, twice the
                // 5-tick lead used while steering.
                Vec3 leadPoint = predictAimPoint(initialTarget, 10);
                Vec3 toTarget = leadPoint.m_82546_(this.m_20182_()).m_82541_();
                // Launch speed is 0.6 * speedMultiplier, e.g. 0.9 with a multiplier of 1.5.
                this.m_20256_(toTarget.m_82490_(baseLaunchSpeed * speedMultiplier));
            } else {
                // Without a target the skull uses the owner's m_20154_ vector, and steering stays
                // idle until resolveTarget finds one.
                Vec3 look = owner.m_20154_();
                this.m_20256_(look.m_82490_(baseLaunchSpeed * speedMultiplier));
            }

            // Launch visuals
            if (this.m_9236_() instanceof ServerLevel sl) {
                sl.m_8767_(ParticleTypes.f_123747_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 1, 0, 0, 0, 0);
                sl.m_8767_(ParticleTypes.f_123745_, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        12, 0.2, 0.2, 0.2, 0.06);

                // Small puff slightly behind the skull
                Vec3 burstDir = this.m_20184_().m_82541_().m_82490_(-0.3);
                // Places the puff 0.3 blocks opposite the new velocity.
                sl.m_8767_(ParticleTypes.f_123755_,
                        this.m_20185_() + burstDir.f_82479_,
                        this.m_20186_() + burstDir.f_82480_,
                        this.m_20189_() + burstDir.f_82481_,
                        4, 0.15, 0.15, 0.15, 0.02);

                // Launch sounds
                sl.m_5594_(null, this.m_20183_(), SoundEvents.f_12558_, SoundSource.HOSTILE, 0.9f, 1.1f);
                sl.m_5594_(null, this.m_20183_(), SoundEvents.f_12404_, SoundSource.HOSTILE, 0.5f, 1.8f);
                sl.m_5594_(null, this.m_20183_(), SoundEvents.f_11932_, SoundSource.HOSTILE, 0.4f, 1.5f);
            }
        }

        // Homing
        LivingEntity homingTarget = (lockedTarget != null && lockedTarget.m_6084_()) ? lockedTarget : resolveTarget(owner);
        // A dead locked target is swapped for a fresh resolveTarget result each tick. A null
        // result leaves lockedTarget unchanged and passes null to updateHoming, which then does
        // nothing.
        if (homingTarget != null) lockedTarget = homingTarget;

        // Steering also runs on the launch tick, so the first acceleration step applies right
        // after the launch velocity is set; the parent tick then runs with the updated velocity.
        updateHoming(homingTarget);
        super.m_8119_();
    }

    // ------------------ Visuals ------------------

    private void spawnClientTrail() {
        // Trail only after launch. This relies on the synced flag, since the client never sets
        // launched.
        if (!this.f_19804_.m_135370_(DATA_LAUNCHED)) return;

        Vec3 pos = this.m_20182_();
        Vec3 vel = this.m_20184_();
        double s = vel.m_82553_();
        // Speeds below 0.01 draw nothing.
        if (s < 0.01) return;

        // Trail density scales with speed
        int densityMod = s > 1.5 ? 2 : s > 1.0 ? 3 : 4;
        // Higher speed means a smaller modulus and a denser trail: above 1.5 every 2nd tick, above
        // 1.0 every 3rd, otherwise every 4th. For example, speed 1.2 draws on every 3rd tick.
        if (this.f_19797_ % densityMod == 0) {
            // Main trail
            this.m_9236_().m_7106_(ParticleTypes.f_123745_,
                    pos.f_82479_ + (this.f_19796_.m_188500_() - 0.5) * 0.12,
                    pos.f_82480_ + (this.f_19796_.m_188500_() - 0.5) * 0.12,
                    pos.f_82481_ + (this.f_19796_.m_188500_() - 0.5) * 0.12,
                    0, 0, 0);
        }

        // Extra particle at high speed
        if (s > 1.2 && this.f_19797_ % 5 == 0) {
            // Above speed 1.2, an extra particle every 5th tick.
            this.m_9236_().m_7106_(ParticleTypes.f_123810_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 0, 0, 0);
        }

        // Particle slightly behind the skull when fast
        if (s > 1.0 && this.f_19797_ % 6 == 0) {
            // Offset back by a tenth of the velocity vector, e.g. 0.2 blocks at speed 2.0.
            this.m_9236_().m_7106_(ParticleTypes.f_123762_,
                    pos.f_82479_ - vel.f_82479_ * 0.1, pos.f_82480_ - vel.f_82480_ * 0.1, pos.f_82481_ - vel.f_82481_ * 0.1, 0, 0, 0);
        }
    }

    // ------------------ Follow & steering ------------------

    private void updateHoverPosition(LivingEntity owner) {
        // subtle bob for life
        double bob = Math.sin(lifeTick * 0.15) * 0.12;
        // Uses the owner's current yaw each tick plus baseAngle and PI, matching the constructor
        // placement.
        double yaw = Math.toRadians(owner.m_146908_());
        double angle = yaw + baseAngle + Math.PI;
        double x = owner.m_20185_() - Math.sin(angle) * orbitRadius;
        // The bob adds up to plus or minus 0.12 blocks on a sine of lifeTick * 0.15, a period of
        // about 42 ticks.
        double y = owner.m_20186_() + owner.m_20206_() + orbitHeight + bob;
        double z = owner.m_20189_() + Math.cos(angle) * orbitRadius;
        this.m_6034_(x, y, z);
    }

    /**
     * Turns the current heading part of the way toward a 5-tick lead of the target and
     * accelerates, writing the result as the new velocity.
     */
    private void updateHoming(@Nullable LivingEntity target) {
        Vec3 currentVelocity = this.m_20184_();
        // No target, or a squared speed under 1e-4 (speed under 0.01), leaves velocity untouched,
        // since there is no heading to turn.
        if (target == null || currentVelocity.m_82556_() < 1.0e-4) return;

        double currentSpeed = currentVelocity.m_82553_();
        double maxSpd = baseMaxSpeed * speedMultiplier;

        Vec3 dir = currentVelocity.m_82541_();
        Vec3 aimPoint = predictAimPoint(target, 5);
        Vec3 desiredDir = aimPoint.m_82546_(this.m_20182_()).m_82541_();

        // Clamping keeps acos defined when rounding pushes the dot product slightly past plus or
        // minus 1.
        double dot = Mth.m_14008_(dir.m_82526_(desiredDir), -1.0, 1.0);
        double angle = Math.acos(dot);

        // Only steer while the target is within the turn cone
        if (angle <= maxTurnCone) {
            // Up to 6 degrees per tick scaled by homingStrength
            double stepRad = Math.toRadians(6.0) * homingStrength;
            // factor is the fraction of the remaining angle covered this tick: at 60 degrees off
            // with strength 1 it is 6/60 = 0.1. At 6 degrees or less it is 1, and below 0.001 rad
            // it is forced to 1 to avoid dividing by a near-zero angle.
            double factor  = angle < 1.0e-3 ? 1.0 : Math.min(1.0, stepRad / angle);
            // The result is renormalized, so its length comes only from nextSpeed.
            Vec3 newDir = dir.m_165921_(desiredDir, factor).m_82541_();
            // Acceleration happens only on ticks that steer, and speed never exceeds 2.0 *
            // speedMultiplier.
            double nextSpeed = Math.min(currentSpeed * accel, maxSpd);
            this.m_20256_(newDir.m_82490_(nextSpeed));
        }
    }

    /**
     * Linear lead: the point from m_146892_ plus the target's velocity scaled by ticksAhead.
     */
    private Vec3 predictAimPoint(LivingEntity target, int ticksAhead) {
        Vec3 targetVel = target.m_20184_();
        Vec3 center = target.m_146892_();
        return center.m_82549_(targetVel.m_82490_(ticksAhead));
    }

    // ------------------ Target resolution / validation ------------------

    @Nullable
    private LivingEntity resolveTarget(@Nullable LivingEntity owner) {
        // Target order: a Mob owner's current target if alive and valid, then, for a Player owner,
        // the closest hit along a 40-block look ray, then the nearest valid entity within 20
        // blocks. Any other owner, or a Mob whose target fails, gets null.
        if (owner == null) return null;

        // Prefer mob target if valid
        if (owner instanceof Mob mob) {
            LivingEntity t = mob.m_5448_();
            if (t != null && t.m_6084_() && isValidTarget(owner, t)) return t;
        }

        if (owner instanceof Player player) {
            Vec3 eye = player.m_146892_();
            Vec3 look = player.m_20154_();
            Vec3 rayEnd = eye.m_82549_(look.m_82490_(40.0));

            // The search box is the player's box swept 40 blocks along the look vector and grown
            // by 3 on each side, so entities near the ray are gathered before the precise test.
            AABB box = player.m_20191_().m_82369_(look.m_82490_(40.0)).m_82400_(3.0);
            LivingEntity best = null;
            // Distances are compared squared; starting at 40 squared (1600) means only hits within
            // the ray length can win.
            double bestDist = 40.0 * 40.0;

            // Raycast-ish along look direction
            for (LivingEntity candidate : player.m_9236_().m_6443_(LivingEntity.class, box,
                    e -> e != player && e.m_6084_() && isValidTarget(player, e))) {
                // Candidate boxes are grown by 0.3, so near misses along the ray still count.
                AABB inflated = candidate.m_20191_().m_82400_(0.3);
                Optional<Vec3> hit = inflated.m_82371_(eye, rayEnd);
                if (hit.isPresent()) {
                    double d = eye.m_82557_(hit.get());
                    if (d < bestDist) {
                        bestDist = d;
                        best = candidate;
                    }
                }
            }
            // A ray hit wins over the proximity fallback, even if a closer entity stands off to
            // the side.
            if (best != null) return best;

            // Otherwise, nearest valid around the player
            return player.m_9236_().m_6443_(LivingEntity.class, player.m_20191_().m_82400_(20.0),
                            e -> e != player && e.m_6084_() && isValidTarget(player, e))
                    .stream()
                    .min(Comparator.comparingDouble(e -> e.m_20280_(player)))
                    .orElse(null);
        }
        return null;
    }

    /**
     * Shared by targeting, direct hits and area damage. It rejects the owner itself and any player
     * when the owner is a player; with antiFriendlyFire on, it also rejects entities owned by the
     * owner's UUID.
     */
    private boolean isValidTarget(LivingEntity owner, LivingEntity potential) {
        if (potential == owner) return false;
        // Players never target or hurt other players through this skull, regardless of
        // antiFriendlyFire.
        if (potential instanceof Player && owner instanceof Player) return false;

        if (antiFriendlyFire) {
            if (potential instanceof OwnableEntity ownable) {
                if (ownable.m_21805_() != null && ownable.m_21805_().equals(owner.m_20148_())) return false;
            }
            if (potential instanceof TamableAnimal tamable) {
                // Tamable animals are excluded only when tamed and owned by this owner.
                if (tamable.m_21824_() && tamable.m_21805_() != null && tamable.m_21805_().equals(owner.m_20148_())) return false;
            }
        }
        return true;
    }

    // ------------------ Hit handling ------------------

    @Override
    protected void m_6532_(@NotNull HitResult hit) {
        // Dispatches only ENTITY and BLOCK results; any other type does nothing.
        HitResult.Type type = hit.m_6662_();
        if (type == HitResult.Type.ENTITY) {
            this.m_5790_((EntityHitResult) hit);
        } else if (type == HitResult.Type.BLOCK) {
            this.m_8060_((BlockHitResult) hit);
        }
    }

    @Override
    protected boolean m_5603_(@NotNull Entity target) {
        // Gate impact until actually launched to prevent pre-launch detonates
        if (!launched) return false;
        // Besides the launch gate, the owner is never collided with.
        return super.m_5603_(target) && target != m_19749_();
    }

    @Override
    protected void m_5790_(@NotNull EntityHitResult result) {
        // Damage runs only on the server. The launch check repeats the collision gate as a second
        // guard.
        if (this.m_9236_().f_46443_) return;
        if (!launched) return;

        Entity target = result.m_82443_();
        Entity ownerEntity = m_19749_();

        if (target instanceof LivingEntity living && target != ownerEntity) {
            LivingEntity ownerLiving = (ownerEntity instanceof LivingEntity l) ? l : null;

            // A friendly or otherwise invalid living target stops the skull without damage or
            // effects.
            if (ownerLiving != null && !isValidTarget(ownerLiving, living)) {
                this.m_146870_();
                return;
            }

            // The damage source depends on whether the owner is a LivingEntity. The same ds is
            // reused for the area damage below.
            DamageSource ds = (ownerLiving != null)
                    ? m_269291_().m_269104_(this, ownerLiving)
                    : m_269291_().m_269425_();

            // prevInvul is zeroed for the hurt call and restored afterwards, so a recently hurt
            // target still takes this hit.
            int prevInvul = living.f_19802_;
            living.f_19802_ = 0;
            boolean didHit = living.m_6469_(ds, damage);
            living.f_19802_ = prevInvul;
            // The owner is passed to m_6703_ only when the hurt call reports that the hit landed.
            if (didHit && ownerLiving != null) {
                living.m_6703_(ownerLiving);
            }

            // Impact particles
            if (this.m_9236_() instanceof ServerLevel sl) {
                sl.m_8767_(ParticleTypes.f_123813_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 1, 0, 0, 0, 0);
                sl.m_8767_(ParticleTypes.f_123745_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 10, 0.35, 0.35, 0.35, 0.08);
                sl.m_8767_(ParticleTypes.f_123755_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 6, 0.3, 0.3, 0.3, 0.05);
                sl.m_8767_(ParticleTypes.f_123746_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 4, 0.2, 0.3, 0.2, 0.04);

                // Audio
                sl.m_5594_(null, this.m_20183_(), SoundEvents.f_12557_, SoundSource.HOSTILE, 0.9f, 1.0f);
                sl.m_5594_(null, this.m_20183_(), SoundEvents.f_12404_, SoundSource.HOSTILE, 0.7f, 1.5f);
                sl.m_5594_(null, this.m_20183_(), SoundEvents.f_11913_, SoundSource.HOSTILE, 0.5f, 1.3f);

                // Shockwave ring preview before AOE resolves
                if (explosive) {
                    int ringSteps = 16;
                    // Ring at 0.9 of the radius: 2.25 blocks with the default 2.5, drawn as 16
                    // points 22.5 degrees apart.
                    double r0 = explosionRadius * 0.9;
                    for (int i = 0; i < ringSteps; i++) {
                        double a = (2.0 * Math.PI * i / ringSteps);
                        double rx = this.m_20185_() + Math.cos(a) * r0;
                        double rz = this.m_20189_() + Math.sin(a) * r0;
                        sl.m_8767_(ParticleTypes.f_123745_, rx, this.m_20186_() + 0.2, rz, 1, 0, 0.1, 0, 0.02);
                    }
                }
            }

            // Optional small AOE on impact only
            if (explosive && this.m_9236_() instanceof ServerLevel sl) {
                sl.m_5594_(null, this.m_20183_(), SoundEvents.f_11913_, SoundSource.HOSTILE, 0.7f, 0.9f);
                // A cube of side 2 * explosionRadius around the skull; the distance check below
                // trims it to a sphere.
                AABB aoe = new AABB(this.m_20185_() - explosionRadius, this.m_20186_() - explosionRadius, this.m_20189_() - explosionRadius,
                        this.m_20185_() + explosionRadius, this.m_20186_() + explosionRadius, this.m_20189_() + explosionRadius);

                // Excludes the directly hit entity (already damaged), the owner, dead entities
                // and, if an owner is known, invalid targets.
                for (LivingEntity e : sl.m_6443_(LivingEntity.class, aoe,
                        e -> e != living && e != ownerEntity && e.m_6084_() && (ownerLiving == null || isValidTarget(ownerLiving, e)))) {
                    double d = e.m_20270_(this);
                    if (d <= explosionRadius) {
                        float k = 1.0f - (float) (d / explosionRadius);
                        // Linear falloff: with damage 10 and radius 2.5, an entity 1 block away
                        // gets 10 * 0.6 * 0.6 = 3.6, one at distance 0 gets 6, and one at the edge
                        // gets 0.
                        float dmg = this.damage * 0.6f * k;
                        // Zeroed before each area hit and, unlike the direct hit, not restored.
                        e.f_19802_ = 0;
                        e.m_6469_(ds, dmg);
                    }
                }
            }

            // The skull stops after any living hit, whether or not damage landed.
            this.m_146870_();
        } else {
            // A non-living entity, or the owner, stops the skull without damage.
            this.m_146870_();
        }
    }

    @Override
    protected void m_8060_(@NotNull BlockHitResult result) {
        if (this.m_9236_().f_46443_) return;
        if (!launched) return;

        if (this.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123755_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 5, 0.25, 0.25, 0.25, 0.04);
            sl.m_8767_(ParticleTypes.f_123745_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 3, 0.15, 0.15, 0.15, 0.02);
            sl.m_5594_(null, this.m_20183_(), SoundEvents.f_12557_, SoundSource.HOSTILE, 0.6f, 1.2f);
            sl.m_5594_(null, this.m_20183_(), SoundEvents.f_11937_, SoundSource.HOSTILE, 0.4f, 1.5f);
        }

        // Block hits deal no damage, and no area damage even when explosive.
        this.m_146870_();
    }

    // ------------------ Static helpers ------------------

    /**
     * Launch a fan/arc of homing skulls around the owner.
     */
    public static void shootArc(LivingEntity owner, int count, int interval, float dmg,
                                int waitTick, double speedMult, boolean explosive) {
        // Server only. Plays the opening sounds and particle circle immediately, then queues count
        // skulls, the i-th after i * interval ticks.
        if (owner.m_9236_().f_46443_) return;

        ServerLevel server = owner.m_9236_() instanceof ServerLevel sl ? sl : null;

        // Opening audio cue
        owner.m_9236_().m_5594_(null, owner.m_20183_(), SoundEvents.f_11862_,
                SoundSource.HOSTILE, 0.7f, 1.5f);
        owner.m_9236_().m_5594_(null, owner.m_20183_(), SoundEvents.f_12404_,
                SoundSource.HOSTILE, 0.5f, 1.2f);
        owner.m_9236_().m_5594_(null, owner.m_20183_(), SoundEvents.f_11887_,
                SoundSource.HOSTILE, 0.6f, 0.8f);

        // Particle circle around the owner
        if (server != null) {
            int points = 24;
            double r = 1.6;
            for (int i = 0; i < points; i++) {
                double a = (2.0 * Math.PI * i / points);
                double px = owner.m_20185_() + Math.cos(a) * r;
                double pz = owner.m_20189_() + Math.sin(a) * r;
                // 24 points on a 1.6-block circle at the owner's Y plus 0.1.
                server.m_8767_(ParticleTypes.f_123745_, px, owner.m_20186_() + 0.1, pz, 1, 0, 0, 0, 0);
            }
            server.m_8767_(ParticleTypes.f_123746_, owner.m_20185_(), owner.m_20186_() + 1.0, owner.m_20189_(), 15, 0.5, 0.5, 0.5, 0.04);
            server.m_8767_(ParticleTypes.f_123747_, owner.m_20185_(), owner.m_20186_() + 1.0, owner.m_20189_(), 1, 0, 0, 0, 0);
        }

        double arc = Math.PI;
        // Orbit radius grows with count: 5 skulls use 1.2 + 0.75 = 1.95.
        double radius = 1.2 + 0.15 * count;
        double height = 2.0;

        for (int i = 0; i < count; i++) {
            // t spreads evenly from -0.5 to 0.5, so angles run from -PI/2 to PI/2. Count 5 gives
            // -90, -45, 0, 45 and 90 degrees and count 1 gives 0; count 0 queues nothing, but the
            // opening cues still play.
            double t = (count <= 1) ? 0.0 : ((double) i / (count - 1)) - 0.5;
            double angle = arc * t;

            // Each skull uses launchDelay 0, so its waitTick starts at its own spawn and launches
            // are staggered by interval ticks as well.
            int delay = i * interval;
            BossesOfMiracleMod.queueServerWork(delay, () -> {
                // Checked when the queued work runs; a skull is skipped if the owner died in the
                // meantime.
                if (!owner.m_6084_()) return;

                WitherSkullHomingEntity skull = new WitherSkullHomingEntity(owner.m_9236_(), owner, angle, radius, height,
                        dmg, waitTick, speedMult, explosive, 0);
                owner.m_9236_().m_7967_(skull);

                // Spawn particles, plus a sound for the first skull
                if (owner.m_9236_() instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(ParticleTypes.f_123746_, skull.m_20185_(), skull.m_20186_(), skull.m_20189_(), 2, 0.1, 0.1, 0.1, 0.02);
                    serverLevel.m_8767_(ParticleTypes.f_123762_, skull.m_20185_(), skull.m_20186_(), skull.m_20189_(), 1, 0.05, 0.05, 0.05, 0.01);
                    // Only a skull with delay 0 plays this sound; with interval 0 every skull has
                    // delay 0 and each one plays it.
                    if (delay == 0) {
                        serverLevel.m_5594_(null, skull.m_20183_(), SoundEvents.f_12404_,
                                SoundSource.HOSTILE, 0.3f, 1.8f);
                    }
                }
            });
        }
    }
}
