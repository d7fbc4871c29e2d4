/*
 * Runs each Angel's Grace ability command end to end on a freshly started server and checks what
 * the spawned entities did. Each test casts one command through run, advances time with ticks,
 * reads health or entity counts with count, and ends with assertOnlyPlayerAndBossLeft. setUp
 * rebuilds the server, level, player and boss before every test. The player is placed first and
 * the boss second, an order the final list assertion depends on. The boss has a fixed health of
 * 350 that the damage checks subtract from.
 */
package net.telreno.bossesofmiracle.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import io.netty.buffer.Unpooled;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.fml.loading.StandInLoader;
import net.minecraftforge.network.simple.SimpleChannel;
import net.telreno.bossesofmiracle.init.BossesOfMiracleModEntities;
import net.telreno.bossesofmiracle.init.ModEntities;
import net.telreno.bossesofmiracle.network.CameraShakePacket;
import net.telreno.bossesofmiracle.network.ModNetworking;

// Each of /rbq /ws /hsm /se /es /gf /cm, run through the dispatcher, spawns its entities, which hurt a victim 6 blocks
// south by what the code computes and then discard themselves. The boss (Angel's Grace: no BossSystems profile)
// has no AI so it stays put; a creative player casting hurts the boss, the boss casting hurts a survival player.
class AngelsGraceAbilityCommandsTest {
	private MinecraftServer server;
	private ServerLevel level;
	private ServerPlayer player;
	private Mob boss;

	@BeforeEach
	void setUp() {
		server = StandInLoader.startServer();
		level = server.overworld();
		player = new ServerPlayer(level);
		player.setCreative(true);
		player.m_7678_(0.5, 64, 0.5, 0, 0);
		level.m_7967_(player);
		boss = BossesOfMiracleModEntities.ANGELS_GRACE.get().create(level);
		boss.m_7678_(0.5, 64, 6.5, 180, 0);
		boss.m_21557_(true);
		level.m_7967_(boss);
		// One tick before every test, so both entities have run once and the tick counts in each
		// test start after it.
		server.tick();
	}

	private void run(Entity executor, String command) {
		// The source comes from the executor itself, so the command runs as that entity and aims
		// from its position and target.
		CommandSourceStack source = executor.m_20203_().m_81325_(2);
		server.m_129892_().m_230957_(source, command);
		// An empty failure list means the command reported no error; a rejected or failing command
		// fails the test here instead of silently spawning nothing.
		assertEquals(List.of(), source.getFailures());
	}

	private void ticks(int n) {
		for (int i = 0; i < n; i++) {
			server.tick();
		}
	}

	private long count(EntityType<?> type) {
		// Compares types by identity over every entity in the level, so projectiles and helper
		// entities of the ability are counted alike.
		return level.getAllEntities().stream().filter(e -> e.getType() == type).count();
	}

	/** The boss casts at the survival player it targets. */
	private void bossTargetsPlayer() {
		player.setCreative(false);
		boss.m_6710_(player);
	}

	private void assertOnlyPlayerAndBossLeft() {
		// List equality also checks order, so this passes only when every spawned entity has
		// removed itself and the two from setUp remain as added.
		assertEquals(List.of(player, boss), level.getAllEntities());
	}

	@Test
	void risingBlockEarthquakeHitsAndShakesCameras() {
		// The channel is static and outlives the server started in setUp, so earlier packets are
		// cleared before counting the ones this cast sends.
		ModNetworking.CHANNEL.getSent().clear();
		run(player, "rbq spherical 8 5");
		ticks(1);
		assertEquals(1, count(ModEntities.RISING_BLOCK_EARTHQUAKE_ABILITY.get()));
		assertTrue(count(ModEntities.RISING_BLOCK.get()) > 0);
		ticks(29);
		// Thirty ticks after the cast (1 + 29) the boss is down from 350 to 345, a loss of 5.
		assertEquals(345, boss.m_21223_());
		List<SimpleChannel.Sent> sent = ModNetworking.CHANNEL.getSent();
		assertEquals(4, sent.size());
		assertTrue(sent.stream().allMatch(s -> s.target() == player));
		FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
		// Re-encodes the first sent message into a fresh buffer so its leading float can be read
		// back and checked as 1.6.
		CameraShakePacket.encode((CameraShakePacket) sent.get(0).message(), buf);
		assertEquals(1.6F, buf.readFloat());
		assertOnlyPlayerAndBossLeft();
	}

	@Test
	void witherSkullsHomeOnTheBossTarget() {
		bossTargetsPlayer();
		run(boss, "ws 6 20 3 5 1.0");
		ticks(1);
		assertEquals(1, count(ModEntities.WITHER_SKULL_HOMING.get()));
		ticks(59);
		// After 60 ticks the single homing skull has taken the player from 20 to 2, a loss of 18.
		assertEquals(2, player.m_21223_());
		assertOnlyPlayerAndBossLeft();
	}

	@Test
	void homingSoulmassOrbsHitOneAfterAnother() {
		bossTargetsPlayer();
		run(boss, "hsm 4 4 20 1.0");
		ticks(1);
		assertEquals(4, count(ModEntities.HOMING_SOULMASS_ORB.get()));
		ticks(59);
		// Four orbs take the player from 20 to 4: 16 in all, which is 4 per orb when every orb
		// lands.
		assertEquals(4, player.m_21223_());
		assertOnlyPlayerAndBossLeft();
	}

	@Test
	void soulExplosionHitsInItsRadiusThenDarkSoulsStrike() {
		run(player, "se 6 7 20 4 3 1.0");
		ticks(1);
		assertEquals(1, count(ModEntities.SOUL_EXPLOSION_ABILITY.get()));
		ticks(19);
		// At 20 ticks only the explosion has hit: 350 - 344 = 6, before any of the four dark souls
		// strikes.
		assertEquals(344, boss.m_21223_());
		assertEquals(4, count(ModEntities.HOMING_DARK_SOUL.get()));
		ticks(110);
		// Each soul aims at a random point within 5 of the boss and strikes for 3 only within 2.5 of it.
		assertEquals(0, (344 - boss.m_21223_()) % 3);
		assertOnlyPlayerAndBossLeft();
	}

	@Test
	void eldenStarExplodesOnTheBoss() {
		run(player, "es 8 2 4 60 1.0 10 20");
		ticks(1);
		assertEquals(1, count(ModEntities.ELDEN_STAR.get()));
		ticks(39);
		// 350 - 342 = 8 taken from the star by tick 40; the 60 further ticks let it and its
		// effects finish before the final check.
		assertEquals(342, boss.m_21223_());
		ticks(60);
		assertOnlyPlayerAndBossLeft();
	}

	@Test
	void glintbladesFireOneByOne() {
		run(player, "gf forward 3 5 20 3 1.0");
		ticks(1);
		assertEquals(5, count(ModEntities.GLINTBLADE.get()));
		ticks(49);
		// Five glintblades take 350 - 335 = 15, which is 3 each when all five hit.
		assertEquals(335, boss.m_21223_());
		assertOnlyPlayerAndBossLeft();
	}

	@Test
	void chaosMeteorLandsOnTheBossAndSetsItOnFire() {
		run(player, "cm 4 1 30 1.0 0");
		ticks(1);
		assertEquals(1, count(ModEntities.CHAOS_METEORS_ABILITY.get()));
		ticks(29);
		assertEquals(1, count(ModEntities.CHAOS_METEOR.get()));
		// Waits until the first damage or until the server's total tick count, counted from setUp
		// and not from the cast, reaches 200.
		while (boss.m_21223_() == 350 && server.getTickCount() < 200) {
			ticks(1);
		}
		assertEquals(346, boss.m_21223_());
		assertEquals(80, boss.getRemainingFireTicks());
		assertOnlyPlayerAndBossLeft();
	}
}
