/*
 * Spawns a ring of orbs around a living owner that hover, then launch one after another and steer
 * toward a target until they hit something or time out. startHomingSoulmass creates the orbs with
 * consecutive slot indices, and each server tick runs hoverTick until fire sets the synced FIRED
 * flag, then flightTick, which re-finds a lost target, turns the velocity, tests for a hit and
 * moves. Clients only draw particles, choosing the kind from FIRED. Launch selection, the area
 * search and the hit filter all share the rules in isValidTarget. An orb whose owner is gone or no
 * longer alive is removed on its next server tick.
 */
package net.telreno.bossesofmiracle.entity.abilities;

import java.util.UUID;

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
import net.minecraft.world.entity.player.Player;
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HomingSoulmassOrbEntity extends Projectile {

    /**
     * The only state shared with clients; clientTick reads it to choose trail or hover particles,
     * so it must change through setFired.
     */
    private static final EntityDataAccessor<Boolean> FIRED =
            SynchedEntityData.m_135353_(HomingSoulmassOrbEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Half-width of the search box and also the distance limit in findTarget, so an entity in a
     * box corner beyond 32 blocks is skipped.
     */
    private static final double TARGET_RANGE = 32.0D;
    /**
     * Ticks an orb may keep hovering past its own launch tick without finding a target before it
     * fizzles.
     */
    private static final int MAX_IDLE_TICKS = 400;

    /**
     * Floor on waitTicks; the ring's radius also reaches full size at age 10.
     */
    private static final int MIN_HOVER_TICKS = 10;

    /**
     * Slot 3 launches 12 ticks after slot 0.
     */
    private static final int FIRE_STAGGER_TICKS = 4;

    /**
     * Counted by flightAge, which fire resets, so hover time does not use up flight time.
     */
    private static final int MAX_FLIGHT_TICKS = 100;

    /**
     * Launch speed is 0.45 times the multiplier; each homing tick multiplies it by 1.08 up to 1.30
     * times the multiplier, which takes about 14 ticks from launch, while the heading turns at
     * most 14 degrees per tick.
     */
    private static final double LAUNCH_SPEED = 0.45D;
    private static final double MAX_SPEED = 1.30D;
    private static final double ACCEL = 1.08D;
    private static final double TURN_RATE_DEG = 14.0D;

    private static final double KNOCKBACK = 0.4D;

    private float damage = 10.0F;

    private int waitTicks = 40;

    private double speedMultiplier = 1.0D;

    private int slotIndex = 0;

    private int slotCount = 1;

    /**
     * Server ticks since spawn, counted only while the owner is alive; drives ring growth,
     * rotation and launch timing.
     */
    private int age = 0;

    private int flightAge = 0;

    /**
     * Only the UUID is saved; cachedTarget is rebuilt from it by getTarget after loading.
     */
    @Nullable
    private UUID targetUUID;
    @Nullable
    private LivingEntity cachedTarget;


    public HomingSoulmassOrbEntity(EntityType<? extends HomingSoulmassOrbEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /**
     * Starts at the owner's horizontal position and half its height, at rest; slotCount is clamped
     * to 1 so the ring angle never divides by zero.
     */
    public HomingSoulmassOrbEntity(Level level, LivingEntity owner,
                                   int slotIndex, int slotCount,
                                   float damage, int waitTicks, double speedMultiplier) {
        super(ModEntities.HOMING_SOULMASS_ORB.get(), level);
        this.f_19794_ = true;
        this.m_5602_(owner);
        this.slotIndex = slotIndex;
        this.slotCount = Math.max(1, slotCount);
        this.damage = damage;
        this.waitTicks = waitTicks;
        this.speedMultiplier = speedMultiplier;
        this.m_6034_(owner.m_20185_(), owner.m_20186_() + owner.m_20206_() * 0.5D, owner.m_20189_());
        this.m_20256_(Vec3.f_82478_);
    }


    @Override
    protected void m_8097_() {
        this.m_20088_().m_135372_(FIRED, false);
    }

    public boolean isFired() {
        return this.m_20088_().m_135370_(FIRED);
    }

    private void setFired(boolean fired) {
        this.m_20088_().m_135381_(FIRED, fired);
    }


    /**
     * Every tick counter is written so a reloaded orb resumes hovering or flight at the same
     * point.
     */
    @Override
    protected void m_7380_(@NotNull CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Fired", isFired());
        tag.m_128405_("Age", age);
        tag.m_128405_("FlightAge", flightAge);
        tag.m_128350_("Damage", damage);
        tag.m_128405_("WaitTicks", waitTicks);
        tag.m_128347_("SpeedMultiplier", speedMultiplier);
        tag.m_128405_("SlotIndex", slotIndex);
        tag.m_128405_("SlotCount", slotCount);
        if (targetUUID != null) tag.m_128362_("Target", targetUUID);
    }

    /**
     * Damage, WaitTicks and SpeedMultiplier are only overwritten when present, otherwise the field
     * defaults of 10, 40 and 1.0 stay.
     */
    @Override
    protected void m_7378_(@NotNull CompoundTag tag) {
        super.m_7378_(tag);
        setFired(tag.m_128471_("Fired"));
        age = tag.m_128451_("Age");
        flightAge = tag.m_128451_("FlightAge");
        if (tag.m_128441_("Damage")) damage = tag.m_128457_("Damage");
        if (tag.m_128441_("WaitTicks")) waitTicks = tag.m_128451_("WaitTicks");
        if (tag.m_128441_("SpeedMultiplier")) speedMultiplier = tag.m_128459_("SpeedMultiplier");
        slotIndex = tag.m_128451_("SlotIndex");
        slotCount = Math.max(1, tag.m_128451_("SlotCount"));
        if (tag.m_128403_("Target")) targetUUID = tag.m_128342_("Target");
    }


    @Override
    @NotNull
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /**
     * Keeps the UUID and the cached entity in step; null clears both.
     */
    private void setTarget(@Nullable LivingEntity target) {
        targetUUID = (target == null) ? null : target.m_20148_();
        cachedTarget = target;
    }

    /**
     * Uses the cache while that entity is alive and m_213877_ is false, otherwise looks the UUID
     * up on the server, which also covers the empty cache after loading. A failed lookup returns
     * null but leaves targetUUID set.
     */
    @Nullable
    private LivingEntity getTarget() {
        if (cachedTarget != null && cachedTarget.m_6084_() && !cachedTarget.m_213877_()) {
            return cachedTarget;
        }
        if (targetUUID != null && m_9236_() instanceof ServerLevel server) {
            Entity e = server.m_8791_(targetUUID);
            if (e instanceof LivingEntity le && le.m_6084_()) {
                cachedTarget = le;
                return le;
            }
        }
        return null;
    }


    @Override
    public void m_8119_() {
        super.m_8119_();

        if (m_9236_().f_46443_) {
            clientTick();
            return;
        }

        // The owner check comes before age++, so an ownerless orb is removed without advancing.
        if (!(m_19749_() instanceof LivingEntity owner) || !owner.m_6084_()) {
            m_146870_();
            return;
        }

        age++;

        if (!isFired()) {
            hoverTick(owner);
        } else {
            flightTick(owner);
        }
    }

    /**
     * Example: waitTicks 40, slot 2 gives launchTick 48, and the orb fizzles after age 448 if no
     * target appears.
     */
    private void hoverTick(LivingEntity owner) {
        // Each slot launches a few ticks after the previous one
        int launchTick = Math.max(waitTicks, MIN_HOVER_TICKS) + slotIndex * FIRE_STAGGER_TICKS;

        if (age > launchTick + MAX_IDLE_TICKS) {
            fizzle();
            return;
        }

        // Velocity is zeroed and the position set directly, so while hovering the orb only follows
        // the ring.
        m_20256_(Vec3.f_82478_);

        updateHoverPosition(owner);

        // The search runs every other tick from the launch tick on, until a target is found.
        if (age >= launchTick && age % 2 == 0) {
            LivingEntity target = findLaunchTarget(owner);
            if (target != null) {
                fire(owner, target);
            }
        }
    }

    /**
     * Example with four slots: slot 1 starts a quarter turn round and the ring turns 0.07 rad per
     * tick, about one revolution every 90 ticks. The radius is 0.7 plus half the owner's width and
     * the height rises from half to full owner height plus 0.6, both scaled by grow; bob adds up
     * to 0.08 with a phase offset per slot.
     */
    private void updateHoverPosition(LivingEntity owner) {
        double grow = Math.min(1.0D, age / 10.0D);

        double angle = (Math.PI * 2.0D) * slotIndex / slotCount + age * 0.07D;
        double radius = (0.7D + owner.m_20205_() * 0.5D) * grow;
        double bob = Math.sin(age * 0.15D + slotIndex) * 0.08D;

        double x = owner.m_20185_() + Math.cos(angle) * radius;
        double z = owner.m_20189_() + Math.sin(angle) * radius;
        double y = owner.m_20186_() + owner.m_20206_() * (0.5D + 0.5D * grow) + 0.6D * grow + bob;

        m_6034_(x, y, z);
    }

    /**
     * The first velocity points at the target's box center at launch speed; homing then steers
     * from there.
     */
    private void fire(LivingEntity owner, LivingEntity target) {
        setFired(true);
        flightAge = 0;
        setTarget(target);

        Vec3 dir = aimPoint(target).m_82546_(m_20182_()).m_82541_();
        m_20256_(dir.m_82490_(LAUNCH_SPEED * speedMultiplier));

        if (m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123810_, m_20185_(), m_20186_(), m_20189_(),
                    6, 0.1D, 0.1D, 0.1D, 0.04D);
            server.m_5594_(null, m_20183_(),
                    SoundEvents.f_11887_, SoundSource.HOSTILE, 0.5F, 1.8F);
            server.m_5594_(null, m_20183_(),
                    SoundEvents.f_144243_, SoundSource.HOSTILE, 0.6F, 1.6F);
        }
    }

    /**
     * A lost target is searched for again; if none is found updateHoming does nothing and the orb
     * flies straight until MAX_FLIGHT_TICKS.
     */
    private void flightTick(LivingEntity owner) {
        flightAge++;

        if (flightAge > MAX_FLIGHT_TICKS) {
            fizzle();
            return;
        }

        LivingEntity target = getTarget();
        if (target == null) {
            target = findLaunchTarget(owner);
            setTarget(target);
        }

        updateHoming(target);

        // The hit test runs before the move; if the hit handling removed the orb it returns
        // without moving it.
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hit.m_6662_() != HitResult.Type.MISS) {
            m_6532_(hit);
            if (m_213877_()) return;
        }

        Vec3 motion = m_20184_();
        // Position advances by the full velocity with no drag or gravity applied here.
        m_6034_(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_);
    }

    private void updateHoming(@Nullable LivingEntity target) {
        Vec3 velocity = m_20184_();

        // With no target or near-zero velocity the current velocity is kept unchanged.
        if (target == null || velocity.m_82556_() < 1.0E-4D) {
            return;
        }

        double speed = velocity.m_82553_();
        Vec3 currentDir = velocity.m_82541_();

        Vec3 targetDir = aimPoint(target).m_82546_(m_20182_());
        if (targetDir.m_82556_() < 1.0E-4D) return;
        targetDir = targetDir.m_82541_();

        // Turn toward the target by at most TURN_RATE_DEG per tick
        double angle = Math.acos(Mth.m_14008_(currentDir.m_82526_(targetDir), -1.0D, 1.0D));
        // t is the share of the remaining angle to turn: at 70 degrees apart t is 14/70 = 0.2, and
        // under 14 degrees t is 1, so the orb then points straight at the target.
        double t = (angle < 1.0E-3D) ? 1.0D : Math.min(1.0D, Math.toRadians(TURN_RATE_DEG) / angle);
        Vec3 newDir = currentDir.m_165921_(targetDir, t).m_82541_();

        // Speed never drops below launch speed before the 1.08 factor, so a slowed orb recovers.
        double newSpeed = Math.min(Math.max(speed, LAUNCH_SPEED * speedMultiplier) * ACCEL, MAX_SPEED * speedMultiplier);
        m_20256_(newDir.m_82490_(newSpeed));
    }

    /**
     * Aims at the middle of the target's bounding box, not its feet.
     */
    private Vec3 aimPoint(LivingEntity target) {
        return target.m_20191_().m_82399_();
    }

    /**
     * Shared end for both timeouts: a small particle burst, then removal.
     */
    private void fizzle() {
        if (m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123810_, m_20185_(), m_20186_(), m_20189_(),
                    6, 0.15D, 0.15D, 0.15D, 0.02D);
        }
        m_146870_();
    }

    /**
     * Fired orbs leave a jittered trail every tick plus a second particle every third value of
     * f_19797_; hovering orbs emit one slowly rising particle every fifth.
     */
    private void clientTick() {
        double cx = m_20185_();
        double cy = m_20186_() + m_20206_() * 0.5D;
        double cz = m_20189_();

        if (isFired()) {
            m_9236_().m_7106_(ParticleTypes.f_123745_,
                    cx + (f_19796_.m_188500_() - 0.5D) * 0.12D,
                    cy + (f_19796_.m_188500_() - 0.5D) * 0.12D,
                    cz + (f_19796_.m_188500_() - 0.5D) * 0.12D,
                    0, 0, 0);
            if (f_19797_ % 3 == 0) {
                m_9236_().m_7106_(ParticleTypes.f_123810_, cx, cy, cz, 0, 0, 0);
            }
        } else {
            if (f_19797_ % 5 == 0) {
                m_9236_().m_7106_(ParticleTypes.f_123810_,
                        cx + (f_19796_.m_188500_() - 0.5D) * 0.3D,
                        cy + (f_19796_.m_188500_() - 0.5D) * 0.3D,
                        cz + (f_19796_.m_188500_() - 0.5D) * 0.3D,
                        0, 0.01D, 0);
            }
        }
    }


    /**
     * A Mob owner's current target wins if it is alive and valid; otherwise the nearest valid
     * entity around the owner, not the orb, is used.
     */
    @Nullable
    private LivingEntity findLaunchTarget(LivingEntity owner) {
        if (owner instanceof Mob mob) {
            LivingEntity current = mob.m_5448_();
            if (current != null && current.m_6084_() && isValidTarget(owner, current)) {
                return current;
            }
        }
        return findTarget(owner, owner.m_20182_(), TARGET_RANGE);
    }

    /**
     * Distances are compared squared; because of <= an entity exactly at range counts and, on
     * equal distance, the later candidate wins.
     */
    @Nullable
    private LivingEntity findTarget(LivingEntity owner, Vec3 origin, double range) {
        AABB box = new AABB(origin, origin).m_82400_(range);
        LivingEntity closest = null;
        double closestDistSqr = range * range;

        for (LivingEntity candidate : m_9236_().m_6443_(LivingEntity.class, box,
                e -> e != owner && e.m_6084_() && isValidTarget(owner, e))) {
            double distSqr = candidate.m_20238_(origin);
            if (distSqr <= closestDistSqr) {
                closestDistSqr = distSqr;
                closest = candidate;
            }
        }
        return closest;
    }

    /**
     * Owners that are not Mobs can target anything passing the earlier checks except players.
     */
    private static boolean isValidTarget(LivingEntity owner, LivingEntity potential) {
        if (potential == owner || potential.m_5833_()) return false;
        if (potential instanceof Player player && player.m_7500_()) return false;
        if (potential.m_7307_(owner)) return false;
        if (potential instanceof OwnableEntity ownable
                && ownable.m_21805_() != null
                && ownable.m_21805_().equals(owner.m_20148_())) return false;
        // Mob owners only hit players or their current target
        if (owner instanceof Mob mob) {
            return potential instanceof Player || potential == mob.m_5448_();
        }
        return !(potential instanceof Player);
    }


    /**
     * Hovering orbs collide with nothing, non-living entities are never hit, and an orb without a
     * living owner hits any living entity that passes the first checks.
     */
    @Override
    protected boolean m_5603_(@NotNull Entity target) {
        if (!isFired()) return false;
        if (target == m_19749_()) return false;
        if (target instanceof LivingEntity living) {
            if (!living.m_6084_() || !target.m_271807_()) return false;
            if (m_19749_() instanceof LivingEntity owner) {
                return isValidTarget(owner, living);
            }
            return true;
        }
        return false;
    }

    @Override
    protected void m_5790_(@NotNull EntityHitResult result) {
        if (m_9236_().f_46443_) return;

        if (result.m_82443_() instanceof LivingEntity target) {
            LivingEntity owner = m_19749_() instanceof LivingEntity le ? le : null;
            DamageSource source = (owner != null)
                    ? m_269291_().m_269104_(this, owner)
                    : m_269291_().m_269425_();

            // Ignore hurt cooldown so every orb of a volley deals damage
            int preInvul = target.f_19802_;
            target.f_19802_ = 0;
            boolean success = target.m_6469_(source, damage);
            // Restoring the saved value leaves the target's cooldown as it was before this hit.
            target.f_19802_ = preInvul;
            if (success) {
                if (owner != null) {
                    target.m_6703_(owner);
                }
                Vec3 motion = m_20184_();
                // Knockback is given the orb's horizontal motion negated.
                target.m_147240_(KNOCKBACK, -motion.f_82479_, -motion.f_82481_);
            }

            // Effects and removal happen even when the damage did not land, so a failed hit still
            // uses up the orb.
            if (m_9236_() instanceof ServerLevel server) {
                server.m_8767_(ParticleTypes.f_123810_, m_20185_(), m_20186_(), m_20189_(),
                        14, 0.25D, 0.25D, 0.25D, 0.08D);
                server.m_8767_(ParticleTypes.f_123745_, m_20185_(), m_20186_(), m_20189_(),
                        6, 0.2D, 0.2D, 0.2D, 0.05D);
                server.m_5594_(null, m_20183_(),
                        SoundEvents.f_144242_, SoundSource.HOSTILE, 0.8F, 1.4F);
                server.m_5594_(null, m_20183_(),
                        SoundEvents.f_11913_, SoundSource.HOSTILE, 0.25F, 1.8F);
            }
            m_146870_();
        }
    }

    /**
     * Any block hit ends the orb with a small burst.
     */
    @Override
    protected void m_8060_(@NotNull BlockHitResult result) {
        super.m_8060_(result);
        if (m_9236_().f_46443_) return;
        if (m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123810_, m_20185_(), m_20186_(), m_20189_(),
                    8, 0.2D, 0.2D, 0.2D, 0.05D);
            server.m_5594_(null, m_20183_(),
                    SoundEvents.f_144242_, SoundSource.HOSTILE, 0.5F, 1.6F);
        }
        m_146870_();
    }


    /**
     * Server only. Sounds and a burst above the owner play even when count is zero or less, which
     * spawns no orbs. Example: count 5, waitTicks 40 gives launch ticks 40, 44, 48, 52 and 56;
     * speed becomes each orb's speed multiplier.
     */
    public static void startHomingSoulmass(LivingEntity owner, int count, float damage,
                                           int waitTicks, double speed) {
        Level level = owner.m_9236_();
        if (level.f_46443_) return;

        level.m_5594_(null, owner.m_20183_(),
                SoundEvents.f_11862_, SoundSource.HOSTILE, 0.7F, 1.5F);
        level.m_5594_(null, owner.m_20183_(),
                SoundEvents.f_276532_, SoundSource.HOSTILE, 0.8F, 1.2F);

        if (level instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123810_,
                    owner.m_20185_(), owner.m_20186_() + owner.m_20206_(), owner.m_20189_(),
                    12, 0.4D, 0.3D, 0.4D, 0.03D);
        }

        for (int i = 0; i < count; i++) {
            HomingSoulmassOrbEntity orb = new HomingSoulmassOrbEntity(
                    level, owner, i, count, damage, waitTicks, speed);
            level.m_7967_(orb);
        }
    }
}
