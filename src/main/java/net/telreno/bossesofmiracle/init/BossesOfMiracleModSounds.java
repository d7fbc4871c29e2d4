/*
 * Registers three boss sound events for the Azrath, Kenji and Kenshin bosses, each under the
 * bosses_of_miracle namespace.
 */
package net.telreno.bossesofmiracle.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class BossesOfMiracleModSounds {
	public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "bosses_of_miracle");
	/**
	 * Each registry name is the same string as the ResourceLocation path given to m_262824_, so
	 * the registered id matches the event's own location, and a rename must change both.
	 */
	public static final RegistryObject<SoundEvent> AZRATH_BOSS = REGISTRY.register("azrath_boss", 
		() -> SoundEvent.m_262824_(new ResourceLocation("bosses_of_miracle", "azrath_boss")));
	public static final RegistryObject<SoundEvent> KENJI_BOSS = REGISTRY.register("kenji_boss", 
		() -> SoundEvent.m_262824_(new ResourceLocation("bosses_of_miracle", "kenji_boss")));
	public static final RegistryObject<SoundEvent> OVERLORD_KENSHIN_BOSS = REGISTRY.register("overlord_kenshin_boss", 
		() -> SoundEvent.m_262824_(new ResourceLocation("bosses_of_miracle", "overlord_kenshin_boss")));
}
