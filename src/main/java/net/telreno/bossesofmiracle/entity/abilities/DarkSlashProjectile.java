package net.telreno.bossesofmiracle.entity.abilities;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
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
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;
import net.minecraftforge.network.NetworkHooks;
import net.telreno.bossesofmiracle.init.ModEntities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Dark slash projectile that damages each living entity it passes through at most once.
 *
 * Use {@link #darkSlash(LivingEntity, boolean, double, float, float, double, int, float...)}:
 * <ul>
 *   <li>1 rotation → 1 slash.</li>
 *   <li>2 rotations (e.g. {@link #STYLE_X}) → X-shape.</li>
 * </ul>
 * windupTicks > 0 spawns the slashes in a windup state that follows the owner, with a
 * grow-in value and a windup sound; the launch sound plays only for the first slash.
 */
public class DarkSlashProjectile extends Projectile implements IEntityAdditionalSpawnData {
    private static final int LIFETIME_TICKS = 70;

    private static final float DEFAULT_LENGTH = 2.2F;
    private static final float WIDTH_RATIO = 16.0F / 22.0F;

    private static final int PARTICLE_BASE_COUNT = 2;
    private static final int PARTICLE_INTERVAL = 3;

    private static final boolean STOP_ON_BLOCKS = false;

    private static final double FORWARD_OFFSET = 0.8;
    private static final double KNOCKBACK = 0.35;

    /** Y (vertical) =1 слэш. */
    public static final float[] STYLE_VERTICAL = {0.0F};
    /** X (diagonal) =2 слэша. */
    public static final float[] STYLE_X = {45.0F, 135.0F};
    /** Горизонтальный =1 слэш. */
    public static final float[] STYLE_HORIZONTAL = {90.0F};

    private int lifeTicks;
    private double moveSpeed = 1.5;
    private float damage = 6.0F;
    private float length = DEFAULT_LENGTH;
    private float slashRotation;
    private double yOffset = 1.0;
    private boolean aimAtTarget = true;
    /** Windup length in ticks; while windupRemaining > 0 the slash follows the owner and ticks down until launch. */
    private int windupTotal;
    private int windupRemaining;
    /** True only for the first slash in a volley — gates the launch sound. */
    private boolean launchSound;
    /** Direction computed in `aimAndFollow`; applied to motion (× moveSpeed) on launch. */
    private Vec3 pendingDirection = new Vec3(0.0, 0.0, 1.0);
    private final Set<UUID> hitEntities = new HashSet<>();

    public DarkSlashProjectile(EntityType<? extends DarkSlashProjectile> type, Level level) {
        super(type, level);
    }

    /**
     * @param launchSound если {@code true} — при переходе windup → active проиграется
     *                    звук выпуска (обычно один на залп).
     */
    public DarkSlashProjectile(Level level, LivingEntity owner, double speed, float slashRotation,
                               float length, double yOffset, boolean aimAtTarget,
                               int windupTicks, boolean launchSound) {
        super(ModEntities.DARK_SLASH_PROJECTILE.get(), level);
        m_5602_(owner);
        this.moveSpeed = speed;
        this.slashRotation = ((slashRotation % 360.0F) + 360.0F) % 360.0F;
        this.length = length > 0 ? length : DEFAULT_LENGTH;
        this.yOffset = yOffset;
        this.aimAtTarget = aimAtTarget;
        this.windupTotal = Math.max(0, windupTicks);
        this.windupRemaining = this.windupTotal;
        this.launchSound = launchSound;
        aimAndFollow(owner);
        this.f_19859_ = m_146908_();
        this.f_19860_ = m_146909_();
        if (windupRemaining == 0) {
            launch();
        }
    }

    /** Pitch (в градусах) по вектору направления. */
    private static float pitchFromDirection(Vec3 dir) {
        double horiz = Math.sqrt(dir.f_82479_ * dir.f_82479_ + dir.f_82481_ * dir.f_82481_);
        if (horiz < 1.0E-6 && dir.f_82480_ == 0.0) return 0.0F;
        return (float) Math.toDegrees(Math.atan2(dir.f_82480_, horiz));
    }

    /**
     * Fire one or more slashes from in front of the given owner.
     * Plays windup sound immediately when {@code windupTicks > 0}.
     *
     * @param aimAtTarget aim at the owner's target (mobs only) instead of the look direction.
     * @param windupTicks 0 — direct launch; > 0 — windup before flight.
     */
    public static void darkSlash(LivingEntity owner, boolean aimAtTarget, double speed, float damage,
                                 float length, double yOffset, int windupTicks, float... slashRotations) {
        Level level = owner.m_9236_();
        if (level.f_46443_) {
            return;
        }
        if (windupTicks > 0) {
            // One shared windup sound for the whole volley.
            level.m_6263_(null, owner.m_20185_(), owner.m_20186_() + yOffset, owner.m_20189_(),
                    SoundEvents.f_11887_, SoundSource.HOSTILE, 0.8F, 0.8F);
        }
        for (int i = 0; i < slashRotations.length; i++) {
            DarkSlashProjectile slash = new DarkSlashProjectile(level, owner, speed, slashRotations[i],
                    length, yOffset, aimAtTarget, windupTicks, /*launchSound*/ i == 0);
            slash.damage = damage;
            level.m_7967_(slash);
        }
    }

    /**
     * Snap slash position in front of the owner (raised by {@code yOffset})
     * and update its direction — directly from the owner entity.
     * Works for both mobs and players.
     */
    private void aimAndFollow(LivingEntity owner) {
        Vec3 look = owner.m_20154_();
        double fl = Math.sqrt(look.f_82479_ * look.f_82479_ + look.f_82481_ * look.f_82481_);
        double fx = fl > 0.0001 ? look.f_82479_ / fl : 0.0;
        double fz = fl > 0.0001 ? look.f_82481_ / fl : 1.0;

        double startX = owner.m_20185_() + fx * FORWARD_OFFSET;
        double startY = owner.m_20186_() + yOffset;
        double startZ = owner.m_20189_() + fz * FORWARD_OFFSET;
        this.m_6034_(startX, startY, startZ);

        Vec3 desired = look;
        if (aimAtTarget && owner instanceof Mob mob) {
            LivingEntity target = mob.m_5448_();
            if (target != null && target.m_6084_()) {
                Vec3 toTarget = target.m_20191_().m_82399_().m_82492_(startX, startY, startZ);
                if (toTarget.m_82556_() > 1.0e-6) {
                    desired = toTarget;
                }
            }
        }
        // Motion is not set here: the direction is stored in `pendingDirection`
        // and applied in `launch()`.
        pendingDirection = desired.m_82541_();

        this.m_146922_((float) Math.toDegrees(Math.atan2(-pendingDirection.f_82479_, pendingDirection.f_82481_)));
        this.m_146926_(pitchFromDirection(pendingDirection));
    }

    /** Apply the seeded direction as motion — called once when the slash launches. */
    private void launch() {
        this.m_20256_(pendingDirection.m_82490_(moveSpeed));
        if (launchSound && !m_9236_().f_46443_) {
            m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                    SoundEvents.f_12558_, SoundSource.HOSTILE, 1.0F, 0.8F);
        }
    }

    public float getSlashRotation() { return slashRotation; }
    public float getLength() { return length; }
    public double getMoveSpeed() { return moveSpeed; }

    /** [0, 1] progress of life. */
    public float getLifeProgress(float partialTick) {
        return Mth.m_14036_((lifeTicks + partialTick) / (float) LIFETIME_TICKS, 0.0F, 1.0F);
    }

    /** [0, 1] grow-in scale (1 outside windup). */
    public float getGrow(float partialTick) {
        if (windupTotal <= 0 || windupRemaining <= 0) return 1.0F;
        return Mth.m_14036_((windupTotal - windupRemaining + partialTick) / (float) windupTotal, 0.0F, 1.0F);
    }

    @Override
    public boolean m_6051_() { return false; }

    @Override
    protected void m_8097_() {}

    /**
     * Returns the world-space offset for a local point (localX along slash direction,
     * localY perpendicular) after applying: slashRotation -> pitch -> yaw.
     */
    private Vec3 slashLocalToWorldOffset(double localX, double localY) {
        double r = Math.toRadians(slashRotation);
        double pr = Math.toRadians(m_146909_());
        double yaw = Math.toRadians(180.0 - m_146908_());

        double cosR = Math.cos(r), sinR = Math.sin(r);
        double cosP = Math.cos(pr), sinP = Math.sin(pr);
        double cosV = Math.cos(yaw), sinV = Math.sin(yaw);

        double lx = -localX;
        double ly = localY;

        double tx = -ly * sinR;
        double ty =  ly * cosR;

        double ty2 = ty * cosP - lx * sinP;
        double tz2 = ty * sinP + lx * cosP;

        double wx = tx * cosV + tz2 * sinV;
        double wz = -tx * sinV + tz2 * cosV;

        return new Vec3(wx, ty2, wz);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // windup phase: snap to owner, tick down, fire on completion.
        // No collision, no particles, no lifetime.
        if (windupRemaining > 0) {
            windupRemaining--;
            if (!m_9236_().f_46443_) {
                if (m_19749_() instanceof LivingEntity owner && owner.m_6084_()) {
                    aimAndFollow(owner);
                    this.f_19859_ = m_146908_();
                    this.f_19860_ = m_146909_();
                    if (windupRemaining == 0) {
                        launch();
                    }
                } else {
                    // owner gone or dead mid-windup — cancel without launching.
                    m_146870_();
                }
            }
            return;
        }

        this.f_19859_ = m_146908_();
        this.f_19860_ = m_146909_();

        Vec3 start = this.m_20182_();
        Vec3 motion = this.m_20184_();
        this.m_6034_(start.f_82479_ + motion.f_82479_, start.f_82480_ + motion.f_82480_, start.f_82481_ + motion.f_82481_);

        lifeTicks++;
        if (lifeTicks >= LIFETIME_TICKS) {
            if (!m_9236_().f_46443_) {
                this.m_146870_();
            }
            return;
        }

        if (m_9236_().f_46443_) {
            return;
        }

        if (lifeTicks % PARTICLE_INTERVAL == 0 && m_9236_() instanceof ServerLevel server) {
            spawnParticles(server);
        }

        Vec3 end = this.m_20182_();
        // The blade's long side turns with slashRotation: upright at 0, level at 90.
        double r = Math.toRadians(slashRotation);
        double halfLen = Math.max(length * WIDTH_RATIO, length * Math.abs(Math.sin(r))) / 2.5;
        double halfWid = Math.max(length * WIDTH_RATIO, length * Math.abs(Math.cos(r))) / 2.5;
        AABB box = new AABB(
                end.f_82479_ - halfLen, end.f_82480_ - halfWid, end.f_82481_ - halfLen,
                end.f_82479_ + halfLen, end.f_82480_ + halfWid, end.f_82481_ + halfLen
        ).m_82369_(motion).m_82400_(0.2);

        // Every valid entity inside the swept box is hit, each only once.
        for (Entity e : m_9236_().m_6249_(this, box, this::m_5603_)) {
            if (e instanceof LivingEntity living && hitEntities.add(living.m_20148_())) {
                hitLiving(living);
            }
        }
    }

    /** Particles scattered over the slash plane, scaled in count by length. */
    private void spawnParticles(ServerLevel server) {
        Vec3 pos = this.m_20182_();
        float halfLen = length * WIDTH_RATIO / 2.0F;
        float halfWid = length / 2.0F;
        int count = Math.max(1, Math.round(PARTICLE_BASE_COUNT * (length / DEFAULT_LENGTH)));
        for (int i = 0; i < count; i++) {
            double localX = -halfLen * (0.6 + this.f_19796_.m_188500_() * 0.4);
            double localY = (this.f_19796_.m_188500_() * 2.0 - 1.0) * halfWid;
            Vec3 offset = slashLocalToWorldOffset(localX, localY);
            double x = pos.f_82479_ + offset.f_82479_;
            double y = pos.f_82480_ + offset.f_82480_;
            double z = pos.f_82481_ + offset.f_82481_;
            server.m_8767_(ParticleTypes.f_123762_,
                    x, y, z,
                    1, 0.05, 0.05, 0.05, 0.0);
        }
    }

    @Override
    protected boolean m_5603_(@NotNull Entity target) {
        if (windupRemaining > 0) return false;
        if (!super.m_5603_(target)) return false;
        if (target == m_19749_()) return false;
        if (hitEntities.contains(target.m_20148_())) return false;
        if (!(target instanceof LivingEntity living)) return true;
        return isValidTarget(m_19749_(), living);
    }

    private static boolean isValidTarget(@Nullable Entity owner, LivingEntity target) {
        if (target == owner || target.m_5833_()) return false;
        if (target instanceof Player player && player.m_7500_()) return false;
        if (owner == null) return true;
        if (target.m_7307_(owner)) return false;
        if (owner instanceof Mob mob) {
            return target instanceof Player || target == mob.m_5448_();
        }
        return true;
    }

    /** Single fixed-damage hit with knockback. Invulnerability time is reset for the hit and restored afterwards. */
    private void hitLiving(LivingEntity target) {
        LivingEntity owner = (m_19749_() instanceof LivingEntity o) ? o : null;
        DamageSource source = m_9236_().m_269111_().m_269299_(this, owner);
        int prevInv = target.f_19802_;
        target.f_19802_ = 0;
        boolean hit = target.m_6469_(source, damage);
        target.f_19802_ = prevInv;
        if (hit) {
            if (owner != null) {
                target.m_6703_(owner);
            }
            Vec3 vel = this.m_20184_();
            target.m_147240_(KNOCKBACK, -vel.f_82479_, -vel.f_82481_);
        }
        if (m_9236_() instanceof ServerLevel server) {
            Vec3 c = target.m_20191_().m_82399_();
            server.m_8767_(ParticleTypes.f_123766_, c.f_82479_, c.f_82480_, c.f_82481_,
                    1, 0.0, 0.0, 0.0, 0.0);
            server.m_8767_(ParticleTypes.f_123797_, c.f_82479_, c.f_82480_, c.f_82481_,
                    5, 0.25, 0.25, 0.25, 0.2);
            server.m_6263_(null, c.f_82479_, c.f_82480_, c.f_82481_,
                    SoundEvents.f_12317_, SoundSource.HOSTILE, 0.8F, 1.2F);
        }
    }

    @Override
    public @NotNull Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void writeSpawnData(FriendlyByteBuf buffer) {
        buffer.writeFloat(length);
        buffer.writeFloat(slashRotation);
        buffer.writeInt(windupTotal);
        buffer.writeInt(windupRemaining);
    }

    @Override
    public void readSpawnData(FriendlyByteBuf additionalData) {
        this.length = additionalData.readFloat();
        this.slashRotation = additionalData.readFloat();
        this.windupTotal = additionalData.readInt();
        this.windupRemaining = additionalData.readInt();
    }

    @Override
    protected void m_7378_(@NotNull CompoundTag tag) {
        super.m_7378_(tag);
        this.lifeTicks = tag.m_128451_("LifeTicks");
        this.slashRotation = tag.m_128457_("SlashRotation");
        if (tag.m_128441_("Length")) this.length = tag.m_128457_("Length");
        if (tag.m_128441_("SlashDamage")) this.damage = tag.m_128457_("SlashDamage");
        if (tag.m_128441_("MoveSpeed")) this.moveSpeed = tag.m_128459_("MoveSpeed");
        if (tag.m_128441_("YOffset")) this.yOffset = tag.m_128459_("YOffset");
        this.aimAtTarget = !tag.m_128441_("AimAtTarget") || tag.m_128471_("AimAtTarget");
        this.windupTotal = tag.m_128451_("WindupTotal");
        this.windupRemaining = tag.m_128451_("WindupRemaining");
    }

    @Override
    protected void m_7380_(@NotNull CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("LifeTicks", lifeTicks);
        tag.m_128350_("SlashRotation", slashRotation);
        tag.m_128350_("Length", length);
        tag.m_128350_("SlashDamage", damage);
        tag.m_128347_("MoveSpeed", moveSpeed);
        tag.m_128347_("YOffset", yOffset);
        tag.m_128379_("AimAtTarget", aimAtTarget);
        tag.m_128405_("WindupTotal", windupTotal);
        tag.m_128405_("WindupRemaining", windupRemaining);
    }
}
