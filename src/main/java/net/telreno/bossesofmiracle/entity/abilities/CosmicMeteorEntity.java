package net.telreno.bossesofmiracle.entity.abilities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.telreno.bossesofmiracle.init.ModEntities;
import net.telreno.bossesofmiracle.util.AbilityUtil;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

/**
 * A single rising-then-diving cosmic meteor.
 *
 * Phase 1 — RISE (riseTicks): keeps its initial momentum while slowing down
 *   each tick.
 * Phase 2 — DIVE: once riseTicks elapses, steers its momentum toward the locked
 *   landing point with a limited turn rate (DIVE_TURN), then explodes on the
 *   first impact (tile, ground, or an eligible target), applying a firm knockback
 *   push away from the impact point.
 *
 * Star-red themed (matches Cosmic Meteor Shower's palette). Damage is dealt
 * manually on explosion through the projectile damage source — the owner is
 * already tracked via {@link #m_19749_()}, so no separate damage entity is
 * needed.
 */
public class CosmicMeteorEntity extends Projectile {

    /** Star-red falling trail. */
    private static final DustParticleOptions STAR_RED =
            new DustParticleOptions(new Vector3f(0.85f, 0.15f, 0.05f), 1.6f);

    /** Darker star-red glow accent for the impact. */
    private static final DustParticleOptions STAR_TRAIL =
            new DustParticleOptions(new Vector3f(0.6f, 0.10f, 0.02f), 1.2f);

    /** Blast radius at impact (generous for a meteor). */
    private static final double EXPLOSION_RADIUS = 3.5D;

    /** Ticks spent rising before the dive begins (randomized per meteor). */
    private static final int MIN_RISE_TICKS = 6;
    private static final int MAX_RISE_TICKS = 18;

    private static final int MAX_LIFE = 200;

    /** Dive kinematics. Speed accelerates from START to MAX (then scaled by
     *  speedMultiplier), and the heading turns toward the target by at most DIVE_TURN_DEG/tick. */
    private static final double DIVE_START_SPEED = 0.8;
    private static final double DIVE_MAX_SPEED = 2.8;
    private static final double DIVE_ACCEL = 1.12;
    private static final double DIVE_TURN_DEG = 28.0;

    /** Knockback pushed onto entities caught in the blast. */
    private static final double KNOCKBACK_H = 0.9;
    private static final double KNOCKBACK_V = 0.0;

    private static final int BURN_SECONDS = 4;

    // ── Attack state ──────────────────────────────────────────────────────────
    private float damage = 12f;
    /** Multiplier on dive speed (the "launch speed" attack stat). */
    private double speedMultiplier = 1.0;

    // ── Travel state ──────────────────────────────────────────────────────────
    private double landX, landY, landZ;
    private int riseTicks = 12;
    private int age;
    private boolean diving;        // false → still rising; true → homing dive

    public CosmicMeteorEntity(EntityType<? extends CosmicMeteorEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /**
     * @param x               Spawn X.
     * @param y               Spawn Y.
     * @param z               Spawn Z.
     * @param landBaseY       Base Y of the landing point; refined to the terrain when the dive begins.
     * @param speedMultiplier Launch-speed multiplier from the source attack.
     */
    public CosmicMeteorEntity(Level level, LivingEntity owner, float damage, double speedMultiplier,
                              double x, double y, double z,
                              double landX, double landBaseY, double landZ) {
        super(ModEntities.COSMIC_METEOR.get(), level);
        this.f_19794_ = true;
        m_5602_(owner);
        this.damage = damage;
        this.speedMultiplier = speedMultiplier;
        this.landX = landX;
        this.landY = landBaseY;
        this.landZ = landZ;
        // The bound is 18 - 6 + 1 = 13 values wide. The +1 keeps MAX_RISE_TICKS itself reachable
        // if the upper bound is exclusive.
        this.riseTicks = MIN_RISE_TICKS + f_19796_.m_188503_(MAX_RISE_TICKS - MIN_RISE_TICKS + 1);
        m_6034_(x, y, z);
    }

    @Override
    protected void m_8097_() {
        // No synced data.
    }

    // ── NBT ──────────────────────────────────────────────────────────────────

    @Override
    protected void m_7380_(@NotNull CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("Damage", damage);
        tag.m_128347_("SpeedMultiplier", speedMultiplier);
        tag.m_128347_("LandX", landX);
        tag.m_128347_("LandY", landY);
        tag.m_128347_("LandZ", landZ);
        tag.m_128405_("RiseTicks", riseTicks);
        tag.m_128405_("Age", age);
        tag.m_128379_("Diving", diving);
    }

    @Override
    protected void m_7378_(@NotNull CompoundTag tag) {
        super.m_7378_(tag);
        damage           = tag.m_128457_("Damage");
        // A missing key falls back to 1.0 instead of 0. A multiplier of 0 would cap dive speed at
        // 0 and leave the meteor hanging until MAX_LIFE.
        speedMultiplier  = tag.m_128441_("SpeedMultiplier") ? tag.m_128459_("SpeedMultiplier") : 1.0;
        landX            = tag.m_128459_("LandX");
        landY            = tag.m_128459_("LandY");
        landZ            = tag.m_128459_("LandZ");
        riseTicks        = tag.m_128451_("RiseTicks");
        age              = tag.m_128451_("Age");
        diving           = tag.m_128471_("Diving");
    }

    @Override
    @NotNull
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    // ── Tick ─────────────────────────────────────────────────────────────────

    @Override
    public void m_8119_() {
        super.m_8119_();

        // The client only draws the trail. Aging, steering, hit tests, movement and explosions all
        // run on the server.
        if (m_9236_().f_46443_) {
            clientTick();
            return;
        }

        age++;
        // This runs whatever the phase, so a meteor that never hits anything still explodes after
        // 200 server ticks.
        if (age > MAX_LIFE) {
            explode(m_20182_());
            return;
        }

        // Each rise tick scales velocity by 0.90. After 12 ticks that is 0.9^12 ≈ 0.28 of the
        // launch speed, so the main meteor's -3.5 slows to about -1.0.
        if (age <= riseTicks) {
            // Rising: decelerate toward a near-stop so the dive reads as a launch.
            m_20256_(m_20184_().m_82490_(0.90));
        } else {
            // This runs once, on the first tick past riseTicks. Setting diving also lets m_5603_
            // accept targets. It is saved, so a reloaded meteor does not re-run the ground scan.
            if (!diving) beginDive();
            // ── Homing dive toward the locked landing point ──
            Vec3 land = new Vec3(landX, landY, landZ);
            // Needed because landY can stay in open air when beginDive finds no solid block, and
            // then no collision would ever end the dive.
            if (m_20182_().m_82554_(land) < 1.0D) {
                explode(m_20182_());
                return;
            }
            steerTowards(land);
        }

        // ── Impact detection ──
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hit.m_6662_() != HitResult.Type.MISS) {
            explode(hit.m_82450_());
            return;
        }

        // ── Advance position ──
        Vec3 motion = m_20184_();
        // Position only advances on ticks without a hit.
        m_6034_(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_);
    }

    /** Kicks off the descent and re-picks the landing spot down to real terrain
     *  directly below the target, so the meteor visibly plummets and lands ON the ground. */
    private void beginDive() {
        diving = true;
        // Walk down from just above the target's height to the first solid block so we
        // never land floating in mid-air (the terrain Y passed in is the target's feet,
        // which can leave a gap before the actual surface).
        BlockPos.MutableBlockPos pos = BlockPos.m_274561_(landX, landY + 2.0, landZ).m_122032_();
        int minY = Math.max(m_9236_().m_141937_(), pos.m_123342_() - 24);
        while (pos.m_123342_() > minY
                && m_9236_().m_8055_(pos).m_60812_(m_9236_(), pos).m_83281_()) {
            pos.m_122184_(0, -1, 0);
        }
        // If pos is now a solid block, land one block above it.
        if (!m_9236_().m_8055_(pos).m_60812_(m_9236_(), pos).m_83281_()) {
            // The top face of the block. A solid block at Y 63 gives landY 64.0.
            landY = pos.m_123342_() + 1.0;
        }
        // Release cue at full altitude, before the plunge.
        m_9236_().m_5594_(null, m_20183_(), SoundEvents.f_11874_, SoundSource.HOSTILE, 0.8f, 0.5f);
    }

    /**
     * Steers the current momentum vector toward the landing point at a capped
     * turn rate and accelerating speed — slightly homing, never instant.
     */
    private void steerTowards(Vec3 land) {
        Vec3 velocity = m_20184_();
        double speed = velocity.m_82553_();
        Vec3 desired = land.m_82546_(m_20182_());
        // Returns before normalizing a near-zero vector, which has no direction.
        if (desired.m_82556_() < 1.0E-4) return;
        desired = desired.m_82541_();
        // After a long rise the speed can be near zero with no usable heading, so the meteor takes
        // the desired direction directly.
        Vec3 currentDir = speed < 1.0E-3 ? desired : velocity.m_82541_();

        // The clamp keeps rounding in the dot product from pushing acos outside [-1, 1], which
        // would give NaN.
        double angle = Math.acos(Mth.m_14008_(currentDir.m_82526_(desired), -1.0, 1.0));
        // t is the fraction of the remaining angle covered this tick. At 90° off course, t = 28 /
        // 90 ≈ 0.31. Once the remaining angle is within 28°, t is 1 and the meteor aims straight
        // at the target.
        double t = angle < 1.0E-3 ? 1.0 : Math.min(1.0, Math.toRadians(DIVE_TURN_DEG) / angle);
        Vec3 newDir = currentDir.m_165921_(desired, t).m_82541_();

        // Accelerate during the dive, scaled by the launch-speed attack stat.
        double newSpeed = Math.min(Math.max(speed, DIVE_START_SPEED * speedMultiplier) * DIVE_ACCEL,
                DIVE_MAX_SPEED * speedMultiplier);
        m_20256_(newDir.m_82490_(newSpeed));
    }

    /**
     * Only living entities that are alive, can be hit by projectiles and are
     * accepted by {@link AbilityUtil#isValidTarget} are valid impact targets;
     * the owner never is. During the rise nothing is a valid target so the
     * meteor cannot be pre-detonated by a mob it merely flies past before
     * homing begins.
     */
    @Override
    protected boolean m_5603_(@NotNull Entity target) {
        if (!diving || target == m_19749_()) return false;
        if (target instanceof LivingEntity le) {
            if (!le.m_6084_() || !target.m_271807_()) return false;
            return AbilityUtil.isValidTarget(m_19749_(), le);
        }
        return false;
    }

    // ── Explosion ────────────────────────────────────────────────────────────

    private void explode(Vec3 at) {
        // On the client the meteor is only removed. Damage and effects happen on the server.
        if (!(m_9236_() instanceof ServerLevel server)) {
            m_146870_();
            return;
        }

        Entity owner = m_19749_();
        // This is a cube with half-size 3.5. The check below trims it to a sphere by squared
        // distance (3.5² = 12.25).
        AABB box = new AABB(at, at).m_82400_(EXPLOSION_RADIUS);
        List<LivingEntity> victims = server.m_6443_(LivingEntity.class, box,
                e -> AbilityUtil.isValidTarget(owner, e));

        for (LivingEntity victim : victims) {
            if (victim.m_20238_(at) > EXPLOSION_RADIUS * EXPLOSION_RADIUS) continue;

            // The value is zeroed only for this hurt call and then restored, so the victim keeps
            // what it had before the blast.
            int saved = victim.f_19802_;
            victim.f_19802_ = 0;
            boolean hurt = victim.m_6469_(
                    server.m_269111_().m_269104_(this, owner), damage);
            victim.f_19802_ = saved;
            // Fire and knockback only apply when the hurt call reports success.
            if (hurt) {
                victim.m_20254_(BURN_SECONDS);

                double dx = victim.m_20185_() - at.f_82479_;
                double dz = victim.m_20189_() - at.f_82481_;
                double dist = Math.sqrt(dx * dx + dz * dz);
                // A victim within 0.001 horizontally of the blast centre has no defined push
                // direction, so it gets no horizontal push.
                double hx = dist > 0.001 ? dx / dist : 0.0;
                double hz = dist > 0.001 ? dz / dist : 0.0;

                // The push is scaled by 1 minus the attribute value, floored at 0. A value of 0.4
                // gives 0.9 × 0.6 = 0.54. A value of 1 or more gives no push.
                double res = Math.max(0.0, 1.0 - victim.m_21133_(Attributes.f_22278_));
                victim.m_20256_(victim.m_20184_().m_82520_(
                        hx * KNOCKBACK_H * res,
                        KNOCKBACK_V * res,
                        hz * KNOCKBACK_H * res));
                victim.f_19864_ = true;
            }
        }

        // ── Impact FX ──
        server.m_8767_(ParticleTypes.f_123813_, at.f_82479_, at.f_82480_, at.f_82481_,
                1, 0.0, 0.0, 0.0, 0.0);
        server.m_8767_(STAR_RED, at.f_82479_, at.f_82480_ + 0.5, at.f_82481_,
                60, 1.5, 0.6, 1.5, 0.2);
        server.m_8767_(ParticleTypes.f_123744_, at.f_82479_, at.f_82480_ + 0.5, at.f_82481_,
                30, 1.2, 0.4, 1.2, 0.2);
        server.m_8767_(ParticleTypes.f_123755_, at.f_82479_, at.f_82480_ + 0.5, at.f_82481_,
                20, 1.0, 0.5, 1.0, 0.08);

        // Flat star/burst ring hugging the ground, radiating out to the blast edge.
        int ringPts = 16;
        for (int i = 0; i < ringPts; i++) {
            double ang = Math.PI * 2.0 * i / ringPts;
            server.m_8767_(STAR_TRAIL,
                    at.f_82479_ + Math.cos(ang) * EXPLOSION_RADIUS,
                    at.f_82480_ + 0.2,
                    at.f_82481_ + Math.sin(ang) * EXPLOSION_RADIUS,
                    1, 0.0, 0.05, 0.0, 0.04);
        }

        // Impact sounds.
        BlockPos bp = BlockPos.m_274446_(at);
        server.m_5594_(null, bp, SoundEvents.f_11913_, SoundSource.HOSTILE, 1.5f, 0.7f);
        server.m_5594_(null, bp, SoundEvents.f_11874_, SoundSource.HOSTILE, 1.0f, 0.5f);

        m_146870_();
    }

    // ── Dense cosmic trail ────────────────────────────────────────────────────

    private void clientTick() {
        double cx = m_20185_();
        double cy = m_20186_() + m_20206_() * 0.5;
        double cz = m_20189_();

        m_9236_().m_7106_(STAR_RED,
                cx + (f_19796_.m_188500_() - 0.5) * 0.5,
                cy + (f_19796_.m_188500_() - 0.5) * 0.5,
                cz + (f_19796_.m_188500_() - 0.5) * 0.5, 0, 0, 0);
        m_9236_().m_7106_(ParticleTypes.f_123744_, cx, cy, cz, 0.0, 0.02, 0.0);

        if (f_19797_ % 2 == 0) {
            m_9236_().m_7106_(ParticleTypes.f_123755_, cx, cy, cz, 0.0, 0.01, 0.0);
        }
    }
}
