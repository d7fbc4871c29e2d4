/*
 * Runs a boss ability on the server that sends timed rings of damage outward along the ground and
 * then calls up a nebula. The static starter builds the entity at the owner's position, and each
 * tick then spawns a ring on schedule at the owner's current spot. The same tick conjures the
 * nebula once all rings have started, then grows, damages and draws every live ring. The age
 * counter and wavesSpawned drive the schedule, and each ring keeps its own set of entities already
 * struck. The entity discards itself once nothing is left to spawn and every ring has expired.
 */
package net.telreno.bossesofmiracle.entity.abilities;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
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
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkHooks;
import net.telreno.bossesofmiracle.init.ModEntities;
import net.telreno.bossesofmiracle.util.AbilityUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class WavesOfDarknessAbilityEntity extends Entity {

    private static final DustParticleOptions VOID_PURPLE =
            new DustParticleOptions(new Vector3f(0.30F, 0.08F, 0.50F), 1.4F);
    private static final DustParticleOptions VOID_DARK =
            new DustParticleOptions(new Vector3f(0.08F, 0.02F, 0.18F), 1.1F);

    /** Initial wind-up before the first wave. */
    private static final int WIND_UP_TICKS = 12;

    /** Delay between the last wave and the nebula spawn. */
    private static final int NEBULA_DELAY_AFTER_WAVES = 25;

    /** Wave expansion and hit-band geometry. */
    private static final double WAVE_SPEED = 0.6;
    private static final double WAVE_MAX_RADIUS = 28.0;
    private static final double WAVE_HALF_THICKNESS = 1.2;
    private static final double WAVE_HEIGHT = 1.0;
    private static final double WAVE_KNOCKBACK = 0.6;

    @Nullable
    private UUID ownerUUID;

    /**
     * These defaults stay in effect only for entities built by the type-only constructor; nothing
     * reads them back from the tag.
     */
    private float waveDamage = 8f;
    private int waveCount = 3;
    private int waveInterval = 25;
    private float nebulaDamage = 20f;
    private float nebulaRadius = 8f;

    /**
     * Counts server ticks and is incremented before the schedule checks, so the first ring appears
     * on the twelfth tick.
     */
    private int age;
    private int wavesSpawned;
    private boolean nebulaSpawned;

    /**
     * Live rings, removed in tickWaves once they outgrow WAVE_MAX_RADIUS; the entity cannot
     * discard itself while this is non-empty.
     */
    private final List<Wave> waves = new ArrayList<>();

    /** A single expanding ring of void energy. */
    private static class Wave {
        final double x, y, z;
        double radius = 1.0;
        /**
         * UUIDs struck by this ring, so an entity takes damage at most once per ring but once from
         * each ring.
         */
        final Set<UUID> hit = new HashSet<>();

        Wave(double x, double y, double z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    public WavesOfDarknessAbilityEntity(EntityType<? extends WavesOfDarknessAbilityEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public WavesOfDarknessAbilityEntity(Level level, LivingEntity owner, float waveDamage, int waveCount,
                                        int waveInterval, float nebulaDamage, float nebulaRadius) {
        super(ModEntities.WAVES_OF_DARKNESS_ABILITY.get(), level);
        this.f_19794_ = true;
        this.ownerUUID = owner.m_20148_();
        this.waveDamage = waveDamage;
        // A negative count becomes zero and the interval is at least one tick, so each ring's
        // start tick (WIND_UP_TICKS + n * waveInterval) is later than the one before.
        this.waveCount = Math.max(0, waveCount);
        this.waveInterval = Math.max(1, waveInterval);
        this.nebulaDamage = nebulaDamage;
        this.nebulaRadius = nebulaRadius;
        this.m_6034_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
    }

    /** Spawns the ability; waves then nebula emerge from the owner's position. */
    public static void startWavesOfDarkness(LivingEntity owner, float waveDamage, int waveCount, int waveInterval,
                                            float nebulaDamage, float nebulaRadius) {
        Level level = owner.m_9236_();
        if (level.f_46443_) return;
        level.m_7967_(new WavesOfDarknessAbilityEntity(level, owner, waveDamage, waveCount, waveInterval,
                nebulaDamage, nebulaRadius));
        level.m_5594_(null, owner.m_20183_(), SoundEvents.f_11894_, SoundSource.HOSTILE, 1.5F, 0.6F);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7380_(@NotNull CompoundTag tag) {
    }

    @Override
    protected void m_7378_(@NotNull CompoundTag tag) {
    }

    @Override
    public boolean m_142391_() {
        return false;
    }

    @Override
    public @NotNull Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Nullable
    private LivingEntity getOwner(ServerLevel server) {
        // The owner is looked up by UUID each tick and is null when absent or not a LivingEntity,
        // which the tick treats as the owner being gone.
        return ownerUUID != null && server.m_8791_(ownerUUID) instanceof LivingEntity le ? le : null;
    }

    /** Tick on which the nebula emerges — only after every wave has started. */
    private int nebulaStartTick() {
        // Example: 3 waves every 25 ticks give 12 + 2 * 25 + 25 = 87; with no waves the nebula may
        // come at tick 12.
        return waveCount > 0 ? WIND_UP_TICKS + (waveCount - 1) * waveInterval + NEBULA_DELAY_AFTER_WAVES : WIND_UP_TICKS;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        ServerLevel server = (ServerLevel) m_9236_();
        age++;

        LivingEntity owner = getOwner(server);
        boolean ownerAlive = owner != null && owner.m_6084_();

        // Only one ring can spawn per tick; with interval 25 the rings start at ages 12, 37 and
        // 62.
        if (ownerAlive && wavesSpawned < waveCount && age >= WIND_UP_TICKS + wavesSpawned * waveInterval) {
            spawnWave(server, owner);
        }

        // The nebula is skipped entirely when nebulaDamage is zero or negative, and is only
        // attempted while the owner is alive.
        if (ownerAlive && !nebulaSpawned && nebulaDamage > 0 && wavesSpawned >= waveCount && age >= nebulaStartTick()) {
            nebulaSpawned = true;
            NebulaOrbEntity.conjureNebula(owner, nebulaDamage, nebulaRadius);
        }

        // Rings keep expanding and hitting even after the owner is gone, with a null owner passed
        // through.
        tickWaves(server, owner);

        // If the owner dies, spawning counts as finished, but the entity lingers until existing
        // rings pass the maximum radius.
        boolean wavesDone = wavesSpawned >= waveCount || !ownerAlive;
        boolean nebulaDone = nebulaSpawned || nebulaDamage <= 0 || !ownerAlive;
        if (wavesDone && nebulaDone && waves.isEmpty()) {
            m_146870_();
        }
    }

    private void spawnWave(ServerLevel server, LivingEntity owner) {
        waves.add(new Wave(owner.m_20185_(), owner.m_20186_(), owner.m_20189_()));
        wavesSpawned++;
        server.m_5594_(null, owner.m_20183_(), SoundEvents.f_12558_, SoundSource.HOSTILE, 1.2F, 0.5F);
        // Brief particle burst at the launch point.
        server.m_8767_(VOID_PURPLE, owner.m_20185_(), owner.m_20186_() + 0.2, owner.m_20189_(),
                25, 0.6, 0.1, 0.6, 0.05);
    }

    /** Expands every live wave, damaging and drawing it. */
    private void tickWaves(ServerLevel server, @Nullable LivingEntity owner) {
        Iterator<Wave> it = waves.iterator();
        while (it.hasNext()) {
            Wave wave = it.next();
            // Starting at radius 1.0 and growing 0.6 per tick, a ring lives roughly 45 ticks
            // before exceeding 28.
            wave.radius += WAVE_SPEED;
            if (wave.radius > WAVE_MAX_RADIUS) {
                it.remove();
                continue;
            }
            damageWave(server, owner, wave);
            drawWave(server, wave);
        }
    }

    /** Hits each entity once when it rolls under the expanding ring line. */
    private void damageWave(ServerLevel server, @Nullable LivingEntity owner, Wave wave) {
        // The query box is padded beyond the hit band and spans ten blocks up and down; the exact
        // ring test follows per target.
        double r = wave.radius + WAVE_HALF_THICKNESS + 2;
        AABB box = new AABB(wave.x - r, wave.y - 10, wave.z - r, wave.x + r, wave.y + 10, wave.z + r);
        for (LivingEntity target : server.m_6443_(LivingEntity.class, box,
                e -> e.m_6084_() && !wave.hit.contains(e.m_20148_()) && AbilityUtil.isValidTarget(owner, e))) {
            double dx = target.m_20185_() - wave.x;
            double dz = target.m_20189_() - wave.z;
            double dist = Math.sqrt(dx * dx + dz * dz);
            // Horizontal distance must sit within the band widened by half the target's width; at
            // radius 10 with width 0.6 that is 8.5 to 11.5. At 0.6 growth per tick this spans
            // several ticks, which is why the hit set matters.
            if (Math.abs(dist - wave.radius) > WAVE_HALF_THICKNESS + target.m_20205_() * 0.5) continue;
            // Only targets standing near the ground are hit, not airborne ones.
            double ground = surfaceY(server, target.m_20185_(), target.m_20186_(), target.m_20189_());
            // A target is skipped when no ground is found, or when its feet are more than
            // WAVE_HEIGHT above the surface.
            if (Double.isNaN(ground) || target.m_20186_() - ground > WAVE_HEIGHT) continue;
            wave.hit.add(target.m_20148_());
            hitTarget(server, owner, target, dx, dz);
        }
    }

    private void hitTarget(ServerLevel server, @Nullable LivingEntity owner, LivingEntity target, double dx, double dz) {
        // With no owner the damage falls back to an ownerless source, so hits still land after the
        // owner is gone.
        DamageSource source = owner != null
                ? server.m_269111_().m_269104_(this, owner)
                : server.m_269111_().m_269425_();
        // Waves are a rapid volley from one spell — allow every wave its damage by
        // bypassing the invulnerability window between them.
        int preInvul = target.f_19802_;
        target.f_19802_ = 0;
        boolean success = target.m_6469_(source, waveDamage);
        // The saved value is put back right after the call, so only this ring's hit skips the
        // window.
        target.f_19802_ = preInvul;
        if (success) {
            if (owner != null) target.m_6703_(owner);
            target.m_147240_(WAVE_KNOCKBACK, -dx, -dz);
            target.f_19864_ = true;
        }
        server.m_8767_(VOID_PURPLE, target.m_20185_(), target.m_20186_() + 0.5, target.m_20189_(),
                12, 0.3, 0.4, 0.3, 0.05);
    }

    /**
     * Draws the ring along the ground: each ring point finds its surface height,
     * so it follows height changes; where no surface is found it falls back to the
     * wave's own height. Single dust points keep it light; particle count scales
     * with radius.
     */
    private void drawWave(ServerLevel server, Wave wave) {
        // Example: radius 10 gives 30 points, and the result is clamped with the bounds 16 and 96.
        int points = Mth.m_14045_((int) (wave.radius * 3), 16, 96);
        for (int i = 0; i < points; i++) {
            double angle = (Math.PI * 2 * i) / points;
            double x = wave.x + Math.cos(angle) * wave.radius;
            double z = wave.z + Math.sin(angle) * wave.radius;
            // Surface height here; NaN means the ring is over a gap or drop.
            double y = surfaceY(server, x, wave.y, z);
            if (Double.isNaN(y)) y = wave.y + 0.05;
            server.m_8767_(VOID_PURPLE, x, y + 0.15, z, 1, 0.05, 0.1, 0.05, 0.0);
            // Every second point adds a darker dust, and every fourth adds a rising particle, so
            // density thins in layers.
            if (i % 2 == 0) {
                server.m_8767_(VOID_DARK, x, y + 0.35, z, 1, 0.05, 0.15, 0.05, 0.0);
            }
            if (i % 4 == 0) {
                server.m_8767_(ParticleTypes.f_123760_, x, y + 0.5, z, 2, 0.1, 0.3, 0.1, 0.1);
            }
        }
    }

    /**
     * Height just above the nearest solid block below (x,z) near height y, after
     * climbing out of up to a few solid blocks; NaN if no support is found within
     * ten blocks below.
     */
    private static double surfaceY(ServerLevel level, double x, double y, double z) {
        // The scan starts one block above floor(y), so a target standing right on a block finds
        // that block after one step down.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(Mth.m_14107_(x), Mth.m_14107_(y) + 1, Mth.m_14107_(z));
        for (int i = 0; i < 4 && !level.m_8055_(pos).m_60812_(level, pos).m_83281_(); i++) {
            pos.m_122173_(Direction.UP);
        }
        // Example: with ground solid at 63 and air from 64 up, a start at y = 64.0 moves from 65
        // to 64, sees 63 solid and returns 64.05.
        for (int i = 0; i < 10; i++) {
            BlockPos below = pos.m_7495_();
            if (!level.m_8055_(below).m_60812_(level, below).m_83281_()) {
                return pos.m_123342_() + 0.05;
            }
            pos.m_122173_(Direction.DOWN);
        }
        return Double.NaN;
    }
}
