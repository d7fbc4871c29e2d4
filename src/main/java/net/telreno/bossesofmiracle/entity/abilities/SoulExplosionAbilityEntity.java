/*
 * A boss ability that follows its owner, shows a charge-up for a set number of ticks, then strikes
 * living targets inside a sphere and releases homing souls before drawing an expanding ring and
 * removing itself. startSoulExplosion builds it at the owner's position and copies in the tuning
 * values. Each server tick re-centres it on the owner and advances either the charge counter age
 * or, once the blast has fired, burstAge. The owner is kept as a UUID plus a cached reference
 * resolved by getOwner. Every tuning and phase field is written to and read from the save tag, so
 * a reloaded entity resumes where it was.
 */
package net.telreno.bossesofmiracle.entity.abilities;

import java.util.UUID;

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
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkHooks;
import net.telreno.bossesofmiracle.init.ModEntities;
import net.telreno.bossesofmiracle.util.AbilityUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class SoulExplosionAbilityEntity extends Entity {
    /**
     * Colour and scale of the dust used by spawnRing for both the charge ring and the shockwave
     * ring.
     */
    private static final DustParticleOptions DARK_RED =
            new DustParticleOptions(new Vector3f(0.75F, 0.05F, 0.10F), 1.4F);

    /**
     * Push given to each hit target, scaled in explode by one minus the attribute it reads,
     * floored at zero.
     */
    private static final double KNOCKBACK_HORIZONTAL = 0.80D;
    private static final double KNOCKBACK_VERTICAL = 0.45D;

    /**
     * Base launch speeds for the souls; explode adds 0 to 0.35 horizontally and 0 to 0.40
     * vertically, so horizontal runs from 0.25 to 0.60 and vertical from 0.55 to 0.95.
     */
    private static final double SOUL_HORIZONTAL_SPEED = 0.25D;
    private static final double SOUL_VERTICAL_SPEED = 0.55D;
    /**
     * Shockwave length: the ring radius is radius * burstAge / 6, so with radius 6 the rings are
     * drawn at 1, 2, 3, 4, 5 and 6 blocks.
     */
    private static final int SHOCKWAVE_TICKS = 6;

    private float damage;
    /**
     * These defaults matter only when the entity is not made through startSoulExplosion; loading
     * overwrites them from the tag.
     */
    private float radius = 6.0F;
    private int waitTicks = 40;
    private int soulCount;
    private float lightningDamage;
    private double soulSpeed = 1.0D;

    /**
     * Counts charge ticks only; it stops advancing once burstAge becomes 0 or more.
     */
    private int age;
    // -1 until the explosion has happened, then counts the shockwave ticks
    private int burstAge = -1;

    private UUID ownerUUID;

    /**
     * Not saved; after loading it is rebuilt from ownerUUID on the first getOwner call.
     */
    private Entity cachedOwner;

    public SoulExplosionAbilityEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /**
     * Values are copied without range checks; a waitTicks of 0 or less still gives one tick before
     * the blast, because tick compares against Math.max(1, waitTicks).
     */
    public static void startSoulExplosion(LivingEntity owner, float damage, float radius, int waitTicks, int soulCount, float lightningDamage, double soulSpeed) {
        Level level = owner.m_9236_();
        if (level.f_46443_) {
            return;
        }

        SoulExplosionAbilityEntity entity = new SoulExplosionAbilityEntity(ModEntities.SOUL_EXPLOSION_ABILITY.get(), level);
        entity.m_6034_(
                owner.m_20185_(),
                owner.m_20186_(),
                owner.m_20189_()
        );

        entity.setOwner(owner);
        entity.damage = damage;
        entity.radius = radius;
        entity.waitTicks = waitTicks;
        entity.soulCount = soulCount;
        entity.lightningDamage = lightningDamage;
        entity.soulSpeed = soulSpeed;

        level.m_7967_(entity);
    }

    @Override
    protected void m_8097_() {
    }

    @Nullable
    public Entity getOwner() {
        // The cached entity is reused unless its m_213877_ check is true; otherwise the UUID is
        // looked up again.
        if (cachedOwner != null && !cachedOwner.m_213877_()) {
            return cachedOwner;
        }

        if (ownerUUID != null && m_9236_() instanceof ServerLevel serverLevel) {
            // The lookup may return null, and that null is cached, so the next call looks the UUID
            // up again.
            cachedOwner = serverLevel.m_8791_(ownerUUID);
            return cachedOwner;
        }

        return null;
    }

    public void setOwner(@Nullable Entity owner) {
        this.ownerUUID = owner == null ? null : owner.m_20148_();
        this.cachedOwner = owner;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // All behaviour runs on the ServerLevel only; other copies of the entity just sit there.
        if (!(m_9236_() instanceof ServerLevel server)) {
            return;
        }

        // An owner that cannot be found, is not a LivingEntity or fails m_6084_ ends the ability
        // at once, in either phase.
        if (!(getOwner() instanceof LivingEntity owner) || !owner.m_6084_()) {
            m_146870_();
            return;
        }

        // Re-centring every tick lets the charge ring and the blast follow a moving owner.
        m_6034_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());

        // burstAge is raised before drawing, so the first ring is at radius/6 rather than zero and
        // the last, at tick 6, is at the full radius.
        if (burstAge >= 0) {
            burstAge++;

            spawnRing(
                    server,
                    owner.m_20185_(),
                    owner.m_20186_() + 0.15D,
                    owner.m_20189_(),
                    radius * burstAge / SHOCKWAVE_TICKS
            );

            if (burstAge >= SHOCKWAVE_TICKS) {
                m_146870_();
            }
            return;
        }

        age++;

        // Plays once at the start of the charge; an entity reloaded with age above 1 does not
        // replay it.
        if (age == 1) {
            server.m_5594_(
                    null,
                    owner.m_20183_(),
                    SoundEvents.f_12404_,
                    SoundSource.HOSTILE,
                    2.0F,
                    0.6F
            );
        }

        // With waitTicks 40, ticks where age is 1 to 39 charge and age 40 explodes; with waitTicks
        // 0, age 1 explodes at once.
        if (age < Math.max(1, waitTicks)) {
            chargeEffects(server, owner);
            return;
        }

        explode(server, owner);
        // Switching burstAge from -1 to 0 moves every later tick into the shockwave branch, so
        // explode runs only once.
        burstAge = 0;
    }

    private void chargeEffects(ServerLevel server, LivingEntity owner) {
        double cx = owner.m_20185_();
        double cy = owner.m_20186_();
        double cz = owner.m_20189_();

        // Every third tick a ring at the full radius outlines the area the blast will reach.
        if (age % 3 == 0) {
            spawnRing(server, cx, cy + 0.15D, cz, radius);
        }

        // Three particles per tick appear between half and full radius and up to 2 blocks above
        // the feet; with a count of 0, the offsets act as a velocity, 8% of the gap toward the
        // owner's mid-height.
        for (int i = 0; i < 3; i++) {
            double angle = f_19796_.m_188500_() * Math.PI * 2.0D;
            double dist = radius * (0.5D + 0.5D * f_19796_.m_188500_());

            double sx = cx + Math.cos(angle) * dist;
            double sz = cz + Math.sin(angle) * dist;
            double sy = cy + f_19796_.m_188500_() * 2.0D;

            server.m_8767_(
                    ParticleTypes.f_123746_,
                    sx,
                    sy,
                    sz,
                    0,
                    (cx - sx) * 0.08D,
                    ((cy + owner.m_20206_() * 0.5D) - sy) * 0.08D,
                    (cz - sz) * 0.08D,
                    1.0D
            );
        }
    }

    private void spawnRing(ServerLevel server, double cx, double y, double cz, double ringRadius) {
        // About one point per block of circumference, clamped to 12 to 96: radius 6 gives
        // ceil(37.7) = 38, radius 1 gives 7 raised to 12, radius 20 gives 126 cut to 96.
        int points = Mth.m_14045_((int) Math.ceil(Math.PI * 2.0D * ringRadius), 12, 96);

        for (int i = 0; i < points; i++) {
            double angle = Math.PI * 2.0D * i / points;

            server.m_8767_(
                    DARK_RED,
                    cx + Math.cos(angle) * ringRadius,
                    y,
                    cz + Math.sin(angle) * ringRadius,
                    1,
                    0.0D,
                    0.0D,
                    0.0D,
                    0.0D
            );
        }
    }

    /**
     * The blast centre is the owner's mid-height, not the feet, so both the sphere test and the
     * soul spawns use that height.
     */
    private void explode(ServerLevel server, LivingEntity owner) {
        double cx = owner.m_20185_();
        double cy = owner.m_20186_() + owner.m_20206_() * 0.5D;
        double cz = owner.m_20189_();

        AABB box = new AABB(cx, cy, cz, cx, cy, cz).m_82400_(radius);

        for (LivingEntity target : server.m_6443_(
                LivingEntity.class,
                box,
                e -> AbilityUtil.isValidTarget(owner, e)
        )) {
            // The box grown by radius also holds its corners; this squared-distance test cuts the
            // hits to a sphere, so with radius 6 a target offset (5, 0, 5) gives 50 > 36 and is
            // skipped.
            if (target.m_20275_(cx, cy, cz) > radius * radius) {
                continue;
            }

            target.m_6469_(server.m_269111_().m_269104_(this, owner), damage);

            double dx = target.m_20185_() - cx;
            double dz = target.m_20189_() - cz;
            double dist = Math.sqrt(dx * dx + dz * dz);

            // Horizontal unit direction away from the centre; a target almost straight above or
            // below gets only the vertical push.
            double hx = dist > 0.001D ? dx / dist : 0.0D;
            double hz = dist > 0.001D ? dz / dist : 0.0D;

            // Attribute 0 gives the full 0.80 and 0.45 push; 0.5 halves it; 1 or more cancels it.
            double resistance = Math.max(0.0D, 1.0D - target.m_21133_(Attributes.f_22278_));

            target.m_20256_(target.m_20184_().m_82520_(
                    hx * KNOCKBACK_HORIZONTAL * resistance,
                    KNOCKBACK_VERTICAL * resistance,
                    hz * KNOCKBACK_HORIZONTAL * resistance
            ));
            target.f_19864_ = true;
        }

        server.m_5594_(null, owner.m_20183_(), SoundEvents.f_11913_, SoundSource.HOSTILE, 2.0F, 0.6F);
        server.m_5594_(null, owner.m_20183_(), SoundEvents.f_12404_, SoundSource.HOSTILE, 2.0F, 0.5F);

        server.m_8767_(ParticleTypes.f_123812_, cx, cy, cz, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        server.m_8767_(ParticleTypes.f_123746_, cx, cy, cz, 80, radius * 0.25D, 0.80D, radius * 0.25D, 0.15D);
        server.m_8767_(ParticleTypes.f_123755_, cx, cy, cz, 40, radius * 0.20D, 0.50D, radius * 0.20D, 0.08D);

        // soulCount of zero or less spawns no souls; each soul gets its own random heading and
        // starts 0.5 above the blast centre.
        for (int i = 0; i < soulCount; i++) {
            double angle = f_19796_.m_188500_() * Math.PI * 2.0D;
            double horizontal = SOUL_HORIZONTAL_SPEED + f_19796_.m_188500_() * 0.35D;
            double vertical = SOUL_VERTICAL_SPEED + f_19796_.m_188500_() * 0.40D;

            HomingDarkSoulEntity soul = new HomingDarkSoulEntity(
                    server,
                    owner,
                    lightningDamage,
                    soulSpeed,
                    cx,
                    cy + 0.5D,
                    cz
            );

            soul.m_20334_(
                    Math.cos(angle) * horizontal,
                    vertical,
                    Math.sin(angle) * horizontal
            );

            server.m_7967_(soul);
        }
    }

    @Override
    protected void m_7378_(@NotNull CompoundTag tag) {
        // Keys that are absent read as zero here, while SoulSpeed and BurstAge fall back to 1.0
        // and -1 instead; without an Owner key the next tick discards the entity.
        damage = tag.m_128457_("Damage");
        radius = tag.m_128457_("Radius");
        waitTicks = tag.m_128451_("WaitTicks");
        soulCount = tag.m_128451_("SoulCount");
        lightningDamage = tag.m_128457_("LightningDamage");
        soulSpeed = tag.m_128441_("SoulSpeed") ? tag.m_128459_("SoulSpeed") : 1.0D;
        burstAge = tag.m_128441_("BurstAge") ? tag.m_128451_("BurstAge") : -1;
        age = tag.m_128451_("Age");

        if (tag.m_128403_("Owner")) {
            ownerUUID = tag.m_128342_("Owner");
        }
    }

    @Override
    protected void m_7380_(@NotNull CompoundTag tag) {
        tag.m_128350_("Damage", damage);
        tag.m_128350_("Radius", radius);
        tag.m_128405_("WaitTicks", waitTicks);
        tag.m_128405_("SoulCount", soulCount);
        tag.m_128350_("LightningDamage", lightningDamage);
        tag.m_128347_("SoulSpeed", soulSpeed);
        // burstAge is stored even while it is -1, so the phase survives a reload.
        tag.m_128405_("BurstAge", burstAge);
        tag.m_128405_("Age", age);

        if (ownerUUID != null) {
            tag.m_128362_("Owner", ownerUUID);
        }
    }

    @Override
    public @NotNull Packet<ClientGamePacketListener> m_5654_() {
        // Forge's spawning packet lets clients create this mod entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
