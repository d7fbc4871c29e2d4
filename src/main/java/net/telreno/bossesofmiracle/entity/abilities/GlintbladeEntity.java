/*
 * Builds a formation of blades around a living caster, holds each one in place for a staggered
 * delay, then launches it at a tracked target. In flight the blade homes in and speeds up until it
 * strikes an accepted creature, hits a block or times out. startGlintbladeFlurry picks one target
 * and spawns count blades that share it, each with its own slot index. On the server, m_8119_
 * routes each blade through hoverTick, which places it with updateFormationPosition and calls fire
 * once its slot delay has passed, or through flightTick, which steers, runs the hit test and moves
 * it. The target is kept as a saved UUID plus an unsaved live reference that getTarget rebuilds or
 * replaces.
 */
package net.telreno.bossesofmiracle.entity.abilities;

import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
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
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.telreno.bossesofmiracle.init.ModEntities;
import net.telreno.bossesofmiracle.util.AbilityUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * Glintblade – a small blade conjured in a formation around its owner. Each
 * hovers beside the caster, tracks a target, and once released streaks toward
 * it, hitting the first valid creature it meets.
 *
 * Persist: style, slot, target, timers.
 */
public class GlintbladeEntity extends Projectile {

    public static final int STYLE_UPPER = 0;   // fan above the caster
    public static final int STYLE_FORWARD = 1; // row in front of the caster

    /**
     * Colour used for the launch, impact and fizzle bursts and for the client flight trail.
     */
    private static final DustParticleOptions MOON_BLUE =
            new DustParticleOptions(new Vector3f(0.45f, 0.7f, 1.0f), 1.0f);

    /**
     * Search radius passed to AbilityUtil.findTarget, both at spawn and on periodic reacquisition.
     */
    private static final double TARGET_RANGE = 48.0;
    /**
     * Floor on the hover delay: fireTick = max(waitTicks, 8) + slotIndex * interval, so waitTicks
     * 5 still waits until age 8.
     */
    private static final int MIN_HOVER_TICKS = 8;
    /**
     * Extra hover time allowed after fireTick without a target; with fireTick 26 the blade fizzles
     * once age reaches 227.
     */
    private static final int MAX_IDLE_TICKS = 200;
    private static final int MAX_FLIGHT_TICKS = 60;
    /**
     * Speed runs from LAUNCH_SPEED, times ACCEL per steer, up to MAX_SPEED, all scaled by
     * speedMultiplier; at multiplier 1 it goes 0.9, 1.008, 1.129… and first hits the 1.8 cap on
     * the seventh steer.
     */
    private static final double LAUNCH_SPEED = 0.9;
    private static final double MAX_SPEED = 1.8;
    private static final double ACCEL = 1.12;
    /**
     * Largest heading change per steer, in degrees; the forward row turns almost twice as sharply.
     */
    private static final double TURN_RATE_UPPER_DEG = 5.0;
    private static final double TURN_RATE_FORWARD_DEG = 9.0;
    private static final double KNOCKBACK = 0.2;

    /**
     * Configuration given by the constructor and written by m_7380_; slotCount stays at least 1 in
     * both the constructor and m_7378_.
     */
    private int style = STYLE_UPPER;
    private int slotIndex;
    private int slotCount = 1;
    private float damage = 10.0f;
    private int waitTicks = 20;
    private int interval = 3;
    private double speedMultiplier = 1.0;

    /**
     * age counts server updates since spawn and drives hover timing and the 10-update reacquire;
     * flightAge restarts at 0 on fire; nothing here clears launched once set.
     */
    private int age;
    private int flightAge;
    private boolean launched;

    /**
     * targetUUID is the saved identity; cachedTarget is the live reference, never saved, refilled
     * by getTarget.
     */
    @Nullable
    private UUID targetUUID;
    @Nullable
    private LivingEntity cachedTarget;

    public GlintbladeEntity(EntityType<? extends GlintbladeEntity> type, Level level) {
        super(type, level);
        // Sets the same f_19794_ flag as the full constructor; the other fields keep their
        // declared defaults.
        this.f_19794_ = true;
    }

    public GlintbladeEntity(Level level, LivingEntity owner, @Nullable LivingEntity target,
                            int style, int slotIndex, int slotCount, float damage,
                            int waitTicks, int interval, double speedMultiplier) {
        super(ModEntities.GLINTBLADE.get(), level);
        this.f_19794_ = true;
        m_5602_(owner);
        setTarget(target);
        this.style = style;
        this.slotIndex = slotIndex;
        this.slotCount = Math.max(1, slotCount);
        this.damage = damage;
        this.waitTicks = waitTicks;
        this.interval = Math.max(0, interval);
        this.speedMultiplier = speedMultiplier;
        // Start point at the owner's feet x/z and 0.6 of the owner's m_20206_ up; hoverTick
        // repositions it on the first server update.
        this.m_6034_(owner.m_20185_(), owner.m_20186_() + owner.m_20206_() * 0.6, owner.m_20189_());
    }

    /** Open a Glint flurry: {@code count} glintblades around {@code owner}. */
    public static void startGlintbladeFlurry(LivingEntity owner, int style, int count, float damage,
                                             int waitTicks, int interval, double speed) {
        Level level = owner.m_9236_();
        // The same flag m_8119_ uses to route to clientTick; when it is set, nothing is spawned
        // and no sound plays.
        if (level.f_46443_) {
            return;
        }
        // One shared target for the whole flurry; it may be null, and each blade then waits for
        // getTarget to find one.
        LivingEntity target = AbilityUtil.findTarget(owner, TARGET_RANGE);
        level.m_5594_(null, owner.m_20183_(), SoundEvents.f_12049_,
                SoundSource.HOSTILE, 1.0f, 1.6f);
        // The slot index i staggers the firing order; a count of 0 spawns nothing, but the sound
        // above still plays.
        for (int i = 0; i < count; i++) {
            level.m_7967_(new GlintbladeEntity(level, owner, target, style, i, count,
                    damage, waitTicks, interval, speed));
        }
    }

    @Override
    protected void m_8097_() {
        // No synced data.
    }

    @Override
    protected void m_7380_(@NotNull CompoundTag tag) {
        // cachedTarget is not written; the Target key is left out when no target is set.
        super.m_7380_(tag);
        tag.m_128405_("Style", style);
        tag.m_128405_("SlotIndex", slotIndex);
        tag.m_128405_("SlotCount", slotCount);
        tag.m_128350_("Damage", damage);
        tag.m_128405_("WaitTicks", waitTicks);
        tag.m_128405_("Interval", interval);
        tag.m_128347_("SpeedMultiplier", speedMultiplier);
        tag.m_128405_("Age", age);
        tag.m_128405_("FlightAge", flightAge);
        tag.m_128379_("Launched", launched);
        if (targetUUID != null) {
            tag.m_128362_("Target", targetUUID);
        }
    }

    @Override
    protected void m_7378_(@NotNull CompoundTag tag) {
        super.m_7378_(tag);
        this.style = tag.m_128451_("Style");
        this.slotIndex = tag.m_128451_("SlotIndex");
        this.slotCount = Math.max(1, tag.m_128451_("SlotCount"));
        this.damage = tag.m_128457_("Damage");
        this.waitTicks = tag.m_128451_("WaitTicks");
        this.interval = tag.m_128451_("Interval");
        // A missing SpeedMultiplier falls back to 1.0; the other int reads return 0 for absent
        // keys, and targetUUID keeps its current value when Target is absent.
        this.speedMultiplier = tag.m_128441_("SpeedMultiplier") ? tag.m_128459_("SpeedMultiplier") : 1.0;
        this.age = tag.m_128451_("Age");
        this.flightAge = tag.m_128451_("FlightAge");
        this.launched = tag.m_128471_("Launched");
        if (tag.m_128403_("Target")) {
            this.targetUUID = tag.m_128342_("Target");
        }
    }

    @Override
    public @NotNull Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    // === Target bookkeeping ===

    private void setTarget(@Nullable LivingEntity target) {
        // Keeps both fields in step; null clears both.
        this.targetUUID = (target == null) ? null : target.m_20148_();
        this.cachedTarget = target;
    }

    @Nullable
    private LivingEntity getTarget(@Nullable LivingEntity owner) {
        // Lookup order: the cached reference if it still passes m_6084_ and not m_213877_, then a
        // server lookup by UUID, then a fresh search near the owner.
        if (cachedTarget != null && cachedTarget.m_6084_() && !cachedTarget.m_213877_()) {
            return cachedTarget;
        }
        // UUID resolution works only on a ServerLevel; a hit refreshes the cache.
        if (targetUUID != null && m_9236_() instanceof ServerLevel server) {
            if (server.m_8791_(targetUUID) instanceof LivingEntity le && le.m_6084_()) {
                cachedTarget = le;
                return le;
            }
        }
        // Reacquire periodically if the owner is still present.
        if (owner != null && owner.m_6084_() && age % 10 == 0) {
            // The search result replaces both fields even when it is null, so a failed search
            // forgets the old UUID. At ages between multiples of 10 the method returns null, so
            // with a lost target at age 33 the next search runs at 40.
            setTarget(AbilityUtil.findTarget(owner, TARGET_RANGE));
            return cachedTarget;
        }
        return null;
    }

    // === Lifecycle ===

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Runs after super; the client only spawns particles and never advances age or the phase.
        if (m_9236_().f_46443_) {
            clientTick();
            return;
        }

        // Incremented before either phase, so hover timing and getTarget's age % 10 check both see
        // the new value.
        age++;
        Entity owner = m_19749_();
        LivingEntity ownerLiving = (owner instanceof LivingEntity le) ? le : null;

        // An unlaunched blade is removed as soon as its owner is gone or fails m_6084_; a launched
        // one keeps flying with a null owner.
        if (!launched) {
            if (ownerLiving == null || !ownerLiving.m_6084_()) {
                m_146870_();
                return;
            }
            hoverTick(ownerLiving);
        } else {
            flightTick(ownerLiving);
        }
    }

    private void hoverTick(LivingEntity owner) {
        // With waitTicks 20 and interval 3, slot 0 fires at age 20 and slot 4 at 32.
        int fireTick = Math.max(waitTicks, MIN_HOVER_TICKS) + slotIndex * interval;
        if (age > fireTick + MAX_IDLE_TICKS) {
            fizzle();
            return;
        }

        // Velocity stays zero while hovering, so the position comes only from the formation.
        m_20256_(Vec3.f_82478_);
        updateFormationPosition(owner);

        // The blade follows the formation before and after fireTick; past fireTick it fires as
        // soon as getTarget returns a target.
        if (age < fireTick) {
            return;
        }

        LivingEntity target = getTarget(owner);
        if (target != null) {
            fire(target);
        }
    }

    private void updateFormationPosition(LivingEntity owner) {
        // Gentle wind-up scale-in over the first few ticks of the hover.
        double grow = Math.min(1.0, age / 8.0);

        Vec3 look = owner.m_20154_();
        // The owner's look is flattened to a horizontal unit vector; when looking almost straight
        // up or down it defaults to (0, 1).
        double flat = Math.sqrt(look.f_82479_ * look.f_82479_ + look.f_82481_ * look.f_82481_);
        double fx = flat > 1.0e-4 ? look.f_82479_ / flat : 0.0;
        double fz = flat > 1.0e-4 ? look.f_82481_ / flat : 1.0;
        // Horizontal vector perpendicular to the forward direction.
        double rx = -fz;
        double rz = fx;

        double x;
        double z;
        double y;

        if (style == STYLE_UPPER) {
            // t spreads slots evenly over −0.5..0.5, so 5 blades sit at −75°, −37.5°, 0°, 37.5°
            // and 75°; the middle one is highest (cos 1) and a lone blade sits straight above.
            double t = slotCount > 1 ? (slotIndex / (double) (slotCount - 1)) - 0.5 : 0.0;
            double angle = t * Math.toRadians(150.0);
            double fanRadius = 1.3 + owner.m_20205_() * 0.5;
            double lateral = Math.sin(angle) * fanRadius * grow;
            double up = Math.cos(angle) * fanRadius * 0.6 * grow;
            x = owner.m_20185_() + rx * lateral;
            z = owner.m_20189_() + rz * lateral;
            // Base height is 0.8 of m_20206_ plus 0.3, plus the arc height, plus a ±0.06 bob
            // offset by slot.
            y = owner.m_20186_() + owner.m_20206_() * 0.8 + 0.3 + up
                    + Math.sin(age * 0.2 + slotIndex) * 0.06;
        } else {
            // Row in front of the owner, spacing capped at 0.8.
            double spacing = Math.min(0.8, 6.0 / Math.max(1, slotCount - 1));
            // With 5 blades, 6/4 = 1.5 is capped to 0.8, giving offsets −1.6 to 1.6. The cap only
            // gives way above 8 blades (9 → 0.75); a lone blade gets offset 0.
            double lateral = (slotIndex - (slotCount - 1) / 2.0) * spacing * grow;
            double forward = (1.6 + owner.m_20205_() * 0.5) * grow;
            x = owner.m_20185_() + fx * forward + rx * lateral;
            z = owner.m_20189_() + fz * forward + rz * lateral;
            y = owner.m_20186_() + owner.m_20206_() * 0.75
                    + Math.sin(age * 0.2 + slotIndex) * 0.06;
        }

        this.m_6034_(x, y, z);

        // Faces the centre of the target's m_20191_ box, or the owner's look when there is no
        // target.
        LivingEntity target = getTarget(owner);
        Vec3 aim = (target != null)
                ? target.m_20191_().m_82399_().m_82546_(m_20182_())
                : look;
        faceDirection(aim);
    }

    private void fire(LivingEntity target) {
        // Switches to the flight phase; with multiplier 1.5 the blade leaves at 1.35 per update
        // toward the target's box centre.
        launched = true;
        flightAge = 0;
        Vec3 aim = target.m_20191_().m_82399_().m_82546_(m_20182_()).m_82541_();
        m_20256_(aim.m_82490_(LAUNCH_SPEED * speedMultiplier));
        faceDirection(aim);

        if (m_9236_() instanceof ServerLevel server) {
            server.m_8767_(MOON_BLUE, m_20185_(), m_20186_(), m_20189_(), 6, 0.1, 0.1, 0.1, 0.02);
            server.m_5594_(null, m_20183_(), SoundEvents.f_144243_,
                    SoundSource.HOSTILE, 0.7f, 1.9f);
            server.m_5594_(null, m_20183_(), SoundEvents.f_11887_,
                    SoundSource.HOSTILE, 0.5f, 2.0f);
        }
    }

    private void flightTick(@Nullable LivingEntity owner) {
        flightAge++;
        // A launched blade is removed on its 61st flight update if it has hit nothing.
        if (flightAge > MAX_FLIGHT_TICKS) {
            fizzle();
            return;
        }

        LivingEntity target = getTarget(owner);
        if (target != null) {
            steer(target);
        }

        // m_5603_ is the entity filter, so entities it rejects never count as hits. The test runs
        // before the move below, along the current motion.
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        // Any non-miss result, entity or block, ends the flight.
        if (hit.m_6662_() != HitResult.Type.MISS) {
            onImpact(hit);
            return;
        }

        Vec3 motion = m_20184_();
        // Position is advanced by hand by the full velocity; no gravity or drag is applied here.
        this.m_6034_(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_);
        faceDirection(motion);
    }

    private void steer(LivingEntity target) {
        Vec3 velocity = m_20184_();
        double speed = velocity.m_82553_();
        Vec3 desired = target.m_20191_().m_82399_().m_82546_(m_20182_());
        // The target's centre is on the blade itself, so the velocity is left unchanged.
        if (desired.m_82556_() < 1.0e-4) {
            return;
        }
        desired = desired.m_82541_();

        // A stalled blade takes the desired direction at once.
        Vec3 currentDir = speed < 1.0e-3 ? desired : velocity.m_82541_();
        double turnRate = (style == STYLE_FORWARD) ? TURN_RATE_FORWARD_DEG : TURN_RATE_UPPER_DEG;
        // The dot product is clamped so rounding cannot push acos out of range.
        double angle = Math.acos(Mth.m_14008_(currentDir.m_82526_(desired), -1.0, 1.0));
        // t is the share of the gap allowed this step: a 30° gap at 5° gives about 0.167, and a
        // gap smaller than turnRate gives 1.
        double t = angle < 1.0e-3 ? 1.0 : Math.min(1.0, Math.toRadians(turnRate) / angle);
        Vec3 newDir = currentDir.m_165921_(desired, t).m_82541_();

        // Taking max with the launch speed means a slowed blade restarts from launch speed before
        // ACCEL is applied.
        double newSpeed = Math.min(
                Math.max(speed, LAUNCH_SPEED * speedMultiplier) * ACCEL,
                MAX_SPEED * speedMultiplier);
        m_20256_(newDir.m_82490_(newSpeed));
    }

    private void faceDirection(Vec3 dir) {
        // Near-zero vectors keep the previous facing.
        if (dir.m_82556_() < 1.0e-6) {
            return;
        }
        double horizontal = Math.sqrt(dir.f_82479_ * dir.f_82479_ + dir.f_82481_ * dir.f_82481_);
        // Angles from Mth.m_14136_ are scaled by 180/π; the same values go into f_19859_ and
        // f_19860_.
        float yaw = (float) (Mth.m_14136_(dir.f_82479_, dir.f_82481_) * (180.0 / Math.PI));
        float pitch = (float) (Mth.m_14136_(dir.f_82480_, horizontal) * (180.0 / Math.PI));
        this.m_146922_(yaw);
        this.m_146926_(pitch);
        this.f_19859_ = yaw;
        this.f_19860_ = pitch;
    }

    @Override
    protected boolean m_5603_(@NotNull Entity target) {
        // Nothing is accepted before launch, and the owner is never accepted.
        if (!launched || target == m_19749_()) {
            return false;
        }
        if (target instanceof LivingEntity living) {
            // Living entities must pass m_6084_, m_271807_ and AbilityUtil.isValidTarget; all
            // other entities are rejected.
            return living.m_6084_() && living.m_271807_() && AbilityUtil.isValidTarget(m_19749_(), living);
        }
        return false;
    }

    private void onImpact(HitResult hit) {
        // Off the server the blade is only removed.
        if (!(m_9236_() instanceof ServerLevel server)) {
            m_146870_();
            return;
        }

        if (hit instanceof EntityHitResult entityHit && entityHit.m_82443_() instanceof LivingEntity target) {
            Entity ownerEntity = m_19749_();
            LivingEntity owner = (ownerEntity instanceof LivingEntity le) ? le : null;
            // The source names the blade and its owner when the owner is living; otherwise the
            // other m_269111_ source is used.
            DamageSource source = (owner != null)
                    ? server.m_269111_().m_269104_(this, owner)
                    : server.m_269111_().m_269425_();
            // One hit per glintblade: bypass the target's i-frames so simultaneous hits all land.
            int preInvul = target.f_19802_;
            target.f_19802_ = 0;
            boolean success = target.m_6469_(source, damage);
            // Restoring preInvul overwrites any value m_6469_ wrote during the hit.
            target.f_19802_ = preInvul;
            if (success) {
                if (owner != null) {
                    // Only a hit that succeeds calls m_6703_ and applies knockback, using the
                    // blade's negated horizontal motion.
                    target.m_6703_(owner);
                }
                Vec3 motion = m_20184_();
                target.m_147240_(KNOCKBACK, -motion.f_82479_, -motion.f_82481_);
            }
            // The sound plays for any living hit, even when damage failed.
            server.m_5594_(null, m_20183_(), SoundEvents.f_144242_,
                    SoundSource.HOSTILE, 0.8f, 1.6f);
        }

        // Block hits also reach here, so every impact bursts particles at the hit point and
        // removes the blade.
        Vec3 at = hit.m_82450_();
        server.m_8767_(MOON_BLUE, at.f_82479_, at.f_82480_, at.f_82481_, 10, 0.2, 0.2, 0.2, 0.08);
        server.m_8767_(ParticleTypes.f_123810_, at.f_82479_, at.f_82480_, at.f_82481_, 6, 0.15, 0.15, 0.15, 0.1);
        m_146870_();
    }

    private void fizzle() {
        // Both the hover timeout and the flight timeout end here.
        if (m_9236_() instanceof ServerLevel server) {
            server.m_8767_(MOON_BLUE, m_20185_(), m_20186_(), m_20189_(), 6, 0.15, 0.15, 0.15, 0.03);
        }
        m_146870_();
    }

    // === Client ===

    private void clientTick() {
        double cx = m_20185_();
        double cy = m_20186_() + m_20206_() * 0.5;
        double cz = m_20189_();

        // A squared speed above 0.01 (speed 0.1) counts as flight; hovering motes appear on every
        // fourth f_19797_, offset up to ±0.15.
        if (m_20184_().m_82556_() > 0.01) {
            // In flight: a solid blue trail down the blade.
            m_9236_().m_7106_(MOON_BLUE, cx, cy, cz, 0.0, 0.0, 0.0);
        } else if (f_19797_ % 4 == 0) {
            // Hovering: sparse motes drifting around the blade.
            m_9236_().m_7106_(ParticleTypes.f_123810_,
                    cx + (f_19796_.m_188500_() - 0.5) * 0.3,
                    cy + (f_19796_.m_188500_() - 0.5) * 0.3,
                    cz + (f_19796_.m_188500_() - 0.5) * 0.3,
                    0.0, 0.01, 0.0);
        }
    }
}
