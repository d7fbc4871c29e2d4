/*
 * A boss mob built on Monster. Its typed constructor fills the main hand and four armour slots
 * with items looked up by id in the efn namespace, and passes 0.0f to m_21409_ for each of those
 * slots. The goal setup puts melee, strolling and looking goals on one selector, and player,
 * other-living-entity and retaliation targeting on the other. The static createAttributes builder
 * supplies base values, and m_6667_ runs a datapack function through the server's command
 * dispatcher after the inherited behaviour. Both constructors end in the typed one, so a spawn
 * packet and direct creation configure the entity the same way.
 */
package net.telreno.bossesofmiracle.entity;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;
import net.minecraftforge.registries.ForgeRegistries;
import net.telreno.bossesofmiracle.init.BossesOfMiracleModEntities;

public class AzrathTheBerserkEntity extends Monster {
	@Override
	public void m_6667_(DamageSource source) {
		// The inherited handling runs first. The function is dispatched only when m_5776_ is false
		// and m_7654_ is non-null; if either check fails, nothing beyond the inherited behaviour
		// happens.
		super.m_6667_(source);
		if (!m_9236_().m_5776_() && m_9236_().m_7654_() != null) {
			// function path
			String command = "function azrath_loot:massages/azrath_defeated";
			// Run the command as this entity on the server
			m_9236_().m_7654_().m_129892_().m_230957_(
					// Permission level 4, output suppressed
					this.m_20203_().m_81325_(4).m_81324_(),
					command);
		}
	}

	/**
	 * Ignores the packet's contents and delegates with the registered entity type, so this path
	 * shares all of the typed constructor's setup.
	 */
	public AzrathTheBerserkEntity(PlayMessages.SpawnEntity packet, Level world) {
		this(BossesOfMiracleModEntities.AZRATH_THE_BERSERK.get(), world);
	}

	public AzrathTheBerserkEntity(EntityType<AzrathTheBerserkEntity> type, Level world) {
		super(type, world);
		this.m_274367_(0.6f);
		this.f_21364_ = 500; // experience dropped on death
		this.m_21557_(false);
		this.m_21530_();

        // Each slot is filled from a registry lookup by namespaced id, and all five ids use the
        // efn namespace.
        m_8061_(EquipmentSlot.MAINHAND,
                new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("efn", "ruinsgreatsword"))));
        m_8061_(EquipmentSlot.HEAD,
                new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("efn", "ruinfighter_helmet"))));
        m_8061_(EquipmentSlot.CHEST,
                new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("efn", "ruinfighter_chestplate"))));
        m_8061_(EquipmentSlot.LEGS,
                new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("efn", "ruinfighter_leggings"))));
        m_8061_(EquipmentSlot.FEET,
                new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("efn", "ruinfighter_boots"))));
        // Each of the five slots filled above gets a 0.0f value with one call per slot. A slot
        // added above needs its own call here to get the same value.
        m_21409_(EquipmentSlot.MAINHAND, 0.0f);
        m_21409_(EquipmentSlot.HEAD, 0.0f);
        m_21409_(EquipmentSlot.CHEST, 0.0f);
        m_21409_(EquipmentSlot.LEGS, 0.0f);
        m_21409_(EquipmentSlot.FEET, 0.0f);
    }

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	protected void m_8099_() {
		super.m_8099_();
		// The m_6639_ override returns this mob's m_20205_ squared plus the target's m_20205_,
		// which is not squared. Example: with 0.6 for both, 0.6 * 0.6 + 0.6 = 0.96.
		this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.2, false) {
			protected double m_6639_(LivingEntity pAttackTarget) {
				return this.f_25540_.m_20205_() * this.f_25540_.m_20205_() + pAttackTarget.m_20205_();
			}
		});
		this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal(this, Player.class, false, false));
		// The predicate rejects other AzrathTheBerserkEntity instances, so two of these mobs never
		// pick each other through this goal.
		this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal(this, LivingEntity.class, 10, false, false,
				entity -> !(entity instanceof AzrathTheBerserkEntity)));
		this.f_21346_.m_25352_(4, new HurtByTargetGoal(this));
		this.f_21345_.m_25352_(5, new RandomStrollGoal(this, 0.8));
		this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
	}

	@Override
	public MobType m_6336_() {
		return MobType.f_21641_;
	}

	/**
	 * Returns false for every distance and ignores the argument.
	 */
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
		// A ResourceLocation built from a single string gets the default minecraft namespace, and
		// the same applies to the death sound below.
		return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.hurt"));
	}

	@Override
	public SoundEvent m_5592_() {
		return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.death"));
	}

	public static void init() {
	}

	/**
	 * Starts from Mob.m_21552_ and reassigns each m_22268_ result to continue the chain. The
	 * values differ from KenjiTheBladeMasterEntity's only in 350 instead of 300 and 64 instead of
	 * 32.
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
