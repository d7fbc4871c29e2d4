/*
 * Spawns and runs a three-phase area attack: a server tick switches on a synced phase number,
 * holding the orb above its owner while charging, then moving it along a steered heading, then
 * pulling nearby valid targets inward before one falloff explosion removes it. Radius and phase
 * live in synced entity data so the client tick can draw particles from them. Damage, the two tick
 * counters and the target UUID are server fields written to and read from the entity tag. setPhase
 * resets phaseAge, so each phase's tick limit counts from that phase's start.
 */
package net.telreno.bossesofmiracle.entity.abilities;

import java.util.UUID;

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
import net.minecraft.world.damagesource.DamageSource;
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
 * Nebula — multi-phase AoE sphere:
 *
 *   CHARGE    (40 ticks) — hangs above the caster, swelling with energy.
 *   FLIGHT    (until impact, max ~5s) — shoots at the caster's target: a fast
 *             slow-homing projectile that detonates on blocks or entities,
 *             or when it comes close to its target.
 *   COLLAPSE  (30 ticks) — implodes in place: every valid target within 1.8x
 *             the nebula radius is pulled toward its center, then it explodes,
 *             damaging and knocking back every valid target inside the radius,
 *             falling off with distance.
 */
public class NebulaOrbEntity extends Projectile {

    /**
     * Values stored in DATA_PHASE; the server tick treats any value other than 0 or 1 as collapse.
     */
    public static final int PHASE_CHARGE = 0;
    public static final int PHASE_FLIGHT = 1;
    public static final int PHASE_COLLAPSE = 2;

    /**
     * Synced so client particle sizes and phase checks match the server; both defaults are
     * registered in the synced-data definition below.
     */
    private static final EntityDataAccessor<Float> DATA_RADIUS =
            SynchedEntityData.m_135353_(NebulaOrbEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> DATA_PHASE =
            SynchedEntityData.m_135353_(NebulaOrbEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Dark purple dust of size 1.6, used for the client mote trail and the explosion burst.
     */
    private static final DustParticleOptions NEBULA_PURPLE = new DustParticleOptions(
            new Vector3f(0.35F, 0.1F, 0.6F), 1.6F);

    public static final int CHARGE_TICKS = 40;
    /**
     * Search distance passed to AbilityUtil.findTarget at launch.
     */
    private static final double TARGET_RANGE = 48.0;
    /**
     * Blocks per tick; steer rescales every new heading to this length, so the speed does not
     * change through turns.
     */
    private static final double FLIGHT_SPEED = 0.45;
    /**
     * Because the check is strictly greater-than, the orb collapses on its 101st flight tick,
     * about five seconds at 20 ticks per second.
     */
    private static final int MAX_FLIGHT_TICKS = 100;
    /**
     * Largest turn per tick toward the target, in degrees.
     */
    private static final double HOMING_DEG = 2.0;
    private static final int COLLAPSE_TICKS = 30;
    /**
     * With the default radius 8, the pull reaches 14.4 blocks while damage reaches only 8.
     */
    private static final double PULL_RANGE_FACTOR = 1.8;
    /**
     * Velocity added per tick near the center; it falls to half this at the pull edge.
     */
    private static final double PULL_STRENGTH = 0.09;
    private static final double EXPLOSION_KNOCKBACK = 1.0;
    /**
     * Multiplier at exactly the radius; damage and knockback scale fall linearly from 1 at the
     * center down to this value.
     */
    private static final float EDGE_DAMAGE_FRACTION = 0.5f;

    /**
     * Overwritten by the four-argument constructor and by tag loading.
     */
    private float damage = 20.0f;
    /**
     * age only drives the bob and is never reset; phaseAge is reset by setPhase.
     */
    private int age;
    private int phaseAge;
    /**
     * The UUID is saved. The cached reference is not saved and is rebuilt from the UUID by
     * getTarget.
     */
    @Nullable private UUID targetUUID;
    @Nullable private LivingEntity cachedTarget;

    public NebulaOrbEntity(EntityType<? extends NebulaOrbEntity> type, Level level) {
        super(type, level);
        // Turns off built-in collision, so the orb can sit over its owner and is moved by hand.
        // Hits come only from the explicit trace in flightTick.
        this.f_19794_ = true;
    }

    /**
     * Places the orb one block above the owner's head. chargeTick then keeps it there with a lift
     * that depends on the radius.
     */
    public NebulaOrbEntity(Level level, LivingEntity owner, float damage, float radius) {
        super(ModEntities.NEBULA_ORB.get(), level);
        this.f_19794_ = true;
        this.m_5602_(owner);
        this.damage = damage;
        this.f_19804_.m_135381_(DATA_RADIUS, radius);
        this.m_6034_(owner.m_20185_(), owner.m_20186_() + owner.m_20206_() + 1.0, owner.m_20189_());
    }

    /** Conjures the nebula above the caster, ready to launch at its target. */
    public static void conjureNebula(LivingEntity owner, float damage, float radius) {
        Level level = owner.m_9236_();
        // Nothing is spawned when called on a client level.
        if (level.f_46443_) return;
        level.m_7967_(new NebulaOrbEntity(level, owner, damage, radius));
        level.m_5594_(null, owner.m_20183_(), SoundEvents.f_11736_,
                SoundSource.HOSTILE, 1.5f, 0.5f);
    }

    @Override
    protected void m_8097_() {
        // Defaults are radius 8 and the charge phase; the type-and-level constructor relies on
        // them.
        this.f_19804_.m_135372_(DATA_RADIUS, 8.0f);
        this.f_19804_.m_135372_(DATA_PHASE, PHASE_CHARGE);
    }

    public float getNebulaRadius() { return this.f_19804_.m_135370_(DATA_RADIUS); }
    public int getPhase() { return this.f_19804_.m_135370_(DATA_PHASE); }

    /**
     * Every phase change goes through here, so phaseAge restarts at zero.
     */
    private void setPhase(int phase) {
        this.f_19804_.m_135381_(DATA_PHASE, phase);
        this.phaseAge = 0;
    }

    @Override
    protected void m_7380_(@NotNull CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("Damage", this.damage);
        tag.m_128350_("Radius", this.getNebulaRadius());
        tag.m_128405_("Phase", this.getPhase());
        tag.m_128405_("Age", this.age);
        tag.m_128405_("PhaseAge", this.phaseAge);
        if (this.targetUUID != null) tag.m_128362_("Target", this.targetUUID);
    }

    @Override
    protected void m_7378_(@NotNull CompoundTag tag) {
        // Only Radius has an explicit fallback of 8 when its key is absent.
        super.m_7378_(tag);
        this.damage = tag.m_128457_("Damage");
        this.f_19804_.m_135381_(DATA_RADIUS, tag.m_128441_("Radius") ? tag.m_128457_("Radius") : 8.0f);
        this.f_19804_.m_135381_(DATA_PHASE, tag.m_128451_("Phase"));
        this.age = tag.m_128451_("Age");
        this.phaseAge = tag.m_128451_("PhaseAge");
        if (tag.m_128403_("Target")) this.targetUUID = tag.m_128342_("Target");
    }

    @Override
    public @NotNull Packet<ClientGamePacketListener> m_5654_() {
        // Forge's spawning packet lets clients create this modded entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Nullable
    private LivingEntity getTarget() {
        // Uses the cached target while it is alive and not removed. Otherwise it looks the UUID up
        // in the server level and caches the result if that is a living, alive entity. It returns
        // null on clients, when no target was chosen, or when the entity is missing or dead.
        if (cachedTarget != null && cachedTarget.m_6084_() && !cachedTarget.m_213877_()) return cachedTarget;
        if (targetUUID != null && m_9236_() instanceof ServerLevel server
                && server.m_8791_(targetUUID) instanceof LivingEntity le && le.m_6084_()) {
            cachedTarget = le;
            return le;
        }
        return null;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Clients only draw particles; all state changes happen on the server.
        if (this.m_9236_().f_46443_) {
            clientTick();
            return;
        }

        // The counters rise before dispatch, so the first tick of a phase sees phaseAge 1.
        this.age++;
        this.phaseAge++;

        LivingEntity owner = m_19749_() instanceof LivingEntity le ? le : null;
        int phase = getPhase();

        if (phase == PHASE_CHARGE) {
            // Only the charge phase needs a live owner; flight and collapse go on without one.
            if (owner == null || !owner.m_6084_()) { this.m_146870_(); return; }
            chargeTick(owner);
        } else if (phase == PHASE_FLIGHT) {
            flightTick();
        } else {
            collapseTick(owner);
        }
    }

    private void chargeTick(LivingEntity owner) {
        this.m_20256_(Vec3.f_82478_);
        // Bob of ±0.1 blocks with a period of about 42 ticks (2π/0.15).
        double bob = Math.sin(this.age * 0.15) * 0.1;
        // For radius 8 the extra lift is 0.48 blocks.
        this.m_6034_(owner.m_20185_(), owner.m_20186_() + owner.m_20206_() + 1.0 + getNebulaRadius() * 0.06 + bob,
                owner.m_20189_());
        if (this.phaseAge >= CHARGE_TICKS) launch(owner);
    }

    private void launch(LivingEntity owner) {
        // The target is chosen once; flight only refreshes this same target through getTarget.
        LivingEntity target = AbilityUtil.findTarget(owner, TARGET_RANGE);
        this.targetUUID = target == null ? null : target.m_20148_();
        this.cachedTarget = target;

        // Aims at the center of the target's bounding box. With no target it falls back to a
        // direction read from the owner.
        Vec3 dir = target != null
                ? target.m_20191_().m_82399_().m_82546_(m_20182_()).m_82541_()
                : owner.m_20154_();
        this.m_20256_(dir.m_82490_(FLIGHT_SPEED));

        setPhase(PHASE_FLIGHT);
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11896_,
                SoundSource.HOSTILE, 1.5f, 0.6f);
    }

    private void flightTick() {
        // Flight ends by collapse when it runs too long, nears the target, or hits something.
        if (this.phaseAge > MAX_FLIGHT_TICKS) { startCollapse(); return; }

        // Slow homing toward the (refreshed) target's center.
        LivingEntity target = getTarget();
        if (target != null) {
            Vec3 center = target.m_20191_().m_82399_();
            // A squared distance under 4 means the orb is within 2 blocks of the target's center,
            // so it collapses without needing a hit.
            if (center.m_82557_(m_20182_()) < 4.0) { startCollapse(); return; }
            steer(target);
        }

        // Detonate on blocks or entities along the move vector (noPhysics skips normal collision).
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hit.m_6662_() != HitResult.Type.MISS) {
            Vec3 hp = hit.m_82450_();
            // Snaps to the hit point so the collapse centers where the orb struck.
            this.m_6034_(hp.f_82479_, hp.f_82480_, hp.f_82481_);
            startCollapse();
            return;
        }
        Vec3 motion = this.m_20184_();
        // A manual move, because built-in movement is turned off.
        this.m_6034_(this.m_20185_() + motion.f_82479_, this.m_20186_() + motion.f_82480_, this.m_20189_() + motion.f_82481_);
    }

    /**
     * Turns the heading by at most HOMING_DEG per tick. With the target 30° off, t = 2/30, so the
     * heading blends one fifteenth of the way. With a 1° gap, t caps at 1 and the orb points
     * straight at the target.
     */
    private void steer(LivingEntity target) {
        Vec3 motion = this.m_20184_();
        double speed = motion.m_82553_();
        Vec3 toward = target.m_20191_().m_82399_().m_82546_(m_20182_());
        // A target center within 0.01 blocks gives no usable direction.
        if (toward.m_82556_() < 1.0E-4) return;
        toward = toward.m_82541_();
        // An orb that has almost stopped takes the target direction as its forward.
        Vec3 fwd = speed < 1.0E-3 ? toward : motion.m_82541_();
        // The clamp keeps the dot product, after rounding, inside acos's domain.
        double angle = Math.acos(Mth.m_14008_(fwd.m_82526_(toward), -1.0, 1.0));
        double maxTurn = Math.toRadians(HOMING_DEG);
        double t = angle < 1.0E-3 ? 1.0 : Math.min(1.0, maxTurn / angle);
        this.m_20256_(fwd.m_165921_(toward, t).m_82541_().m_82490_(FLIGHT_SPEED));
    }

    @Override
    protected boolean m_5603_(@NotNull Entity entity) {
        // Entities count as hits only during flight, and the owner never does.
        if (getPhase() != PHASE_FLIGHT || entity == this.m_19749_()) return false;
        if (!(entity instanceof LivingEntity le) || !le.m_6084_() || !entity.m_271807_()) return false;
        return AbilityUtil.isValidTarget(this.m_19749_(), le);
    }

    // ══════════════ COLLAPSE ══════════════

    private void startCollapse() {
        // Zeroing the velocity keeps the orb still, since collapseTick never moves it.
        this.m_20256_(Vec3.f_82478_);
        setPhase(PHASE_COLLAPSE);
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_215772_,
                SoundSource.HOSTILE, 2.0f, 0.6f);
    }

    private void collapseTick(@Nullable LivingEntity owner) {
        // The box below is a cube; the distance check trims it to a sphere.
        double pullRadius = getNebulaRadius() * PULL_RANGE_FACTOR;
        Vec3 center = this.m_20182_();
        AABB area = new AABB(center, center).m_82400_(pullRadius);

        for (LivingEntity entity : this.m_9236_().m_6443_(LivingEntity.class, area,
                e -> e.m_6084_() && AbilityUtil.isValidTarget(owner, e))) {
            Vec3 toCenter = center.m_82546_(entity.m_20191_().m_82399_());
            double dist = toCenter.m_82553_();
            // Entities closer than 0.8 blocks to the center get no pull.
            if (dist > pullRadius || dist < 0.8) continue;
            // For radius 8 (pull radius 14.4), an entity 7.2 blocks away gets 0.09 × 0.75 = 0.0675
            // per tick.
            double strength = PULL_STRENGTH * (1.0 - 0.5 * dist / pullRadius);
            entity.m_20256_(entity.m_20184_().m_82549_(toCenter.m_82541_().m_82490_(strength)));
            // Flags the entity so its changed velocity reaches clients. Its fall distance is also
            // cleared on every pull tick.
            entity.f_19864_ = true;
            entity.f_19789_ = 0;
        }

        // The owner may be null here; explode then uses an unattributed damage source.
        if (this.phaseAge >= COLLAPSE_TICKS) explode(owner);
    }

    private void explode(@Nullable LivingEntity owner) {
        // Off the server, the orb is removed without dealing damage.
        if (!(this.m_9236_() instanceof ServerLevel server)) { this.m_146870_(); return; }

        double radius = getNebulaRadius();
        Vec3 center = this.m_20182_();
        // With an owner, damage is credited to the owner, with the orb as the direct cause.
        DamageSource source = owner != null
                ? server.m_269111_().m_269104_(this, owner)
                : server.m_269111_().m_269425_();

        AABB area = new AABB(center, center).m_82400_(radius);
        for (LivingEntity target : server.m_6443_(LivingEntity.class, area,
                e -> e.m_6084_() && AbilityUtil.isValidTarget(owner, e))) {
            double dist = target.m_20191_().m_82399_().m_82554_(center);
            if (dist > radius) continue;

            // At distance 4 in radius 8, scale = 1 − 0.5 × 0.5 = 0.75, so default damage 20
            // becomes 15.
            float scale = (float) (1.0 - (1.0 - EDGE_DAMAGE_FRACTION) * dist / radius);
            // Invulnerability ticks are cleared for this one hit and then restored, so a recent
            // hit cannot block the blast.
            int savedInvuln = target.f_19802_;
            target.f_19802_ = 0;
            boolean hurt = target.m_6469_(source, damage * scale);
            target.f_19802_ = savedInvuln;
            if (hurt) {
                // Knockback is applied only when the hit lands. It pushes the target away from the
                // center, scaled like the damage.
                if (owner != null) target.m_6703_(owner);
                target.m_147240_(EXPLOSION_KNOCKBACK * scale,
                        center.f_82479_ - target.m_20185_(), center.f_82481_ - target.m_20189_());
                target.f_19864_ = true;
            }
        }

        // Radius 8 gives a particle spread of 2.8 blocks.
        double spread = radius * 0.35;
        server.m_8767_(ParticleTypes.f_123812_, center.f_82479_, center.f_82480_, center.f_82481_, 1, 0, 0, 0, 0);
        server.m_8767_(NEBULA_PURPLE, center.f_82479_, center.f_82480_, center.f_82481_, 120, spread, spread, spread, 0.15);
        server.m_8767_(ParticleTypes.f_123760_, center.f_82479_, center.f_82480_, center.f_82481_, 150, spread, spread, spread, 0.8);
        server.m_8767_(ParticleTypes.f_123810_, center.f_82479_, center.f_82480_, center.f_82481_, 40, spread, spread, spread, 0.2);
        server.m_5594_(null, this.m_20183_(), SoundEvents.f_11913_,
                SoundSource.HOSTILE, 2.0f, 0.6f);
        server.m_5594_(null, this.m_20183_(), SoundEvents.f_11894_,
                SoundSource.HOSTILE, 1.5f, 0.7f);
        // Removal happens after damage, particles and sounds; there is no other way out of
        // collapse.
        this.m_146870_();
    }

    // ══════════════ CLIENT ══════════════

    private void clientTick() {
        double radius = getNebulaRadius();
        double cx = this.m_20185_();
        // Particles are centered on the vertical middle of the hitbox.
        double cy = this.m_20186_() + this.m_20206_() * 0.5;
        double cz = this.m_20189_();

        if (getPhase() == PHASE_COLLAPSE) {
            // Inward vortex: particles streaming from the rim toward the core.
            for (int i = 0; i < 4; i++) {
                // A Gaussian triple gives a random direction. Near-zero vectors are skipped to
                // avoid dividing by almost zero.
                double dx = this.f_19796_.m_188583_();
                double dy = this.f_19796_.m_188583_();
                double dz = this.f_19796_.m_188583_();
                double dLen = Math.sqrt(dx * dx + dy * dy + dz * dz);
                if (dLen < 1.0E-3) continue;
                // Dividing by dLen places each particle 0.8 to 1.6 radii from the center. Its
                // velocity is half its offset, pointing back toward the core.
                double r = radius * (0.8 + this.f_19796_.m_188500_() * 0.8) / dLen;
                this.m_9236_().m_7106_(ParticleTypes.f_123760_,
                        cx + dx * r, cy + dy * r, cz + dz * r,
                        -dx * r * 0.5, -dy * r * 0.5, -dz * r * 0.5);
            }
        } else if (this.f_19797_ % 2 == 0) {
            // Swirling core mote (the whole visual while charging and in flight).
            double spread = Math.min(1.5, radius * 0.15);
            // Emitted every other client tick. The spread is capped at 1.5 blocks, so radius 8
            // gives 1.2.
            this.m_9236_().m_7106_(NEBULA_PURPLE,
                    cx + (this.f_19796_.m_188500_() - 0.5) * spread,
                    cy + (this.f_19796_.m_188500_() - 0.5) * spread,
                    cz + (this.f_19796_.m_188500_() - 0.5) * spread,
                    0, 0, 0);
        }
    }
}
