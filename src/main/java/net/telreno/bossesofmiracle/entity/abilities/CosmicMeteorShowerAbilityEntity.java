package net.telreno.bossesofmiracle.entity.abilities;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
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
 * Cosmic Meteor Shower.
 *
 * Three phases:
 *
 *   PHASE 0 — LAUNCH (40 ticks): boss freezes for the launch ritual while
 *     star-red particles swirl around it.
 *
 *   PHASE 1 — MAIN IMPACT (instant): one giant cosmic meteor is launched from
 *     high above the target's position. One impact.
 *
 *   PHASE 2 — SWARM (3-tick interval, at least 60 ticks): swarmCount smaller
 *     meteors rain down on random spots around the current target.
 */
public class CosmicMeteorShowerAbilityEntity extends Entity {

    /** Star-red falling trail. */
    private static final DustParticleOptions STAR_RED =
            new DustParticleOptions(new Vector3f(0.85f, 0.15f, 0.05f), 1.6f);

    /** Darker star-red glow accent. */
    private static final DustParticleOptions STAR_TRAIL =
            new DustParticleOptions(new Vector3f(0.6f, 0.10f, 0.02f), 1.2f);

    // ── Phases ────────────────────────────────────────────────────────────────

    private static final int PHASE_LAUNCH = 0;
    private static final int PHASE_IMPACT = 1;
    private static final int PHASE_SWARM  = 2;

    // ── Timings ───────────────────────────────────────────────────────────────

    private static final int LAUNCH_TICKS              = 40;
    private static final int SWARM_TICKS               = 60;
    private static final int SWARM_INTERVAL            = 3;

    // ── Targeting ─────────────────────────────────────────────────────────────

    /** Long-range target sweep for arena-wide strikes. */
    private static final double TARGET_RANGE  = 48.0D;

    /** Radius for the main impact crater. */
    private static final double MAIN_IMPACT_RADIUS  = 6.0D;

    /** Vertical launch height above the impact Y. */
    private static final double LAUNCH_HEIGHT_ADD = 40.0D;

    // ── State (server-side authoritative) ──────────────────────────────────

    private float  mainDamage  = 35.0f;
    private float  swarmDamage = 12.0f;
    private int    swarmCount  = 15;
    private float  swarmSpread = 10.0f;
    /** Multiplier on swarm-meteor dive speed (the "launch speed" stat). */
    private double swarmSpeed  = 1.0;
    private int    phase       = PHASE_LAUNCH;
    private int    age         = 0;
    private int    swarmsSpawned = 0;

    /** Snapshot of the target position taken at the end of the launch phase. */
    private double impactX, impactY, impactZ;

    private boolean loadedFromSave;

    private UUID   ownerUUID;
    private Entity cachedOwner;

    public CosmicMeteorShowerAbilityEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /**
     * Spawns the 40-tick launch choreographer; locks in attack stats for
     * the duration of the cast.
     *
     * @param swarmSpeed Multiplier applied to the swarm meteors' dive.
     */
    public static void startCosmicMeteorShower(
            LivingEntity owner,
            float mainDamage,
            float swarmDamage,
            int   swarmCount,
            float swarmSpread,
            double swarmSpeed) {

        Level level = owner.m_9236_();
        if (level.f_46443_) return;

        CosmicMeteorShowerAbilityEntity e = new CosmicMeteorShowerAbilityEntity(
                ModEntities.COSMIC_METEOR_SHOWER_ABILITY.get(), level);
        e.m_6034_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
        e.setOwner(owner);
        e.mainDamage  = mainDamage;
        e.swarmDamage = swarmDamage;
        e.swarmCount  = Math.max(1, swarmCount);
        e.swarmSpread = swarmSpread;
        e.swarmSpeed  = swarmSpeed;
        level.m_7967_(e);
    }

    @Override
    protected void m_8097_() {
        // No synced data.
    }

    // ── Owner ────────────────────────────────────────────────────────────────

    @Nullable
    public Entity getOwner() {
        if (cachedOwner != null && !cachedOwner.m_213877_()) return cachedOwner;
        if (ownerUUID != null && this.m_9236_() instanceof ServerLevel sl) {
            cachedOwner = sl.m_8791_(ownerUUID);
            return cachedOwner;
        }
        return null;
    }

    public void setOwner(@Nullable Entity owner) {
        this.ownerUUID  = owner == null ? null : owner.m_20148_();
        this.cachedOwner = owner;
    }

    // ── Tick ─────────────────────────────────────────────────────────────────

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!(this.m_9236_() instanceof ServerLevel server)) return;

        if (loadedFromSave) {
            m_146870_();
            return;
        }

        Entity ownerEntity = getOwner();
        if (!(ownerEntity instanceof LivingEntity owner) || !owner.m_6084_()) {
            m_146870_();
            return;
        }

        this.m_6034_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
        age++;

        if      (phase == PHASE_LAUNCH) launchTick(server, owner);
        else if (phase == PHASE_IMPACT) impactTick(server, owner);
        else if (phase == PHASE_SWARM)  swarmTick(server, owner);
    }

    // ── Phase 0: Launch ──────────────────────────────────────────────────────

    private void launchTick(ServerLevel server, LivingEntity owner) {
        if (age == 1) {
            // Launch cue, played before any meteor appears so the player has
            // time to react to the incoming strike.
            server.m_5594_(null, owner.m_20183_(), SoundEvents.f_11705_, SoundSource.HOSTILE, 2.5f, 0.4f);
            server.m_5594_(null, owner.m_20183_(), SoundEvents.f_11930_, SoundSource.HOSTILE, 2.0f, 0.5f);
        }

        // Lock boss in place + face target.
        if (owner instanceof Mob mob) {
            mob.m_21573_().m_26573_();
            LivingEntity lookTarget = mob.m_5448_();
            if (lookTarget != null && lookTarget.m_6084_()) {
                mob.m_21563_().m_24960_(lookTarget, 60f, 60f);
            }
        }

        // Cosmic ritual around the boss. Three rising spirals of red particles
        // plus ground particles that grow with the launch progress.
        double px = owner.m_20185_();
        double py = owner.m_20186_();
        double pz = owner.m_20189_();
        double progress = Math.min(1.0, (double) age / LAUNCH_TICKS);

        double spin   = age * 0.4;
        double radius = 0.9 + owner.m_20205_() * 0.4;
        for (int i = 0; i < 3; i++) {
            double angle = spin + (Math.PI * 2.0 * i / 3.0);
            double rise = ((age * 0.15 + i) % 3.0) / 3.0 * (owner.m_20206_() + 1.5);
            server.m_8767_(STAR_RED,
                    px + Math.cos(angle) * radius,
                    py + rise,
                    pz + Math.sin(angle) * radius,
                    1, 0.05, 0.05, 0.05, 0.0);
        }
        server.m_8767_(ParticleTypes.f_123744_,
                px, py + 0.1, pz,
                2 + (int) (progress * 4),
                0.6, 0.05, 0.6, 0.02);
        server.m_8767_(STAR_TRAIL,
                px, py + 0.5, pz,
                3, 0.3, 0.3, 0.3, 0.02);

        if (age >= LAUNCH_TICKS) {
            // Resolve impact location: the target's position, or 10 blocks
            // ahead of the owner when there is no target.
            LivingEntity target = AbilityUtil.findTarget(owner, TARGET_RANGE);
            Vec3 base = target != null
                    ? target.m_20182_()
                    : owner.m_20182_().m_82520_(owner.m_20154_().f_82479_ * 10, 0,
                        owner.m_20154_().f_82481_ * 10);
            impactX = base.f_82479_;
            impactZ = base.f_82481_;
            // The meteor resolves the ground height itself when its dive begins.
            impactY = base.f_82480_;
            phase   = PHASE_IMPACT;
            age     = 0;
        }
    }

    // ── Phase 1: Main impact ─────────────────────────────────────────────────

    private void impactTick(ServerLevel server, LivingEntity owner) {
        if (age == 1) {
            doMainImpact(server, owner);
            phase = PHASE_SWARM;
            age   = 0;
        }
    }

    private void doMainImpact(ServerLevel server, LivingEntity owner) {
        // Main meteor: high launch, falls fast, hits hard. Owner is marked so
        // the meteor never friendly-fires.
        double launchY = impactY + LAUNCH_HEIGHT_ADD;
        CosmicMeteorEntity main = new CosmicMeteorEntity(
                server, owner, mainDamage, 2.0,
                impactX, launchY, impactZ, impactX, impactY, impactZ);
        main.m_20334_(0.0, -3.5, 0.0);   // straight-down initial velocity
        server.m_7967_(main);

        // Visual burst high above the main impact spot.
        server.m_8767_(STAR_RED, impactX, impactY + 20, impactZ,
                40, 2.0, 2.0, 2.0, 0.5);
        server.m_8767_(ParticleTypes.f_123744_, impactX, impactY + 15, impactZ,
                60, 1.5, 1.5, 1.5, 0.3);
        BlockPos bp = BlockPos.m_274561_(impactX, impactY + 20, impactZ);
        server.m_5594_(null, bp, SoundEvents.f_11893_,
                SoundSource.HOSTILE, 3.0F, 0.4F);
    }

    // ── Phase 2: Swarm ───────────────────────────────────────────────────────

    private void swarmTick(ServerLevel server, LivingEntity owner) {
        if (swarmsSpawned < swarmCount && age > 0 && age % SWARM_INTERVAL == 0) {
            spawnSwarmMeteor(server, owner);
        }
        if (swarmsSpawned >= swarmCount && age > SWARM_TICKS) {
            m_146870_();
        }
    }

    private void spawnSwarmMeteor(ServerLevel server, LivingEntity owner) {
        // Target a random spot within swarmSpread radius of the target.
        LivingEntity target = AbilityUtil.findTarget(owner, TARGET_RANGE);
        double baseX = target != null ? target.m_20185_() : impactX;
        double baseZ = target != null ? target.m_20189_() : impactZ;
        double baseY = target != null ? target.m_20186_() : impactY;

        double angle = f_19796_.m_188500_() * Math.PI * 2.0;
        double dist  = swarmSpread * Math.sqrt(f_19796_.m_188500_());
        double landX = baseX + Math.cos(angle) * dist;
        double landZ = baseZ + Math.sin(angle) * dist;

        // Launch position is offset upward AND laterally so each meteor traces
        // an angled dive path rather than dropping straight down — a scatter
        // of comets raining across the arena instead of a vertical wall.
        double launchX = owner.m_20185_() + (f_19796_.m_188500_() - 0.5) * 4.0;
        double launchY = owner.m_20186_() + 35.0 + f_19796_.m_188500_() * 10.0;
        double launchZ = owner.m_20189_() + (f_19796_.m_188500_() - 0.5) * 4.0;

        CosmicMeteorEntity m = new CosmicMeteorEntity(
                server, owner, swarmDamage, swarmSpeed,
                launchX, launchY, launchZ, landX, baseY, landZ);

        // Randomized initial velocity — mostly downward with a random sideways
        // drift, so the fall looks like a real comet shower, not parallel rain.
        double launchAngle = f_19796_.m_188500_() * Math.PI * 2.0;
        double horiz = 0.15 + f_19796_.m_188500_() * 0.3;
        double vert  = 0.5  + f_19796_.m_188500_() * 0.3;
        m.m_20334_(Math.cos(launchAngle) * horiz, -vert, Math.sin(launchAngle) * horiz);

        server.m_7967_(m);
        swarmsSpawned++;
    }

    // ── NBT ──────────────────────────────────────────────────────────────────

    @Override
    protected void m_7378_(@NotNull CompoundTag tag) {
        this.loadedFromSave = true;
    }

    @Override
    protected void m_7380_(@NotNull CompoundTag tag) {
        // Ephemeral — never saved.
    }

    @Override
    @NotNull
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
