/*
 * Runs each Azrath ability command as the boss against a survival player standing six blocks in
 * front of it. Every test checks the entities spawned and the player's health, and tickUntilDone
 * confirms they are all gone. The fields are static, but place reassigns them and starts a new
 * server before every test, so no state carries between tests. run requires the dispatch to return
 * 1, and tickUntilDone both waits and asserts that only boss and player remain.
 */
package net.telreno.bossesofmiracle.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.loading.StandInLoader;
import net.telreno.bossesofmiracle.init.BossesOfMiracleModEntities;
import net.telreno.bossesofmiracle.init.ModEntities;

// Each of /wdn /gsr /cms /dsp /bt /sso run as Azrath through the dispatcher spawns its ability, hurts the player in reach, and goes.
class AzrathAbilityCommandsTest {
	static MinecraftServer server;
	static Mob boss;
	static ServerPlayer player;

	/** Azrath (AI off, the player as its target) at the origin facing south; a survival player six blocks in front. */
	@BeforeEach
	void place() {
		server = StandInLoader.startServer();
		ServerLevel level = server.overworld();
		boss = BossesOfMiracleModEntities.AZRATH_THE_BERSERK.get().create(level);
		boss.m_7678_(0.5, 64, 0.5, 0, 0);
		boss.m_21557_(true);
		level.m_7967_(boss);
		player = new ServerPlayer(level);
		player.m_7678_(0.5, 64, 6.5, 180, 0);
		level.m_7967_(player);
		// The boss targets the player so abilities that aim at the boss's target have one even
		// with its AI off.
		boss.m_6710_(player);
		server.tick();
	}

	static void run(String command) {
		// The command runs from the boss's own source; a result other than 1, such as from a parse
		// failure, fails the test.
		assertEquals(1, server.m_129892_().m_230957_(boss.m_20203_().m_81325_(2), command));
	}

	static void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			server.tick();
		}
	}

	static long count(EntityType<?> type) {
		return server.overworld().getAllEntities().stream().filter(e -> e.getType() == type).count();
	}

	/** Ticks until only the boss and the player are left (at most the given ticks); returns the ticks taken. */
	static int tickUntilDone(int most) {
		int t = 0;
		// More than two entities means an ability entity is still alive; the cap keeps a stuck
		// entity from hanging the test, and it then fails the list check below.
		while (server.overworld().getAllEntities().size() > 2 && t < most) {
			server.tick();
			t++;
		}
		// Boss first, then player: the order place added them.
		assertEquals(List.<Entity>of(boss, player), server.overworld().getAllEntities());
		return t;
	}

	@Test
	void wavesOfDarknessThenNebula() {
		run("wdn 4 1 20 6 4");
		tick(16);
		assertEquals(20, player.m_21223_());
		tick(1);
		// Untouched at tick 16, then 20 - 16 = 4 taken at tick 17 as the ring passes the player.
		assertEquals(16, player.m_21223_()); // the ring reaches r 4.6 at t17
		tick(30);
		assertEquals(1, count(ModEntities.NEBULA_ORB.get()));
		tickUntilDone(200);
		// the collapse deals 6 at its centre, 3 at radius 4
		assertTrue(player.m_21223_() <= 13 && player.m_21223_() >= 10, "health " + player.m_21223_());
	}

	@Test
	void goldenSpearRain() {
		run("gsr 1 2 3 1 1.5");
		tick(32);
		assertEquals(1, count(ModEntities.GOLD_SPEAR.get()));
		tickUntilDone(100);
		assertEquals(20 - 2 - 3, player.m_21223_()); // one spear, then the cataclysm spear
	}

	@Test
	void cosmicMeteorShower() {
		run("cms 6 2 2 0 1.0");
		tick(41);
		assertEquals(1, count(ModEntities.COSMIC_METEOR.get()));
		// Polls up to 40 ticks for the first hit, so the exact landing tick does not matter.
		for (int t = 0; t < 40 && player.m_21223_() == 20; t++) {
			server.tick();
		}
		assertEquals(14, player.m_21223_()); // the main meteor lands first
		assertTrue(player.getRemainingFireTicks() > 0);
		tickUntilDone(100);
		// At least two further hits of 2 after the main meteor's 6, so health ends at 10 or lower.
		assertTrue(player.m_21223_() <= 14 - 2 - 2, "health " + player.m_21223_());
	}

	@Test
	void darkSlash() {
		run("dsp horizontal 5 1.5 2.2");
		tick(1);
		assertEquals(1, count(ModEntities.DARK_SLASH_PROJECTILE.get()));
		tick(1);
		assertEquals(15, player.m_21223_());
		// One tick plus one tick plus 68 gives 70 ticks from the cast until the slash is gone.
		assertEquals(68, tickUntilDone(80)); // it flies on for 70 ticks
	}

	@Test
	void bossTeleportBehindTarget() {
		// A block two above the floor at z 8, just behind the player, so the teleport must find
		// the floor below it rather than stand on top.
		server.overworld().m_7731_(new BlockPos(0, 66, 8), Blocks.f_50069_.m_49966_(), 3); // a low roof over the spot
		run("bt behind 2 10 4");
		tick(10);
		assertEquals(1, count(ModEntities.TELEPORT_ABILITY.get()));
		// Still at its start after 10 ticks: the teleport is delayed and happens on the next tick.
		assertEquals(0.5, boss.m_20189_());
		tick(1);
		assertEquals(8.5, boss.m_20189_(), 1e-9);
		assertEquals(64, boss.m_20186_()); // on the floor under the roof, not on it
		// A yaw of ±180 faces toward smaller z, back at the player at z 6.5 from the landing spot
		// at 8.5.
		assertEquals(180, Math.abs(boss.m_146908_()), 1e-3);
		assertEquals(16, player.m_21223_());
		// Zero ticks: checks that nothing else is left right after the teleport, without waiting.
		tickUntilDone(0);
	}

	@Test
	void skullSoulOrbBurst() {
		run("sso 4 20 2 5 0.2"); // slow enough to be at full speed before it reaches the player
		tick(1);
		assertEquals(1, count(ModEntities.SKULL_SOUL_ORB.get()));
		tick(5);
		// A second orb has appeared by tick 6.
		assertEquals(2, count(ModEntities.SKULL_SOUL_ORB.get()));
		tickUntilDone(100);
		// each orb deals 4 plus 15% of the health it finds
		assertEquals(20 - 7 - (4 + 0.15f * 13), player.m_21223_(), 1e-4);
	}

	@Test
	void skullSoulOrbShotAtTheTargetKeepsIt() {
		run("sso 4 5 1 0 0.2");
		boss.m_6710_(null); // the orb was shot at the player: it flies at him all the same
		tickUntilDone(100);
		// With one orb at full health: 4 + 0.15 × 20 = 7 taken, leaving 13.
		assertEquals(20 - 4 - 0.15f * 20, player.m_21223_(), 1e-4);
	}
}
