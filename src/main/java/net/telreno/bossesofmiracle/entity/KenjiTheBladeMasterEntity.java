/*
 * A boss mob that starts in a meditating state, held in a boolean that is written to and read back
 * from the entity's compound tag. While meditating, it is held still with no target and snapped
 * onto a CushionsBlock beneath it. It also replays an epicfight animation command every 35 ticks,
 * refuses damage in both m_6469_ and m_6475_, and blocks every goal except random looking through
 * m_8036_ overrides. A server-side m_6071_ call clears the flag and targets that player;
 * afterwards only loading a tag can set it again. Once active, incoming damage is filtered by type
 * and source, rate-limited and capped. Its attack deals a fixed 10 damage, and it heals to full
 * after the player it last fought has died.
 */
package net.telreno.bossesofmiracle.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;
import net.minecraftforge.registries.ForgeRegistries;
import net.telreno.bossesofmiracle.block.CushionsBlock;
import net.telreno.bossesofmiracle.init.BossesOfMiracleModEntities;

public class KenjiTheBladeMasterEntity extends Monster {
	/**
	 * Starts at -20 so that at tick 0 the gap is 0 - (-20) = 20, which clears the 10-tick gate for
	 * the first hit.
	 */
	private int lastHitTick = -20;
	/**
	 * Keeps the last living player target even after the target changes, so that player's later
	 * death still triggers the heal. It is not written to the tag, so it is null after a load.
	 */
	private Player lastTargetPlayer = null;
	/**
	 * The shared gate read by the damage, tick, interaction, attack and sound overrides and by
	 * five goal conditions.
	 */
	private boolean isMeditating = true;

	@Override
	protected void m_6475_(DamageSource ds, float amount) {
		if (isMeditating)
			return;
		// These two types bypass every later filter, the 10-tick gate and the cap, and they leave
		// lastHitTick unchanged.
		if (ds.m_276093_(DamageTypes.f_268724_) || ds.m_276093_(DamageTypes.f_286979_)) {
			super.m_6475_(ds, amount);
			return;
		}
		// Damage whose m_7640_ is an arrow, thrown potion or effect cloud is dropped whatever its
		// type.
		if (ds.m_7640_() instanceof AbstractArrow)
			return;
		if (ds.m_7640_() instanceof ThrownPotion || ds.m_7640_() instanceof AreaEffectCloud)
			return;
		if (ds.m_276093_(DamageTypes.f_268671_) || ds.m_276093_(DamageTypes.f_268585_)
				|| ds.m_276093_(DamageTypes.f_268722_) || ds.m_276093_(DamageTypes.f_268526_)
				|| ds.m_276093_(DamageTypes.f_268482_) || ds.m_276093_(DamageTypes.f_268493_)
				|| ds.m_276093_(DamageTypes.f_268641_))
			return;
		// At most one hit every 10 ticks, each capped at 4% of max health
		int ticksSinceLast = this.f_19797_ - lastHitTick;
		if (ticksSinceLast < 10)
			return;
		float maxDamagePercent = 0.04f;
		// Example: if m_21233_ returns 300, the cap is 300 * 0.04 = 12. A 20-point hit becomes 12,
		// and an 8-point hit passes unchanged.
		float maxDamagePerHit = this.m_21233_() * maxDamagePercent;
		if (amount > maxDamagePerHit) {
			amount = maxDamagePerHit;
		}
		// Recorded only for hits that pass every filter, so rejected damage does not restart the
		// 10-tick window.
		lastHitTick = this.f_19797_;
		super.m_6475_(ds, amount);
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		if (isMeditating) {
			// Repeated every tick, so velocity or a target set elsewhere lasts at most until the
			// next tick while meditating.
			this.m_20334_(0, 0, 0);
			this.m_6710_(null);
			BlockPos belowPos = this.m_20183_().m_7495_();
			BlockState belowState = this.m_9236_().m_8055_(belowPos);
			// On a cushion, the position is set to the block's coordinates plus 0.5, 0.25 and 0.5.
			// Example: a block at x=10, z=-3 gives targetX 10.5 and targetZ -2.5.
			if (belowState.m_60734_() instanceof CushionsBlock) {
				double targetX = belowPos.m_123341_() + 0.5;
				double targetZ = belowPos.m_123343_() + 0.5;
				double targetY = belowPos.m_123342_() + 0.25;
				this.m_6034_(targetX, targetY, targetZ);
			}
			// Fires on ticks 0, 35, 70 and so on, and only when m_5776_ is false.
			if (!this.m_9236_().m_5776_() && this.f_19797_ % 35 == 0) {
				String animCommand = "epicfight animator play @s wom:biped/skill/meditation_breathing";
				this.m_9236_().m_7654_().m_129892_().m_230957_(this.m_20203_().m_81325_(4).m_81324_(), animCommand);
			}
			// Returning here skips the heal check for as long as the mob meditates.
			return;
		}
		if (!this.m_9236_().m_5776_()) {
			// Fully heal once the player being fought has died
			LivingEntity currentTarget = this.m_5448_();
			// Only a living player target is stored. A dead player, a non-player or a null target
			// leaves the previous value, so the reference outlives the loss of the target.
			if (currentTarget instanceof Player && !currentTarget.m_21224_()) {
				lastTargetPlayer = (Player) currentTarget;
			}
			if (lastTargetPlayer != null && lastTargetPlayer.m_21224_()) {
				// Health, sound and particles change only when health is below the value from
				// m_21233_. Either way the stored player and the target are cleared, so each death
				// triggers this block at most once.
				if (this.m_21223_() < this.m_21233_()) {
					this.m_21153_(this.m_21233_());
					this.m_5496_(SoundEvents.f_12554_, 1.5f, 0.5f);
					if (this.m_9236_() instanceof ServerLevel serverLevel) {
						serverLevel.m_8767_(ParticleTypes.f_123746_,
								this.m_20185_(), this.m_20186_() + 1.5, this.m_20189_(),
								50, 0.5, 1.0, 0.5, 0.1);
					}
				}
				lastTargetPlayer = null;
				this.m_6710_(null);
			}
		}
	}

	@Override
	public InteractionResult m_6071_(Player player, InteractionHand hand) {
		// Only the first server-side call while meditating takes this branch, and it returns
		// SUCCESS without calling super. Later calls and client-side calls fall through to super.
		if (isMeditating && !this.m_9236_().m_5776_()) {
			isMeditating = false;
			this.m_5496_(SoundEvents.f_12275_, 1.0f, 0.5f);
			if (this.m_9236_() instanceof ServerLevel serverLevel) {
				serverLevel.m_8767_(ParticleTypes.f_123759_,
						this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
						30, 0.5, 0.8, 0.5, 0.1);
			}
			this.m_6710_(player);
			return InteractionResult.SUCCESS;
		}
		return super.m_6071_(player, hand);
	}

	@Override
	public boolean m_7327_(Entity entity) {
		if (isMeditating)
			return false;
		// The attack ignores any damage attribute and always passes 10.0f to the target's m_6469_.
		// m_19970_ and knockback follow only when that call returns true.
		float fixedDamage = 10.0f;
		boolean success = entity.m_6469_(this.m_269291_().m_269333_(this), fixedDamage);
		if (success) {
			this.m_19970_(this, entity);
			if (entity instanceof LivingEntity livingTarget) {
				// With the 1 set in createAttributes, 0.5 is passed as strength. The direction is
				// the sine and negative cosine of m_146908_ converted from degrees to radians, and
				// this mob's own x and z velocity are then scaled by 0.6.
				float knockback = (float) this.m_21133_(Attributes.f_22282_);
				if (knockback > 0.0f) {
					livingTarget.m_147240_(knockback * 0.5f,
							Mth.m_14031_(this.m_146908_() * ((float) Math.PI / 180)),
							-Mth.m_14089_(this.m_146908_() * ((float) Math.PI / 180)));
					this.m_20256_(this.m_20184_().m_82542_(0.6, 1.0, 0.6));
				}
			}
		}
		return success;
	}

	public KenjiTheBladeMasterEntity(PlayMessages.SpawnEntity packet, Level world) {
		this(BossesOfMiracleModEntities.KENJI_THE_BLADE_MASTER.get(), world);
	}

	public KenjiTheBladeMasterEntity(EntityType<KenjiTheBladeMasterEntity> type, Level world) {
		super(type, world);
		this.m_274367_(0.6f);
		// 250 here versus 500 in AzrathTheBerserkEntity. The two hand slots get epicfight ids, and
		// each is given 0.0f by m_21409_.
		this.f_21364_ = 250;
		this.m_21557_(false);
		this.m_21530_();

		m_8061_(EquipmentSlot.MAINHAND,
				new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("epicfight", "uchigatana"))));
		m_8061_(EquipmentSlot.OFFHAND,
				new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("epicfight", "uchigatana_sheath"))));
		m_21409_(EquipmentSlot.MAINHAND, 0.0f);
		m_21409_(EquipmentSlot.OFFHAND, 0.0f);
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	protected void m_8099_() {
		super.m_8099_();
		// Each goal except RandomLookAroundGoal overrides m_8036_ to return false while
		// meditating. This melee goal keeps the same m_6639_ formula as AzrathTheBerserkEntity.
		this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.2, false) {
			protected double m_6639_(LivingEntity pAttackTarget) {
				return this.f_25540_.m_20205_() * this.f_25540_.m_20205_() + pAttackTarget.m_20205_();
			}

			@Override
			public boolean m_8036_() {
				return !isMeditating && super.m_8036_();
			}
		});
		this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<Player>(this, Player.class, false, false) {
			@Override
			public boolean m_8036_() {
				return !isMeditating && super.m_8036_();
			}
		});
		this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<LivingEntity>(this, LivingEntity.class, 10, false,
				false,
				entity -> !(entity instanceof KenjiTheBladeMasterEntity))
		{
			@Override
			public boolean m_8036_() {
				return !isMeditating && super.m_8036_();
			}
		});
		this.f_21346_.m_25352_(4, new HurtByTargetGoal(this) {
			@Override
			public boolean m_8036_() {
				return !isMeditating && super.m_8036_();
			}
		});
		this.f_21345_.m_25352_(5, new RandomStrollGoal(this, 0.8) {
			@Override
			public boolean m_8036_() {
				return !isMeditating && super.m_8036_();
			}
		});
		// Has no meditation check, so it is the one goal not gated by the flag.
		this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
	}

	@Override
	public void m_7380_(CompoundTag compound) {
		super.m_7380_(compound);
		// Only the flag is persisted, so lastHitTick and lastTargetPlayer return to their field
		// defaults on load.
		compound.m_128379_("IsMeditating", isMeditating);
	}

	@Override
	public void m_7378_(CompoundTag compound) {
		super.m_7378_(compound);
		// The key check keeps the default true when a tag lacks the key.
		if (compound.m_128441_("IsMeditating")) {
			isMeditating = compound.m_128471_("IsMeditating");
		}
	}

	@Override
	public void m_6667_(DamageSource source) {
		super.m_6667_(source);
		// The same server-side dispatch as AzrathTheBerserkEntity with a different function path.
		// It runs regardless of the meditation flag.
		if (!m_9236_().m_5776_() && m_9236_().m_7654_() != null) {
			// function path
			String command = "function azrath_loot:massages/kenji_defeated";
			// Run the command as this entity on the server
			m_9236_().m_7654_().m_129892_().m_230957_(
					// Permission level 4, output suppressed
					this.m_20203_().m_81325_(4).m_81324_(),
					command);
		}
	}

	@Override
	public MobType m_6336_() {
		return MobType.f_21641_;
	}

	@Override
	public boolean m_6785_(double distanceToClosestPlayer) {
		return false;
	}

	@Override
	public double m_6049_() {
		return -0.35;
	}

	@Override
	public SoundEvent m_7975_(DamageSource ds) {
		// Returning null while meditating gives no hurt sound in that state.
		if (isMeditating)
			return null;
		return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.hurt"));
	}

	@Override
	public SoundEvent m_5592_() {
		return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.death"));
	}

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		// While meditating, every call returns false before the inherited logic. These four types
		// also appear in m_6475_'s list, so they are rejected at both levels, while the other
		// three types in that list are rejected only there.
		if (isMeditating)
			return false;
		if (source.m_276093_(DamageTypes.f_268671_))
			return false;
		if (source.m_276093_(DamageTypes.f_268585_))
			return false;
		if (source.m_276093_(DamageTypes.f_268722_))
			return false;
		if (source.m_276093_(DamageTypes.f_268526_))
			return false;
		return super.m_6469_(source, amount);
	}

	public static void init() {
	}

	/**
	 * The same chain as AzrathTheBerserkEntity.createAttributes, with 300 and 32 in place of 350
	 * and 64.
	 */
	public static AttributeSupplier.Builder createAttributes() {
		AttributeSupplier.Builder builder = Mob.m_21552_();
		builder = builder.m_22268_(Attributes.f_22279_, 0.3);
		builder = builder.m_22268_(Attributes.f_22276_, 300);
		builder = builder.m_22268_(Attributes.f_22284_, 0);
		builder = builder.m_22268_(Attributes.f_22281_, 0);
		builder = builder.m_22268_(Attributes.f_22277_, 32);
		builder = builder.m_22268_(Attributes.f_22278_, 1);
		builder = builder.m_22268_(Attributes.f_22282_, 1);
		return builder;
	}
}
