/*
 * Tests how BossSystems shapes damage, phases, immunities, effects, knockback, movement and deaths
 * on Azrath, through the server's own damage and tick calls. A fresh server and boss are made
 * before every test, so health, tags and the damage tally never carry over. Helpers place the boss
 * at (0.5, 64, 0.5) with a chosen health, add players 8 blocks away on z, and build damage types
 * or direct-cause entities that exist only for the test.
 */
package net.telreno.bossesofmiracle.boss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.fml.loading.StandInLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.telreno.bossesofmiracle.entity.AngelsGraceEntity;
import net.telreno.bossesofmiracle.entity.AzrathTheBerserkEntity;
import net.telreno.bossesofmiracle.init.BossesOfMiracleModEntities;

// The BossSystems rules on Azrath (350 HP: lines 245/140, cap 14), as the host runs them.
class BossSystemsTest {
	private MinecraftServer server;
	private ServerLevel level;
	private AzrathTheBerserkEntity azrath;

	@BeforeEach
	void boot() {
		server = StandInLoader.startServer();
		level = server.overworld();
		azrath = BossesOfMiracleModEntities.AZRATH_THE_BERSERK.get().create(level);
	}

	/**
	 * Health is set before the boss is added to the level, because the phase tag is chosen from
	 * health on joining.
	 */
	private void join(float health) {
		azrath.m_7678_(0.5, 64, 0.5, 0, 0);
		azrath.m_21153_(health);
		level.m_7967_(azrath);
	}

	/**
	 * Ticks the whole server, so the boss's ticking rules, regeneration and queued work all
	 * advance together.
	 */
	private void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			server.tick();
		}
	}

	/**
	 * The creative flag decides whether hits get through during a transition and whether
	 * source-carrying bypass damage lands.
	 */
	private ServerPlayer player(boolean creative) {
		ServerPlayer player = new ServerPlayer(level);
		player.m_6034_(0.5, 64, 8.5);
		player.setCreative(creative);
		level.m_7967_(player);
		return player;
	}

	/**
	 * A key in a "test" namespace that carries no tags of its own; only the tags a test adds to it
	 * give it any meaning.
	 */
	private static ResourceKey<DamageType> type(String id) {
		return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("test", id));
	}

	/**
	 * The factory returns null; the type exists only so arrow, potion and cloud instances can be
	 * built as direct causes.
	 */
	private static <T extends Entity> EntityType<T> entityType() {
		return EntityType.Builder.<T>m_20704_((t, l) -> null, MobCategory.MISC).m_20712_("test");
	}

	/**
	 * A source with no attacking entity, so it goes through the per-hit cap and the tally.
	 */
	private DamageSource magic() {
		return level.m_269111_().m_269425_();
	}

	// ---- damage shaping ----

	@Test
	void eachHitIsCappedThenBurstsAreReducedUntilTheTallyDecays() {
		join(350);
		List<Float> dealt = new ArrayList<>();
		// Before hit n the tally is 14(n−1) minus 3.5(n−1). For the fifth hit that is 56 − 14 =
		// 42, the first value above 35, which is why only the first four hits land in full.
		for (int i = 0; i < 30; i++) {
			azrath.m_6469_(magic(), 100);
			dealt.add(350 - azrath.m_21223_());
			// Restoring 350 before the next hit keeps every hit clear of the 245 line, where a
			// crossing hit would be clamped instead.
			azrath.m_21153_(350);
			tick(10);
		}
		// The tally grows by each hit and loses 3.5 over the 10 ticks between: free up to 35, then reduced.
		assertEquals(List.of(14f, 14f, 14f, 14f), dealt.subList(0, 4));
		assertEquals(14 * 0.9f, dealt.get(4), 1e-4); // tally 42: 10% off
		assertEquals(14 * 0.4f, dealt.get(29), 1e-4); // reduction held at 60%
		tick(200); // the tally, capped at 105, loses 0.35 a tick: under 35 again after 210 ticks
		azrath.m_6469_(magic(), 100);
		// Thirty hits push the tally to its 105 cap. The 10 loop ticks plus these 200 remove 210 ×
		// 0.35 = 73.5, leaving 31.5, so the full 14 lands: 350 − 14 = 336.
		assertEquals(336, azrath.m_21223_(), 1e-4);
	}

	@Test
	void hitsWithinTheCooldownAreCancelledButExecutionsLandUncapped() {
		ResourceKey<DamageType> execution = type("execution");
		// Tagging the test type into the external execution tag is what marks it as an execution.
		DamageTypeTags.add(TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("combat_evolution", "execution")), execution);
		join(350);
		// 20 is capped to 14, giving 336, and the hit five ticks later is refused.
		azrath.m_6469_(magic(), 20);
		tick(5);
		assertFalse(azrath.m_6469_(magic(), 100));
		assertEquals(336, azrath.m_21223_(), 1e-4);
		azrath.m_6469_(new DamageSource(execution, null, null), 100);
		assertEquals(256, azrath.m_21223_(), 1e-4); // the 80 above the last hit, uncapped
		CompoundTag saved = new CompoundTag();
		azrath.save(saved);
		AzrathTheBerserkEntity reloaded = BossesOfMiracleModEntities.AZRATH_THE_BERSERK.get().create(level);
		reloaded.load(saved); // its tick count starts again below the saved last hit
		// The reloaded copy has not joined the level, yet it accepts a hit, so a saved last-hit
		// time cannot shut out a fresh instance.
		assertTrue(reloaded.m_6469_(magic(), 20));
	}

	@Test
	void killAndFallingOutOfTheWorldSkipEveryCheck() {
		join(350);
		azrath.m_6469_(new DamageSource(DamageTypes.f_268724_, null, null), 100);
		// This type lands in full, 100 off 350, with no cap of 14; the next type at 1000 kills
		// outright.
		assertEquals(250, azrath.m_21223_(), 1e-4);
		azrath.m_6469_(new DamageSource(DamageTypes.f_286979_, null, null), 1000);
		assertTrue(azrath.m_21224_());
	}

	// ---- phases and transitions ----

	@Test
	void aCrossingHitIsClampedAndOpensATransitionOnlyCreativePlayersHitThrough() {
		join(250);
		// Capped to 14, the hit would leave 236 and pass the 245 line, so health is held just
		// under the line at 244.99. The phase moves from 0 to 1 and a transition opens.
		azrath.m_6469_(magic(), 100);
		assertEquals(244.99f, azrath.m_21223_(), 1e-3);
		assertTrue(azrath.m_19880_().containsAll(List.of("bom_phase_1", "bom_phase_transition")));
		assertFalse(azrath.m_19880_().contains("bom_phase_0"));
		tick(10);
		ServerPlayer survival = player(false);
		assertFalse(azrath.m_6469_(level.m_269111_().m_269075_(survival), 100));
		// 10 ticks have passed, beyond the 5-tick window that refused a hit earlier, so the
		// creative hit lands its 14: 244.99 − 14 = 230.99.
		assertTrue(azrath.m_6469_(level.m_269111_().m_269075_(player(true)), 100));
		assertEquals(230.99f, azrath.m_21223_(), 1e-3);
		tick(110);
		// After 120 ticks in all, the transition tag is gone and hits from survival players land
		// again.
		assertFalse(azrath.m_19880_().contains("bom_phase_transition"));
		assertTrue(azrath.m_6469_(level.m_269111_().m_269075_(survival), 100));
	}

	@Test
	void joiningSetsThePhaseFromHealthAndRegenOutOfCombatBringsItBack() {
		join(100);
		assertTrue(azrath.m_19880_().contains("bom_phase_2"));
		// No health comes back during these 200 ticks.
		tick(200);
		assertEquals(100, azrath.m_21223_());
		tick(100); // 35 every 10 ticks
		// Eight gains of 35 from 100 already pass 350, so health ends held at the 350 maximum, and
		// the phase follows health back to 0.
		assertEquals(350, azrath.m_21223_());
		assertTrue(azrath.m_19880_().contains("bom_phase_0"));
		assertFalse(azrath.m_19880_().contains("bom_phase_2"));
	}

	// ---- immunities ----

	@Test
	void ignoresExplosionsProjectilesPotionsAndTheListedTypes() {
		ResourceKey<DamageType> blast = type("blast");
		DamageTypeTags.add(DamageTypeTags.f_268415_, blast);
		join(350);
		// The arrow, potion and cloud sources use untagged test types, so refusing them shows the
		// check goes by the direct-cause entity's class, not the damage type.
		List<DamageSource> sources = new ArrayList<>(List.of(
				new DamageSource(blast, null, null),
				new DamageSource(type("arrow"), new AbstractArrow(entityType(), level) {}, null),
				new DamageSource(type("potion"), new ThrownPotion(entityType(), level), null),
				new DamageSource(type("cloud"), new AreaEffectCloud(entityType(), level), null)));
		for (ResourceKey<DamageType> listed : List.of(DamageTypes.f_268671_, DamageTypes.f_268585_, DamageTypes.f_268722_,
				DamageTypes.f_268526_, DamageTypes.f_268482_, DamageTypes.f_268493_, DamageTypes.f_268641_)) {
			sources.add(new DamageSource(listed, null, null));
		}
		for (DamageSource source : sources) {
			assertFalse(azrath.m_6469_(source, 100), source.toString());
		}
		// Every refused source leaves health untouched, so none of them slipped through in part.
		assertEquals(350, azrath.m_21223_());
	}

	@Test
	void bypassingDamageWithASourceLandsOnlyFromCreativePlayers() {
		ResourceKey<DamageType> trueDamage = type("true_damage");
		DamageTypeTags.add(DamageTypeTags.f_268738_, trueDamage);
		join(350);
		ServerPlayer survival = player(false);
		// The survival player's bypassing hit is refused; the creative player's lands in full, 100
		// rather than 14, leaving 250.
		assertFalse(azrath.m_6469_(new DamageSource(trueDamage, survival, survival), 100));
		ServerPlayer creative = player(true);
		azrath.m_6469_(new DamageSource(trueDamage, creative, creative), 100);
		assertEquals(250, azrath.m_21223_(), 1e-4);
	}

	@Test
	void theInWallTypeSendsTheBossHome() {
		join(350);
		// The boss is moved away and given motion first, so the return to its join position and
		// the zeroed motion can both be seen.
		azrath.m_6034_(20, 70, 20);
		azrath.m_20334_(1, 0, 1);
		assertFalse(azrath.m_6469_(new DamageSource(DamageTypes.f_268612_, null, null), 5));
		assertEquals(new Vec3(0.5, 64, 0.5), azrath.m_20182_());
		assertEquals(Vec3.f_82478_, azrath.m_20184_());
	}

	@Test
	void onlyBeneficialAndWhitelistedEffectsTakeHold() {
		ResourceLocation stunImmunity = new ResourceLocation("combat_evolution", "full_stun_immunity");
		// The registry can outlast the per-test server, so the effect is registered only when it
		// is missing. It is registered as harmful, so its acceptance shows it is allowed by name,
		// not by category.
		if (ForgeRegistries.MOB_EFFECTS.getValue(stunImmunity) == null) {
			ForgeRegistries.MOB_EFFECTS.register(stunImmunity, new MobEffect(MobEffectCategory.HARMFUL));
		}
		join(350);
		assertFalse(azrath.addEffect(new MobEffectInstance(new MobEffect(MobEffectCategory.HARMFUL), 100)));
		assertFalse(azrath.addEffect(new MobEffectInstance(new MobEffect(MobEffectCategory.NEUTRAL), 100)));
		assertTrue(azrath.addEffect(new MobEffectInstance(new MobEffect(MobEffectCategory.BENEFICIAL), 100)));
		assertTrue(azrath.addEffect(new MobEffectInstance(MobEffects.f_19619_, 100)));
		assertTrue(azrath.addEffect(new MobEffectInstance(ForgeRegistries.MOB_EFFECTS.getValue(stunImmunity), 100)));
	}

	@Test
	void knockbackIsCappedOrCancelledByTag() {
		join(350);
		LivingKnockBackEvent push = new LivingKnockBackEvent(azrath, 1.5f, 1, 0);
		assertFalse(MinecraftForge.EVENT_BUS.post(push));
		// Not cancelled, but a strength of 1.5 comes back lowered to 0.4.
		assertEquals(0.4f, push.getStrength());
		azrath.m_20049_("bom_no_knockback");
		// With the tag, even a strength of 0.1 is cancelled outright; post returns true.
		assertTrue(MinecraftForge.EVENT_BUS.post(new LivingKnockBackEvent(azrath, 0.1f, 1, 0)));
	}

	// ---- ticking rules ----

	@Test
	void aVelocitySpikeIsDampedToTwoBlocksATick() {
		join(350);
		azrath.m_21557_(true); // no AI: only the push moves it
		// Five ticks let the boss settle before its x position is read.
		tick(5);
		double x = azrath.m_20185_();
		azrath.m_20334_(5, 0, 0);
		tick(1);
		// A push of 5 on x moves it exactly 2 in one tick.
		assertEquals(x + 2, azrath.m_20185_(), 1e-6);
	}

	@Test
	void aDormantBossDropsAndGainsNoTarget() {
		join(350);
		ServerPlayer player = player(false);
		azrath.m_6710_(player);
		assertSame(player, azrath.m_5448_());
		azrath.m_20049_("bom_dormant");
		// One tick is enough for the dormant tag to clear the target; setting it again afterwards
		// has no effect.
		tick(1);
		assertNull(azrath.m_5448_());
		azrath.m_6710_(player);
		assertNull(azrath.m_5448_());
	}

	// ---- deaths ----

	@Test
	void aKillHealsTheBossATenth() {
		join(200);
		AngelsGraceEntity victim = BossesOfMiracleModEntities.ANGELS_GRACE.get().create(level);
		level.m_7967_(victim);
		victim.m_6469_(level.m_269111_().m_269333_(azrath), 1000);
		// The victim is killed by a source whose attacker is Azrath, and Azrath heals a tenth of
		// 350: 200 + 35 = 235.
		assertEquals(235, azrath.m_21223_(), 1e-4);
	}

	@Test
	void theDeathOfItsTargetedPlayerResetsTheBoss() {
		join(200); // phase 1
		// With none of these four hits reduced, health falls 200 − 4 × 14 = 144, still above the
		// 140 line, so phase 1 stays.
		for (int i = 0; i < 4; i++) { // a tally of 42 after these
			azrath.m_6469_(magic(), 100);
			tick(10);
		}
		ServerPlayer player = player(false);
		azrath.m_6710_(player);
		player.m_6469_(new DamageSource(DamageTypes.f_286979_, null, null), 1000);
		// The player's death returns the boss to full health, no target and phase 0. It also plays
		// the sound at volume 1.5 and emits 50 particles.
		assertEquals(350, azrath.m_21223_());
		assertNull(azrath.m_5448_());
		assertTrue(azrath.m_19880_().contains("bom_phase_0") && !azrath.m_19880_().contains("bom_phase_1"));
		assertTrue(level.getSounds().stream().anyMatch(s -> s.sound() == SoundEvents.f_12554_ && s.volume() == 1.5f));
		assertTrue(level.getParticles().stream().anyMatch(p -> p.count() == 50));
		azrath.m_6469_(magic(), 100);
		// A full 14 lands, so the reset also cleared the tally that stood at 42.
		assertEquals(336, azrath.m_21223_(), 1e-4); // tally back to 0
	}
}
