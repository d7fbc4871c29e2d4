/*
 * Runs a ground-wave attack as a short-lived entity. The static start methods set style, range,
 * fan angle, damage, owner and a flat direction, then add the entity to the level. Each tick the
 * wave front moves 0.9 blocks out from the spawn point. The tick shakes cameras, raises block
 * columns along the front (a ring, a fan arc, or one point on a line), and damages and knocks back
 * valid grounded targets the front has reached. A UUID set limits each target to one hit, and the
 * last column placed in a tick supplies a block sound on even ticks. The entity discards itself
 * once the front passes the range.
 */
package net.telreno.bossesofmiracle.entity.abilities;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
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
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.telreno.bossesofmiracle.entity.abilities.camshake.CameraShakeHelper;
import net.telreno.bossesofmiracle.init.ModEntities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An expanding wave of rising blocks along the ground.
 * <ul>
 *   <li>{@link #STYLE_SPHERICAL} — ring expanding outward from the caster</li>
 *   <li>{@link #STYLE_LINEAR} — blocks erupting along a single line</li>
 *   <li>{@link #STYLE_FAN} — forward arc sweep (90° by default)</li>
 * </ul>
 * The wave front moves at a steady speed until it has travelled the full range.
 */
public class RisingBlockEarthQuakeAbilityEntity extends Entity {

    // ──────────────── Styles ────────────────
    public static final int STYLE_SPHERICAL = 0;
    public static final int STYLE_LINEAR = 1;
    public static final int STYLE_FAN = 2;

    // ──────────────── Synced data ────────────────
    private static final EntityDataAccessor<Integer> STYLE = SynchedEntityData.m_135353_(RisingBlockEarthQuakeAbilityEntity.class, EntityDataSerializers.f_135028_);
    /**
     * RANGE is how far the front travels before the entity discards itself. ANGLE is the full fan
     * width in degrees, which getFanHalfAngle halves and turns into radians.
     */
    private static final EntityDataAccessor<Float> RANGE = SynchedEntityData.m_135353_(RisingBlockEarthQuakeAbilityEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> ANGLE = SynchedEntityData.m_135353_(RisingBlockEarthQuakeAbilityEntity.class, EntityDataSerializers.f_135029_);

    // ──────────────── Constants ────────────────
    /** Distance the wave front advances per tick. */
    private static final double WAVE_SPEED = 0.9;
    /** Target spacing between column centres along the wave front. */
    private static final double BLOCK_SPACING = 1.5;
    /**
     * This is also the value startSpherical and startLinear pass. Their wave shape never reads it,
     * because only the fan style uses the angle. It is also the fallback when saved data has no
     * Angle entry.
     */
    public static final float DEFAULT_FAN_ANGLE = 90.0f;
    /** Half-width (perpendicular) of the hit band in linear mode. */
    private static final double LINE_HALF_WIDTH = 1.0;
    /** Grace margin beyond the wave front so entities standing right on it are still hit. */
    private static final double HIT_MARGIN = 0.75;
    /** How far above the origin height to start looking for the ground surface. */
    private static final int STEP_UP = 3;
    /** How far below the origin height to search for the ground surface. */
    private static final int STEP_DOWN = 8;

    /**
     * These are added to the target's current motion after being scaled by the resistance factor
     * computed in damageEntities.
     */
    private static final double KNOCKBACK_HORIZONTAL = 0.3;
    private static final double KNOCKBACK_VERTICAL = 0.6;

    // Camera shake starts at the origin; in the linear style the rumble follows the wave front.
    private static final float SHAKE_START_POWER = 1.6f;
    private static final int SHAKE_START_TICKS = 14;
    private static final float SHAKE_RUMBLE_POWER = 0.8f;
    private static final int SHAKE_RUMBLE_TICKS = 8;
    /** Ticks between rumble pulses while the wave is travelling. */
    private static final int SHAKE_INTERVAL = 3;
    /** Extra shake radius beyond the wave range. */
    private static final double SHAKE_EXTRA_RADIUS = 12.0;
    /** Tight shake radius used by the linear style. */
    private static final double LINEAR_SHAKE_RADIUS = 14.0;

    // ──────────────── Fields ────────────────
    private float damage;
    /**
     * Horizontal unit direction of the wave. It stays (0, 1) when the caster's direction has no
     * horizontal length. It sets the fan centre, the linear lane and the linear knockback, and is
     * kept through NBT rather than synced data.
     */
    private double dirX = 0.0;
    private double dirZ = 1.0;
    /**
     * Counts the ticks handled by m_8119_. The front distance is age times WAVE_SPEED, and age is
     * saved so a reloaded wave resumes from the same front.
     */
    private int age;
    /**
     * Only the UUID is saved. cachedOwner is rebuilt lazily by getOwner.
     */
    private UUID ownerUUID;
    private Entity cachedOwner;
    /**
     * Holds every target the front has reached, grounded or not, so each is handled at most once
     * per wave. It is not written to NBT.
     */
    private final Set<UUID> hitEntities = new HashSet<>();

    /**
     * spawnBlock overwrites these with the latest column placed. The tick reads them and then
     * clears the state at its end.
     */
    private BlockState lastSoundState;
    private BlockPos lastSoundPos;

    public RisingBlockEarthQuakeAbilityEntity(EntityType<?> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = true;
    }

    // ──────────────── Factory helpers ────────────────

    public static void startSpherical(Level level, @Nullable Entity caster, Vec3 origin, float range, float damage) {
        // The direction given here only seeds dirX/dirZ. The ring always starts at angle 0 and its
        // knockback is radial, so the direction does not shape a spherical wave.
        startEarthQuake(level, caster, origin, new Vec3(0, 0, 1), STYLE_SPHERICAL, range, DEFAULT_FAN_ANGLE, damage);
    }

    public static void startLinear(Level level, @Nullable Entity caster, Vec3 origin, Vec3 direction, float range, float damage) {
        startEarthQuake(level, caster, origin, direction, STYLE_LINEAR, range, DEFAULT_FAN_ANGLE, damage);
    }

    public static void startFan(Level level, @Nullable Entity caster, Vec3 origin, Vec3 direction, float range, float angleDegrees, float damage) {
        startEarthQuake(level, caster, origin, direction, STYLE_FAN, range, angleDegrees, damage);
    }

    public static void startEarthQuake(Level level, @Nullable Entity caster, Vec3 origin, Vec3 direction, int style, float range, float angleDegrees, float damage) {
        // Nothing is spawned when the level's f_46443_ flag is set. m_8119_ checks the same flag
        // before doing any work.
        if (level.f_46443_) {
            return;
        }
        RisingBlockEarthQuakeAbilityEntity entity = new RisingBlockEarthQuakeAbilityEntity(ModEntities.RISING_BLOCK_EARTHQUAKE_ABILITY.get(), level);
        entity.m_6034_(origin.f_82479_, origin.f_82480_, origin.f_82481_);
        entity.setOwner(caster);
        entity.setStyle(style);
        entity.setRange(range);
        entity.setAngle(angleDegrees);
        entity.damage = damage;

        // Only X and Z count. For example, (3, 5, 4) has horizontal length 5, giving dirX 0.6 and
        // dirZ 0.8. A zero or near-vertical vector keeps the default (0, 1).
        double horizontal = Math.sqrt(direction.f_82479_ * direction.f_82479_ + direction.f_82481_ * direction.f_82481_);
        if (horizontal > 0.0001) {
            entity.dirX = direction.f_82479_ / horizontal;
            entity.dirZ = direction.f_82481_ / horizontal;
        }
        level.m_7967_(entity);
    }

    // ──────────────── Synced data accessors ────────────────

    @Override
    protected void m_8097_() {
        // Defaults of spherical, range 8 and a 90° fan apply whenever a setter is never called.
        this.m_20088_().m_135372_(STYLE, STYLE_SPHERICAL);
        this.m_20088_().m_135372_(RANGE, 8.0f);
        this.m_20088_().m_135372_(ANGLE, DEFAULT_FAN_ANGLE);
    }

    public int getStyle() {
        return this.m_20088_().m_135370_(STYLE);
    }

    public void setStyle(int style) {
        this.m_20088_().m_135381_(STYLE, style);
    }

    public float getRange() {
        return this.m_20088_().m_135370_(RANGE);
    }

    public void setRange(float range) {
        this.m_20088_().m_135381_(RANGE, range);
    }

    public float getAngle() {
        return this.m_20088_().m_135370_(ANGLE);
    }

    public void setAngle(float angleDegrees) {
        this.m_20088_().m_135381_(ANGLE, angleDegrees);
    }

    /**
     * A 90° fan gives π/4 here, and isInsideWave compares against its cosine, about 0.707.
     */
    private double getFanHalfAngle() {
        return Math.toRadians(getAngle()) / 2.0;
    }

    @Nullable
    public Entity getOwner() {
        // The cached owner is reused until m_213877_ is true for it. Otherwise the UUID is
        // resolved through the ServerLevel, which also restores the owner after a reload. A failed
        // lookup caches and returns null, so the lookup repeats on the next call.
        if (this.cachedOwner != null && !this.cachedOwner.m_213877_()) {
            return this.cachedOwner;
        }
        if (this.ownerUUID != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            this.cachedOwner = serverLevel.m_8791_(this.ownerUUID);
            return this.cachedOwner;
        }
        return null;
    }

    public void setOwner(@Nullable Entity owner) {
        this.ownerUUID = owner == null ? null : owner.m_20148_();
        this.cachedOwner = owner;
    }

    // ──────────────── Ticking ────────────────

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            return;
        }
        this.age++;

        float range = getRange();
        // With range 8, ages 1 to 9 are active (front 0.9 up to 8.1). At age 10 the check sees 9 ×
        // 0.9 − 0.9 = 8.1 ≥ 8 and discards.
        double front = this.age * WAVE_SPEED;

        // Wave travelled past full range → done.
        if (front - WAVE_SPEED >= range) {
            this.m_146870_();
            return;
        }

        if (this.age == 1) {
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11913_, SoundSource.HOSTILE, 1.0f, 0.6f);
        }

        // The front can overshoot the range on the last active tick. With range 8, age 9 has front
        // 8.1, so columns are placed at exactly 8.
        double radius = Math.min(front, range);
        shake(radius);

        if (getStyle() == STYLE_LINEAR) {
            spawnRow(radius);
        } else {
            spawnArc(radius);
        }

        // Damage uses the clamped radius, so the hit reach never grows past range plus HIT_MARGIN.
        damageEntities(radius, range);

        // Plays every other tick; reset afterwards so it can't drone continuously.
        if (this.lastSoundState != null && this.lastSoundPos != null && this.age % 2 == 0) {
            this.m_9236_().m_5594_(null, this.lastSoundPos, this.lastSoundState.m_60827_().m_56775_(), SoundSource.BLOCKS, 0.9f, 0.6f + this.f_19796_.m_188501_() * 0.3f);
        }
        this.lastSoundState = null;
    }

    // A strong first shake at the origin, then rumble pulses while the wave travels.
    // The linear style follows the wave front with a tighter radius since only one lane is active.
    private void shake(double radius) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        // Age 1 gives one strong shake centred on the origin with radius range + 12. After that,
        // rumbles fire at ages 3, 6, 9 and so on.
        if (this.age == 1) {
            CameraShakeHelper.cameraShake(serverLevel, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    getRange() + SHAKE_EXTRA_RADIUS, SHAKE_START_POWER, SHAKE_START_TICKS);
        } else if (this.age % SHAKE_INTERVAL == 0) {
            boolean linear = getStyle() == STYLE_LINEAR;
            // Linear rumbles are centred on the current front point. With dir (0, 1) and radius
            // 4.5, that is origin z + 4.5.
            double x = linear ? this.m_20185_() + this.dirX * radius : this.m_20185_();
            double z = linear ? this.m_20189_() + this.dirZ * radius : this.m_20189_();
            double shakeRadius = linear ? LINEAR_SHAKE_RADIUS : getRange() + SHAKE_EXTRA_RADIUS;
            CameraShakeHelper.cameraShake(serverLevel, x, this.m_20186_(), z, shakeRadius,
                    SHAKE_RUMBLE_POWER, SHAKE_RUMBLE_TICKS);
        }
    }

    /** Place rising-block columns along the wave front (spherical ring / centred fan). */
    private void spawnArc(double radius) {
        boolean fan = getStyle() == STYLE_FAN;
        double fanHalf = getFanHalfAngle();
        // The fan arc is centred on the direction's atan2 angle. A full ring starts at angle 0 and
        // ignores the direction.
        double arc = fan ? fanHalf * 2.0 : Math.PI * 2.0;
        double baseAngle = Math.atan2(this.dirZ, this.dirX);
        double startAngle = fan ? baseAngle - fanHalf : 0.0;

        // Spread blocks along the arc so spacing between neighbouring columns stays roughly constant.
        int count = Math.max(fan ? 2 : 3, (int) Math.ceil(arc * radius / BLOCK_SPACING));
        for (int i = 0; i < count; i++) {
            // A ring divides by count so the last column does not land on the first at 2π. A fan
            // divides by count − 1 so both edges of the arc get a column.
            double t = fan ? (double) i / (count - 1) : (double) i / count;
            double angle = startAngle + arc * t;
            // Each column is nudged up to ±0.25 blocks on X and Z so the ring does not look
            // machine-aligned.
            double x = this.m_20185_() + Math.cos(angle) * radius + (this.f_19796_.m_188500_() - 0.5) * 0.5;
            double z = this.m_20189_() + Math.sin(angle) * radius + (this.f_19796_.m_188500_() - 0.5) * 0.5;
            // Progress runs from near 0 at the origin to 1 at full range, and slows the column's
            // rise in spawnBlock.
            spawnBlock(x, z, radius / getRange());
        }
    }

    /** One column per tick along the straight line. */
    private void spawnRow(double distance) {
        // The line uses a smaller jitter of ±0.1 so the single lane stays narrow and matches the
        // hit band.
        double x = this.m_20185_() + this.dirX * distance + (this.f_19796_.m_188500_() - 0.5) * 0.2;
        double z = this.m_20189_() + this.dirZ * distance + (this.f_19796_.m_188500_() - 0.5) * 0.2;
        spawnBlock(x, z, distance / getRange());
    }

    private void spawnBlock(double x, double z, double progress) {
        Level level = this.m_9236_();
        // The scan starts 3 blocks above the origin height. If that start cell fails the same
        // collision-shape test the downward walk uses, no column is placed.
        BlockPos.MutableBlockPos scan = new BlockPos.MutableBlockPos(x, this.m_20186_() + STEP_UP, z);
        if (!level.m_8055_(scan).m_60812_(level, scan).m_83281_()) {
            return; // buried under a wall
        }
        // The walk stops at the level's m_141937_ or 11 blocks below the start, whichever is
        // higher. For origin y 64, the scan starts at 67 and goes no lower than 56.
        int minY = Math.max(level.m_141937_(), scan.m_123342_() - STEP_UP - STEP_DOWN);
        while (scan.m_123342_() > minY && level.m_8055_(scan).m_60812_(level, scan).m_83281_()) {
            scan.m_122184_(0, -1, 0);
        }
        BlockState state = level.m_8055_(scan);
        // The landing cell must have a non-empty collision shape, and the fluid state above it
        // must pass m_76178_. If the walk ran out at minY on an empty cell, no column appears.
        if (state.m_60812_(level, scan).m_83281_() || !level.m_6425_(scan.m_7494_()).m_76178_()) {
            return;
        }

        // Blocks rise more slowly the farther the wave has travelled.
        double speed = (0.3 + this.f_19796_.m_188500_() * 0.2) * (1.0 - 0.35 * Mth.m_14008_(progress, 0.0, 1.0));
        RisingBlockEntity.startRisingBlock(level, x, scan.m_123342_(), z, speed);

        // Roughly half the columns emit 4 block-textured particles just above the landing cell.
        if (level instanceof ServerLevel serverLevel && this.f_19796_.m_188503_(2) == 0) {
            serverLevel.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, state),
                    x, scan.m_123342_() + 1.0, z, 4, 0.3, 0.1, 0.3, 0.05);
        }
        // Only the last column placed in a tick is remembered. A full ring therefore produces one
        // sound, not one per column.
        this.lastSoundState = state;
        this.lastSoundPos = scan.m_7949_();
    }

    private void damageEntities(double front, float range) {
        Entity owner = getOwner();
        boolean linear = getStyle() == STYLE_LINEAR;
        // The search box spans the full range horizontally and 2 below to 3 above the origin. Its
        // shape is then narrowed by isInsideWave.
        AABB area = new AABB(
                this.m_20185_() - range, this.m_20186_() - 2.0, this.m_20189_() - range,
                this.m_20185_() + range, this.m_20186_() + 3.0, this.m_20189_() + range);

        for (LivingEntity target : this.m_9236_().m_45976_(LivingEntity.class, area)) {
            // Already-handled and invalid targets are skipped before any geometry test.
            if (this.hitEntities.contains(target.m_20148_()) || !isValidTarget(owner, target)) {
                continue;
            }
            double dx = target.m_20185_() - this.m_20185_();
            double dz = target.m_20189_() - this.m_20189_();
            if (!isInsideWave(dx, dz, front)) {
                continue;
            }
            // The target is recorded before the ground check. Someone airborne when the front
            // reaches them is never hit later, even after landing.
            this.hitEntities.add(target.m_20148_());
            if (!target.m_20096_()) {
                continue; // eruption only hits grounded targets, but the entity is still consumed
            }
            target.m_6469_(this.m_9236_().m_269111_().m_269104_(this, owner), this.damage);

            // Linear knockback pushes along the lane. Other styles push outward from the origin. A
            // target within 0.001 of the centre gets only the vertical push.
            double hx = this.dirX;
            double hz = this.dirZ;
            if (!linear) {
                double dist = Math.sqrt(dx * dx + dz * dz);
                hx = dist > 0.001 ? dx / dist : 0.0;
                hz = dist > 0.001 ? dz / dist : 0.0;
            }
            // An attribute value of 0.4 gives factor 0.6, i.e. 0.18 horizontal and 0.36 vertical.
            // A value of 1 or more cancels the knockback.
            double resistance = Math.max(0.0, 1.0 - target.m_21133_(Attributes.f_22278_));
            target.m_20256_(target.m_20184_().m_82520_(
                    hx * KNOCKBACK_HORIZONTAL * resistance,
                    KNOCKBACK_VERTICAL * resistance,
                    hz * KNOCKBACK_HORIZONTAL * resistance));
            target.f_19864_ = true;
        }
    }

    private static boolean isValidTarget(@Nullable Entity owner, LivingEntity target) {
        // The checks are ordered. The owner, m_5833_ entities and m_7500_ players are always
        // excluded, while any other entity is valid when there is no owner.
        if (target == owner || target.m_5833_()) {
            return false;
        }
        if (target instanceof Player player && player.m_7500_()) {
            return false;
        }
        if (owner == null) {
            return true;
        }
        if (target.m_7307_(owner)) {
            return false;
        }
        // Pets of the owner are friendly.
        if (target instanceof OwnableEntity ownable
                && ownable.m_21805_() != null && ownable.m_21805_().equals(owner.m_20148_())) {
            return false;
        }
        // A Mob owner only hits players and its own current m_5448_ target, so other mobs in the
        // wave are spared.
        if (owner instanceof Mob mobOwner) {
            return target instanceof Player || target == mobOwner.m_5448_();
        }
        return true;
    }

    private boolean isInsideWave(double dx, double dz, double front) {
        int style = getStyle();
        if (style == STYLE_LINEAR) {
            // Targets are projected onto the lane. With dir (0, 1) and front 2.7, a target at dx
            // 0.8, dz 3.2 has along 3.2 ≤ 3.45 and lateral 0.8 ≤ 1, so it is hit. Slightly behind
            // the origin (down to −0.5) also counts.
            double along = dx * this.dirX + dz * this.dirZ;
            double lateral = Math.abs(dx * -this.dirZ + dz * this.dirX);
            return along >= -0.5 && along <= front + HIT_MARGIN && lateral <= LINE_HALF_WIDTH;
        }
        double dist = Math.sqrt(dx * dx + dz * dz);
        // This is a filled disk, not a ring. Anything inside the front plus margin qualifies, and
        // hitEntities stops repeat hits as the disk grows.
        if (dist > front + HIT_MARGIN) {
            return false;
        }
        // Fan targets need a direction cosine of at least cos(half angle). A target within 0.001
        // of the origin counts as inside whatever the direction.
        if (style == STYLE_FAN && dist > 0.001) {
            double dot = (dx * this.dirX + dz * this.dirZ) / dist;
            return dot >= Math.cos(getFanHalfAngle());
        }
        return true;
    }

    // ──────────────── NBT / network ────────────────

    @Override
    protected void m_7378_(@NotNull CompoundTag tag) {
        setStyle(tag.m_128451_("Style"));
        setRange(tag.m_128457_("Range"));
        // Angle is optional in saved data and falls back to 90°. The other keys are read as
        // stored.
        setAngle(tag.m_128441_("Angle") ? tag.m_128457_("Angle") : DEFAULT_FAN_ANGLE);
        this.damage = tag.m_128457_("Damage");
        this.dirX = tag.m_128459_("DirX");
        this.dirZ = tag.m_128459_("DirZ");
        this.age = tag.m_128451_("Age");
        // The owner is restored only as a UUID. getOwner resolves the entity later.
        if (tag.m_128403_("Owner")) {
            this.ownerUUID = tag.m_128342_("Owner");
        }
    }

    @Override
    protected void m_7380_(@NotNull CompoundTag tag) {
        tag.m_128405_("Style", getStyle());
        tag.m_128350_("Range", getRange());
        tag.m_128350_("Angle", getAngle());
        tag.m_128350_("Damage", this.damage);
        tag.m_128347_("DirX", this.dirX);
        tag.m_128347_("DirZ", this.dirZ);
        tag.m_128405_("Age", this.age);
        if (this.ownerUUID != null) {
            tag.m_128362_("Owner", this.ownerUUID);
        }
    }

    @Override
    public @NotNull Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
