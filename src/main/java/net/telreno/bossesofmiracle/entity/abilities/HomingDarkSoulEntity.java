package net.telreno.bossesofmiracle.entity.abilities;

import java.util.UUID;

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
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * A dark soul projectile that hovers for a moment, then chases its target.
 * Each soul finishes its job by calling down a lightning strike on a position
 * near the target and then disappearing.
 */
public class HomingDarkSoulEntity extends Projectile {

    private static final DustParticleOptions DARK_RED = new DustParticleOptions(new Vector3f(0.6F, 0.02F, 0.08F), 1.2F);

    /**
     * Bounds of the random number of ticks the soul hovers before it begins tracking.
     */
    private static final int MIN_HOMING_DELAY = 8;
    private static final int MAX_HOMING_DELAY = 16;
    /**
     * Lifespan: souls that fail to strike in this many ticks strike on the spot.
     */
    private static final int MAX_LIFE = 100;

    /**
     * Speed and turning limits used while steering.
     */
    private static final double START_SPEED = 0.50;
    private static final double MAX_SPEED = 1.50;
    private static final double ACCEL = 1.06;
    private static final double TURN_RATE_DEG = 16.0;

    /**
     * How close to the aim point before the soul strikes instead of
     * aiming.
     */
    private static final double STRIKE_DISTANCE = 1.5;

    /**
     * Range in which the soul can acquire a target.
     */
    private static final double TARGET_RANGE = 32.0;

    /**
     * "Sloppy" aiming: each soul is assigned a fixed random offset from the target,
     * up to this many blocks on X and Z, so the souls spread out instead of
     * stacking on the target.
     */
    private static final double AIM_SPREAD = 5.0;

    /**
     * Horizontal AoE radius around the strike point that can be hit by lightning.
     */
    private static final double LIGHTNING_RADIUS = 2.5;

    /**
     * Visual height of the lightning bolt above the strike point.
     */
    private static final double BOLT_HEIGHT = 12.0;

    private float lightningDamage = 10F;
    private double speedMultiplier = 1.0;
    /**
     * Ticks the soul hovers before it begins tracking.
     */
    private int homingDelay = 12;
    private int age = 0;

    private double aimOffX = 0.0;
    private double aimOffZ = 0.0;

    @Nullable
    private UUID targetUUID;
    @Nullable
    private LivingEntity cachedTarget;

    public HomingDarkSoulEntity(EntityType<? extends HomingDarkSoulEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public HomingDarkSoulEntity(Level level, LivingEntity owner, float lightningDamage, double speedMultiplier, double x, double y, double z) {
        super(ModEntities.HOMING_DARK_SOUL.get(), level);
        this.f_19794_ = true;
        this.m_5602_(owner);
        this.lightningDamage = lightningDamage;
        this.speedMultiplier = speedMultiplier;

        // Randomize the hover duration
        this.homingDelay = MIN_HOMING_DELAY + f_19796_.m_188503_(MAX_HOMING_DELAY - MIN_HOMING_DELAY + 1);

        // Spawn exactly at the given coordinate
        this.m_6034_(x, y, z);

        // Grant a unique sloppy aiming error for this soul.
        this.aimOffX = (f_19796_.m_188500_() - 0.5) * 2.0 * AIM_SPREAD;
        this.aimOffZ = (f_19796_.m_188500_() - 0.5) * 2.0 * AIM_SPREAD;
    }

    @Override
    protected void m_8097_() {
    }

    // ==================== NBT ====================
    @Override
    protected void m_7380_(@NotNull CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("LightningDamage", lightningDamage);
        tag.m_128347_("SpeedMultiplier", speedMultiplier);
        tag.m_128405_("HomingDelay", homingDelay);
        tag.m_128405_("Age", age);
        tag.m_128347_("AimOffX", aimOffX);
        tag.m_128347_("AimOffZ", aimOffZ);
        if (targetUUID != null) {
            tag.m_128362_("Target", targetUUID);
        }
    }

    @Override
    protected void m_7378_(@NotNull CompoundTag tag) {
        super.m_7378_(tag);
        this.lightningDamage = tag.m_128457_("LightningDamage");
        // Only these two keys fall back to field defaults when absent. The other reads have no
        // presence check.
        if (tag.m_128441_("SpeedMultiplier")) {
            this.speedMultiplier = tag.m_128459_("SpeedMultiplier");
        }
        if (tag.m_128441_("HomingDelay")) {
            this.homingDelay = tag.m_128451_("HomingDelay");
        }
        this.age = tag.m_128451_("Age");
        this.aimOffX = tag.m_128459_("AimOffX");
        this.aimOffZ = tag.m_128459_("AimOffZ");
        if (tag.m_128403_("Target")) {
            this.targetUUID = tag.m_128342_("Target");
        }
    }

    @Override
    @NotNull
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    // ==================== Targeting ====================
    /**
     * Returns the current in-world target (null if none is found). If the stored
     * UUID no longer resolves to a living entity we re-acquire using the shared
     * validator.
     */
    @Nullable
    private LivingEntity getTarget(LivingEntity owner) {
        if (cachedTarget != null && cachedTarget.m_6084_() && !cachedTarget.m_213877_()) {
            return cachedTarget;
        }
        if (targetUUID != null && this.m_9236_() instanceof ServerLevel server) {
            Entity e = server.m_8791_(targetUUID);
            if (e instanceof LivingEntity le && le.m_6084_()) {
                cachedTarget = le;
                return le;
            }
        }
        // Stored target is gone: reacquire
        LivingEntity newTarget = AbilityUtil.findTarget(owner, TARGET_RANGE);
        cachedTarget = newTarget;
        targetUUID = (newTarget == null) ? null : newTarget.m_20148_();
        return newTarget;
    }

    // ==================== Tick ====================
    @Override
    public void m_8119_() {
        super.m_8119_();

        if (this.m_9236_().f_46443_) {
            clientTick();
            return;
        }

        // Without a living owner the soul vanishes without striking.
        if (!(this.m_19749_() instanceof LivingEntity owner)) {
            this.m_146870_();
            return;
        }

        // Life timer: strike on the spot if the soul outlives its purpose.
        age++;
        // Past MAX_LIFE the soul strikes on its 101st server tick.
        if (age > MAX_LIFE) {
            strike(this.m_20182_());
            return;
        }

        Vec3 velocity = this.m_20184_();

        if (age <= homingDelay) {
            // Hover phase: floats weightlessly (applies air resistance).
            this.m_20256_(velocity.m_82490_(0.90));
        } else {
            // Engage phase: the soul begins actively steering.
            LivingEntity target = getTarget(owner);
            if (target == null) {
                // Target is temporarily out of range/lost; drift downwards and re-acquire.
                this.m_20334_(velocity.f_82479_ * 0.90, velocity.f_82480_ - 0.10, velocity.f_82481_ * 0.90);
            } else {
                Vec3 aim = new Vec3(
                        target.m_20185_() + aimOffX,
                        target.m_20186_() + 0.5,
                        target.m_20189_() + aimOffZ);
                // Strikes at the soul's own position, not the aim point. The lightning therefore
                // lands within 1.5 of the offset point rather than on the target.
                if (this.m_20182_().m_82554_(aim) < STRIKE_DISTANCE) {
                    strike(this.m_20182_());
                    return;
                }
                steer(aim);
            }
        }

        // Check for block and entity impacts along the movement
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hit.m_6662_() != HitResult.Type.MISS) {
            strike(hit.m_82450_());
            return;
        }

        // Physical translation
        Vec3 motion = this.m_20184_();
        this.m_6034_(this.m_20185_() + motion.f_82479_, this.m_20186_() + motion.f_82480_,
                this.m_20189_() + motion.f_82481_);
    }

    /**
     * Rotates and accelerates the soul towards the aim point.
     */
    private void steer(Vec3 aim) {
        Vec3 velocity = this.m_20184_();
        double speed = velocity.m_82553_();
        Vec3 desired = aim.m_82546_(this.m_20182_());
        // Skips steering when the aim point is too close to give a direction to normalise.
        if (desired.m_82556_() < 0.0001) {
            return;
        }
        desired = desired.m_82541_();

        // From a standstill there is no heading to turn from, so it snaps to the desired
        // direction.
        Vec3 currentDir = speed < 0.001 ? desired : velocity.m_82541_();
        double angle = Math.acos(Mth.m_14008_(currentDir.m_82526_(desired), -1.0, 1.0));
        // The fraction of the remaining angle to cover this tick limits turning to about 16°. For
        // example, a 64° error gives t = 0.25.
        double t = angle < 0.001 ? 1.0 : Math.min(1.0, Math.toRadians(TURN_RATE_DEG) / angle);

        Vec3 newDir = currentDir.m_165921_(desired, t).m_82541_();
        // Speed is at least START_SPEED×mult, grows 6% per tick, and is capped at MAX_SPEED×mult.
        // With mult 1 it goes 0.53, 0.56, … and reaches 1.5 after about 19 ticks.
        double newSpeed = Math.min(Math.max(speed, START_SPEED * speedMultiplier) * ACCEL, MAX_SPEED * speedMultiplier);
        this.m_20256_(newDir.m_82490_(newSpeed));
    }

    @Override
    protected boolean m_5603_(@NotNull Entity target) {
        // The owner, non-living and dead entities are excluded before the shared validator is
        // asked.
        if (target == this.m_19749_() || !(target instanceof LivingEntity living) || !living.m_6084_() || !target.m_271807_()) {
            return false;
        }
        return AbilityUtil.isValidTarget(this.m_19749_(), living);
    }

    // ==================== Strike ====================
    /**
     * Detonate at a confirmed position: instant vertical bolt, then damage every
     * valid entity in the radius.
     */
    private void strike(Vec3 at) {
        if (!(this.m_9236_() instanceof ServerLevel server)) {
            this.m_146870_();
            return;
        }
        Entity owner = this.m_19749_();

        // Find the ground beneath the strike point so the bolt visually slams down.
        BlockPos.MutableBlockPos pos = BlockPos.m_274446_(at).m_122032_();
        // The ground scan looks at most 24 blocks down and never below the world's minimum height.
        int minY = Math.max(server.m_141937_(), pos.m_123342_() - 24);
        while (pos.m_123342_() > minY && server.m_8055_(pos).m_60812_(server, pos).m_83281_()) {
            pos.m_122184_(0, -1, 0);
        }
        // If no solid block is found within the scan, the bolt uses the soul's own Y. Otherwise it
        // sits on top of the block found: a soul at y 70 over ground at 64 strikes at 65.
        double strikeY = server.m_8055_(pos).m_60812_(server, pos).m_83281_()
                ? at.f_82480_
                : pos.m_123342_() + 1.0;

        // Visual only: instant vertical bolt (server packet).
        spawnBoltParticles(server, at.f_82479_, strikeY, at.f_82481_);
        server.m_5594_(null, BlockPos.m_274561_(at.f_82479_, strikeY, at.f_82481_),
                SoundEvents.f_12089_, SoundSource.HOSTILE, 0.7F, 1.5F);

        // AoE damage (no fire).
        AABB box = new AABB(
                at.f_82479_ - LIGHTNING_RADIUS, strikeY - 1.0, at.f_82481_ - LIGHTNING_RADIUS,
                at.f_82479_ + LIGHTNING_RADIUS, strikeY + 4.0, at.f_82481_ + LIGHTNING_RADIUS);
        for (LivingEntity target : server.m_6443_(LivingEntity.class, box, e -> AbilityUtil.isValidTarget(owner, e))) {
            // Only hit entities within the circular base of the bolt.
            double dx = target.m_20185_() - at.f_82479_;
            double dz = target.m_20189_() - at.f_82481_;
            if (dx * dx + dz * dz > LIGHTNING_RADIUS * LIGHTNING_RADIUS) {
                continue;
            }
            // Flat amount of lightning damage: bypass vanilla i-frames so every soul
            // that converges on the target still does its share.
            int preInvul = target.f_19802_;
            target.f_19802_ = 0;
            target.m_6469_(server.m_269111_().m_269104_(this, owner), lightningDamage);
            target.f_19802_ = preInvul;
        }

        // Small flash at the strike point.
        server.m_8767_(ParticleTypes.f_175830_, at.f_82479_, strikeY + 0.5, at.f_82481_, 20, 0.5, 0.8, 0.5,
                0.3);
        server.m_8767_(ParticleTypes.f_123746_, at.f_82479_, strikeY + 0.3, at.f_82481_, 8, 0.3, 0.3, 0.3,
                0.05);

        // Each soul strikes once and is then removed.
        this.m_146870_();
    }

    /**
     * Vertical zig-zag "bolt" from the sky down to the ground, drawn with
     * particles. Only per-particle packets, no block state.
     */
    private void spawnBoltParticles(ServerLevel server, double x, double groundY, double z) {
        double top = groundY + BOLT_HEIGHT;
        int segments = 8;
        double px = x + (f_19796_.m_188500_() - 0.5) * 1.6;
        double pz = z + (f_19796_.m_188500_() - 0.5) * 1.6;
        double py = top;
        for (int i = 1; i <= segments; i++) {
            double t = (double) i / segments;
            // Sideways jitter shrinks to zero at the last vertex, so the bolt always ends exactly
            // at (x, groundY, z).
            double nx = x + (f_19796_.m_188500_() - 0.5) * 1.6 * (1.0 - t);
            double nz = z + (f_19796_.m_188500_() - 0.5) * 1.6 * (1.0 - t);
            double ny = top - (top - groundY) * t;
            // Three interpolated points per segment keep the line continuous; only the middle one
            // also gets red dust.
            for (int s = 0; s < 3; s++) {
                double u = s / 3.0;
                double lx = px + (nx - px) * u;
                double ly = py + (ny - py) * u;
                double lz = pz + (nz - pz) * u;
                server.m_8767_(ParticleTypes.f_123810_, lx, ly, lz, 1, 0, 0, 0, 0);
                if (s == 1) {
                    server.m_8767_(DARK_RED, lx, ly, lz, 1, 0.1, 0.1, 0.1, 0.0);
                }
            }
            px = nx;
            pz = nz;
            py = ny;
        }
        // Impact core
        server.m_8767_(ParticleTypes.f_123747_, x, groundY + 0.5, z, 1, 0, 0, 0, 0);
    }

    // ==================== Client visuals ====================
    private void clientTick() {
        double cx = this.m_20185_();
        double cy = this.m_20186_() + this.m_20206_() * 0.5;
        double cz = this.m_20189_();

        // Dark dust aura around the soul's center so it is easy to track on screen
        this.m_9236_().m_7106_(
                DARK_RED,
                cx + (f_19796_.m_188500_() - 0.5) * 0.2, cy + (f_19796_.m_188500_() - 0.5) * 0.2,
                cz + (f_19796_.m_188500_() - 0.5) * 0.2,
                0, 0, 0);

        // Smoke appears only every third tick of the tick counter.
        if (f_19797_ % 3 == 0) {
            this.m_9236_().m_7106_(ParticleTypes.f_123746_, cx, cy, cz, 0.0, 0.02, 0.0);
        }
    }
}
