/*
 * Flies a single meteor projectile that coasts upward, then homes on a fixed landing point and
 * blows up there, on the first block or eligible living entity it touches, or when it gets too
 * old. On the server, each tick advances age and damps velocity during the rise. The first tick
 * after the rise switches to the dive: the landing height snaps to the ground and a sound plays.
 * Each dive tick then steers with a capped turn and growing speed, tests for a hit, and moves the
 * meteor by its velocity. The client tick only spawns trail particles, and explode applies damage,
 * burning, knockback and effects to targets in a sphere before removing the meteor.
 */
package net.telreno.bossesofmiracle.entity.abilities;

import net.minecraft.core.BlockPos;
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

public class ChaosMeteorEntity extends Projectile {

    /**
     * Radius of the blast sphere; the ring of edge particles in explode is drawn at this same
     * distance.
     */
    private static final double EXPLOSION_RADIUS = 3.0;
    /**
     * Bounds for the random rise length: the spawning constructor picks a value from 10 to 24
     * ticks, so meteors from one volley start diving at staggered times.
     */
    private static final int MIN_RISE_TICKS = 10;
    private static final int MAX_RISE_TICKS = 24;
    /**
     * Age cap in ticks; on the 201st server tick the meteor detonates wherever it is.
     */
    private static final int MAX_LIFE = 200;

    /**
     * Dive speeds are in blocks per tick and are all multiplied by speedMultiplier; DIVE_ACCEL is
     * a per-tick growth factor, and the turn rate bounds how far the direction swings each tick.
     */
    private static final double DIVE_START_SPEED = 0.6;
    private static final double DIVE_MAX_SPEED = 2.0;
    private static final double DIVE_ACCEL = 1.1;
    private static final double DIVE_TURN_RATE_DEG = 30.0;

    // Knockback: pushes the target away from the blast point and slightly up
    private static final double KNOCKBACK_HORIZONTAL = 0.5;
    private static final double KNOCKBACK_VERTICAL = 0.4;

    private static final int BURN_SECONDS = 4;

    private float damage = 20.0F;
    private double speedMultiplier = 1.0;
    /**
     * Target point of the dive; landY is rewritten by beginDive to rest on the ground below it.
     */
    private double landX;
    private double landY;
    private double landZ;
    /**
     * The value 16 only holds for instances built with the type-only constructor until saved data
     * is loaded.
     */
    private int riseTicks = 16;
    private int age;
    /**
     * Set once when the dive starts and never cleared; it also gates the hit test so nothing is
     * struck during the rise.
     */
    private boolean diving;

    public ChaosMeteorEntity(EntityType<? extends ChaosMeteorEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public ChaosMeteorEntity(Level level, LivingEntity owner, float damage, double speedMultiplier,
                             double startX, double startY, double startZ,
                             double landX, double landY, double landZ) {
        super(ModEntities.CHAOS_METEOR.get(), level);
        this.f_19794_ = true;
        this.m_5602_(owner);
        this.damage = damage;
        this.speedMultiplier = speedMultiplier;
        this.landX = landX;
        this.landY = landY;
        this.landZ = landZ;
        // 10 plus a random draw bounded by 15, giving a rise of 10 to 24 ticks inclusive.
        this.riseTicks = MIN_RISE_TICKS + this.f_19796_.m_188503_(MAX_RISE_TICKS - MIN_RISE_TICKS + 1);
        this.m_6034_(startX, startY, startZ);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7380_(@NotNull CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("Damage", this.damage);
        tag.m_128347_("SpeedMultiplier", this.speedMultiplier);
        tag.m_128347_("LandX", this.landX);
        tag.m_128347_("LandY", this.landY);
        tag.m_128347_("LandZ", this.landZ);
        tag.m_128405_("RiseTicks", this.riseTicks);
        tag.m_128405_("Age", this.age);
        tag.m_128379_("Diving", this.diving);
    }

    @Override
    protected void m_7378_(@NotNull CompoundTag tag) {
        super.m_7378_(tag);
        this.damage = tag.m_128457_("Damage");
        // Falls back to 1.0 when the tag lacks SpeedMultiplier, matching the field's default.
        this.speedMultiplier = tag.m_128441_("SpeedMultiplier") ? tag.m_128459_("SpeedMultiplier") : 1.0;
        this.landX = tag.m_128459_("LandX");
        this.landY = tag.m_128459_("LandY");
        this.landZ = tag.m_128459_("LandZ");
        this.riseTicks = tag.m_128451_("RiseTicks");
        this.age = tag.m_128451_("Age");
        this.diving = tag.m_128471_("Diving");
    }

    @Override
    @NotNull
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            clientTick();
            return;
        }

        // Age counts server ticks only, because the client branch above returns first.
        this.age++;
        if (this.age > MAX_LIFE) {
            // The meteor lived too long and didn't hit anything: explode at the current spot
            explode(this.m_20182_());
            return;
        }

        // With riseTicks 16, ticks 1 to 16 rise and the dive begins on tick 17; each rise tick
        // keeps 92% of the velocity, so an upward speed of 1.0 falls to about 0.26 after 16 ticks.
        if (this.age <= this.riseTicks) {
            // Launch phase: the initial launch speed slows down
            this.m_20256_(this.m_20184_().m_82490_(0.92));
        } else {
            // Dive phase: aim for the landing point
            if (!this.diving) {
                beginDive();
            }

            Vec3 land = new Vec3(landX, landY, landZ);
            // The proximity test uses the position before this tick's move, and the blast happens
            // there rather than at the exact landing point.
            if (this.m_20182_().m_82554_(land) < 1.0) {
                explode(this.m_20182_());
                return;
            }
            steerTowards(land);
        }

        // Collision with a block or a valid entity - explode
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        // Tested after the velocity update and before moving, so on a hit the meteor explodes at
        // the hit location and skips this tick's move.
        if (hit.m_6662_() != HitResult.Type.MISS) {
            explode(hit.m_82450_());
            return;
        }

        Vec3 motion = this.m_20184_();
        // Position advances here by exactly the current velocity, after all velocity changes for
        // this tick.
        this.m_6034_(this.m_20185_() + motion.f_82479_, this.m_20186_() + motion.f_82480_, this.m_20189_() + motion.f_82481_);
    }

    /**
     * Runs once, on the first tick past riseTicks.
     */
    private void beginDive() {
        this.diving = true;
        // Correct the landing point's height to the ground below it
        BlockPos.MutableBlockPos pos = BlockPos.m_274561_(landX, landY + 2.0, landZ)
                .m_122032_();
        // Scan floor: 24 blocks below the starting block, but not under the level's minimum
        // height.
        int minY = Math.max(this.m_9236_().m_141937_(), pos.m_123342_() - 24);
        // Steps down while the block has an empty shape. Example: landY 64.3 starts the scan at
        // block y 66; with ground at block y 63 the loop stops there and landY becomes 64.0.
        while (pos.m_123342_() > minY && this.m_9236_().m_8055_(pos).m_60812_(this.m_9236_(), pos).m_83281_()) {
            pos.m_122184_(0, -1, 0);
        }
        // If the scan reaches the floor without meeting a non-empty block, landY keeps its value.
        if (!this.m_9236_().m_8055_(pos).m_60812_(this.m_9236_(), pos).m_83281_()) {
            landY = pos.m_123342_() + 1.0;
        }
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11874_, SoundSource.HOSTILE, 0.6F, 0.7F);
    }

    /**
     * Turns the velocity toward the landing point and sets its length; called on every dive tick.
     */
    private void steerTowards(Vec3 land) {
        Vec3 velocity = this.m_20184_();
        double speed = velocity.m_82553_();

        Vec3 desired = land.m_82546_(this.m_20182_());
        // Within 0.01 blocks of the target the velocity is left unchanged.
        if (desired.m_82556_() < 1.0E-4) {
            return;
        }
        desired = desired.m_82541_();

        // A near-zero velocity has no usable direction, so the desired direction is used as the
        // current one.
        Vec3 currentDir = speed < 1.0E-3 ? desired : velocity.m_82541_();
        double angle = Math.acos(Mth.m_14008_(currentDir.m_82526_(desired), -1.0, 1.0));
        // t is the fraction of the gap turned this tick: a 90 degree error gives t = 30/90 = 1/3,
        // and any error of 30 degrees or less gives t = 1 and points straight at the target.
        // Blending and renormalizing only approximates a 30 degree rotation.
        double t = angle < 1.0E-3 ? 1.0 : Math.min(1.0, Math.toRadians(DIVE_TURN_RATE_DEG) / angle);
        Vec3 newDir = currentDir.m_165921_(desired, t).m_82541_();

        // Speed scales with the multiplier and keeps ramping up in flight up to the cap
        double newSpeed = Math.min(Math.max(speed, DIVE_START_SPEED * speedMultiplier) * DIVE_ACCEL,
                DIVE_MAX_SPEED * speedMultiplier);
        // Example with multiplier 1: a speed of 0.3 is first raised to 0.6, then multiplied to
        // 0.66; later ticks grow it by 10% each until the 2.0 cap, about 13 ticks after 0.6.
        this.m_20256_(newDir.m_82490_(newSpeed));
    }

    /**
     * Can hit only living targets other than the owner that pass the ability target check.
     * Hits count only once it dives - during the launch phase the meteor
     * may overlap with the owner.
     */
    @Override
    protected boolean m_5603_(@NotNull Entity target) {
        if (!this.diving || target == this.m_19749_()) {
            return false;
        }
        if (target instanceof LivingEntity living && living.m_6084_() && target.m_271807_()) {
            return AbilityUtil.isValidTarget(this.m_19749_(), living);
        }
        // Non-living entities are ignored
        return false;
    }

    private void explode(Vec3 at) {
        if (this.m_9236_() instanceof ServerLevel server) {
            Entity owner = this.m_19749_();
            // The box is a cube of side 6 around the point; its corners reach past the radius, so
            // the distance check below trims it to a sphere by skipping squared distances above 9.
            AABB box = new AABB(at, at).m_82400_(EXPLOSION_RADIUS);
            // Candidates are prefiltered by the same ability target check the hit test uses, with
            // the owner as source.
            for (LivingEntity target : server.m_6443_(LivingEntity.class, box, e -> AbilityUtil.isValidTarget(owner, e))) {
                if (target.m_20238_(at) > EXPLOSION_RADIUS * EXPLOSION_RADIUS) {
                    continue;
                }
                // Bypass invulnerability frames so several meteors landing at once each deal their damage,
                // then restore the previous value.
                int preInvul = target.f_19802_;
                target.f_19802_ = 0;
                boolean success = target.m_6469_(server.m_269111_().m_269104_(this, owner), this.damage);
                target.f_19802_ = preInvul;
                // Burning is applied only if the damage call reported success.
                if (success) {
                    target.m_20254_(BURN_SECONDS);
                }
                // Push horizontally away from the blast point, with a small upward lift.
                double dx = target.m_20185_() - at.f_82479_;
                double dz = target.m_20189_() - at.f_82481_;
                double dist = Math.sqrt(dx * dx + dz * dz);
                // A target with horizontal distance under 0.001 from the blast point gets no
                // horizontal push, only the upward part.
                double hx = dist > 1.0E-3 ? dx / dist : 0.0;
                double hz = dist > 1.0E-3 ? dz / dist : 0.0;
                // Knockback is scaled down by the target's knockback resistance
                double resistance = Math.max(0.0, 1.0 - target.m_21133_(Attributes.f_22278_));
                // Knockback is added to the target's existing motion rather than replacing it.
                target.m_20256_(target.m_20184_().m_82520_(
                        hx * KNOCKBACK_HORIZONTAL * resistance,
                        KNOCKBACK_VERTICAL * resistance,
                        hz * KNOCKBACK_HORIZONTAL * resistance));
                target.f_19864_ = true;
            }

            server.m_8767_(ParticleTypes.f_123813_, at.f_82479_, at.f_82480_, at.f_82481_, 1, 0, 0, 0, 0);
            server.m_8767_(ParticleTypes.f_123744_, at.f_82479_, at.f_82480_ + 0.3, at.f_82481_,
                    30, 0.8, 0.4, 0.8, 0.15);
            server.m_8767_(ParticleTypes.f_123756_, at.f_82479_, at.f_82480_ + 0.3, at.f_82481_,
                    8, 0.6, 0.3, 0.6, 0.0);
            server.m_8767_(ParticleTypes.f_123755_, at.f_82479_, at.f_82480_ + 0.5, at.f_82481_,
                    10, 0.6, 0.4, 0.6, 0.05);
			
            // 14 particles spaced 2π/14 apart (about 25.7 degrees) trace the blast edge at
            // EXPLOSION_RADIUS.
            int ringPoints = 14;
            for (int i = 0; i < ringPoints; i++) {
                double angle = Math.PI * 2 * i / ringPoints;
                server.m_8767_(ParticleTypes.f_123744_, at.f_82479_ + Math.cos(angle) * EXPLOSION_RADIUS, at.f_82480_ + 0.2,
                        at.f_82481_ + Math.sin(angle) * EXPLOSION_RADIUS, 1, 0, 0.05, 0, 0.02);
            }

            BlockPos blockPos = BlockPos.m_274446_(at);
            server.m_5594_(null, blockPos, SoundEvents.f_11913_, SoundSource.HOSTILE, 1.2F, 1.0F);
            server.m_5594_(null, blockPos, SoundEvents.f_11874_, SoundSource.HOSTILE, 1.0F, 0.8F);
            this.m_146870_();
            return;
        }
        // Outside a server level the meteor is only removed, with no damage or effects.
        this.m_146870_();
    }

    /**
     * Visual only, centred at half the meteor's height: a trail particle jittered within 0.2
     * blocks each tick, one at the centre, and a third every third tick.
     */
    private void clientTick() {
        double cx = this.m_20185_();
        double cy = this.m_20186_() + this.m_20206_() * 0.5;
        double cz = this.m_20189_();
        // Fire trail
        this.m_9236_().m_7106_(ParticleTypes.f_123744_,
                cx + (this.f_19796_.m_188500_() - 0.5) * 0.4,
                cy + (this.f_19796_.m_188500_() - 0.5) * 0.4,
                cz + (this.f_19796_.m_188500_() - 0.5) * 0.4,
                0, 0, 0);
        this.m_9236_().m_7106_(ParticleTypes.f_123762_, cx, cy, cz, 0, 0.02, 0);
        if (this.f_19797_ % 3 == 0) {
            this.m_9236_().m_7106_(ParticleTypes.f_123756_, cx, cy, cz, 0, 0, 0);
        }
    }
	
}
