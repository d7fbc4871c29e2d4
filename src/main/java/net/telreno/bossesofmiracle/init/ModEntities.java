/*
 * Registers the mod's entity types in the "bosses_of_miracle" namespace through one Forge
 * DeferredRegister. Each entry is a supplier that Forge runs during registry setup, so no
 * EntityType exists until then, and a RegistryObject's get() only works after that point. Every
 * type uses MobCategory.MISC, receives velocity updates and is synced every tick (update interval
 * 1). Two setups recur: the homing, orb, meteor, spear and slash entities track at 64 chunks,
 * while the *_ability entities track at 8 chunks and pass 0.1f, 0.1f to m_20699_.
 */
package net.telreno.bossesofmiracle.init;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.telreno.bossesofmiracle.entity.abilities.ChaosMeteorEntity;
import net.telreno.bossesofmiracle.entity.abilities.ChaosMeteorsAbilityEntity;
import net.telreno.bossesofmiracle.entity.abilities.CosmicMeteorEntity;
import net.telreno.bossesofmiracle.entity.abilities.CosmicMeteorShowerAbilityEntity;
import net.telreno.bossesofmiracle.entity.abilities.DarkSlashProjectile;
import net.telreno.bossesofmiracle.entity.abilities.EldenStarEntity;
import net.telreno.bossesofmiracle.entity.abilities.GlintbladeEntity;
import net.telreno.bossesofmiracle.entity.abilities.GoldSpearEntity;
import net.telreno.bossesofmiracle.entity.abilities.GoldenSpearRainAbilityEntity;
import net.telreno.bossesofmiracle.entity.abilities.HomingDarkSoulEntity;
import net.telreno.bossesofmiracle.entity.abilities.HomingSoulmassOrbEntity;
import net.telreno.bossesofmiracle.entity.abilities.NebulaOrbEntity;
import net.telreno.bossesofmiracle.entity.abilities.RisingBlockEarthQuakeAbilityEntity;
import net.telreno.bossesofmiracle.entity.abilities.RisingBlockEntity;
import net.telreno.bossesofmiracle.entity.abilities.SkullSoulOrbEntity;
import net.telreno.bossesofmiracle.entity.abilities.SoulExplosionAbilityEntity;
import net.telreno.bossesofmiracle.entity.abilities.TeleportAbilityEntity;
import net.telreno.bossesofmiracle.entity.abilities.WavesOfDarknessAbilityEntity;
import net.telreno.bossesofmiracle.entity.abilities.WitherSkullHomingEntity;

/**
 * Holds only static registration handles. Nothing here is registered until REGISTRY is attached to
 * the mod event bus, and the fields are only usable after Forge fires that registry event.
 */
public class ModEntities {
	/**
	 * The mod id given here becomes the namespace of every id below, so "rising_block" resolves to
	 * bosses_of_miracle:rising_block. Changing this string renames every entity type, which breaks
	 * anything that refers to the old ids.
	 */
	public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "bosses_of_miracle");
	/**
	 * Each entry writes its id twice, once in REGISTRY.register and once in the final m_20712_
	 * call, and the two strings match in every entry, so a rename must change both. RISING_BLOCK
	 * is one of only three chains without m_20719_().
	 */
	public static final RegistryObject<EntityType<RisingBlockEntity>> RISING_BLOCK = REGISTRY.register("rising_block",
			() -> EntityType.Builder.<RisingBlockEntity>m_20704_(RisingBlockEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).m_20699_(0.98f, 0.98f)
					.m_20712_("rising_block"));
	/**
	 * This is the first entry with the ability setup: tracking range 8 instead of 64 and 0.1f
	 * arguments. Unlike the later ability entries, its chain also leaves out m_20719_().
	 */
	public static final RegistryObject<EntityType<RisingBlockEarthQuakeAbilityEntity>> RISING_BLOCK_EARTHQUAKE_ABILITY = REGISTRY.register("rising_block_earthquake_ability",
			() -> EntityType.Builder.<RisingBlockEarthQuakeAbilityEntity>m_20704_(RisingBlockEarthQuakeAbilityEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(8)
					.setUpdateInterval(1).m_20699_(0.1f, 0.1f).m_20712_("rising_block_earthquake_ability"));
	/**
	 * This is the third and last chain without m_20719_(). Its 0.3125f arguments are the only
	 * non-round values in this file.
	 */
	public static final RegistryObject<EntityType<WitherSkullHomingEntity>> WITHER_SKULL_HOMING = REGISTRY.register("wither_skull_homing",
			() -> EntityType.Builder.<WitherSkullHomingEntity>m_20704_(WitherSkullHomingEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1)
					.m_20699_(0.3125f, 0.3125f).m_20712_("wither_skull_homing"));
	/**
	 * From this entry down, every chain calls m_20719_() just before m_20712_. An entry added with
	 * that call left out would join the three chains above rather than the rest.
	 */
	public static final RegistryObject<EntityType<HomingSoulmassOrbEntity>> HOMING_SOULMASS_ORB = REGISTRY.register("homing_soulmass_orb",
			() -> EntityType.Builder.<HomingSoulmassOrbEntity>m_20704_(HomingSoulmassOrbEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1)
					.m_20699_(0.4f, 0.4f).m_20719_().m_20712_("homing_soulmass_orb"));
	/**
	 * This entry uses the same 8-chunk, 0.1f ability setup but adds m_20719_().
	 * CHAOS_METEORS_ABILITY, WAVES_OF_DARKNESS_ABILITY, GOLDEN_SPEAR_RAIN_ABILITY,
	 * COSMIC_METEOR_SHOWER_ABILITY and TELEPORT_ABILITY repeat this chain exactly, changing only
	 * the class and id.
	 */
	public static final RegistryObject<EntityType<SoulExplosionAbilityEntity>> SOUL_EXPLOSION_ABILITY = REGISTRY.register("soul_explosion_ability",
			() -> EntityType.Builder.<SoulExplosionAbilityEntity>m_20704_(SoulExplosionAbilityEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(8).setUpdateInterval(1)
					.m_20699_(0.1f, 0.1f).m_20719_().m_20712_("soul_explosion_ability"));
	public static final RegistryObject<EntityType<HomingDarkSoulEntity>> HOMING_DARK_SOUL = REGISTRY.register("homing_dark_soul",
			() -> EntityType.Builder.<HomingDarkSoulEntity>m_20704_(HomingDarkSoulEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).m_20699_(0.4f, 0.4f)
					.m_20719_().m_20712_("homing_dark_soul"));
	/**
	 * The 64-chunk entries differ from one another only in the float pair passed to m_20699_.
	 * ELDEN_STAR and CHAOS_METEOR pass 0.6f, GLINTBLADE 0.3f, GOLD_SPEAR and DARK_SLASH_PROJECTILE
	 * 0.5f, and the orbs mostly 0.4f.
	 */
	public static final RegistryObject<EntityType<EldenStarEntity>> ELDEN_STAR = REGISTRY.register("elden_star",
			() -> EntityType.Builder.<EldenStarEntity>m_20704_(EldenStarEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).m_20699_(0.6f, 0.6f).m_20719_()
					.m_20712_("elden_star"));
	public static final RegistryObject<EntityType<GlintbladeEntity>> GLINTBLADE = REGISTRY.register("glintblade",
			() -> EntityType.Builder.<GlintbladeEntity>m_20704_(GlintbladeEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).m_20699_(0.3f, 0.3f).m_20719_()
					.m_20712_("glintblade"));
	public static final RegistryObject<EntityType<ChaosMeteorsAbilityEntity>> CHAOS_METEORS_ABILITY = REGISTRY.register("chaos_meteors_ability",
			() -> EntityType.Builder.<ChaosMeteorsAbilityEntity>m_20704_(ChaosMeteorsAbilityEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(8).setUpdateInterval(1)
					.m_20699_(0.1f, 0.1f).m_20719_().m_20712_("chaos_meteors_ability"));
	/**
	 * The supplier only captures the ChaosMeteorEntity::new constructor reference. The actual
	 * construction happens each time this type spawns an entity, not when the field is
	 * initialised.
	 */
	public static final RegistryObject<EntityType<ChaosMeteorEntity>> CHAOS_METEOR = REGISTRY.register("chaos_meteor",
			() -> EntityType.Builder.<ChaosMeteorEntity>m_20704_(ChaosMeteorEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).m_20699_(0.6f, 0.6f)
					.m_20719_().m_20712_("chaos_meteor"));
	public static final RegistryObject<EntityType<WavesOfDarknessAbilityEntity>> WAVES_OF_DARKNESS_ABILITY = REGISTRY.register("waves_of_darkness_ability",
			() -> EntityType.Builder.<WavesOfDarknessAbilityEntity>m_20704_(WavesOfDarknessAbilityEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(8).setUpdateInterval(1)
					.m_20699_(0.1f, 0.1f).m_20719_().m_20712_("waves_of_darkness_ability"));
	/**
	 * NEBULA_ORB and COSMIC_METEOR pass the largest values in this file, 0.8f, 0.8f. Apart from
	 * the class and id, their chains are identical.
	 */
	public static final RegistryObject<EntityType<NebulaOrbEntity>> NEBULA_ORB = REGISTRY.register("nebula_orb",
			() -> EntityType.Builder.<NebulaOrbEntity>m_20704_(NebulaOrbEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).m_20699_(0.8f, 0.8f).m_20719_()
					.m_20712_("nebula_orb"));
	public static final RegistryObject<EntityType<GoldSpearEntity>> GOLD_SPEAR = REGISTRY.register("gold_spear",
			() -> EntityType.Builder.<GoldSpearEntity>m_20704_(GoldSpearEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).m_20699_(0.5f, 0.5f).m_20719_()
					.m_20712_("gold_spear"));
	public static final RegistryObject<EntityType<GoldenSpearRainAbilityEntity>> GOLDEN_SPEAR_RAIN_ABILITY = REGISTRY.register("golden_spear_rain_ability",
			() -> EntityType.Builder.<GoldenSpearRainAbilityEntity>m_20704_(GoldenSpearRainAbilityEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(8).setUpdateInterval(1)
					.m_20699_(0.1f, 0.1f).m_20719_().m_20712_("golden_spear_rain_ability"));
	public static final RegistryObject<EntityType<CosmicMeteorShowerAbilityEntity>> COSMIC_METEOR_SHOWER_ABILITY = REGISTRY.register("cosmic_meteor_shower_ability",
			() -> EntityType.Builder.<CosmicMeteorShowerAbilityEntity>m_20704_(CosmicMeteorShowerAbilityEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(8).setUpdateInterval(1)
					.m_20699_(0.1f, 0.1f).m_20719_().m_20712_("cosmic_meteor_shower_ability"));
	public static final RegistryObject<EntityType<CosmicMeteorEntity>> COSMIC_METEOR = REGISTRY.register("cosmic_meteor",
			() -> EntityType.Builder.<CosmicMeteorEntity>m_20704_(CosmicMeteorEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).m_20699_(0.8f, 0.8f).m_20719_()
					.m_20712_("cosmic_meteor"));
	/**
	 * The entity class here is named DarkSlashProjectile, without the Entity suffix the other
	 * classes use. Its registry id is still the snake-case form of the field name, as in every
	 * entry.
	 */
	public static final RegistryObject<EntityType<DarkSlashProjectile>> DARK_SLASH_PROJECTILE = REGISTRY.register("dark_slash_projectile",
			() -> EntityType.Builder.<DarkSlashProjectile>m_20704_(DarkSlashProjectile::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).m_20699_(0.5f, 0.5f)
					.m_20719_().m_20712_("dark_slash_projectile"));
	public static final RegistryObject<EntityType<TeleportAbilityEntity>> TELEPORT_ABILITY = REGISTRY.register("teleport_ability",
			() -> EntityType.Builder.<TeleportAbilityEntity>m_20704_(TeleportAbilityEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(8).setUpdateInterval(1)
					.m_20699_(0.1f, 0.1f).m_20719_().m_20712_("teleport_ability"));
	/**
	 * To add a type, add another static field that follows one of the two setups. Static
	 * initialisers run in declaration order when the class loads, but each supplier still waits
	 * for the registry event.
	 */
	public static final RegistryObject<EntityType<SkullSoulOrbEntity>> SKULL_SOUL_ORB = REGISTRY.register("skull_soul_orb",
			() -> EntityType.Builder.<SkullSoulOrbEntity>m_20704_(SkullSoulOrbEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).m_20699_(0.4f, 0.4f)
					.m_20719_().m_20712_("skull_soul_orb"));
}
