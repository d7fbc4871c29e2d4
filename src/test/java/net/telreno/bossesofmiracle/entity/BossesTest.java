/*
 * Spawns each boss from its spawn egg or directly and checks its fight rules as the server runs
 * it. The tests cover targeting reach, the damage caps each boss applies, Kenji's meditation and
 * waking, saving and loading, and the function each boss runs on death. Each test gets a new
 * server from boot. The death hooks are observed by registering matching literal commands on the
 * server's dispatcher before the kill, so dispatching them records the source or name.
 */
package net.telreno.bossesofmiracle.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.StandInLoader;
import net.minecraftforge.registries.RegistryObject;
import net.telreno.bossesofmiracle.epicfight.AngelsGracePatch;
import net.telreno.bossesofmiracle.init.BossesOfMiracleModBlocks;
import net.telreno.bossesofmiracle.init.BossesOfMiracleModEntities;
import net.telreno.bossesofmiracle.init.BossesOfMiracleModItems;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;

// Each boss, spawned from its egg or directly, ticked and fought as the host runs it.
class BossesTest {
	private MinecraftServer server;
	private ServerLevel level;

	@BeforeEach
	void boot() {
		server = StandInLoader.startServer();
		level = server.overworld();
	}

	private void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			server.tick();
		}
	}

	private <T extends Mob> T spawn(RegistryObject<EntityType<T>> type, double x, double z) {
		T boss = type.get().create(level);
		// Every boss spawned here stands at y 64 facing yaw 0.
		boss.m_7678_(x, 64, z, 0, 0);
		level.m_7967_(boss);
		return boss;
	}

	private ServerPlayer player(double x, double y, double z) {
		ServerPlayer player = new ServerPlayer(level);
		player.m_6034_(x, y, z);
		level.m_7967_(player);
		return player;
	}

	@Test
	void spawnEggsSpawnTheirBossOnTheBlockTheyAreUsedOn() {
		Map<RegistryObject<Item>, Class<?>> eggs = Map.of(
				BossesOfMiracleModItems.AZRATH_THE_BERSERK_SPAWN_EGG, AzrathTheBerserkEntity.class,
				BossesOfMiracleModItems.KENJI_THE_BLADE_MASTER_SPAWN_EGG, KenjiTheBladeMasterEntity.class,
				BossesOfMiracleModItems.KENSHIN_THE_OVERLORD_SHOGUN_SPAWN_EGG, KenshinTheOverlordShogunEntity.class,
				BossesOfMiracleModItems.ANGELS_GRACE_SPAWN_EGG, AngelsGraceEntity.class);
		int x = 0;
		for (Map.Entry<RegistryObject<Item>, Class<?>> egg : eggs.entrySet()) {
			// Eggs are spread 20 blocks apart. Map.of gives no fixed order, but each pass checks
			// only the entity it just spawned, which is the last in the level's list.
			x += 20;
			assertEquals(InteractionResult.SUCCESS, egg.getKey().get().useOn(level, new BlockPos(x, 63, 0)));
			Entity spawned = level.getAllEntities().get(level.getAllEntities().size() - 1);
			assertTrue(egg.getValue().isInstance(spawned));
			// Used on the block at y 63, the egg spawns the boss centred on top of it, at (x +
			// 0.5, 64, 0.5).
			assertEquals(new Vec3(x + 0.5, 64, 0.5), spawned.m_20182_());
		}
	}

	@Test
	void azrathHuntsAPlayerWithinItsOwnReachAndRunsItsFunctionOnDeath() {
		AzrathTheBerserkEntity azrath = spawn(BossesOfMiracleModEntities.AZRATH_THE_BERSERK, 0.5, 0.5);
		assertEquals(350, azrath.m_21223_());
		// On a pillar the player stands 0.8 across and 1 up from Azrath: inside vanilla's reach, outside Azrath's.
		level.m_7731_(new BlockPos(2, 64, 0), Blocks.f_50069_.m_49966_(), 3);
		ServerPlayer player = player(2.5, 65, 0.5);
		tick(100);
		// After 100 ticks Azrath targets the player on the pillar but has not hit him.
		assertSame(player, azrath.m_5448_());
		assertNull(player.getLastHurtByMob());
		// Moving the player to four blocks south on the floor brings him within Azrath's reach,
		// and within 40 ticks he is hit.
		player.m_6034_(0.5, 64, 4.5);
		tick(40);
		assertSame(azrath, player.getLastHurtByMob());

		List<CommandSourceStack> ran = new ArrayList<>();
		// Registers a literal matching the function path so the death hook's dispatch runs this
		// recorder instead of failing.
		server.m_129892_().getDispatcher().register(Commands.m_82127_("function")
				.then(Commands.m_82127_("azrath_loot:massages/azrath_defeated").executes(ctx -> {
					ran.add(ctx.getSource());
					return 1;
				})));
		azrath.m_6469_(new DamageSource(DamageTypes.f_286979_, null, null), 1000);
		assertTrue(azrath.m_21224_());
		// The hook ran once with Azrath itself as the source's entity, and that source passes
		// m_6761_ with 4.
		assertSame(azrath, ran.get(0).m_81373_());
		assertTrue(ran.get(0).m_6761_(4));
	}

	@Test
	void kenjiMeditatesUntilWokenThenFightsUnderHisOwnLimiter() {
		level.m_7731_(new BlockPos(0, 64, 0), BossesOfMiracleModBlocks.CUSHIONS.get().m_49966_(), 3);
		KenjiTheBladeMasterEntity kenji = BossesOfMiracleModEntities.KENJI_THE_BLADE_MASTER.get().create(level);
		kenji.m_7678_(0.2, 65, 0.8, 0, 0);
		level.m_7967_(kenji);
		ServerPlayer player = player(3.5, 64, 0.5);
		List<Entity> animated = new ArrayList<>();
		// Records which entity plays the meditation animation, through a literal chain matching
		// the command Kenji dispatches.
		server.m_129892_().getDispatcher().register(Commands.m_82127_("epicfight").then(Commands.m_82127_("animator")
				.then(Commands.m_82127_("play").then(Commands.m_82127_("@s")
						.then(Commands.m_82127_("wom:biped/skill/meditation_breathing").executes(ctx -> {
							animated.add(ctx.getSource().m_81373_());
							return 1;
						}))))));
		tick(40);
		assertEquals(List.of(kenji), animated); // every 35 ticks
		assertEquals(new Vec3(0.5, 64.25, 0.5), kenji.m_20182_());
		assertNull(kenji.m_5448_());
		// While meditating, Kenji refuses player damage outright.
		assertFalse(kenji.m_6469_(level.m_269111_().m_269075_(player), 50));

		// Interacting wakes him, and he takes the player as his target.
		assertEquals(InteractionResult.SUCCESS, kenji.interact(player, InteractionHand.MAIN_HAND));
		assertSame(player, kenji.m_5448_());
		kenji.m_6469_(level.m_269111_().m_269075_(player), 50);
		// The 50 is capped at 4% of 300, which is 12, so 300 - 12 = 288.
		assertEquals(288, kenji.m_21223_()); // 4% of 300
		tick(5);
		kenji.m_6469_(level.m_269111_().m_269075_(player), 100);
		assertEquals(288, kenji.m_21223_()); // within 10 ticks of the last hit
		tick(10);
		kenji.m_6469_(new DamageSource(DamageTypes.f_268482_, null, null), 50);
		assertEquals(288, kenji.m_21223_()); // a listed type
		// The player has 20 - 10 = 10 left after Kenji's one hit.
		assertEquals(10, player.m_21223_()); // one hit of 10 so far

		tick(40);
		assertTrue(player.m_21224_());
		// Once his target is dead, Kenji returns to full health and clears his target.
		assertEquals(300, kenji.m_21223_());
		assertNull(kenji.m_5448_());

		CompoundTag saved = new CompoundTag();
		kenji.save(saved);
		KenjiTheBladeMasterEntity loaded = BossesOfMiracleModEntities.KENJI_THE_BLADE_MASTER.get().create(level);
		loaded.load(saved);
		// The saved copy answers PASS, so the woken state survives save and load and he does not
		// wake again.
		assertEquals(InteractionResult.PASS, loaded.interact(player, InteractionHand.MAIN_HAND));

		List<String> ran = new ArrayList<>();
		for (String function : List.of("azrath_loot:massages/azrath_defeated", "azrath_loot:massages/kenji_defeated")) {
			// Both functions are registered, so the test shows which of the two Kenji's death
			// runs.
			server.m_129892_().getDispatcher().register(Commands.m_82127_("function")
					.then(Commands.m_82127_(function).executes(ctx -> ran.add(function) ? 1 : 0)));
		}
		kenji.m_6469_(new DamageSource(DamageTypes.f_286979_, null, null), 1000);
		assertTrue(kenji.m_21224_());
		assertEquals(List.of("azrath_loot:massages/kenji_defeated"), ran); // his own defeat, not Azrath's
	}

	@Test
	void kenshinSpawnsWithItsAttributesUnderProfileKenshin() {
		KenshinTheOverlordShogunEntity kenshin = spawn(BossesOfMiracleModEntities.KENSHIN_THE_OVERLORD_SHOGUN, 0.5, 0.5);
		assertEquals(400, kenshin.m_21223_());
		kenshin.m_6469_(level.m_269111_().m_269425_(), 100);
		// 3% of 400 is 12, then × 0.8 gives 9.6, leaving 390.4.
		assertEquals(400 - 12 * 0.8f, kenshin.m_21223_(), 1e-3); // 3% cap, then x0.8
	}

	@Test
	void angelsGraceGetsItsEpicFightPatchOnJoiningAndNoBossSystems() {
		AngelsGraceEntity angel = spawn(BossesOfMiracleModEntities.ANGELS_GRACE, 0.5, 0.5);
		AngelsGracePatch patch = EpicFightCapabilities.getUnparameterizedEntityPatch(angel, AngelsGracePatch.class).orElseThrow();
		assertSame(angel, patch.getOriginal());
		angel.m_6469_(level.m_269111_().m_269425_(), 100);
		// Without a damage profile the whole 100 comes off its 350.
		assertEquals(250, angel.m_21223_());
	}
}
