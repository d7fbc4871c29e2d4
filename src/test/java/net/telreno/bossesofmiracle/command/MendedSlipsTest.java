package net.telreno.bossesofmiracle.command;

import static net.telreno.bossesofmiracle.command.AbilityCommandsBTest.boss;
import static net.telreno.bossesofmiracle.command.AbilityCommandsBTest.count;
import static net.telreno.bossesofmiracle.command.AbilityCommandsBTest.player;
import static net.telreno.bossesofmiracle.command.AbilityCommandsBTest.run;
import static net.telreno.bossesofmiracle.command.AbilityCommandsBTest.tick;
import static net.telreno.bossesofmiracle.command.AbilityCommandsBTest.tickUntilDone;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.telreno.bossesofmiracle.init.ModEntities;

// The two slips JOBS.md names, mended: each test fails on the first commit's code.
class MendedSlipsTest {
	@BeforeEach
	void place() {
		// The imported helpers work on that class's static boss and player.
		new AbilityCommandsBTest().place();
	}

	@Test
	void goldSpearsFlyOnAndHitWhenTheirOwnerIsGone() {
		run("gsr 2 2 3 1 1.5");
		tick(36); // both spears falling; they home from their fifth tick on
		assertEquals(2, count(ModEntities.GOLD_SPEAR.get()));
		// The owner is removed while both spears are still in flight.
		boss.m_146870_();
		tick(20); // before the mend: NullPointerException in AbilityUtil.findTarget(null, ...)
		// The boss's level is still reachable after its removal; only the player is left in it.
		assertEquals(List.of(player), boss.m_9236_().getAllEntities());
		// Two spears of 2 each: 20 - 4 = 16.
		assertEquals(20 - 2 - 2, player.m_21223_()); // no owner: no cataclysm spear
	}

	@Test
	void skullSoulOrbWithWaitTicksZeroLaunchesAtOnce() {
		run("sso 4 0 1 0 0.2");
		tickUntilDone(60); // before the mend it hovers until lifeTick 200
		// 15% of a full 20 is 3: 20 - 4 - 3 = 13.
		assertEquals(20 - 4 - 0.15f * 20, player.m_21223_(), 1e-4);
	}
}
