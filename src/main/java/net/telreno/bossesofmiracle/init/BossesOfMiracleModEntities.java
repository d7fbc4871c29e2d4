/*
 * Declares the four boss entity types, then uses mod-bus handlers to run each entity class's init
 * at setup and to supply each type's attribute set. Each type comes from a builder with the same
 * tracking and size settings. The builder is only built when the registry fires, and from then on
 * RegistryObject.get() is usable. A type added here needs a matching init call, attribute entry
 * and renderer, plus a spawn egg if one is wanted, in the sibling files.
 */
package net.telreno.bossesofmiracle.init;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.telreno.bossesofmiracle.entity.AngelsGraceEntity;
import net.telreno.bossesofmiracle.entity.AzrathTheBerserkEntity;
import net.telreno.bossesofmiracle.entity.KenjiTheBladeMasterEntity;
import net.telreno.bossesofmiracle.entity.KenshinTheOverlordShogunEntity;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class BossesOfMiracleModEntities {
	public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "bosses_of_miracle");
	/**
	 * All four builders use the MONSTER category, velocity updates on, tracking range 64, update
	 * interval 3, the entity's own constructor as the client factory, and the same m_20699_
	 * arguments 0.6f and 1.8f.
	 */
	public static final RegistryObject<EntityType<AzrathTheBerserkEntity>> AZRATH_THE_BERSERK = register("azrath_the_berserk", EntityType.Builder.<AzrathTheBerserkEntity>m_20704_(AzrathTheBerserkEntity::new, MobCategory.MONSTER)
			.setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).setCustomClientFactory(AzrathTheBerserkEntity::new)
			.m_20699_(0.6f, 1.8f));
	public static final RegistryObject<EntityType<KenjiTheBladeMasterEntity>> KENJI_THE_BLADE_MASTER = register("kenji_the_blade_master", EntityType.Builder.<KenjiTheBladeMasterEntity>m_20704_(KenjiTheBladeMasterEntity::new, MobCategory.MONSTER)
			.setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).setCustomClientFactory(KenjiTheBladeMasterEntity::new)
			.m_20699_(0.6f, 1.8f));
	public static final RegistryObject<EntityType<KenshinTheOverlordShogunEntity>> KENSHIN_THE_OVERLORD_SHOGUN = register("kenshin_the_overlord_shogun", EntityType.Builder.<KenshinTheOverlordShogunEntity>m_20704_(KenshinTheOverlordShogunEntity::new, MobCategory.MONSTER)
			.setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).setCustomClientFactory(KenshinTheOverlordShogunEntity::new)
			.m_20699_(0.6f, 1.8f));
	public static final RegistryObject<EntityType<AngelsGraceEntity>> ANGELS_GRACE = register("angels_grace", EntityType.Builder.<AngelsGraceEntity>m_20704_(AngelsGraceEntity::new, MobCategory.MONSTER)
			.setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).setCustomClientFactory(AngelsGraceEntity::new)
			.m_20699_(0.6f, 1.8f));

	/**
	 * Wraps the builder in a supplier so m_20712_ runs with the registry name at registry time
	 * rather than when this class loads; one lambda captures each builder, and it is used once.
	 */
	private static <T extends Entity> RegistryObject<EntityType<T>> register(String registryname, EntityType.Builder<T> entityTypeBuilder) {
		return REGISTRY.register(registryname, () -> entityTypeBuilder.m_20712_(registryname));
	}

	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		// enqueueWork defers these init calls from the parallel setup worker to the main thread.
		event.enqueueWork(() -> {
			AzrathTheBerserkEntity.init();
			KenjiTheBladeMasterEntity.init();
			KenshinTheOverlordShogunEntity.init();
			AngelsGraceEntity.init();
		});
	}

	@SubscribeEvent
	public static void registerAttributes(EntityAttributeCreationEvent event) {
		// Each put pairs a type with its class's attribute builder passed through m_22265_, so a
		// type left out here gets no attribute set from this handler.
		event.put(AZRATH_THE_BERSERK.get(), AzrathTheBerserkEntity.createAttributes().m_22265_());
		event.put(KENJI_THE_BLADE_MASTER.get(), KenjiTheBladeMasterEntity.createAttributes().m_22265_());
		event.put(KENSHIN_THE_OVERLORD_SHOGUN.get(), KenshinTheOverlordShogunEntity.createAttributes().m_22265_());
		event.put(ANGELS_GRACE.get(), AngelsGraceEntity.createAttributes().m_22265_());
	}
}
