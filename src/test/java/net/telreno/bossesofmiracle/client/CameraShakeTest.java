/*
 * Tests the camera shake end to end. A server-side shake reaches only players within its radius,
 * and the client then offsets yaw, pitch and roll by an amount that fades over the shake's
 * duration. Before each test the client runs 100 ticks so that no shake from an earlier test
 * remains. shakeAfterTick turns one client tick into a single normalized size, and a zero share of
 * time left requires the camera to be exactly still. The second test drives
 * CameraShakeClientHandler.trigger directly to check how a new shake is combined with one still
 * running.
 */
package net.telreno.bossesofmiracle.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.fml.loading.StandInLoader;
import net.minecraftforge.network.simple.SimpleChannel;
import net.telreno.bossesofmiracle.entity.abilities.camshake.CameraShakeHelper;
import net.telreno.bossesofmiracle.network.ModNetworking;

// A shake sent from the server reaches the client's camera and fades out.
class CameraShakeTest {
	private static final Minecraft MC = Minecraft.m_91087_();
	private static ServerLevel level;

	@BeforeAll
	static void boot() {
		level = StandInLoader.startServer().overworld();
	}

	@BeforeEach
	void settle() {
		for (int i = 0; i < 100; i++) {
			MC.tick();
		}
	}

	/**
	 * Placed on x only, so a player's distance from a shake at the origin is just x.
	 */
	private static ServerPlayer playerAt(double x) {
		ServerPlayer player = new ServerPlayer(level);
		player.m_6034_(x, 64, 0);
		level.m_7967_(player);
		return player;
	}

	/** One client tick, then the camera at partial tick 1: the largest offset over yaw/pitch/roll, each divided by its degrees and by the share of the duration left. */
	private static float shakeAfterTick(float shareLeft) {
		MC.tick();
		ViewportEvent.ComputeCameraAngles angles = MC.computeCameraAngles(1.0, 30, 10, 0);
		float yaw = (angles.getYaw() - 30) / 1.2F, pitch = (angles.getPitch() - 10) / 1.0F, roll = angles.getRoll() / 1.6F;
		// With no time left the offsets must be exactly zero; this also avoids dividing by zero
		// below.
		if (shareLeft == 0) {
			assertEquals(List.of(0F, 0F, 0F), List.of(yaw, pitch, roll));
			return 0;
		}
		return Math.max(Math.abs(yaw), Math.max(Math.abs(pitch), Math.abs(roll))) / shareLeft;
	}

	@Test
	void shakeFromTheServerOffsetsTheCameraAndFades() {
		ServerPlayer near = playerAt(3);
		playerAt(7);
		// Cleared so that only the packets from this one shake are checked.
		ModNetworking.CHANNEL.getSent().clear();

		// Radius 6 at the origin: the player at 3 is inside and the one at 7 is not, so exactly
		// one packet goes out.
		CameraShakeHelper.cameraShake(level, 0, 64, 0, 6, 4.0F, 10);

		assertEquals(List.of(near), ModNetworking.CHANNEL.getSent().stream().map(SimpleChannel.Sent::target).toList());
		// intensity 4 * (1 - 3/6) = 2: each offset stays within 2 x degrees x the share of time left, and reaches past 1
		float peak = 0;
		for (int tick = 1; tick <= 10; tick++) {
			// On tick 10 the share left is 0, so the loop's last call already checks that the
			// shake has ended.
			peak = Math.max(peak, shakeAfterTick((10 - tick) / 10F));
		}
		assertTrue(peak > 1 && peak <= 2, "peak " + peak);
		shakeAfterTick(0);
		shakeAfterTick(0);
	}

	@Test
	void strongerShakeReplacesAndWeakerOnlyExtends() {
		CameraShakeClientHandler.trigger(1, 30);
		// Intensity 3 is stronger than 1, so it replaces the 30-tick shake entirely. The zeros
		// after four ticks show none of the weaker shake survives.
		CameraShakeClientHandler.trigger(3, 4);
		for (int tick = 1; tick <= 4; tick++) {
			shakeAfterTick((4 - tick) / 4F);
		}
		shakeAfterTick(0);
		shakeAfterTick(0);

		CameraShakeClientHandler.trigger(2, 5);
		// The weaker shake only lengthens the running one to 30 ticks and keeps intensity 2, so
		// the normalized peak stays between 1 and 2.
		CameraShakeClientHandler.trigger(1, 30);
		float peak = 0;
		for (int tick = 1; tick <= 30; tick++) {
			peak = Math.max(peak, shakeAfterTick((30 - tick) / 30F));
		}
		assertTrue(peak > 1 && peak <= 2, "kept intensity 2 over the longer duration, peak " + peak);
		shakeAfterTick(0);

		// After 9 of 10 ticks, 5 × 1/10 = 0.5 of the intensity remains.
		CameraShakeClientHandler.trigger(5, 10);
		for (int tick = 1; tick <= 9; tick++) {
			shakeAfterTick((10 - tick) / 10F);
		}
		CameraShakeClientHandler.trigger(0.2F, 30); // weaker than the 0.5 left: it goes on at 0.5, not at 5 again
		peak = 0;
		for (int tick = 1; tick <= 30; tick++) {
			peak = Math.max(peak, shakeAfterTick((30 - tick) / 30F));
		}
		assertTrue(peak <= 0.5, "peak " + peak);
	}
}
