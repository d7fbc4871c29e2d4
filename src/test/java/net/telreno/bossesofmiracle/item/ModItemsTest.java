/*
 * Checks the registered items: sword damage and speed from their tier and modifiers, rune stack
 * sizes, placing the cushions block, and the creative tab's contents, icon and title. One server
 * is started for the whole class because the tests only read registries, except the cushion test,
 * which places a single block.
 */
package net.telreno.bossesofmiracle.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.fml.loading.StandInLoader;
import net.telreno.bossesofmiracle.init.BossesOfMiracleModBlocks;
import net.telreno.bossesofmiracle.init.BossesOfMiracleModItems;
import net.telreno.bossesofmiracle.init.ModTabs;

// Weapons and runes, the cushions block and the spawn eggs, the creative tab.
class ModItemsTest {
	/**
	 * Shared by all tests and started once in boot; the cushion placed in one test stays in this
	 * world for the rest.
	 */
	private static MinecraftServer server;

	@BeforeAll
	static void boot() {
		server = StandInLoader.startServer();
	}

	@Test
	void swordsTakeTheirNumbersFromTierAndModifiersAndRunesArePlainItems() {
		Map<Item, float[]> damageAndSpeed = Map.of(
				BossesOfMiracleModItems.ETERNAL_GREAT_SWORD.get(), new float[] {12, 0.85f},
				BossesOfMiracleModItems.ANGELS_GRACE_GREATSWORD.get(), new float[] {12, 0.85f},
				BossesOfMiracleModItems.SEA_OF_MONSTERS_CUTLESS.get(), new float[] {7.5f, 1.0f},
				BossesOfMiracleModItems.WARRIOR_KNIGHT_BROADSWORD.get(), new float[] {9, 1.0f},
				BossesOfMiracleModItems.MINE_MANS_SWORD.get(), new float[] {7, 1.2f});
		damageAndSpeed.forEach((item, expected) -> {
			// The values are floats, so they are compared within a small tolerance rather than
			// exactly.
			assertEquals(expected[0], ((SwordItem) item).getDamage(), 1e-5);
			assertEquals(expected[1], ((SwordItem) item).getAttackSpeed(), 1e-5);
		});

		// The two runes differ: Rune of Decay stacks to 8, Spirit Rune does not stack.
		assertEquals(8, BossesOfMiracleModItems.RUNE_OF_DECAY.get().getMaxStackSize());
		assertEquals(1, BossesOfMiracleModItems.SPIRIT_RUNE.get().getMaxStackSize());
	}

	@Test
	void cushionsPlaceAndStackToEight() {
		ServerLevel level = server.overworld();
		Item cushions = BossesOfMiracleModItems.CUSHIONS.get();
		// Used on the block at y 63, the item places the cushions block above it at y 64.
		assertEquals(InteractionResult.SUCCESS, cushions.useOn(level, new BlockPos(0, 63, 0)));
		assertSame(BossesOfMiracleModBlocks.CUSHIONS.get(), level.m_8055_(new BlockPos(0, 64, 0)).m_60734_());
		assertEquals(8, cushions.getMaxStackSize());
	}

	@Test
	void creativeTabListsTheTwelveItemsModTabsNames() {
		CreativeModeTab tab = ModTabs.BOSSES_OF_MIRACLE_TAB.get();
		List<Item> shown = tab.getDisplayItems().stream().map(ItemStack::getItem).toList();
		// The order is part of the check; the Angel's Grace spawn egg and the cushions are not
		// among the twelve.
		assertEquals(List.of(BossesOfMiracleModItems.AZRATH_THE_BERSERK_SPAWN_EGG.get(), BossesOfMiracleModItems.KENJI_THE_BLADE_MASTER_SPAWN_EGG.get(),
				BossesOfMiracleModItems.KENSHIN_THE_OVERLORD_SHOGUN_SPAWN_EGG.get(), BossesOfMiracleModItems.RUNE_OF_DECAY.get(),
				BossesOfMiracleModItems.VOID_COMPASS.get(), BossesOfMiracleModItems.SPIRIT_RUNE.get(), BossesOfMiracleModItems.OVERLORDS_CREST.get(),
				BossesOfMiracleModItems.ANGELS_GRACE_GREATSWORD.get(), BossesOfMiracleModItems.ETERNAL_GREAT_SWORD.get(),
				BossesOfMiracleModItems.MINE_MANS_SWORD.get(), BossesOfMiracleModItems.SEA_OF_MONSTERS_CUTLESS.get(),
				BossesOfMiracleModItems.WARRIOR_KNIGHT_BROADSWORD.get()), shown);
		assertSame(BossesOfMiracleModItems.ANGELS_GRACE_GREATSWORD.get(), tab.getIcon().getItem());
		// The title compares as its raw translation key string.
		assertEquals("itemGroup.bosses_of_miracle", tab.getTitle().getString());
	}
}
