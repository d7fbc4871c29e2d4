package net.telreno.bossesofmiracle.entity.abilities;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.telreno.bossesofmiracle.init.ModEntities;
import net.telreno.bossesofmiracle.util.AbilityUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * Orchestrates the RAIN OF GOLD ultimate. It plants the caster, telegraphs the
 * strike with a rising gold ring and a widening ground ring, fires a barrage of
 * {@link GoldSpearEntity}s that rain down onto a wide area around the target,
 * and finishes with a single large {@link GoldSpearEntity} dropped straight
 * down onto the target point.
 * <p>
 * All visual feedback is emitted by this host via vanilla particles.
 */
public class GoldenSpearRainAbilityEntity extends Entity {

    /**
     * Gold dust emitted around the caster during the barrage.
     */
    private static final DustParticleOptions GOLD = new DustParticleOptions(new Vector3f(1.0F, 0.85F, 0.10F), 1.5F);
    /**
     * Pale gold used for the rings and spawn flashes.
     */
    private static final DustParticleOptions GOLD_BRIGHT = new DustParticleOptions(new Vector3f(1.0F, 0.97F, 0.55F), 1.3F);

    /**
     * Ascension: ring of gold spirals around the caster (0-30 ticks).
     */
    private static final int PHASE_ASCENSION = 0;
    /**
     * Barrage: spears drop from the sky.
     */
    private static final int PHASE_BARRAGE = 1;
    /**
     * Cataclysm: a single large spear drops onto the target point.
     */
    private static final int PHASE_CATACLYSM = 2;

    /**
     * Ticks of ascension cast-up before the rain opens.
     */
    private static final int ASCENSION_TICKS = 30;
    /**
     * Ticks between each falling spear in the barrage.
     */
    private static final int BARRAGE_INTERVAL = 2;
    /**
     * Ticks between the last barrage spear and the cataclysm strike.
     */
    private static final int CATACLYSM_DELAY = 12;
    /**
     * Default target acquisition range.
     */
    private static final double TARGET_RANGE = 48.0;
    /**
     * Spawn height above the locked target point for barrage spears.
     */
    private static final double SKY_HEIGHT_ADD = 28.0;

    /**
     * Number of spears in the barrage.
     */
    private int spearCount = 20;
    /**
     * Baseline payload damage for barrage spears.
     */
    private float spearDamage = 14.0F;
    /**
     * Baseline payload damage for the cataclysm spear.
     */
    private float cataclysmDamage = 36.0F;
    /**
     * Horizontal spread of the barrage around the caster's locked target.
     */
    private float spreadRadius = 8.0F;
    /**
     * Speed multiplier passed to each spear's internal physics.
     */
    private double spearSpeed = 1.8;

    /**
     * Current phase of the host state-machine.
     */
    private int phase = PHASE_ASCENSION;
    /**
     * Age in ticks; drives phase transitions + particle patterns.
     */
    private int age = 0;
    /**
     * How many barrage spears have already been fired.
     */
    private int spearsSpawned = 0;

    /**
     * Locked target coords captured at cast start so the barrage + cataclysm
     * both converge on the same ground point.
     */
    private double targetX;
    private double targetY;
    private double targetZ;

    /**
     * Set by {@link #m_7378_} when the entity is loaded from disk.
     */
    private boolean loadedFromSave = false;

    private UUID ownerUUID;
    @Nullable
    private Entity cachedOwner;

    public GoldenSpearRainAbilityEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /**
     * Spawns the host at the caster's position.
     *
     * @param owner The spellcaster.
     * @param spearCount Number of barrage spears to fire.
     * @param spearDamage Base damage per barrage spear.
     * @param cataclysmDamage Base damage for the finishing spear.
     * @param spreadRadius Horizontal spread radius of the barrage.
     * @param spearSpeed Speed multiplier applied to each spear's
     * physics tick.
     */
    public static void startGoldenSpearRain(
            LivingEntity owner,
            int spearCount,
            float spearDamage,
            float cataclysmDamage,
            float spreadRadius,
            double spearSpeed
    ) {
        Level level = owner.m_9236_();
        if (level.f_46443_) {
            return;
        }

        GoldenSpearRainAbilityEntity ability = new GoldenSpearRainAbilityEntity(ModEntities.GOLDEN_SPEAR_RAIN_ABILITY.get(), level);
        ability.m_6034_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
        ability.setOwner(owner);
        ability.spearCount = Math.max(1, spearCount);
        ability.spearDamage = spearDamage;
        ability.cataclysmDamage = cataclysmDamage;
        ability.spreadRadius = Math.max(1.0F, spreadRadius);
        ability.spearSpeed = Math.max(0.2, spearSpeed);
        level.m_7967_(ability);
    }

    // ======================== Datatracker / sync ========================
    @Override
    protected void m_8097_() {
    }

    // ======================== Owner helpers ========================
    @Nullable
    public Entity getOwner() {
        if (cachedOwner != null && !cachedOwner.m_213877_()) {
            return cachedOwner;
        }
        if (ownerUUID != null && this.m_9236_() instanceof ServerLevel sl) {
            cachedOwner = sl.m_8791_(ownerUUID);
            return cachedOwner;
        }
        return null;
    }

    public void setOwner(@Nullable Entity owner) {
        this.ownerUUID = owner == null ? null : owner.m_20148_();
        this.cachedOwner = owner;
    }

    // ======================== Main loop ========================
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!(this.m_9236_() instanceof ServerLevel server)) {
            return;
        }

        if (loadedFromSave) {
            this.m_146870_();
            return;
        }

        Entity ownerEnt = getOwner();
        if (!(ownerEnt instanceof LivingEntity owner) || !owner.m_6084_()) {
            this.m_146870_();
            return;
        }

        this.m_6034_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
        age++;

        if (phase == PHASE_ASCENSION) {
            tickAscension(server, owner);
        } else if (phase == PHASE_BARRAGE) {
            tickBarrage(server, owner);
        } else if (phase == PHASE_CATACLYSM) {
            tickCataclysm(server, owner);
        }
    }

// ======================== Ascension ========================
    private void tickAscension(ServerLevel server, LivingEntity owner) {
        if (age == 1) {
            // Opening sound cues.
            server.m_5594_(null, owner.m_20183_(),
                    SoundEvents.f_11736_, SoundSource.HOSTILE,
                    2.5F, 1.2F);
            server.m_5594_(null, owner.m_20183_(),
                    SoundEvents.f_11700_, SoundSource.HOSTILE,
                    2.0F, 0.7F);
            server.m_5594_(null, owner.m_20183_(),
                    SoundEvents.f_144243_, SoundSource.HOSTILE,
                    1.8F, 1.0F);

            // Lock target so the barrage + cataclysm both converge on the fight.
            LivingEntity target = AbilityUtil.findTarget(owner, TARGET_RANGE);
            Vec3 pos = target != null
                    ? target.m_20182_()
                    : owner.m_20182_().m_82520_(
                            owner.m_20154_().f_82479_ * 12.0, 0,
                            owner.m_20154_().f_82481_ * 12.0);
            this.targetX = pos.f_82479_;
            this.targetY = pos.f_82480_;
            this.targetZ = pos.f_82481_;
        }

        plantFeet(owner);

        // Rising gold ring sweeping up the caster's body, plus a shimmer around
        // the caster's torso.
        double px = owner.m_20185_();
        double py = owner.m_20186_() + 1.0;
        double pz = owner.m_20189_();
        double ringY = owner.m_20186_() + ((age % 12) / 12.0) * (owner.m_20206_() + 1.2);
        spawnCircleParticles(server, GOLD_BRIGHT, px, ringY, pz, 0.9, 14);
        server.m_8767_(GOLD_BRIGHT, px, py, pz, 6, 0.6, 0.8, 0.6, 0.08);
        server.m_8767_(ParticleTypes.f_123810_, px, py, pz, 3, 0.4, 0.6, 0.4, 0.05);

        // Telegraph at the target: a ground ring that widens as ascension progresses,
        // plus a ring in the sky above it.
        double telegraphRadius = age / (double) ASCENSION_TICKS * spreadRadius;
        spawnCircleParticles(server, GOLD_BRIGHT, targetX, targetY + 0.2, targetZ, telegraphRadius, 24);
        double skyY = targetY + SKY_HEIGHT_ADD;
        spawnCircleParticles(server, ParticleTypes.f_123810_, targetX, skyY, targetZ, spreadRadius * 0.8, 20);

        if (age >= ASCENSION_TICKS) {
            phase = PHASE_BARRAGE;
            age = 0;
            // Sound cue on barrage open.
            server.m_5594_(null, BlockPos.m_274561_(targetX, skyY, targetZ),
                    SoundEvents.f_12090_, SoundSource.HOSTILE,
                    1.5F, 1.5F);
        }
    }

// ======================== Barrage ========================
    private void tickBarrage(ServerLevel server, LivingEntity owner) {
        plantFeet(owner);

        double skyY = targetY + SKY_HEIGHT_ADD;

        // Maintain telegraph marker on the ground for the whole barrage.
        if (age % 4 == 0) {
            server.m_8767_(GOLD, owner.m_20185_(), owner.m_20186_() + 1.2, owner.m_20189_(),
                    4, 0.4, 0.4, 0.4, 0.02);
            spawnCircleParticles(server, GOLD_BRIGHT, targetX, targetY + 0.1, targetZ, spreadRadius, 16);
        }

        if (age % BARRAGE_INTERVAL == 0 && spearsSpawned < spearCount) {
            spearsSpawned++;
            spawnRainSpear(server, owner, skyY);
        }

        if (spearsSpawned >= spearCount) {
            phase = PHASE_CATACLYSM;
            age = 0;
        }
    }

    private void spawnRainSpear(ServerLevel server, LivingEntity owner, double skyY) {
        // Uniform polar jitter around the locked target.
        double angle = f_19796_.m_188500_() * Math.PI * 2.0;
        double dist = Math.sqrt(f_19796_.m_188500_()) * spreadRadius;
        double landX = targetX + Math.cos(angle) * dist;
        double landZ = targetZ + Math.sin(angle) * dist;
        // Spawn horizontally offset too so spears come in at slightly varied angles.
        double spawnX = landX + (f_19796_.m_188500_() - 0.5) * 3.0;
        double spawnY = skyY + (f_19796_.m_188500_() - 0.5) * 4.0;
        double spawnZ = landZ + (f_19796_.m_188500_() - 0.5) * 3.0;

        Vec3 dir = new Vec3(landX - spawnX, targetY - spawnY, landZ - spawnZ).m_82541_();
        double speed = 1.6 * spearSpeed;

        GoldSpearEntity spear = new GoldSpearEntity(server, owner, spearDamage, spearSpeed,
                spawnX, spawnY, spawnZ, 1.0F, false);
        spear.m_20256_(dir.m_82490_(speed));
        spear.faceDirection(dir.m_82490_(speed));
        spear.setHomingEnabled(true);
        server.m_7967_(spear);

        // Spawn-flash so the eye catches every individual spear as it appears.
        server.m_8767_(GOLD_BRIGHT, spawnX, spawnY, spawnZ, 5, 0.2, 0.2, 0.2, 0.05);
        // Short sound per spear with a slightly randomized pitch.
        server.m_5594_(null, BlockPos.m_274561_(spawnX, spawnY, spawnZ),
                SoundEvents.f_12520_, SoundSource.HOSTILE,
                0.9F, 1.3F + (float) (f_19796_.m_188500_() * 0.4));
    }

// ======================== Cataclysm ========================
    private void tickCataclysm(ServerLevel server, LivingEntity owner) {
        plantFeet(owner);

        double skyY = targetY + SKY_HEIGHT_ADD + 6.0;

        // Pre-strike telegraph: tightening ring at ground + particles below the sky point.
        if (age < CATACLYSM_DELAY) {
            double r = Math.max(0.5, 4.0 * (1.0 - age / (double) CATACLYSM_DELAY));
            spawnCircleParticles(server, ParticleTypes.f_123747_, targetX, targetY + 0.2, targetZ, r, 12);
            server.m_8767_(GOLD_BRIGHT, targetX, targetY + 0.2, targetZ, 8, 0.5, 0.2, 0.5, 0.05);
            server.m_8767_(ParticleTypes.f_123810_, targetX, skyY - 5.0, targetZ, 10, 0.5, 2.0, 0.5, 0.1);
        }

        if (age == CATACLYSM_DELAY) {
            GoldSpearEntity cataclysmSpear = new GoldSpearEntity(server, owner, cataclysmDamage, spearSpeed,
                    targetX, skyY, targetZ, 2.8F, true);
            Vec3 dir = new Vec3(0, -1, 0);
            double speed = 2.4 * spearSpeed;
            cataclysmSpear.m_20256_(dir.m_82490_(speed));
            cataclysmSpear.faceDirection(dir.m_82490_(speed));
            cataclysmSpear.setHomingEnabled(false);
            server.m_7967_(cataclysmSpear);
            // Sound cue for the cataclysm release.
            server.m_5594_(null, BlockPos.m_274561_(targetX, skyY, targetZ),
                    SoundEvents.f_11738_, SoundSource.HOSTILE,
                    2.5F, 0.7F);
        }

        // Expire a fixed time after the cataclysm spear is released.
        if (age >= CATACLYSM_DELAY + 25) {
            this.m_146870_();
        }
    }

    private void plantFeet(LivingEntity owner) {
        if (owner instanceof Mob mob) {
            mob.m_21573_().m_26573_();
            LivingEntity target = mob.m_5448_();
            if (target != null && target.m_6084_()) {
                mob.m_21563_().m_24960_(target, 60.0F, 60.0F);
            }
        }
    }

    private void spawnCircleParticles(ServerLevel server, ParticleOptions particle,
            double cx, double cy, double cz, double radius, int points) {
        for (int i = 0; i < points; i++) {
            double angle = 2 * Math.PI * i / points;
            server.m_8767_(particle,
                    cx + Math.cos(angle) * radius, cy, cz + Math.sin(angle) * radius,
                    1, 0, 0, 0, 0);
        }
    }

    // ======================== NBT ========================
    @Override
    protected void m_7378_(@NotNull CompoundTag tag) {
        loadedFromSave = true;
    }

    @Override
    protected void m_7380_(@NotNull CompoundTag tag) {
    }

    @Override
    @NotNull
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
