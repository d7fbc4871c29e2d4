package net.telreno.bossesofmiracle.command;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.StandInLoader;

// Commands /wdn /gsr /cms /dsp /bt /sso: what they refuse, and the message they give.
class CommandErrorsTest {
	/**
	 * Shared by every test that calls failure(), whose empty-overworld assertion holds only while
	 * no test adds entities to this server.
	 */
	private static MinecraftServer server;

	@BeforeAll
	static void boot() {
		server = StandInLoader.startServer();
	}

	/** Runs the command from a source with no entity (like the server console) at permission 2; returns its one failure. */
	private static String failure(String command) {
		CommandSourceStack console = new CommandSourceStack(null, Vec3.f_82478_, new Vec2(0, 0), server.overworld(), 2);
		assertEquals(0, server.m_129892_().m_230957_(console, command));
		assertEquals(1, console.getFailures().size());
		assertEquals(0, server.overworld().getAllEntities().size());
		return console.getFailures().get(0).getString();
	}

	@Test
	void aNonLivingExecutorGetsTheCommandsOwnMessage() {
		// Map.of gives no fixed iteration order, so each entry is checked on its own; the command
		// string doubles as the assertion message to name whichever entry fails.
		Map.of("wdn 4 1 20 6 4", "/wdn must be executed by a living entity (use /execute as <entity> run wdn ...)",
				"gsr 2 2 3 1 1.5", "/gsr must be run by a living entity (use /execute as <entity> run gsr ...)",
				"cms 6 2 2 0 1.0", "/cms must be run by a living entity (use /execute as <entity> run cms ...)",
				"dsp x 5 1.5 2.2 0.9 true 20", "/dsp must be executed by a living entity (use /execute as <entity> run dsp ...)",
				"bt random 4 10", "/bt must be executed by a living entity (use /execute as <entity> run bt ...)",
				"sso 4 20 2 5 1.0", "Sender must be a living entity.")
				.forEach((command, message) -> assertEquals(message, failure(command), command));
	}

	@Test
	void theParserRefusesArgumentsOutOfRange() {
		assertEquals("Integer must not be more than 12, found 13", failure("wdn 4 13 20 6 4"));
		assertEquals("Float must not be less than 1.0, found 0.5", failure("gsr 2 2 3 0.5 1.5"));
		assertEquals("Double must not be more than 16.0, found 17.0", failure("bt behind 17 10"));
		assertEquals("Float must not be less than 1.0, found 0.0", failure("sso 0 20 2 5 1.0"));
	}

	@Test
	void wavesOfDarknessWithNeitherWavesNorNebulaIsRefused() {
		MinecraftServer own = StandInLoader.startServer();
		ServerPlayer player = new ServerPlayer(own.overworld());
		own.overworld().m_7967_(player);
		CommandSourceStack source = player.m_20203_().m_81325_(2);
		// Compared with "wdn 4 1 20 6 4", which parses in the first test, the second and fourth
		// arguments are 0 here.
		assertEquals(0, own.m_129892_().m_230957_(source, "wdn 4 0 20 0 4"));
		assertEquals("/wdn needs at least one wave or a nebula damage above 0", source.getFailures().get(0).getString());
		assertEquals(1, own.overworld().getAllEntities().size());
	}
}
