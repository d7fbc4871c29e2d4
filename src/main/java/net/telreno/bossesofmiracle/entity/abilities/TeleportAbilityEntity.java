/*
 * Casts run as short-lived server-side entities: startTeleport copies the cast settings onto a
 * fresh instance, and each call of m_8119_ then ticks the age counter forward until the wait ends
 * and doTeleport runs once. doTeleport picks a destination by mode, testing each candidate with
 * standingY, then calls departureEffects, teleport, arrivalEffects and, only for positive damage,
 * arrivalDamage, in that order. findTarget and isValidTarget are shared by the aiming, the
 * destination choice and the arrival hit. The cast settings are written only at creation, and the
 * owner is held as a UUID plus a cached reference.
 */
package net.telreno.bossesofmiracle.entity.abilities;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.telreno.bossesofmiracle.init.ModEntities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A teleport cast channeled by an owner entity. While alive the entity pins
 * {@code owner} in place and plays a charging effect; once the configured wait
 * expires it computes the destination for the teleport mode, relocates the
 * owner (players via a connection reposition, mobs via a raw move) and fires
 * departure / arrival particle effects. The teleport mode, distance, wait and
 * damage are passed in at cast time.
 */
public class TeleportAbilityEntity extends Entity {
    /**
     * Any mode value other than 0 or 1 takes the random branch in doTeleport.
     */
    public static final int MODE_BEHIND = 0;
    public static final int MODE_FORWARD = 1;
    public static final int MODE_RANDOM = 2;

    /**
     * Radius of the fallback search in findTarget; the squared value also caps the accepted
     * distance, so entities in the box corners are skipped.
     */
    private static final double TARGET_RANGE = 48.0;
    private static final double ARRIVAL_RADIUS = 3.0;
    /** Keep melee mobs from walking fully onto their target when teleporting forward. */
    private static final double MIN_FORWARD_GAP = 1.5;
    /**
     * Upper bound on random tries; all 16 can fail, which makes the cast fizzle.
     */
    private static final int RANDOM_ATTEMPTS = 16;
    /**
     * Random hops land between half of distance and the full distance from the center, e.g. 4 to 8
     * blocks for distance 8.
     */
    private static final double RANDOM_MIN_FRACTION = 0.5;

    /**
     * These four are set only by startTeleport and are not saved, so a reloaded instance never has
     * them.
     */
    private int mode;
    private double distance = 6.0;
    private int waitTicks;
    private float damage;

    /**
     * Counts calls of m_8119_ that got past the owner check; the teleport fires on the call where
     * age reaches waitTicks + 1.
     */
    private int age;
    /**
     * Set by m_7378_; a set flag makes the next m_8119_ discard the entity, so a cast never
     * resumes from a save.
     */
    private boolean loadedFromSave;
    private UUID ownerUUID;
    private Entity cachedOwner;

    public TeleportAbilityEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public static void startTeleport(LivingEntity owner, int mode, double distance, int waitTicks, float damage) {
        // The early return keeps casting to the level whose f_46443_ flag is false; otherwise
        // nothing is spawned.
        Level level = owner.m_9236_();
        if (level.f_46443_) return;

        TeleportAbilityEntity entity = new TeleportAbilityEntity(ModEntities.TELEPORT_ABILITY.get(), level);
        entity.m_6034_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
        // Owner and settings are assigned before m_7967_ adds the entity, so its first m_8119_
        // already sees a full cast.
        entity.setOwner(owner);
        entity.mode = mode;
        entity.distance = distance;
        entity.waitTicks = waitTicks;
        entity.damage = damage;
        level.m_7967_(entity);
    }

    @Override
    protected void m_8097_() {
    }

    @Nullable
    public Entity getOwner() {
        // A cached owner is reused until m_213877_ reports true, after which the UUID lookup runs
        // again.
        if (cachedOwner != null && !cachedOwner.m_213877_()) {
            return cachedOwner;
        }

        // The lookup result is cached even when null, and a non-server level always yields null.
        if (ownerUUID != null && m_9236_() instanceof ServerLevel serverLevel) {
            cachedOwner = serverLevel.m_8791_(ownerUUID);
            return cachedOwner;
        }
        return null;
    }

    public void setOwner(@Nullable Entity owner) {
        ownerUUID = owner == null ? null : owner.m_20148_();
        cachedOwner = owner;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // All logic below runs only on a ServerLevel.
        if (!(m_9236_() instanceof ServerLevel server)) return;

        if (loadedFromSave) {
            m_146870_();
            return;
        }

        // A missing, non-living or no-longer-alive owner ends the cast with no teleport and no
        // effects.
        if (!(getOwner() instanceof LivingEntity owner) || !owner.m_6084_()) {
            m_146870_();
            return;
        }

        // Snapping to the owner on each call keeps the charge particles and sound anchored to the
        // caster.
        m_6034_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
        age++;

        if (age == 1) {
            server.m_5594_(null, owner.m_20183_(), SoundEvents.f_12286_,
                    SoundSource.HOSTILE, 0.8F, 1.5F);
        }

        // The target is recomputed on each call, so it can change during the wait; only the value
        // from the final call drives doTeleport.
        LivingEntity target = findTarget(owner);
        if (owner instanceof Mob mob) {
            // Mob owners have their navigation stopped on each call while charging.
            mob.m_21573_().m_26573_();
            if (target != null) {
                mob.m_21563_().m_24960_(target, 60.0F, 60.0F);
            }
        }

        if (age <= waitTicks) {
            // Math.max guards waitTicks 0 against division by zero; with 0 the first call goes
            // straight to the teleport. With waitTicks 20, age 10 gives progress 0.5 and 4 + 5 = 9
            // particles, and age 20 gives 14.
            double progress = (double) age / Math.max(1, waitTicks);
            server.m_8767_(ParticleTypes.f_123760_, owner.m_20185_(), owner.m_20186_() + owner.m_20206_() * 0.5, owner.m_20189_(),
                    4 + (int) (progress * 10), owner.m_20205_() * 0.5, owner.m_20206_() * 0.5, owner.m_20205_() * 0.5, 0.4);
            return;
        }

        // The entity removes itself right after the teleport attempt, whether it moved the owner
        // or fizzled.
        doTeleport(server, owner, target);
        m_146870_();
    }

    private void doTeleport(ServerLevel server, LivingEntity owner, @Nullable LivingEntity target) {
        Vec3 origin = owner.m_20182_();
        Vec3 dest = null;
        // Yaw defaults to the owner's own yaw and is only replaced when a destination and a facing
        // reference exist.
        float yaw = owner.m_146908_();

        if (mode == MODE_BEHIND) {
            if (target != null) {
                // fx and fz form the target's facing vector from its yaw in degrees; subtracting
                // them places the owner behind the target.
                double facing = Math.toRadians(target.m_146908_());
                double fx = -Math.sin(facing);
                double fz = Math.cos(facing);
                // Farthest standable spot up to `distance` behind the target wins.
                for (double fraction : new double[] {1.0, 0.75, 0.5, 0.25}) {
                    // With distance 6 the tries are 6, 4.5, 3 and 1.5 blocks, farthest first;
                    // without a target this mode yields no destination and fizzles.
                    double d = distance * fraction;
                    double x = target.m_20185_() - fx * d;
                    double z = target.m_20189_() - fz * d;
                    double y = standingY(server, owner, x, target.m_20186_(), z);
                    if (!Double.isNaN(y)) { dest = new Vec3(x, y, z); break; }
                }
                if (dest != null) {
                    yaw = yawTowards(target.m_20185_() - dest.f_82479_, target.m_20189_() - dest.f_82481_);
                }
            }
        } else if (mode == MODE_FORWARD) {
            // Straight line up to `distance`; mobs head toward their target and stop short of it.
            double maxDist = distance;
            double dirX;
            double dirZ;
            if (owner instanceof Mob && target != null) {
                double dx = target.m_20185_() - origin.f_82479_;
                double dz = target.m_20189_() - origin.f_82481_;
                double len = Math.sqrt(dx * dx + dz * dz);
                dirX = len > 1.0E-4 ? dx / len : 0.0;
                dirZ = len > 1.0E-4 ? dz / len : 0.0;
                // Stopping MIN_FORWARD_GAP short of the target: a target 10 blocks away with
                // distance 6 gives maxDist 6; 2 blocks away gives 0.5, a single step; 1 block away
                // gives 0, so the loop never runs and the cast fizzles.
                maxDist = Math.min(distance, Math.max(0.0, len - MIN_FORWARD_GAP));
            } else {
                // Players and target-less mobs use their horizontal look direction; looking
                // straight up or down leaves both components zero and the cast fizzles.
                Vec3 look = owner.m_20154_();
                double h = Math.sqrt(look.f_82479_ * look.f_82479_ + look.f_82481_ * look.f_82481_);
                dirX = h > 1.0E-4 ? look.f_82479_ / h : 0.0;
                dirZ = h > 1.0E-4 ? look.f_82481_ / h : 0.0;
            }

            if (dirX != 0.0 || dirZ != 0.0) {
                double y = origin.f_82480_;
                // Half-block steps; the 1.0E-6 slack lets t reach maxDist exactly despite repeated
                // addition.
                for (double t = 0.5; t <= maxDist + 1.0E-6; t += 0.5) {
                    double x = origin.f_82479_ + dirX * t;
                    double z = origin.f_82481_ + dirZ * t;
                    double standing = standingY(server, owner, x, y, z);
                    // The first blocked step ends the walk and dest keeps the last reachable spot,
                    // so the owner never skips past an obstacle.
                    if (Double.isNaN(standing)) break;
                    // Feeding each step's standing height into the next lets the path follow
                    // slopes up and down.
                    y = standing;
                    dest = new Vec3(x, standing, z);
                }
                if (dest != null) {
                    yaw = yawTowards(dirX, dirZ);
                }
            }
        } else {
            // Random spot at least RANDOM_MIN_FRACTION of `distance` away from the center.
            Vec3 center = target != null ? target.m_20182_() : origin;
            for (int attempt = 0; attempt < RANDOM_ATTEMPTS && dest == null; attempt++) {
                double angle = f_19796_.m_188500_() * Math.PI * 2.0;
                double d = distance * (RANDOM_MIN_FRACTION + (1.0 - RANDOM_MIN_FRACTION) * f_19796_.m_188500_());
                double x = center.f_82479_ + Math.cos(angle) * d;
                double z = center.f_82481_ + Math.sin(angle) * d;
                // Heights are searched around the center's Y, not the owner's.
                double y = standingY(server, owner, x, center.f_82480_, z);
                if (!Double.isNaN(y)) dest = new Vec3(x, y, z);
            }
            if (dest != null && target != null) {
                yaw = yawTowards(target.m_20185_() - dest.f_82479_, target.m_20189_() - dest.f_82481_);
            }
        }

        // A failed destination fizzles: puff in place instead of a pointless warp.
        if (dest == null || dest.m_82557_(origin) < 0.25) {
            server.m_8767_(ParticleTypes.f_123762_, owner.m_20185_(), owner.m_20186_() + owner.m_20206_() * 0.5, owner.m_20189_(),
                    8, 0.3, 0.4, 0.3, 0.02);
            return;
        }

        departureEffects(server, owner, origin, dest);
        teleport(owner, dest, yaw);
        arrivalEffects(server, owner, dest);
        if (damage > 0.0F) {
            arrivalDamage(server, owner, dest);
        }
    }

    private void teleport(LivingEntity owner, Vec3 dest, float yaw) {
        if (owner instanceof ServerPlayer player) {
            // Players are moved through their connection field f_8906_; other entities are
            // positioned directly below.
            player.f_8906_.m_9774_(dest.f_82479_, dest.f_82480_, dest.f_82481_, yaw, 0.0F);
        } else {
            owner.m_7678_(dest.f_82479_, dest.f_82480_, dest.f_82481_, yaw, 0.0F);
            owner.m_5616_(yaw);
            owner.m_5618_(yaw);
            if (owner instanceof Mob mob) {
                mob.m_21573_().m_26573_();
            }
        }
        // The calls after the move apply to players and non-players alike.
        owner.m_20256_(Vec3.f_82478_);
        owner.f_19789_ = 0.0F;
    }

    /**
     * Finds the Y the owner's feet would rest at standing on the surface
     * nearest {@code y} at (x, z), scanning the column outward from {@code y}.
     * Returns {@code NaN} when there is no free spot within a few blocks.
     */
    private double standingY(Level level, Entity entity, double x, double y, double z) {
        Vec3 pos = entity.m_20182_();
        // The owner's box is shifted horizontally to (x, z), keeping its size, so the test matches
        // the owner's real footprint.
        AABB column = entity.m_20191_().m_82386_(x - pos.f_82479_, 0.0, z - pos.f_82481_);
        double baseY = Math.floor(y);
        // Offsets alternate below and above, trying the lower side first at equal distance and
        // reaching 5 blocks down but only 3 up. For y 64.3 the order is 64, 64.5, 63, 63.5, 65,
        // 65.5, and so on.
        for (int dy : new int[] {0, -1, 1, -2, 2, -3, 3, -4, -5}) {
            for (double offset : new double[] {0.0, 0.5}) {
                double ty = baseY + dy + offset;
                AABB box = column.m_82386_(0.0, ty - pos.f_82480_, 0.0);
                // A height is accepted when the box passes m_45756_ there but fails it once
                // lowered by 0.6 blocks.
                if (level.m_45756_(entity, box) && !level.m_45756_(entity, box.m_82386_(0.0, -0.6, 0.0))) {
                    return ty;
                }
            }
        }
        return Double.NaN;
    }

    private static float yawTowards(double dx, double dz) {
        // The angle from Mth.m_14136_ is scaled by 180/π and shifted by 90 degrees.
        return (float) (Mth.m_14136_(dz, dx) * (180.0 / Math.PI)) - 90.0F;
    }

    @Nullable
    private LivingEntity findTarget(LivingEntity owner) {
        if (owner instanceof Mob mob) {
            LivingEntity current = mob.m_5448_();
            // A mob keeps its current m_5448_ target when that target is alive and valid, skipping
            // the area search.
            if (current != null && current.m_6084_() && isValidTarget(owner, current)) {
                return current;
            }
        }

        AABB box = owner.m_20191_().m_82400_(TARGET_RANGE);
        LivingEntity closest = null;
        double closestDistSqr = TARGET_RANGE * TARGET_RANGE;
        for (LivingEntity candidate : m_9236_().m_6443_(LivingEntity.class, box,
                e -> e != owner && e.m_6084_() && isValidTarget(owner, e))) {
            double distSqr = candidate.m_20280_(owner);
            // With <=, a later candidate at an equal distance replaces an earlier one.
            if (distSqr <= closestDistSqr) {
                closestDistSqr = distSqr;
                closest = candidate;
            }
        }
        return closest;
    }

    private static boolean isValidTarget(Entity owner, LivingEntity target) {
        if (target == owner || target.m_5833_()) return false;
        if (target instanceof Player player && player.m_7500_()) return false;
        // Targets for which m_7307_ with the owner is true are excluded, and non-mob owners accept
        // every other living entity that survives these checks.
        if (target.m_7307_(owner)) return false;
        if (owner instanceof Mob mob) {
            return target instanceof Player || target == mob.m_5448_();
        }
        return true;
    }

    private void departureEffects(ServerLevel server, LivingEntity owner, Vec3 origin, Vec3 dest) {
        double h = owner.m_20206_();
        server.m_8767_(ParticleTypes.f_123760_, origin.f_82479_, origin.f_82480_ + h * 0.5, origin.f_82481_,
                30, owner.m_20205_() * 0.5, h * 0.5, owner.m_20205_() * 0.5, 0.5);
        server.m_8767_(ParticleTypes.f_123789_, origin.f_82479_, origin.f_82480_ + h * 0.5, origin.f_82481_,
                10, owner.m_20205_() * 0.5, h * 0.5, owner.m_20205_() * 0.5, 0.1);
        server.m_5594_(null, owner.m_20183_(), SoundEvents.f_11852_, SoundSource.HOSTILE, 1.0F, 1.0F);

        // Only forward hops draw a trail, with about two particle points per block of travel, end
        // points excluded.
        if (mode == MODE_FORWARD) {
            Vec3 line = dest.m_82546_(origin);
            int steps = (int) Math.max(1, line.m_82553_() * 2.0);
            for (int i = 1; i < steps; i++) {
                Vec3 p = origin.m_82549_(line.m_82490_((double) i / steps));
                server.m_8767_(ParticleTypes.f_123760_, p.f_82479_, p.f_82480_ + h * 0.5, p.f_82481_, 2, 0.15, h * 0.3, 0.15, 0.2);
            }
        }
    }

    private void arrivalEffects(ServerLevel server, LivingEntity owner, Vec3 dest) {
        double h = owner.m_20206_();
        server.m_8767_(ParticleTypes.f_123760_, dest.f_82479_, dest.f_82480_ + h * 0.5, dest.f_82481_,
                30, owner.m_20205_() * 0.5, h * 0.5, owner.m_20205_() * 0.5, 0.5);
        server.m_8767_(ParticleTypes.f_123789_, dest.f_82479_, dest.f_82480_ + h * 0.5, dest.f_82481_,
                10, owner.m_20205_() * 0.5, h * 0.5, owner.m_20205_() * 0.5, 0.1);
        server.m_5594_(null, blockPosFrom(dest), SoundEvents.f_11852_, SoundSource.HOSTILE, 1.0F, 1.2F);
    }

    private static BlockPos blockPosFrom(Vec3 v) {
        return BlockPos.m_274446_(v);
    }

    private void arrivalDamage(ServerLevel server, LivingEntity owner, Vec3 dest) {
        // Player owners and other owners get different DamageSource factories.
        DamageSource source = owner instanceof Player player
                ? server.m_269111_().m_269075_(player)
                : server.m_269111_().m_269333_(owner);

        // The cube around dest is only a coarse query; the squared-distance check below keeps the
        // hit spherical within 3 blocks.
        AABB box = new AABB(dest, dest).m_82400_(ARRIVAL_RADIUS);
        for (LivingEntity target : server.m_6443_(LivingEntity.class, box,
                e -> e != owner && e.m_6084_() && isValidTarget(owner, e))) {
            if (target.m_20238_(dest) > ARRIVAL_RADIUS * ARRIVAL_RADIUS) continue;
            // Knockback and m_6703_ run only when m_6469_ returns true, so targets that take no
            // damage are not pushed.
            if (target.m_6469_(source, damage)) {
                // The direction arguments point from the target toward dest.
                target.m_147240_(0.5, dest.f_82479_ - target.m_20185_(), dest.f_82481_ - target.m_20189_());
                target.m_6703_(owner);
            }
        }
        server.m_8767_(ParticleTypes.f_123813_, dest.f_82479_, dest.f_82480_ + 0.5, dest.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
    }

    @Override
    protected void m_7378_(@NotNull CompoundTag tag) {
        // The tag's contents are ignored; only the flag matters.
        loadedFromSave = true;
    }

    /**
     * Writes nothing, so a saved instance carries no cast settings or owner.
     */
    @Override
    protected void m_7380_(@NotNull CompoundTag tag) {
    }

    @NotNull
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
