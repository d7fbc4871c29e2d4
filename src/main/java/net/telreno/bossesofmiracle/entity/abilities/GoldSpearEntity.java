/*
 * Runs a golden spear projectile that the server steers, sweeps for hits and moves by its own
 * velocity each tick, while clients only draw a particle trail. Scale and the cataclysm flag live
 * in synched entity data so both sides see them. Damage, speed multiplier and age are plain fields
 * kept in the save tag. Each server tick raises age, fizzles the spear past MAX_LIFE, may turn its
 * velocity toward a target found through AbilityUtil, then either hands a hit to onImpact or moves
 * and re-aims with faceDirection. onImpact damages valid living entities around the hit point,
 * with a larger shockwave and radial push in cataclysm mode, then removes the spear.
 */
package net.telreno.bossesofmiracle.entity.abilities;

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
 * Golden spear projectile. It moves by its own velocity each tick, can bend
 * toward a nearby target, and bursts into a golden area hit on impact. The
 * cataclysm variant deals a much larger shockwave and does not home.
 */
public class GoldSpearEntity extends Projectile {
    /**
     * Larger dust (size 1.5) used for the client trail and the fizzle puff.
     */
    private static final DustParticleOptions GOLD =
            new DustParticleOptions(new Vector3f(1.0F, 0.85F, 0.1F), 1.5F);
    /**
     * Smaller, lighter dust used in impact bursts, the cataclysm ring and the even-tick trail.
     */
    private static final DustParticleOptions GOLD_BRIGHT =
            new DustParticleOptions(new Vector3f(1.0F, 0.97F, 0.55F), 1.2F);

    /** Visual scale of the spear. */
    private static final EntityDataAccessor<Float> DATA_SCALE =
            SynchedEntityData.m_135353_(GoldSpearEntity.class, EntityDataSerializers.f_135029_);
    /** Empowered (cataclysm) variant flag. */
    private static final EntityDataAccessor<Boolean> DATA_CATACLYSM =
            SynchedEntityData.m_135353_(GoldSpearEntity.class, EntityDataSerializers.f_135035_);

    /** Safety cap — despawn after ~5 seconds if it never hits anything. */
    private static final int MAX_LIFE = 100;
    /**
     * Radius passed to AbilityUtil.findTarget, measured from the owner, not from the spear.
     */
    private static final double TARGET_RANGE = 24.0D;
    /** How strongly the spear bends toward its target each tick. */
    private static final double HOMING_FORCE = 0.08D;
    /**
     * Strength handed to m_147240_ on a normal impact only; the cataclysm branch builds its own
     * push.
     */
    private static final double KNOCKBACK = 0.6D;

    /**
     * Holds 14 only until the second constructor or m_7378_ replaces it; used as-is for every
     * entity hit in onImpact.
     */
    private float damage = 14.0F;
    private double speedMultiplier = 1.0D;
    /**
     * Counts server ticks only, because the client branch of m_8119_ returns before the increment;
     * it is saved and restored as "Age".
     */
    private int age;
    /**
     * Not written by m_7380_, so a spear loaded from disk starts with homing on again.
     */
    private boolean homingEnabled = true;

    public GoldSpearEntity(EntityType<? extends GoldSpearEntity> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = true;
    }

    /**
     * The setters run after super, so they overwrite the defaults registered in m_8097_.
     */
    public GoldSpearEntity(Level level, LivingEntity owner, float damage, double speedMultiplier,
                           double x, double y, double z, float scale, boolean cataclysm) {
        super(ModEntities.GOLD_SPEAR.get(), level);
        this.f_19794_ = true;
        this.m_5602_(owner);
        this.damage = damage;
        this.speedMultiplier = speedMultiplier;
        this.m_6034_(x, y, z);
        this.setSpearScale(scale);
        this.setCataclysm(cataclysm);
    }

    /**
     * Only registers defaults; this runs during construction, before either constructor body can
     * call the setters.
     */
    @Override
    protected void m_8097_() {
        // Defaults only.
        this.f_19804_.m_135372_(DATA_SCALE, 1.0F);
        this.f_19804_.m_135372_(DATA_CATACLYSM, false);
    }

    public float getSpearScale() {
        return this.f_19804_.m_135370_(DATA_SCALE);
    }

    public void setSpearScale(float scale) {
        this.f_19804_.m_135381_(DATA_SCALE, scale);
    }

    public boolean isCataclysm() {
        return this.f_19804_.m_135370_(DATA_CATACLYSM);
    }

    public void setCataclysm(boolean cataclysm) {
        this.f_19804_.m_135381_(DATA_CATACLYSM, cataclysm);
    }

    public void setHomingEnabled(boolean homingEnabled) {
        this.homingEnabled = homingEnabled;
    }

    /**
     * homingEnabled is the one field left out of the tag.
     */
    @Override
    protected void m_7380_(@NotNull CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("Damage", this.damage);
        tag.m_128347_("SpeedMultiplier", this.speedMultiplier);
        tag.m_128350_("Scale", this.getSpearScale());
        tag.m_128379_("Cataclysm", this.isCataclysm());
        tag.m_128405_("Age", this.age);
    }

    @Override
    protected void m_7378_(@NotNull CompoundTag tag) {
        super.m_7378_(tag);
        this.damage = tag.m_128457_("Damage");
        // SpeedMultiplier and Scale fall back to 1 when missing; Damage, Cataclysm and Age are
        // read with no presence check.
        this.speedMultiplier = tag.m_128441_("SpeedMultiplier") ? tag.m_128459_("SpeedMultiplier") : 1.0D;
        this.setSpearScale(tag.m_128441_("Scale") ? tag.m_128457_("Scale") : 1.0F);
        this.setCataclysm(tag.m_128471_("Cataclysm"));
        this.age = tag.m_128451_("Age");
    }

    /**
     * NetworkHooks.getEntitySpawningPacket is Forge's spawn packet for modded entity types.
     */
    @Override
    public @NotNull Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // On the client nothing below runs, so aging, homing, hit checks and movement all happen
        // only on the server.
        if (this.m_9236_().f_46443_) {
            this.clientTick();
            return;
        }

        // The check follows the increment, so the spear fizzles on the 101st server tick with age
        // 101.
        this.age++;
        if (this.age > MAX_LIFE) {
            this.fizzle();
            return;
        }

        // Homing starts at age 5 and needs a living owner; cataclysm spears never home.
        if (this.homingEnabled && !this.isCataclysm() && this.age > 4) {
            LivingEntity owner = this.m_19749_() instanceof LivingEntity living ? living : null;
            LivingEntity target = owner != null ? AbilityUtil.findTarget(owner, TARGET_RANGE) : null;
            if (target != null) {
                Vec3 aimPoint = target.m_20191_().m_82399_();
                Vec3 desired = aimPoint.m_82546_(this.m_20182_()).m_82541_();
                Vec3 velocity = this.m_20184_();
                double speed = velocity.m_82553_();
                // Unit velocity plus 0.08 of the unit aim direction, renormalised and rescaled to
                // the old speed, so only the heading changes. Example: heading (1,0,0) and target
                // along (0,0,1) give (1,0,0.08), about 4.6 degrees of turn per tick.
                Vec3 adjusted = velocity.m_82541_()
                        .m_82549_(desired.m_82490_(HOMING_FORCE))
                        .m_82541_()
                        .m_82490_(speed);
                this.m_20256_(adjusted);
            }
        }

        // Sweep the movement vector for hits before moving.
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        // On any hit the spear returns without moving; onImpact removes it.
        if (hit.m_6662_() != HitResult.Type.MISS) {
            this.onImpact(hit);
            return;
        }

        // Position moves by the full velocity; nothing here changes speed, so only homing alters
        // the path.
        Vec3 motion = this.m_20184_();
        this.m_6034_(this.m_20185_() + motion.f_82479_, this.m_20186_() + motion.f_82480_, this.m_20189_() + motion.f_82481_);
        this.faceDirection(motion);
    }

    /** Aligns the spear model's forward axis with the travel direction. */
    public void faceDirection(Vec3 direction) {
        // Vectors under 0.001 long have no stable angle, so the previous rotation is kept.
        if (direction.m_82556_() < 1.0E-6D) {
            return;
        }
        double horizontal = Math.sqrt(direction.f_82479_ * direction.f_82479_ + direction.f_82481_ * direction.f_82481_);
        // Yaw is atan2(x, z) in degrees and pitch is atan2(y, horizontal length); for direction
        // (1,0,0) that gives yaw 90 and pitch 0.
        float yaw = (float) (Mth.m_14136_(direction.f_82479_, direction.f_82481_) * (180.0D / Math.PI));
        float pitch = (float) (Mth.m_14136_(direction.f_82480_, horizontal) * (180.0D / Math.PI));
        this.m_146922_(yaw);
        this.m_146926_(pitch);
        // Copies the same angles into f_19859_ and f_19860_ so both pairs agree after the turn.
        this.f_19859_ = yaw;
        this.f_19860_ = pitch;
    }

    /**
     * Filter for the hit sweep: the owner, non-living entities and living ones failing m_6084_,
     * m_271807_ or AbilityUtil.isValidTarget never count.
     */
    @Override
    protected boolean m_5603_(@NotNull Entity entity) {
        if (entity == this.m_19749_()) {
            return false;
        }

        if (entity instanceof LivingEntity living && living.m_6084_() && living.m_271807_()) {
            return AbilityUtil.isValidTarget(this.m_19749_(), living);
        }

        return false;
    }

    private void onImpact(HitResult hit) {
        // Reached only from the server branch, but discards without effects if it ever runs
        // elsewhere.
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            this.m_146870_();
            return;
        }

        Vec3 at = hit.m_82450_();
        LivingEntity owner = this.m_19749_() instanceof LivingEntity living ? living : null;

        if (this.isCataclysm()) {
            // Shockwave: AoE damage and horizontal knockback.
            double aoeRadius = 6.5D;
            // Box spans 13 blocks across and from 3 below to 4 above the hit point; the loop then
            // trims it to a 6.5 radius.
            AABB aoeBox = new AABB(at.f_82479_ - aoeRadius, at.f_82480_ - 3.0D, at.f_82481_ - aoeRadius,
                    at.f_82479_ + aoeRadius, at.f_82480_ + 4.0D, at.f_82481_ + aoeRadius);
            for (LivingEntity target : serverLevel.m_6443_(LivingEntity.class, aoeBox,
                    e -> e.m_6084_() && AbilityUtil.isValidTarget(owner, e))) {
                // Compared with 6.5 squared, 42.25, so this is a squared distance. A target offset
                // 5 on x and 5 on z scores 50 and is skipped.
                double dist = target.m_20275_(at.f_82479_, at.f_82480_, at.f_82481_);
                if (dist > aoeRadius * aoeRadius) {
                    continue;
                }
                // Clear i-frames for this hit, then restore them.
                int preInvul = target.f_19802_;
                // Zeroing lets this hit land even inside the target's window from an earlier hit;
                // restoring the saved value afterwards leaves that window as it was.
                target.f_19802_ = 0;
                target.m_6469_(serverLevel.m_269111_().m_269104_(this, owner), this.damage);
                target.f_19802_ = preInvul;
                if (owner != null) {
                    target.m_6703_(owner);
                }
                // Push is outward from the impact, flat, length 1.4. Offset (3, 4) gives length 5
                // and push (0.84, 1.12). A target within 0.001 of the centre gets none.
                double dx = target.m_20185_() - at.f_82479_;
                double dz = target.m_20189_() - at.f_82481_;
                double dLen = Math.sqrt(dx * dx + dz * dz);
                double hx = dLen > 0.001D ? dx / dLen * 1.4D : 0.0D;
                double hz = dLen > 0.001D ? dz / dLen * 1.4D : 0.0D;
                // Scales the push by one minus the target's Attributes.f_22278_ value, floored at
                // zero; a value of 0.25 leaves 75 percent.
                double res = Math.max(0.0D, 1.0D - target.m_21133_(Attributes.f_22278_));
                target.m_20256_(target.m_20184_().m_82520_(hx * res, 0.0D, hz * res));
                target.f_19864_ = true;
            }
            serverLevel.m_8767_(ParticleTypes.f_123747_, at.f_82479_, at.f_82480_ + 1.0D, at.f_82481_, 2, 0.5D, 0.5D, 0.5D, 0.0D);
            serverLevel.m_8767_(ParticleTypes.f_123812_, at.f_82479_, at.f_82480_ + 1.0D, at.f_82481_, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            // Gold burst plus a ring around the impact point.
            serverLevel.m_8767_(GOLD_BRIGHT, at.f_82479_, at.f_82480_ + 1.0D, at.f_82481_, 80, 3.0D, 1.5D, 3.0D, 0.35D);
            serverLevel.m_8767_(ParticleTypes.f_123810_, at.f_82479_, at.f_82480_ + 1.5D, at.f_82481_, 50, 2.5D, 2.0D, 2.5D, 0.25D);
            // 36 points, one every 10 degrees on a 4.5 radius circle, with 2 particles each, 72 in
            // all.
            for (int i = 0; i < 36; i++) {
                double angle = (Math.PI * 2.0D) * i / 36.0D;
                double rx = Math.cos(angle) * 4.5D;
                double rz = Math.sin(angle) * 4.5D;
                serverLevel.m_8767_(GOLD_BRIGHT, at.f_82479_ + rx, at.f_82480_ + 0.3D, at.f_82481_ + rz, 2, 0.1D, 0.1D, 0.1D, 0.05D);
            }
            serverLevel.m_5594_(null, BlockPos.m_274446_(at), SoundEvents.f_11913_, SoundSource.HOSTILE,
                    3.0F, 0.6F);
            serverLevel.m_5594_(null, BlockPos.m_274446_(at), SoundEvents.f_12089_, SoundSource.HOSTILE,
                    2.5F, 1.2F);
            serverLevel.m_5594_(null, BlockPos.m_274446_(at), SoundEvents.f_12513_, SoundSource.HOSTILE,
                    2.0F, 0.8F);
        } else {
            // Normal impact: small AoE hit and sparkle.
            double aoeRadius = 2.8D;
            // Box is 5.6 across and from 2 below to 2.5 above the hit point, with no round trim,
            // so targets near the corners, up to about 3.96 away horizontally, are hit too.
            AABB aoeBox = new AABB(at.f_82479_ - aoeRadius, at.f_82480_ - 2.0D, at.f_82481_ - aoeRadius,
                    at.f_82479_ + aoeRadius, at.f_82480_ + 2.5D, at.f_82481_ + aoeRadius);
            for (LivingEntity target : serverLevel.m_6443_(LivingEntity.class, aoeBox,
                    e -> e.m_6084_() && AbilityUtil.isValidTarget(owner, e))) {
                // Clear i-frames for this hit, then restore them.
                int preInvul = target.f_19802_;
                target.f_19802_ = 0;
                boolean hitSuccess = target.m_6469_(serverLevel.m_269111_().m_269104_(this, owner), this.damage);
                target.f_19802_ = preInvul;
                // Knockback and the m_6703_ call need both a hit that returned true and a living
                // owner. The push uses the spear's negated horizontal velocity.
                if (hitSuccess && owner != null) {
                    target.m_6703_(owner);
                    Vec3 motion = this.m_20184_();
                    target.m_147240_(KNOCKBACK, -motion.f_82479_, -motion.f_82481_);
                }
            }
            serverLevel.m_8767_(GOLD_BRIGHT, at.f_82479_, at.f_82480_ + 0.5D, at.f_82481_, 25, 0.6D, 0.6D, 0.6D, 0.18D);
            serverLevel.m_8767_(ParticleTypes.f_123810_, at.f_82479_, at.f_82480_ + 0.8D, at.f_82481_, 15, 0.4D, 0.6D, 0.4D, 0.15D);
            serverLevel.m_5594_(null, BlockPos.m_274446_(at), SoundEvents.f_12089_, SoundSource.HOSTILE,
                    1.2F, 1.6F);
            serverLevel.m_5594_(null, BlockPos.m_274446_(at), SoundEvents.f_144242_, SoundSource.HOSTILE,
                    1.0F, 1.1F);
        }

        this.m_146870_();
    }

    /**
     * Called only when age runs past MAX_LIFE: eight GOLD particles at the spear, then removal.
     */
    private void fizzle() {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(GOLD, this.m_20185_(), this.m_20186_(), this.m_20189_(), 8, 0.3D, 0.3D, 0.3D, 0.05D);
        }
        this.m_146870_();
    }

    /**
     * Particles only; nothing here changes position or data, which come from the server.
     */
    private void clientTick() {
        // A thin golden streak trailing the moving spear.
        double cx = this.m_20185_();
        double cy = this.m_20186_() + this.m_20206_() * 0.5D;
        double cz = this.m_20189_();
        float scale = this.getSpearScale();

        this.m_9236_().m_7106_(GOLD, cx, cy, cz, 0.0D, 0.0D, 0.0D);
        // Every other tick adds a rising bright mote and a jittered particle. The jitter is up to
        // 0.15 times scale per axis, so scale 2 gives up to 0.3.
        if (this.f_19797_ % 2 == 0) {
            this.m_9236_().m_7106_(GOLD_BRIGHT, cx, cy, cz, 0.0D, 0.02D, 0.0D);
            this.m_9236_().m_7106_(ParticleTypes.f_123810_,
                    cx + (this.f_19796_.m_188500_() - 0.5D) * 0.3D * scale,
                    cy + (this.f_19796_.m_188500_() - 0.5D) * 0.3D * scale,
                    cz + (this.f_19796_.m_188500_() - 0.5D) * 0.3D * scale,
                    0.0D, 0.02D, 0.0D);
        }
    }
}
