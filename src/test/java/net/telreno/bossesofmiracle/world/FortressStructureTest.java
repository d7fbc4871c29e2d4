/*
 * Generates the mod's fortress structures from worldgen data and reads back the placed blocks.
 * Each test registers slice templates, spawns a player in a mod dimension so the nearby chunks
 * generate, then checks the resulting blocks or logged warnings. Slices are named by chunk, as
 * c_<x>_<z>. A further test checks that a saved slice piece keeps its template name when loaded
 * back through its registered piece type.
 */
package net.telreno.bossesofmiracle.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraftforge.fml.loading.StandInLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.telreno.bossesofmiracle.BossesOfMiracleMod;
import net.telreno.bossesofmiracle.world.structure.AzrathSlicePiece;

// The fortress structures generate from worldgen data in the chunks around an arriving player.
class FortressStructureTest {
	private static final BlockState STONE = Blocks.f_50069_.m_49966_();
	/**
	 * An instance field: JUnit makes a new test instance per test, so every test gets its own
	 * server.
	 */
	private final MinecraftServer server = StandInLoader.startServer();

	private static ResourceLocation id(String path) {
		return new ResourceLocation("bosses_of_miracle", path);
	}

	private ServerLevel arrive(String dimension, int x, int z) {
		ServerLevel level = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, id(dimension)));
		ServerPlayer player = new ServerPlayer(level);
		player.m_6034_(x, 5, z);
		level.m_7967_(player);
		return level;
	}

	@Test
	void sliceTemplateIsPlacedAtTheChunkOriginClippedToTheChunk() {
		// Slice c_1_2 belongs to chunk (1, 2), whose origin is x 16, z 32. Template (0,0,0) lands
		// at (16, 1, 32), one block up, and (15,74,15) lands at (31, 75, 47). The block at
		// template x 16 would fall at x 32 in the next chunk and is clipped.
		server.m_236738_().add(id("overlord_domain/c_1_2"), new StructureTemplate(Map.of(
				new BlockPos(0, 0, 0), STONE, new BlockPos(15, 74, 15), STONE, new BlockPos(16, 0, 0), STONE)));
		ServerLevel level = arrive("the_overlord_shogund", 20, 40);
		assertEquals(STONE, level.m_8055_(new BlockPos(16, 1, 32)));
		assertEquals(STONE, level.m_8055_(new BlockPos(31, 75, 47)));
		assertNotEquals(STONE, level.m_8055_(new BlockPos(32, 1, 32)));
	}

	@Test
	void outsideTheRangeNothingGeneratesAndAMissingSliceIsLogged() {
		// The only slice supplied is for chunk (-1, 0), where the player arrives at x -8, z 8.
		server.m_236738_().add(id("azrath/c_-1_0"), new StructureTemplate(Map.of(new BlockPos(0, 0, 0), STONE)));
		List<String> warnings = new ArrayList<>();
		Logger logger = (Logger) BossesOfMiracleMod.LOGGER;
		Level before = logger.getLevel();
		// Lowered to WARN so the warnings reach the appender; the finally block restores the
		// previous level and removes the appender even if an assertion fails.
		Configurator.setLevel(logger.getName(), Level.WARN);
		AbstractAppender appender = new AbstractAppender("capture", null, null, true, Property.EMPTY_ARRAY) {
			@Override
			public void append(LogEvent event) {
				warnings.add(event.getMessage().getFormattedMessage());
			}
		};
		appender.start();
		logger.addAppender(appender);
		try {
			ServerLevel level = arrive("the_void", -8, 8);
			// The spot where the c_-1_0 slice's origin would be placed stays empty.
			assertNotEquals(STONE, level.m_8055_(new BlockPos(-16, 1, 0)));
		} finally {
			logger.removeAppender(appender);
			Configurator.setLevel(logger.getName(), before);
		}
		// Chunk (0, 0) is looked up and logged as missing, while no negative-index slice name is
		// ever looked up.
		assertTrue(warnings.contains("Missing fortress slice bosses_of_miracle:azrath/c_0_0"), warnings.toString());
		assertTrue(warnings.stream().noneMatch(w -> w.contains("c_-")), warnings.toString());
	}

	@Test
	void slicePieceNbtRoundTripsItsTemplateName() {
		StructurePieceSerializationContext context = new StructurePieceSerializationContext();
		CompoundTag tag = new AzrathSlicePiece(id("azrath/c_3_4"), new BoundingBox(48, 1, 64, 63, 75, 79)).save(context);
		// Loads the saved tag through the piece type registered as azrath_slice and saves again,
		// so the name must survive both directions.
		CompoundTag again = ForgeRegistries.registry(Registries.f_256786_).getValue(id("azrath_slice")).load(context, tag).save(context);
		assertEquals("bosses_of_miracle:azrath/c_3_4", again.m_128461_("Template"));
	}
}
