/*
 * Edge cases for two abilities, reusing the static helpers and placement from
 * AzrathAbilityCommandsTest. The first test removes the boss while two gold spears fly and checks
 * that both still reach the player. The second runs a skull soul orb with a wait of zero and
 * checks it lands at once. Both read the shared static boss and player that place() sets up.
 */
package net.telreno.bossesofmiracle.command;

import static net.telreno.bossesofmiracle.command.AzrathAbilityCommandsTest.boss;
import static net.telreno.bossesofmiracle.command.AzrathAbilityCommandsTest.count;
import static net.telreno.bossesofmiracle.command.AzrathAbilityCommandsTest.player;
import static net.telreno.bossesofmiracle.command.AzrathAbilityCommandsTest.run;
import static net.telreno.bossesofmiracle.command.AzrathAbilityCommandsTest.tick;
import static net.telreno.bossesofmiracle.command.AzrathAbilityCommandsTest.tickUntilDone;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.telreno.bossesofmiracle.init.ModEntities;

// Gold spears whose caster is gone, and a skull soul orb with no wait.
class AbilityEdgeCasesTest {
	@BeforeEach
	void place() {
		// place is an instance method, so a throwaway instance is made to run it and fill the
		// shared statics imported above.
		new AzrathAbilityCommandsTest().place();
	}

	@Test
	void goldSpearsFlyOnAndHitWhenTheirOwnerIsGone() {
		run("gsr 2 2 3 1 1.5");
		tick(36); // both spears falling; they home from their fifth tick on
		assertEquals(2, count(ModEntities.GOLD_SPEAR.get()));
		boss.m_146870_();
		tick(20); // no owner: the spears stop homing rather than look for a target with AbilityUtil.findTarget(null, ...)
		// Only the player is left, so both spears were used up and the boss is gone.
		assertEquals(List.of(player), boss.m_9236_().getAllEntities());
		// 20 − 2 − 2 = 16: each of the two spears takes 2 from the player's 20.
		assertEquals(20 - 2 - 2, player.m_21223_()); // no owner: no cataclysm spear
	}

	@Test
	void skullSoulOrbWithWaitTicksZeroLaunchesAtOnce() {
		run("sso 4 0 1 0 0.2");
		tickUntilDone(60); // launches on its first tick instead of hovering until lifeTick 200
		// The expected health is 20 − 4 − 3 = 13, since 0.15 × 20 = 3.
		assertEquals(20 - 4 - 0.15f * 20, player.m_21223_(), 1e-4);
	}
}
