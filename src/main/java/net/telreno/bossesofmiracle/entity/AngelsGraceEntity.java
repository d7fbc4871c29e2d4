/*
 * Defines the Angel's Grace hostile mob. It can be built from its registered type, or on the
 * client from a spawn packet. Its goals make it chase and strike players and any other living
 * entity except its own kind, strike back when hurt, and otherwise wander and look around.
 * createAttributes supplies its base values. ModLoadTest reads back 350 from m_21233_, the value
 * set here for Attributes.f_22276_.
 */
package net.telreno.bossesofmiracle.entity;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;
import net.telreno.bossesofmiracle.init.BossesOfMiracleModEntities;

public class AngelsGraceEntity extends Monster {
	/**
	 * The packet's contents are ignored; the type always comes from
	 * BossesOfMiracleModEntities.ANGELS_GRACE, so that registry object must exist before any
	 * packet arrives.
	 */
	public AngelsGraceEntity(PlayMessages.SpawnEntity packet, Level world) {
		this(BossesOfMiracleModEntities.ANGELS_GRACE.get(), world);
	}

	public AngelsGraceEntity(EntityType<AngelsGraceEntity> type, Level world) {
		super(type, world);
		this.m_274367_(0.6f);
		this.f_21364_ = 500; // experience dropped on death
		this.m_21557_(false);
		this.m_21530_();
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		// Uses Forge's spawn packet rather than the vanilla one; the client side receives it as
		// the PlayMessages.SpawnEntity taken by the first constructor.
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	protected void m_8099_() {
		super.m_8099_();
		// A lower number means higher priority in the goal selector. The override returns this
		// mob's m_20205_() squared plus the target's m_20205_(). For instance, values of 2 and 0.6
		// give 4 + 0.6 = 4.6.
		this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.2, false) {
			protected double m_6639_(LivingEntity pAttackTarget) {
				return this.f_25540_.m_20205_() * this.f_25540_.m_20205_() + pAttackTarget.m_20205_();
			}
		});
		this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal(this, Player.class, false, false));
		// Priority 3, below players, with a random interval of 10. The predicate stops these
		// bosses from targeting one another.
		this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal(this, LivingEntity.class, 10, false, false,
				entity -> !(entity instanceof AngelsGraceEntity)));
		// Ranked after both target searches, so the mob retaliates against an attacker only when
		// neither search holds a target.
		this.f_21346_.m_25352_(4, new HurtByTargetGoal(this));
		this.f_21345_.m_25352_(5, new RandomStrollGoal(this, 0.8));
		this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
	}

	public static void init() {
	}

	/**
	 * Starts from Mob.m_21552_() and overrides seven attributes. Each m_22268_ call returns the
	 * builder, which is reassigned so the chain is kept.
	 */
	public static AttributeSupplier.Builder createAttributes() {
		AttributeSupplier.Builder builder = Mob.m_21552_();
		builder = builder.m_22268_(Attributes.f_22279_, 0.3);
		builder = builder.m_22268_(Attributes.f_22276_, 350);
		builder = builder.m_22268_(Attributes.f_22284_, 0);
		builder = builder.m_22268_(Attributes.f_22281_, 0);
		builder = builder.m_22268_(Attributes.f_22277_, 64);
		builder = builder.m_22268_(Attributes.f_22278_, 1);
		builder = builder.m_22268_(Attributes.f_22282_, 1);
		return builder;
	}
}
