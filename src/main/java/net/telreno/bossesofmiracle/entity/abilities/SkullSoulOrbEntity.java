/*
 * Implements a hovering soul projectile that spawns scattered above a living owner's head, waits
 * in place, then launches at a target and steers toward it until it hits an entity or block or
 * runs out of time. The static shoot helpers create orbs on the server, and the constructor places
 * each one in a random disc above the owner. Each server tick advances a life counter, keeps the
 * orb still until waitTick, sets the launch velocity once through resolveTarget, sweeps for entity
 * then block hits, and otherwise applies limited homing. Hits go to the entity or block handlers,
 * which play effects and remove the orb; clients only draw particles.
 */
package net.telreno.bossesofmiracle.entity.abilities;

import java.util.Optional;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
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

public class SkullSoulOrbEntity extends Projectile {

    /**
     * Server-side tick count since spawn; the orb launches when it reaches waitTick and is removed
     * at 200.
     */
    private int lifeTick = 0;
    private int waitTick = 30;
    private float damage = 8.0f;
    /**
     * Fraction of the target's current health added to the flat damage on impact, e.g. 0.15 of 20
     * health adds 3.
     */
    private float hpDamage = 0.15f;
    private double speedMultiplier = 1.0;
    /**
     * Height above the top of the owner's head, and radius of the spawn disc, used only by the
     * constructor.
     */
    private double hoverOffsetY = 2.5;
    private double scatterRadius = 2.5;
    /**
     * Set only by shootAtTarget; resolveTarget returns it first while it is alive.
     */
    @Nullable private LivingEntity lockedTarget;

    /**
     * Launch speed is 0.30 times speedMultiplier, and each homing tick multiplies speed by 1.15 up
     * to 1.50 times the multiplier, so at multiplier 1 the cap is reached after about 12 ticks
     * (0.30 × 1.15^12 ≈ 1.60, clamped to 1.50).
     */
    private final double baseLaunchSpeed = 0.30;
    private final double baseMaxSpeed = 1.50;
    private final double accel = 1.15;
    /**
     * At most about 4 degrees of turn per tick, and no steering at all when the target is more
     * than 153 degrees off the current heading.
     */
    private final double maxTurnRadians = Math.toRadians(4.0);
    private final double maxTurnCone = Math.toRadians(153.0);

    public SkullSoulOrbEntity(EntityType<? extends SkullSoulOrbEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = false;
    }

    public SkullSoulOrbEntity(Level level, LivingEntity owner, float damage, int waitTick, double speedMultiplier) {
        this(ModEntities.SKULL_SOUL_ORB.get(), level);
        this.m_5602_(owner);
        this.damage = damage;
        this.waitTick = waitTick;
        this.speedMultiplier = speedMultiplier;

        // Random point in a disc above the owner's head
        double angle = this.f_19796_.m_188500_() * Math.PI * 2;
        // Taking the square root of the uniform value spreads orbs evenly over the disc's area
        // instead of bunching them near the centre.
        double dist = Math.sqrt(this.f_19796_.m_188500_()) * scatterRadius;
        double offsetX = Math.cos(angle) * dist;
        double offsetZ = Math.sin(angle) * dist;
        double offsetY = this.f_19796_.m_188500_() - 0.5;

        // E.g. an owner 2 blocks tall standing at y 64 gives a spawn height of 68.5, plus or minus
        // 0.5 of vertical jitter.
        this.m_6034_(
            owner.m_20185_() + offsetX,
            owner.m_20186_() + owner.m_20206_() + hoverOffsetY + offsetY,
            owner.m_20189_() + offsetZ
        );
        // Starts with zero velocity so the orb hovers until the launch tick.
        this.m_20256_(Vec3.f_82478_);
    }

    @Override
    protected void m_8097_() {}

    /**
     * Stores damage, timing, speed and spawn geometry so a reloaded orb keeps the same behaviour.
     */
    @Override
    public void m_7380_(@NotNull CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("Damage", damage);
        tag.m_128405_("WaitTick", waitTick);
        tag.m_128405_("LifeTick", lifeTick);
        tag.m_128350_("HpDamage", hpDamage);
        tag.m_128347_("SpeedMultiplier", speedMultiplier);
        tag.m_128347_("HoverOffsetY", hoverOffsetY);
        tag.m_128347_("ScatterRadius", scatterRadius);
    }

    /**
     * Each optional key overwrites its field only when present; otherwise the field keeps its
     * default.
     */
    @Override
    public void m_7378_(@NotNull CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("Damage")) this.damage = tag.m_128457_("Damage");
        if (tag.m_128441_("WaitTick")) this.waitTick = tag.m_128451_("WaitTick");
        this.lifeTick = tag.m_128451_("LifeTick");
        if (tag.m_128441_("HpDamage")) this.hpDamage = tag.m_128457_("HpDamage");
        if (tag.m_128441_("SpeedMultiplier")) this.speedMultiplier = tag.m_128459_("SpeedMultiplier");
        if (tag.m_128441_("HoverOffsetY")) this.hoverOffsetY = tag.m_128459_("HoverOffsetY");
        if (tag.m_128441_("ScatterRadius")) this.scatterRadius = tag.m_128459_("ScatterRadius");
    }

    @Override
    public @NotNull Packet<ClientGamePacketListener> m_5654_() {
        // Forge's spawning packet lets the client create this custom entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        Entity owner = this.m_19749_();
        // On the server, an orb whose owner is gone or dead is removed at once, before any
        // movement.
        if (!this.m_9236_().f_46443_ && (owner == null || !owner.m_6084_())) {
            this.m_146870_();
            return;
        }

        // Clients only draw particles; all motion and hit logic runs on the server.
        if (this.m_9236_().f_46443_) {
            spawnParticles();
            return;
        }

        lifeTick++;
        // The 200-tick lifetime includes hover time, so a waitTick of 30 leaves 170 ticks of
        // flight.
        if (lifeTick >= 200) {
            this.m_146870_();
            return;
        }

        // Hover in place until the launch tick
        if (lifeTick < waitTick) {
            this.m_20256_(Vec3.f_82478_);
            return;
        }

        Vec3 velocity = this.m_20184_();

        // Because lifeTick is incremented first, Math.max makes a waitTick of 0 still launch on
        // tick 1, and the launch happens on exactly one tick. If no target is found then, velocity
        // stays zero, homing below never starts, and the orb waits until its lifetime or its owner
        // ends.
        if (lifeTick == Math.max(waitTick, 1)) {
            LivingEntity target = resolveTarget(owner);
            if (target != null) {
                // Aims at the target's eye position; e.g. a multiplier of 1.5 gives a launch speed
                // of 0.45 blocks per tick.
                Vec3 toTarget = target.m_146892_().m_82546_(this.m_20182_()).m_82541_();
                double launchSpeed = baseLaunchSpeed * speedMultiplier;
                velocity = toTarget.m_82490_(launchSpeed);
                this.m_20256_(velocity);
                this.m_9236_().m_5594_(null, this.m_20183_(),
                    SoundEvents.f_12404_, SoundSource.HOSTILE, 2.0f, 1.2f);
            }
        }

        // Sweeps one tick of travel using the velocity just set, so the launch tick can already
        // hit.
        Vec3 start = this.m_20182_();
        Vec3 motion = this.m_20184_();
        Vec3 end = start.m_82549_(motion);

        // Entities are checked before blocks, so an entity in front of a wall takes the hit; the
        // search box is the orb's box stretched along the motion and grown by 1.
        EntityHitResult entityHit = ProjectileUtil.m_37304_(
            this.m_9236_(), this, start, end, this.m_20191_().m_82369_(motion).m_82400_(1.0),
            this::m_5603_
        );
        if (entityHit != null) {
            // The orb is moved to the hit point first so the impact effects appear there.
            this.m_6034_(entityHit.m_82450_().f_82479_, entityHit.m_82450_().f_82480_, entityHit.m_82450_().f_82481_);
            this.m_5790_(entityHit);
            return;
        }

        BlockHitResult blockHit = this.m_9236_().m_45547_(new ClipContext(
            start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this
        ));
        if (blockHit.m_6662_() != HitResult.Type.MISS) {
            this.m_6034_(blockHit.m_82450_().f_82479_, blockHit.m_82450_().f_82480_, blockHit.m_82450_().f_82481_);
            this.m_8060_(blockHit);
            return;
        }

        // Homing: turn a limited angle per tick toward the target and accelerate
        LivingEntity target = resolveTarget(owner);
        if (target != null && velocity.m_82556_() > 0.001) {
            double speed = velocity.m_82553_();
            double maxSpeed = baseMaxSpeed * speedMultiplier;
            Vec3 currentDir = velocity.m_82541_();
            Vec3 targetDir = target.m_146892_().m_82546_(this.m_20182_()).m_82541_();
            // Rounding can push the dot product slightly past ±1, where acos would return NaN.
            double dot = Mth.m_14008_(currentDir.m_82526_(targetDir), -1.0, 1.0);
            double angle = Math.acos(dot);
            if (angle <= maxTurnCone) {
                // t is the share of the remaining angle closed this tick: a target 40 degrees off
                // gives t = 4/40 = 0.1, and within 4 degrees the orb points straight at it.
                // Blending the unit vectors and renormalizing only approximates the 4-degree
                // limit.
                double t = angle < 0.001 ? 1.0 : Math.min(1.0, maxTurnRadians / angle);
                Vec3 newDir = currentDir.m_165921_(targetDir, t).m_82541_();
                double newSpeed = Math.min(speed * accel, maxSpeed);
                velocity = newDir.m_82490_(newSpeed);
                this.m_20256_(velocity);
            }
        }

        // The position is advanced by hand each tick; without a target inside the cone the orb
        // keeps flying straight at its current speed.
        this.m_6034_(this.m_20185_() + velocity.f_82479_, this.m_20186_() + velocity.f_82480_, this.m_20189_() + velocity.f_82481_);
    }

    /**
     * Checked in order: the locked target, a mob owner's current target, then for a player owner
     * an entity along the line of sight, or else the nearest one nearby. Any other owner yields
     * null.
     */
    private @Nullable LivingEntity resolveTarget(@Nullable Entity owner) {
        if (lockedTarget != null && lockedTarget.m_6084_()) return lockedTarget;
        if (owner instanceof Mob mob) {
            LivingEntity t = mob.m_5448_();
            if (t != null && t.m_6084_()) return t;
        }
        if (owner instanceof Player player) {
            // Prefer the nearest entity along the player's line of sight
            Vec3 eye = player.m_146892_();
            Vec3 look = player.m_20154_();
            // Casts a 40-block ray from the player's eyes; the candidate box covers that sweep,
            // grown by 3.
            Vec3 end = eye.m_82549_(look.m_82490_(40));
            AABB box = player.m_20191_().m_82369_(look.m_82490_(40)).m_82400_(3);
            LivingEntity closest = null;
            // The starting bound of 1600 is 40 squared, matching the ray length.
            double closestDistSqr = 40.0 * 40.0;
            for (LivingEntity le : player.m_9236_().m_6443_(LivingEntity.class, box,
                    e -> e != player && e.m_6084_() && !(e instanceof Player))) {
                // Growing each candidate's box by 0.3 lets near misses of the ray still count; the
                // closest entry point wins.
                AABB leBox = le.m_20191_().m_82400_(0.3);
                Optional<Vec3> hit = leBox.m_82371_(eye, end);
                if (hit.isPresent()) {
                    double d = eye.m_82557_(hit.get());
                    if (d < closestDistSqr) {
                        closestDistSqr = d;
                        closest = le;
                    }
                }
            }
            // The fallback searches the player's box grown by 20 blocks and picks the smallest
            // squared distance; other players are excluded in both searches.
            if (closest != null) return closest;
            // Otherwise fall back to the nearest entity around the player
            return player.m_9236_().m_6443_(LivingEntity.class,
                    player.m_20191_().m_82400_(20),
                    e -> e != player && e.m_6084_() && !(e instanceof Player)
            ).stream().min((a, b) -> Double.compare(a.m_20280_(player), b.m_20280_(player))).orElse(null);
        }
        return null;
    }

    private void spawnParticles() {
        Vec3 pos = this.m_20182_();
        if (this.m_9236_().f_46443_) {
            for (int i = 0; i < 6; i++) {
                // Six particles per frame jitter within 0.25 of the orb's centre and drift upward
                // slightly.
                this.m_9236_().m_7106_(ParticleTypes.f_235898_,
                    pos.f_82479_ + (this.f_19796_.m_188500_() - 0.5) * 0.5,
                    pos.f_82480_ + 0.1 + (this.f_19796_.m_188500_() - 0.5) * 0.5,
                    pos.f_82481_ + (this.f_19796_.m_188500_() - 0.5) * 0.5,
                    0, 0.01, 0);
            }
            // The second particle type appears only every sixth tick to keep it sparse.
            if (this.f_19797_ % 6 == 0) {
                this.m_9236_().m_7106_(ParticleTypes.f_235900_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 0, 0, 0);
            }
        } else if (this.m_9236_() instanceof ServerLevel server) {
            for (int i = 0; i < 3; i++) {
                server.m_8767_(ParticleTypes.f_235898_,
                    pos.f_82479_ + (server.f_46441_.m_188500_() - 0.5) * 0.5,
                    pos.f_82480_ + 0.1 + (server.f_46441_.m_188500_() - 0.5) * 0.5,
                    pos.f_82481_ + (server.f_46441_.m_188500_() - 0.5) * 0.5,
                    1, 0, 0.01, 0, 0);
            }
            if (this.f_19797_ % 6 == 0) {
                server.m_8767_(ParticleTypes.f_235900_,
                    pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0.05, 0.05, 0.05, 0);
            }
        }
    }

    @Override
    protected boolean m_5603_(@NotNull Entity target) {
        // Adds the owner to the base rules' exclusions, so the sweep in the tick method never hits
        // its shooter.
        return super.m_5603_(target) && target != this.m_19749_();
    }

    @Override
    protected void m_5790_(@NotNull EntityHitResult result) {
        // Damage and effects are applied only on the server.
        if (this.m_9236_().f_46443_) return;

        Entity target = result.m_82443_();
        Entity owner = this.m_19749_();

        if (target instanceof LivingEntity livingTarget && target != owner) {
            LivingEntity livingOwner = owner instanceof LivingEntity le ? le : null;
            // Damage is credited to the orb and its owner when the owner is living, otherwise a
            // generic source is used.
            DamageSource source = livingOwner != null
                ? this.m_269291_().m_269104_(this, livingOwner)
                : this.m_269291_().m_269425_();

            // Flat damage plus a share of the target's current health, bypassing invulnerability frames
            float finalDamage = damage + livingTarget.m_21223_() * hpDamage;
            // The invulnerability counter is zeroed so this hit lands even right after another
            // one, then restored, which also discards any window the hit itself would have set.
            int preInvul = livingTarget.f_19802_;
            livingTarget.f_19802_ = 0;
            boolean success = livingTarget.m_6469_(source, finalDamage);
            livingTarget.f_19802_ = preInvul;
            if (success && livingOwner != null) {
                livingTarget.m_6703_(livingOwner);
            }
            if (this.m_9236_() instanceof ServerLevel server) {
                server.m_8767_(ParticleTypes.f_235898_,
                        this.m_20185_(), this.m_20186_() + 0.3, this.m_20189_(),
                        20, 0.4, 0.4, 0.4, 0.15);
                server.m_8767_(ParticleTypes.f_235900_,
                        this.m_20185_(), this.m_20186_() + 0.3, this.m_20189_(),
                        8, 0.3, 0.3, 0.3, 0.05);
                server.m_5594_(null, this.m_20183_(),
                        SoundEvents.f_215740_, SoundSource.HOSTILE, 1.0f, 1.4f);
                server.m_5594_(null, this.m_20183_(),
                        SoundEvents.f_12404_, SoundSource.HOSTILE, 0.6f, 1.6f);
            }
            this.m_146870_();
        } else {
            // Non-living entities still consume the orb without taking damage.
            this.m_146870_();
        }
    }

    @Override
    protected void m_8060_(@NotNull BlockHitResult result) {
        if (this.m_9236_().f_46443_) return;
        // Block impacts spawn a smaller burst than entity hits and always remove the orb.
        if (this.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_235898_,
                    this.m_20185_(), this.m_20186_() + 0.2, this.m_20189_(),
                    12, 0.35, 0.35, 0.35, 0.1);
            server.m_8767_(ParticleTypes.f_235900_,
                    this.m_20185_(), this.m_20186_() + 0.2, this.m_20189_(),
                    5, 0.25, 0.25, 0.25, 0.02);
            server.m_5594_(null, this.m_20183_(),
                    SoundEvents.f_215735_, SoundSource.HOSTILE, 0.8f, 1.2f);
        }
        this.m_146870_();
    }

    public static void shoot(LivingEntity shooter, float damage, int waitTick, double speed) {
        // The shoot helpers do nothing on the client, so orbs only ever spawn server-side.
        if (shooter.m_9236_().f_46443_) return;
        SkullSoulOrbEntity orb = new SkullSoulOrbEntity(shooter.m_9236_(), shooter, damage, waitTick, speed);
        shooter.m_9236_().m_7967_(orb);
    }

    public static void shootAtTarget(LivingEntity shooter, LivingEntity target, float damage, int waitTick, double speed) {
        if (shooter.m_9236_().f_46443_) return;
        SkullSoulOrbEntity orb = new SkullSoulOrbEntity(shooter.m_9236_(), shooter, damage, waitTick, speed);
        // Locking the target makes the orb chase it while it is alive, ignoring the owner's own
        // targeting.
        orb.lockedTarget = target;
        shooter.m_9236_().m_7967_(orb);
    }

    public static void shootBurst(LivingEntity shooter, int count, int intervalTicks, float damage, int waitTick, double speed) {
        if (shooter.m_9236_().f_46443_) return;
        // Orb i is queued i × intervalTicks ticks later, e.g. count 3 with interval 5 spawns at 0,
        // 5 and 10 ticks; each delayed spawn is skipped if the shooter has died by then.
        for (int i = 0; i < count; i++) {
            final int delay = i * intervalTicks;
            BossesOfMiracleMod.queueServerWork(delay, () -> {
                if (!shooter.m_6084_()) return;
                SkullSoulOrbEntity orb = new SkullSoulOrbEntity(shooter.m_9236_(), shooter, damage, waitTick, speed);
                shooter.m_9236_().m_7967_(orb);
            });
        }
    }
}
