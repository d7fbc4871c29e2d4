/*
 * Runs the wind-up and release of a meteor volley as a helper entity that stays on its owner.
 * startChaosMeteors spawns it on the server with the volley settings. Each server tick it
 * re-resolves the owner, follows it, stops a Mob owner's navigation and keeps it looking at its
 * target, and grows charging particles and sounds above the owner's head. When age reaches
 * waitTicks it picks a landing area around a target within TARGET_RANGE or a point ahead of the
 * owner, spawns count ChaosMeteorEntity instances from one launch point, and removes itself; it
 * also removes itself once the owner is gone or dead.
 */
package net.telreno.bossesofmiracle.entity.abilities;

import java.util.UUID;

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

// Conductor
public class ChaosMeteorsAbilityEntity extends Entity {

    /**
     * Search radius passed to the target lookup in release.
     */
    private static final double TARGET_RANGE = 48.0;
    // The fireball spawn point is set above the owner's head by this value
    private static final double FIREBALL_HEIGHT = 1.6;
    // Chance that the meteor targets the entity directly rather than the random spot around it
    private static final double DIRECT_CHANCE = 0.3;

    /**
     * These defaults apply only until startChaosMeteors or loading overwrites them.
     */
    private float damage = 20.0F;
    private int count = 20;
    private int waitTicks = 50;
    private double speedMultiplier = 1.0;
    private float spread = 8.0F;
    /**
     * Server ticks since spawn; compared with waitTicks to drive the charge progress and the
     * release moment.
     */
    private int age;
    /**
     * Only the UUID is saved; cachedOwner is rebuilt by getOwner after loading.
     */
    private UUID ownerUUID;
    private Entity cachedOwner;

    public ChaosMeteorsAbilityEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /**
     * Starts the wind-up effect above the owner's head,
     * and after waitTicks launches "count" meteors toward the target or the look direction.
     */
    public static void startChaosMeteors(LivingEntity owner, float damage, int count, int waitTicks,
                                         double speedMultiplier, float spread) {
        Level level = owner.m_9236_();
        // Only the server creates the entity; on a client the call does nothing.
        if (level.f_46443_) {
            return;
        }
        ChaosMeteorsAbilityEntity entity = new ChaosMeteorsAbilityEntity(ModEntities.CHAOS_METEORS_ABILITY.get(), level);
        entity.m_6034_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
        entity.setOwner(owner);
        entity.damage = damage;
        entity.count = count;
        // Clamped to at least 1 so the progress division in chargeEffects never divides by zero
        // and release still happens.
        entity.waitTicks = Math.max(1, waitTicks);
        entity.speedMultiplier = speedMultiplier;
        entity.spread = spread;
        level.m_7967_(entity);
    }

    @Override
    protected void m_8097_() {
    }

    @Nullable
    public Entity getOwner() {
        // A cached owner is reused until it is flagged removed; then the UUID is looked up again
        // in the server level, and the result, possibly null, is cached.
        if (this.cachedOwner != null && !this.cachedOwner.m_213877_()) {
            return this.cachedOwner;
        } else if (this.ownerUUID != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            this.cachedOwner = serverLevel.m_8791_(this.ownerUUID);
            return this.cachedOwner;
        }
        return null;
    }

    public void setOwner(@Nullable Entity owner) {
        // Null clears both the saved id and the cache.
        this.ownerUUID = owner == null ? null : owner.m_20148_();
        this.cachedOwner = owner;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!(this.m_9236_() instanceof ServerLevel server)) {
            return;
        }
        // A missing, non-living or dead owner ends the ability with no meteors released.
        if (!(this.getOwner() instanceof LivingEntity owner) || !owner.m_6084_()) {
            this.m_146870_();
            return;
        }

        this.m_6034_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
        this.age++;

        // Plays once on the first tick; a loaded age already past 1 does not replay it.
        if (this.age == 1) {
            server.m_5594_(null, owner.m_20183_(), SoundEvents.f_11705_, SoundSource.HOSTILE, 2.0F, 0.5F);
        }

        // During the wind-up the mob stops moving and keeps facing its target.
        // Reapplied every tick.
        if (owner instanceof Mob mob) {
            mob.m_21573_().m_26573_();
            LivingEntity target = mob.m_5448_();
            if (target != null && target.m_6084_()) {
                mob.m_21563_().m_24960_(target, 60.0F, 60.0F);
            }
        }

        // With waitTicks 50, ticks 1 to 49 charge and tick 50 releases and removes the entity, so
        // release runs once.
        if (this.age < this.waitTicks) {
            chargeEffects(server, owner);
        } else {
            release(server, owner);
            this.m_146870_();
        }
    }

    private Vec3 fireballCenter(LivingEntity owner) {
        // Charge and release share this point, 1.6 blocks above the top of the owner.
        return new Vec3(owner.m_20185_(), owner.m_20186_() + owner.m_20206_() + FIREBALL_HEIGHT, owner.m_20189_());
    }

    private void chargeEffects(ServerLevel server, LivingEntity owner) {
        Vec3 center = fireballCenter(owner);
        // progress runs from 1/waitTicks up to just under 1; at 0.5 the ball radius is 1.5 and 19
        // flame particles spawn.
        double progress = (double) this.age / this.waitTicks;
        double ballRadius = 0.4 + progress * 2.2;
        int flames = 8 + (int) (progress * 22);
        server.m_8767_(ParticleTypes.f_123744_, center.f_82479_, center.f_82480_, center.f_82481_,
                flames, ballRadius * 0.5, ballRadius * 0.5, ballRadius * 0.5, 0.02);
        server.m_8767_(ParticleTypes.f_123756_, center.f_82479_, center.f_82480_, center.f_82481_,
                1 + (int) (progress * 3), ballRadius * 0.4, ballRadius * 0.4, ballRadius * 0.4, 0.0);
        server.m_8767_(ParticleTypes.f_123755_, center.f_82479_, center.f_82480_ + ballRadius * 0.4,
                center.f_82481_, 2, ballRadius * 0.4, ballRadius * 0.2, ballRadius * 0.4, 0.01);
        // Every 10th tick a sound plays, with pitch rising from 0.6 toward 1.2 as progress grows.
        if (this.age % 10 == 0) {
            server.m_5594_(null, owner.m_20183_(), SoundEvents.f_11936_, SoundSource.HOSTILE, 2.0F, (float) (0.6 + progress * 0.6));
        }
    }

    private void release(ServerLevel server, LivingEntity owner) {
        Vec3 center = fireballCenter(owner);
        server.m_8767_(ParticleTypes.f_123812_, center.f_82479_, center.f_82480_, center.f_82481_, 1, 0, 0, 0, 0);
        server.m_8767_(ParticleTypes.f_123744_, center.f_82479_, center.f_82480_, center.f_82481_,
                80, 1.5, 1.5, 1.5, 0.25);
        server.m_8767_(ParticleTypes.f_123756_, center.f_82479_, center.f_82480_, center.f_82481_,
                20, 1.5, 1.5, 1.5, 0.0);
        server.m_8767_(ParticleTypes.f_123755_, center.f_82479_, center.f_82480_, center.f_82481_,
                30, 1.5, 1.5, 1.5, 0.1);
        server.m_5594_(null, owner.m_20183_(), SoundEvents.f_11913_, SoundSource.HOSTILE, 2.0F, 0.8F);
        server.m_5594_(null, owner.m_20183_(), SoundEvents.f_11874_, SoundSource.HOSTILE, 2.0F, 0.6F);

        // Without a target, the base is 12 blocks ahead along the horizontal part of the look
        // vector, at the owner's height.
        LivingEntity target = AbilityUtil.findTarget(owner, TARGET_RANGE);
        Vec3 base;
        if (target != null) {
            base = target.m_20182_();
        } else {
            Vec3 look = owner.m_20154_();
            base = owner.m_20182_().m_82520_(look.f_82479_ * 12.0, 0.0, look.f_82481_ * 12.0);
        }

        // Every meteor gets the base Y as landing height; each meteor's dive corrects it to the
        // ground.
        for (int i = 0; i < this.count; i++) {
            double landX = base.f_82479_;
            double landZ = base.f_82481_;
            // With a target, about 30% of meteors aim at its exact position; the rest, and all
            // meteors when there is no target, land in a disk of radius spread.
            if (target == null || this.f_19796_.m_188500_() >= DIRECT_CHANCE) {
                double angle = this.f_19796_.m_188500_() * Math.PI * 2;
                // The square root spreads points evenly over the disk's area instead of bunching
                // them at the centre; with spread 8, a draw of 0.25 gives distance 4.
                double dist = this.spread * Math.sqrt(this.f_19796_.m_188500_());
                landX += Math.cos(angle) * dist;
                landZ += Math.sin(angle) * dist;
            }

            // Random upward launch with a small horizontal component in a random direction
            double launchAngle = this.f_19796_.m_188500_() * Math.PI * 2;
            // Horizontal speed 0.2 to 0.6 and vertical 0.7 to 1.1 per tick, which the meteor then
            // damps during its rise.
            double horizontal = 0.2 + this.f_19796_.m_188500_() * 0.4;
            double vertical = 0.7 + this.f_19796_.m_188500_() * 0.4;

            ChaosMeteorEntity meteor = new ChaosMeteorEntity(server, owner, this.damage, this.speedMultiplier,
                    center.f_82479_, center.f_82480_, center.f_82481_, landX, base.f_82480_, landZ);
            meteor.m_20334_(Math.cos(launchAngle) * horizontal, vertical, Math.sin(launchAngle) * horizontal);
            server.m_7967_(meteor);
        }
    }

    @Override
    protected void m_7378_(@NotNull CompoundTag tag) {
        this.damage = tag.m_128457_("Damage");
        this.count = tag.m_128451_("Count");
        // The same lower bound of 1 is kept when loading.
        this.waitTicks = Math.max(1, tag.m_128451_("WaitTicks"));
        this.speedMultiplier = tag.m_128441_("SpeedMultiplier") ? tag.m_128459_("SpeedMultiplier") : 1.0;
        this.spread = tag.m_128457_("Spread");
        this.age = tag.m_128451_("Age");
        // Without a saved owner, getOwner returns null and the next tick removes the entity.
        if (tag.m_128403_("Owner")) {
            this.ownerUUID = tag.m_128342_("Owner");
        }
    }

    @Override
    protected void m_7380_(@NotNull CompoundTag tag) {
        tag.m_128350_("Damage", this.damage);
        tag.m_128405_("Count", this.count);
        tag.m_128405_("WaitTicks", this.waitTicks);
        tag.m_128347_("SpeedMultiplier", this.speedMultiplier);
        tag.m_128350_("Spread", this.spread);
        tag.m_128405_("Age", this.age);
        if (this.ownerUUID != null) {
            tag.m_128362_("Owner", this.ownerUUID);
        }
    }

    @Override
    @NotNull
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
	
}
