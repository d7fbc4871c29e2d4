/*
 * Walks each teleport item through a full round trip. It uses the item in the overworld to enter
 * its dimension, tries again inside before the cooldown ends, leaves after it ends, and covers a
 * player who starts inside with no return point. The shared helper takes the dimension, arrival
 * point and both chat messages, so the two items run the same sequence. One server serves both
 * tests.
 */
package net.telreno.bossesofmiracle.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.StandInLoader;
import net.telreno.bossesofmiracle.init.BossesOfMiracleModItems;

// The Void Compass and the Overlord's Crest take a player into their dimension and back.
class TeleportItemsTest {
	private static MinecraftServer server;

	@BeforeAll
	static void boot() {
		server = StandInLoader.startServer();
	}

	private static ServerLevel level(String dimension) {
		// Finds the loaded level by its dimension id string; orElseThrow fails the test if that
		// dimension is not loaded.
		return server.getAllLevels().stream()
				.filter(l -> l.m_46472_().m_135782_().toString().equals(dimension)).findFirst().orElseThrow();
	}

	private static ServerPlayer holding(Item item, ServerLevel level, double x, double y, double z) {
		ServerPlayer player = new ServerPlayer(level);
		player.m_7678_(x, y, z, 0, 0);
		player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(item));
		level.m_7967_(player);
		return player;
	}

	private static void use(ServerPlayer player) {
		// Uses the stack in the main hand as a right-click in the player's current level would.
		player.m_21120_(InteractionHand.MAIN_HAND).use(player.m_9236_(), player, InteractionHand.MAIN_HAND);
	}

	private static void assertAt(ServerPlayer player, ServerLevel level, double x, double y, double z) {
		assertSame(level, player.m_9236_());
		assertEquals(x, player.m_20185_(), 1e-9);
		assertEquals(y, player.m_20186_(), 1e-9);
		assertEquals(z, player.m_20189_(), 1e-9);
	}

	private static String lastMessage(ServerPlayer player) {
		return player.getSystemMessages().get(player.getSystemMessages().size() - 1).getString();
	}

	private static void roundTripWithCooldownThenFallback(Item item, String dimension, double x, double y, double z,
			String inMessage, String outMessage) {
		ServerLevel inside = level(dimension);
		ServerPlayer player = holding(item, server.overworld(), 10.5, 64, -20.5);
		use(player);
		assertAt(player, inside, x, y, z);
		assertEquals(inMessage, lastMessage(player));

		// 199 ticks is one short of the cooldown: the use below must leave the player inside and
		// send no new message, so the count stays at 1.
		for (int tick = 0; tick < 199; tick++) {
			server.tick();
		}
		use(player);
		assertSame(inside, player.m_9236_());
		assertEquals(1, player.getSystemMessages().size());

		// The 200th tick ends the cooldown, and the next use returns the player to the exact
		// overworld spot they left from.
		server.tick();
		use(player);
		assertAt(player, server.overworld(), 10.5, 64, -20.5);
		assertEquals(outMessage, lastMessage(player));

		// A player created inside the dimension has no stored origin, so use sends him to the
		// overworld at the same x and z with y 70.
		ServerPlayer stranded = holding(item, inside, 3.5, 40, 7.5);
		use(stranded);
		assertAt(stranded, server.overworld(), 3.5, 70, 7.5);
	}

	@Test
	void voidCompassGoesIntoTheVoidAndBack() {
		roundTripWithCooldownThenFallback(BossesOfMiracleModItems.VOID_COMPASS.get(), "bosses_of_miracle:the_void", 67, 5.2, 127,
				"§5§l[!] You have been pulled into the dark Void... face your destiny!",
				"§c§l[!] You escaped the Void and returned to your original world.");
	}

	@Test
	void overlordsCrestGoesIntoTheShogunDomainAndBack() {
		roundTripWithCooldownThenFallback(BossesOfMiracleModItems.OVERLORDS_CREST.get(), "bosses_of_miracle:the_overlord_shogund", 53, 11.7, 61,
				"§6§l[!] You have entered the Overlord's Shogund domain... face Kenshin!",
				"§c§l[!] You escaped the Overlord's domain and returned to your world.");
	}
}
