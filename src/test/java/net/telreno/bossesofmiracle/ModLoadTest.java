/*
 * Boots one server for the whole class and checks what the loaded mod leaves behind. That covers
 * the number of mod-namespace keys in each registry, the exact block set, the health of freshly
 * created bosses, the camera shake packet type, the exact set of root commands, and the tick
 * timing of queueServerWork. The server is shared across tests, so its tick count and queued work
 * carry from one test to the next.
 */
package net.telreno.bossesofmiracle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.fml.loading.StandInLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.telreno.bossesofmiracle.init.BossesOfMiracleModEntities;
import net.telreno.bossesofmiracle.network.CameraShakePacket;
import net.telreno.bossesofmiracle.network.ModNetworking;

// The host loads the mod; everything it registers is there.
class ModLoadTest {
	private static MinecraftServer server;

	@BeforeAll
	static void boot() {
		server = StandInLoader.startServer();
	}

	/**
	 * Counts only keys beginning with the mod's namespace and a colon. The colon keeps out any
	 * longer namespace that merely begins with the same letters.
	 */
	private static long modEntries(IForgeRegistry<?> registry) {
		return registry.getKeys().stream().filter(id -> id.toString().startsWith("bosses_of_miracle:")).count();
	}

	@Test
	void registriesHoldWhatTheModRegisters() {
		assertEquals(23, modEntries(ForgeRegistries.ENTITY_TYPES));
		assertEquals(14, modEntries(ForgeRegistries.ITEMS));
		// Compares the whole key set rather than a count, so a block from any other namespace
		// would also fail this check.
		assertEquals("[bosses_of_miracle:cushions]", ForgeRegistries.BLOCKS.getKeys().toString());
		assertEquals(3, modEntries(ForgeRegistries.SOUND_EVENTS));
		assertEquals(1, modEntries(ForgeRegistries.registry(Registries.f_279569_)));
		assertEquals(2, modEntries(ForgeRegistries.registry(Registries.f_256938_)));
		assertEquals(1, modEntries(ForgeRegistries.registry(Registries.f_256786_)));
		assertEquals(1, modEntries(ForgeRegistries.registry(Registries.f_256888_)));
	}

	@Test
	void bossAttributesAreRegistered() {
		LivingEntity azrath = BossesOfMiracleModEntities.AZRATH_THE_BERSERK.get().create(server.overworld());
		LivingEntity kenji = BossesOfMiracleModEntities.KENJI_THE_BLADE_MASTER.get().create(server.overworld());
		LivingEntity kenshin = BossesOfMiracleModEntities.KENSHIN_THE_OVERLORD_SHOGUN.get().create(server.overworld());
		LivingEntity angel = BossesOfMiracleModEntities.ANGELS_GRACE.get().create(server.overworld());
		// These match the 350 and 400 given to Attributes.f_22276_ in AngelsGraceEntity and
		// KenshinTheOverlordShogunEntity.
		assertEquals(350, azrath.m_21233_());
		assertEquals(300, kenji.m_21233_());
		assertEquals(400, kenshin.m_21233_());
		assertEquals(350, angel.m_21233_());
	}

	@Test
	void networkingAndCommandsAreSetUp() {
		assertTrue(ModNetworking.CHANNEL.getMessageTypes().contains(CameraShakePacket.class));
		Set<String> commands = server.m_129892_().getDispatcher().getRoot().getChildren().stream()
				.map(node -> node.getName()).collect(Collectors.toSet());
		// Set equality requires exactly these root command names, with none missing and none
		// extra.
		assertEquals(Set.of("rbq", "ws", "hsm", "se", "es", "gf", "cm", "wdn", "gsr", "cms", "dsp", "bt", "sso"), commands);
	}

	@Test
	void queuedServerWorkRunsAtTheTickItIsDue() {
		List<Integer> ranAt = new ArrayList<>();
		// Offsets are measured from the count before the loop, so the first loop tick is offset 1.
		int start = server.getTickCount();
		BossesOfMiracleMod.queueServerWork(3, () -> ranAt.add(server.getTickCount() - start));
		// Queued after the 3-tick entry but due first: it goes from 0 to -1 at the first tick end,
		// while the other reaches 0 only at the third. That gives [1, 3]. Five ticks leave margin
		// for both.
		BossesOfMiracleMod.queueServerWork(0, () -> ranAt.add(server.getTickCount() - start));
		for (int i = 0; i < 5; i++) {
			server.tick();
		}
		assertEquals(List.of(1, 3), ranAt);
	}
}
