/*
 * Runs a boss ability in which one big star is conjured in front of its owner, then homes toward a
 * target, sheds small homing stars, and explodes on contact or when its time runs out. Big and
 * small stars share this class and are told apart by a synced flag. The server tick checks the
 * owner, counts age and hands off to the big or small routine, while the client tick only draws
 * particles. The target is kept as a UUID plus a cached reference and is searched for again every
 * ten ticks when lost. Each tick checks for hits before the position is advanced by the current
 * velocity.
 */
package net.telreno.bossesofmiracle.entity.abilities;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.telreno.bossesofmiracle.init.ModEntities;
import net.telreno.bossesofmiracle.util.AbilityUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class EldenStarEntity extends Projectile {
    /**
     * Synced flag, so clients can choose between the big and small particle trails; it defaults to
     * false, so a new instance is a small star until setBig(true) is called.
     */
    private static final EntityDataAccessor<Boolean> BIG =
            SynchedEntityData.m_135353_(EldenStarEntity.class, EntityDataSerializers.f_135035_);

    private static final DustParticleOptions GOLD =
            new DustParticleOptions(new Vector3f(1.0f, 0.78f, 0.25f), 1.3f);

    /**
     * Big-star speeds are scaled by speedMultiplier; at a multiplier of 1, growing from 0.25 by
     * 1.05 per tick reaches the 1.1 cap after about 31 ticks.
     */
    private static final double BIG_MIN_SPEED = 0.25;
    private static final double BIG_MAX_SPEED = 1.1;
    private static final double BIG_TURN_RATE_DEG = 6.0;
    private static final double BIG_STRAIGHT_ANGLE_DEG = 12.0;
    private static final double BIG_ACCEL = 1.05;
    private static final double BIG_DECEL = 0.96;

    /**
     * Search radius handed to AbilityUtil.findTarget when a new target is needed.
     */
    private static final double TARGET_RANGE = 48.0;

    private static final double KNOCKBACK_HORIZONTAL = 0.6;
    private static final double KNOCKBACK_VERTICAL = 0.4;

    /**
     * Small stars burst after 80 ticks. For their first 6 ticks they drift without homing while
     * their burst speed decays.
     */
    private static final int SMALL_LIFE = 80;
    private static final int SMALL_FREE_TICKS = 6;
    private static final double SMALL_BURST_SPEED = 0.35;
    private static final double SMALL_MIN_SPEED = 0.5;
    private static final double SMALL_MAX_SPEED = 1.0;
    private static final double SMALL_ACCEL = 1.05;
    private static final double SMALL_TURN_RATE_DEG = 12.0;

    /**
     * The big star uses damage for its explosion, and each small star gets starDamage as its own
     * damage on a direct hit.
     */
    private float damage = 10.0F;
    private float starDamage = 2.0F;
    private float radius = 4.2F;
    private int duration = 100;
    private int interval = 4;
    private int conjureTicks = 10;
    /**
     * Counts emitted small stars, so each new one gets the next golden-angle step.
     */
    private int emitted;
    private double speedMultiplier = 1.0;
    /**
     * Server-side tick counter, raised before the big or small routine runs, so the first counted
     * tick is age 1.
     */
    private int age;

    @Nullable private UUID targetUUID;
    @Nullable private LivingEntity cachedTarget;

    public EldenStarEntity(EntityType<? extends EldenStarEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /**
     * Server-only factory for the big star. interval is clamped to at least 1 because it is used
     * as a modulus, and waitTicks becomes the conjure phase. The position is set in front of the
     * owner before the entity is added, so it first appears there.
     */
    public static void startEldenStars(LivingEntity owner, float damage, float starDamage, float radius,
                                       int duration, double speed, int interval, int waitTicks) {
        Level level = owner.m_9236_();
        if (level.f_46443_) return;

        EldenStarEntity star = new EldenStarEntity(ModEntities.ELDEN_STAR.get(), level);
        star.m_5602_(owner);
        star.setBig(true);
        star.damage = damage;
        star.starDamage = starDamage;
        star.radius = radius;
        star.duration = duration;
        star.speedMultiplier = speed;
        star.interval = Math.max(1, interval);
        star.conjureTicks = waitTicks;
        star.updateConjurePosition(owner);
        level.m_7967_(star);
        level.m_5594_(null, owner.m_20183_(), SoundEvents.f_11739_,
                SoundSource.HOSTILE, 1.5F, 1.4F);
        level.m_5594_(null, owner.m_20183_(), SoundEvents.f_276532_,
                SoundSource.HOSTILE, 1.5F, 0.8F);
    }

    /**
     * Registers the synced flag with a default of false.
     */
    @Override
    protected void m_8097_() {
        this.m_20088_().m_135372_(BIG, false);
    }

    public boolean isBig() {
        return this.m_20088_().m_135370_(BIG);
    }

    private void setBig(boolean big) {
        this.m_20088_().m_135381_(BIG, big);
    }

    /**
     * Stores every tuning field, the progress counters and the target UUID; the cached target
     * reference is not saved and is looked up again from the UUID.
     */
    @Override
    protected void m_7380_(@NotNull CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Big", this.isBig());
        tag.m_128350_("Damage", this.damage);
        tag.m_128350_("StarDamage", this.starDamage);
        tag.m_128350_("Radius", this.radius);
        tag.m_128405_("Duration", this.duration);
        tag.m_128405_("Interval", this.interval);
        tag.m_128405_("ConjureTicks", this.conjureTicks);
        tag.m_128405_("Emitted", this.emitted);
        tag.m_128347_("SpeedMultiplier", this.speedMultiplier);
        tag.m_128405_("Age", this.age);
        if (this.targetUUID != null) tag.m_128362_("Target", this.targetUUID);
    }

    /**
     * A missing ConjureTicks falls back to 10, and a missing SpeedMultiplier keeps the field
     * default of 1.0. Interval is clamped again, so a stored 0 cannot reach the modulus.
     */
    @Override
    protected void m_7378_(@NotNull CompoundTag tag) {
        super.m_7378_(tag);
        this.setBig(tag.m_128471_("Big"));
        this.damage = tag.m_128457_("Damage");
        this.starDamage = tag.m_128457_("StarDamage");
        this.radius = tag.m_128457_("Radius");
        this.duration = tag.m_128451_("Duration");
        this.interval = Math.max(1, tag.m_128451_("Interval"));
        this.conjureTicks = tag.m_128441_("ConjureTicks") ? tag.m_128451_("ConjureTicks") : 10;
        this.emitted = tag.m_128451_("Emitted");
        if (tag.m_128441_("SpeedMultiplier")) this.speedMultiplier = tag.m_128459_("SpeedMultiplier");
        this.age = tag.m_128451_("Age");
        if (tag.m_128403_("Target")) this.targetUUID = tag.m_128342_("Target");
    }

    /**
     * Uses the Forge spawning packet so the custom entity type is created on clients.
     */
    @Override
    public @NotNull Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /**
     * Keeps the UUID and the cached reference in step; null clears both.
     */
    private void setTarget(@Nullable LivingEntity target) {
        this.targetUUID = target == null ? null : target.m_20148_();
        this.cachedTarget = target;
    }

    /**
     * Lookup order: a cached target that is alive and not removed, then a live entity found by
     * UUID on the server, then a fresh search. The fresh search only runs when age % 10 == 1 (ages
     * 1, 11, 21…), so it fires on the first counted tick. On other ticks with no target it returns
     * null, and callers keep their current heading.
     */
    @Nullable
    private LivingEntity getTarget(LivingEntity owner) {
        if (this.cachedTarget != null && this.cachedTarget.m_6084_() && !this.cachedTarget.m_213877_()) {
            return this.cachedTarget;
        }
        if (this.targetUUID != null
                && this.m_9236_() instanceof ServerLevel server
                && server.m_8791_(this.targetUUID) instanceof LivingEntity found
                && found.m_6084_()) {
            this.cachedTarget = found;
            return found;
        }
        this.setTarget(null);
        if (this.age % 10 == 1) {
            LivingEntity target = AbilityUtil.findTarget(owner, TARGET_RANGE);
            this.setTarget(target);
            return target;
        }
        return null;
    }

    /**
     * Aims at the centre of the target's bounding box rather than its feet.
     */
    private Vec3 aimPoint(LivingEntity target) {
        return target.m_20191_().m_82399_();
    }

    /**
     * On the client only particles are drawn. On the server the star is removed once its owner is
     * gone or no longer alive, so no star outlives its caster.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();

        if (this.m_9236_().f_46443_) {
            this.clientTick();
            return;
        }

        if (!(this.m_19749_() instanceof LivingEntity owner) || !owner.m_6084_()) {
            this.m_146870_();
            return;
        }

        this.age++;
        if (this.isBig()) this.bigTick(owner);
        else this.smallTick(owner);
    }

    /**
     * Places the star 1.5 blocks ahead of the owner's eyes along the horizontal look direction and
     * 0.8 higher. When the owner looks straight up or down the horizontal part is near zero, so +Z
     * is used instead of normalising a zero vector.
     */
    private void updateConjurePosition(LivingEntity owner) {
        Vec3 look = owner.m_20154_();
        Vec3 horizontal = new Vec3(look.f_82479_, 0.0, look.f_82481_);
        horizontal = horizontal.m_82556_() > 1.0E-4 ? horizontal.m_82541_() : new Vec3(0.0, 0.0, 1.0);
        Vec3 pos = owner.m_146892_()
                .m_82549_(horizontal.m_82490_(1.5))
                .m_82520_(0.0, 0.8, 0.0);
        this.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    /**
     * Three phases follow from age. Ages up to conjureTicks hold the star at the owner with zero
     * velocity. Later ages fly, and past conjureTicks + duration it explodes where it is. With 10
     * and 100, ages 1–10 conjure, 11–110 fly, and age 111 explodes.
     */
    private void bigTick(LivingEntity owner) {
        if (this.age <= this.conjureTicks) {
            this.updateConjurePosition(owner);
            this.m_20256_(Vec3.f_82478_);

            // During the conjure phase a mob owner stops its navigation and turns to look at the
            // target.
            if (owner instanceof Mob mob) {
                mob.m_21573_().m_26573_();
                LivingEntity lookTarget = this.getTarget(owner);
                if (lookTarget != null) mob.m_21563_().m_24960_(lookTarget, 60.0F, 60.0F);
            }
            return;
        }

        if (this.age > this.conjureTicks + this.duration) {
            this.explode(this.m_20182_());
            return;
        }

        LivingEntity target = this.getTarget(owner);
        Vec3 velocity = this.m_20184_();

        // On the first flight tick velocity is still zero from the conjure phase. The star
        // launches at minimum speed toward the target, or along the owner's look when there is
        // none.
        if (velocity.m_82556_() < 1.0E-6) {
            Vec3 dir = target != null ? this.aimPoint(target).m_82546_(this.m_20182_()).m_82541_() : owner.m_20154_();
            this.m_20256_(dir.m_82490_(BIG_MIN_SPEED * this.speedMultiplier));
        } else if (target != null) {
            this.steerBig(target);
        }

        if (this.age % 20 == 0) {
            this.m_9236_().m_5594_(null, this.m_20183_(),
                    SoundEvents.f_11737_, SoundSource.HOSTILE, 0.6F, 1.6F);
        }
        // Small stars may be emitted with a null target; they then pick their own when they start
        // homing.
        if (this.age % this.interval == 0) this.emitSmallStar(owner, target);

        // The hit check runs before the move, and the tick stops if the hit removed the star, so a
        // removed star is never moved.
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hit.m_6662_() != HitResult.Type.MISS) {
            this.m_6532_(hit);
            if (this.m_213877_()) return;
        }

        Vec3 motion = this.m_20184_();
        this.m_6034_(this.m_20185_() + motion.f_82479_, this.m_20186_() + motion.f_82480_, this.m_20189_() + motion.f_82481_);
    }

    /**
     * Turns at most 6 degrees per tick by blending the current and desired directions with t =
     * turnRate / angle; a 30° gap gives t = 0.2. Within 12° of the target the speed grows by 5% up
     * to the max; otherwise it shrinks by 4% down to the min. So the star slows in sharp turns and
     * speeds up on straight runs.
     */
    private void steerBig(LivingEntity target) {
        Vec3 velocity = this.m_20184_();
        double speed = velocity.m_82553_();
        Vec3 currentDir = velocity.m_82541_();
        Vec3 desired = this.aimPoint(target).m_82546_(this.m_20182_());
        if (desired.m_82556_() < 1.0E-4) return;
        desired = desired.m_82541_();

        double angle = Math.acos(Mth.m_14008_(currentDir.m_82526_(desired), -1.0, 1.0));
        double t = angle < 1.0E-3 ? 1.0 : Math.min(1.0, Math.toRadians(BIG_TURN_RATE_DEG) / angle);
        Vec3 newDir = currentDir.m_165921_(desired, t).m_82541_();

        double minSpeed = BIG_MIN_SPEED * this.speedMultiplier;
        double maxSpeed = BIG_MAX_SPEED * this.speedMultiplier;
        if (angle < Math.toRadians(BIG_STRAIGHT_ANGLE_DEG)) {
            speed = Math.min(speed * BIG_ACCEL, maxSpeed);
        } else {
            speed = Math.max(speed * BIG_DECEL, minSpeed);
        }
        this.m_20256_(newDir.m_82490_(speed));
    }

    /**
     * Each small star inherits the owner, speed multiplier and target, with damage taken from
     * starDamage. It starts at the big star's position.
     */
    private void emitSmallStar(LivingEntity owner, @Nullable LivingEntity target) {
        EldenStarEntity small = new EldenStarEntity(ModEntities.ELDEN_STAR.get(), this.m_9236_());
        small.m_5602_(owner);
        small.setBig(false);
        small.damage = this.starDamage;
        small.speedMultiplier = this.speedMultiplier;
        small.setTarget(target);
        small.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());

        Vec3 forward = this.m_20184_();
        forward = forward.m_82556_() > 1.0E-4 ? forward.m_82541_() : new Vec3(0.0, 0.0, 1.0);
        // Builds a right/up frame around the flight direction. When the direction is nearly
        // vertical, world X is used as the helper axis so the cross product does not collapse to
        // zero.
        Vec3 up = Math.abs(forward.f_82480_) > 0.99 ? new Vec3(1.0, 0.0, 0.0) : new Vec3(0.0, 1.0, 0.0);
        Vec3 right = forward.m_82537_(up).m_82541_();
        Vec3 trueUp = right.m_82537_(forward).m_82541_();

        // Golden angle step spreads successive stars evenly around the flight axis
        double angle = this.emitted++ * 2.399963;
        // The first star (emitted 0) bursts along right; later ones rotate by about 2.4 rad each.
        // Each gets 0.35 outward speed plus a slight backward drift of 0.1.
        Vec3 burst = right.m_82490_(Math.cos(angle)).m_82549_(trueUp.m_82490_(Math.sin(angle)));
        small.m_20256_(burst.m_82490_(SMALL_BURST_SPEED).m_82549_(forward.m_82490_(-0.1)));
        this.m_9236_().m_7967_(small);
    }

    /**
     * Small-star lifecycle: after 80 ticks it bursts. Until tick 6 its velocity is multiplied by
     * 0.85 per tick, so a 0.35 burst decays to about 0.13. After that it homes on the target.
     */
    private void smallTick(LivingEntity owner) {
        if (this.age > SMALL_LIFE) {
            this.smallBurst();
            return;
        }

        Vec3 velocity = this.m_20184_();
        if (this.age <= SMALL_FREE_TICKS) {
            this.m_20256_(velocity.m_82490_(0.85));
        } else {
            LivingEntity target = this.getTarget(owner);
            if (target != null) this.steerSmall(target);
        }

        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hit.m_6662_() != HitResult.Type.MISS) {
            this.m_6532_(hit);
            if (this.m_213877_()) return;
        }

        Vec3 motion = this.m_20184_();
        this.m_6034_(this.m_20185_() + motion.f_82479_, this.m_20186_() + motion.f_82480_, this.m_20189_() + motion.f_82481_);
    }

    /**
     * Turns at up to 12 degrees per tick, twice the big star's rate. Speed is first raised to at
     * least the minimum, then grown by 5% and capped. From 0.13 at a multiplier of 1 this gives
     * 0.525, reaching 1.0 after about 14 more ticks. At near-zero speed the desired direction
     * stands in for the heading.
     */
    private void steerSmall(LivingEntity target) {
        Vec3 velocity = this.m_20184_();
        double speed = velocity.m_82553_();
        Vec3 desired = this.aimPoint(target).m_82546_(this.m_20182_());
        if (desired.m_82556_() < 1.0E-4) return;
        desired = desired.m_82541_();

        Vec3 currentDir = speed < 1.0E-3 ? desired : velocity.m_82541_();
        double angle = Math.acos(Mth.m_14008_(currentDir.m_82526_(desired), -1.0, 1.0));
        double t = angle < 1.0E-3 ? 1.0 : Math.min(1.0, Math.toRadians(SMALL_TURN_RATE_DEG) / angle);
        Vec3 newDir = currentDir.m_165921_(desired, t).m_82541_();

        double newSpeed = Math.min(Math.max(speed, SMALL_MIN_SPEED * this.speedMultiplier) * SMALL_ACCEL, SMALL_MAX_SPEED * this.speedMultiplier);
        this.m_20256_(newDir.m_82490_(newSpeed));
    }

    /**
     * Effects only play on a server level, but the star is removed either way.
     */
    private void smallBurst() {
        if (this.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123810_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 5, 0.1, 0.1, 0.1, 0.05);
            server.m_8767_(GOLD, this.m_20185_(), this.m_20186_(), this.m_20189_(), 4, 0.15, 0.15, 0.15, 0.0);
            server.m_5594_(null, this.m_20183_(), SoundEvents.f_144243_,
                    SoundSource.HOSTILE, 0.4F, 1.8F);
        }
        this.m_146870_();
    }

    /**
     * Never hits its owner; only living entities that pass the extra entity check and
     * AbilityUtil.isValidTarget.
     */
    @Override
    protected boolean m_5603_(@NotNull Entity target) {
        if (target == this.m_19749_()) return false;
        return target instanceof LivingEntity living
                && living.m_6084_()
                && target.m_271807_()
                && AbilityUtil.isValidTarget(this.m_19749_(), living);
    }

    /**
     * A big star explodes at the hit point. A small star damages the struck entity, then bursts.
     */
    @Override
    protected void m_5790_(@NotNull EntityHitResult result) {
        if (this.m_9236_().f_46443_) return;

        if (this.isBig()) this.explode(result.m_82450_());
        else {
            if (result.m_82443_() instanceof LivingEntity target) {
                Entity owner = this.m_19749_();
                // The target's timer field is zeroed around the damage call and then restored.
                // This way a hit lands even right after another, and the target keeps the value it
                // had.
                int preInvul = target.f_19802_;
                target.f_19802_ = 0;
                target.m_6469_(this.m_269291_().m_269104_(this, owner), this.damage);
                target.f_19802_ = preInvul;
            }
            this.smallBurst();
        }
    }

    /**
     * The base handling runs first; then a big star explodes at the block hit point and a small
     * one bursts.
     */
    @Override
    protected void m_8060_(@NotNull BlockHitResult result) {
        super.m_8060_(result);
        if (this.m_9236_().f_46443_) return;

        if (this.isBig()) this.explode(result.m_82450_());
        else this.smallBurst();
    }

    /**
     * Off a server level the star is only removed. Candidates are gathered in a cube of half-size
     * radius and then kept only if their box centre lies within the sphere.
     */
    private void explode(Vec3 at) {
        if (!(this.m_9236_() instanceof ServerLevel server)) {
            this.m_146870_();
            return;
        }

        final Entity owner = this.m_19749_();
        final double radiusSqr = this.radius * this.radius;
        AABB box = new AABB(at, at).m_82400_(this.radius);

        for (LivingEntity target : server.m_6443_(LivingEntity.class, box,
                e -> AbilityUtil.isValidTarget(owner, e))) {
            Vec3 center = target.m_20191_().m_82399_();
            if (center.m_82557_(at) > radiusSqr) continue;

            int preInvul = target.f_19802_;
            target.f_19802_ = 0;
            target.m_6469_(server.m_269111_().m_269104_(this, owner), this.damage);
            target.f_19802_ = preInvul;

            // Knockback points horizontally away from the blast, with a fixed upward part, both
            // scaled by 1 minus knockback resistance (never below 0). A resistance of 0.5 gives a
            // push of 0.3 horizontally and 0.2 upward.
            double dx = center.f_82479_ - at.f_82479_;
            double dz = center.f_82481_ - at.f_82481_;
            double dist = Math.sqrt(dx * dx + dz * dz);
            double hx = dist > 1.0E-3 ? dx / dist : 0.0;
            double hz = dist > 1.0E-3 ? dz / dist : 0.0;
            double resistance = Math.max(0.0, 1.0 - target.m_21133_(Attributes.f_22278_));
            target.m_20256_(target.m_20184_().m_82520_(
                    hx * KNOCKBACK_HORIZONTAL * resistance,
                    KNOCKBACK_VERTICAL * resistance,
                    hz * KNOCKBACK_HORIZONTAL * resistance));
            // Marks the target so its changed velocity is sent to clients.
            target.f_19864_ = true;
        }

        server.m_8767_(ParticleTypes.f_123747_, at.f_82479_, at.f_82480_, at.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
        server.m_8767_(ParticleTypes.f_123813_, at.f_82479_, at.f_82480_, at.f_82481_, 3, this.radius * 0.2, 0.3, this.radius * 0.2, 0.0);
        server.m_8767_(ParticleTypes.f_123810_, at.f_82479_, at.f_82480_, at.f_82481_, 60, this.radius * 0.25, this.radius * 0.25, this.radius * 0.25, 0.25);
        server.m_8767_(GOLD, at.f_82479_, at.f_82480_, at.f_82481_, 40, this.radius * 0.3, this.radius * 0.3, this.radius * 0.3, 0.0);

        // One ring particle per block of circumference, clamped to 12–48. A radius of 4.2 gives
        // ceil(26.4) = 27 points; a radius of 1 rises to 12.
        int ringPoints = Mth.m_14045_((int) Math.ceil(2.0 * Math.PI * this.radius), 12, 48);
        for (int i = 0; i < ringPoints; i++) {
            double ringAngle = (2.0 * Math.PI * i) / ringPoints;
            server.m_8767_(GOLD,
                    at.f_82479_ + Math.cos(ringAngle) * this.radius,
                    at.f_82480_ + 0.1,
                    at.f_82481_ + Math.sin(ringAngle) * this.radius,
                    1, 0.0, 0.0, 0.0, 0.0);
        }

        server.m_5594_(null, BlockPos.m_274446_(at), SoundEvents.f_11913_,
                SoundSource.HOSTILE, 1.5F, 1.2F);
        server.m_5594_(null, BlockPos.m_274446_(at), SoundEvents.f_11930_,
                SoundSource.HOSTILE, 1.5F, 0.8F);
        // The explosion always ends the star, so it cannot trigger twice.
        this.m_146870_();
    }

    /**
     * Client-side trail at mid-height. A big star draws two gold particles per tick, jittered
     * within ±0.25 of the centre, plus one more particle on even ticks. A small star draws a
     * single gold particle at its centre.
     */
    private void clientTick() {
        double cx = this.m_20185_();
        double cy = this.m_20186_() + this.m_20206_() * 0.5;
        double cz = this.m_20189_();

        if (this.isBig()) {
            double spread = 0.5;
            for (int i = 0; i < 2; i++) {
                this.m_9236_().m_7106_(GOLD,
                        cx + (this.f_19796_.m_188500_() - 0.5) * spread,
                        cy + (this.f_19796_.m_188500_() - 0.5) * spread,
                        cz + (this.f_19796_.m_188500_() - 0.5) * spread,
                        0.0, 0.0, 0.0);
            }
            if (this.f_19797_ % 2 == 0) {
                this.m_9236_().m_7106_(ParticleTypes.f_123810_,
                        cx + (this.f_19796_.m_188500_() - 0.5) * spread,
                        cy + (this.f_19796_.m_188500_() - 0.5) * spread,
                        cz + (this.f_19796_.m_188500_() - 0.5) * spread,
                        0.0, 0.01, 0.0);
            }
        } else {
            this.m_9236_().m_7106_(GOLD, cx, cy, cz, 0.0, 0.0, 0.0);
        }
    }
}
