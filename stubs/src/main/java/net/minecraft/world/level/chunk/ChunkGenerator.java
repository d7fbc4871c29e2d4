// Stand-in for Minecraft's ChunkGenerator: a level's flat generator; generates its dimension's structure sets in the chunks around an arriving player, once per chunk.
package net.minecraft.world.level.chunk;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class ChunkGenerator {
    /** Chunks generated around an arriving player: its own chunk and this many on each side. */
    private static final int PLAYER_RADIUS = 2;

    private final List<ResourceLocation> structureSets;
    private final Set<ChunkPos> generated = new HashSet<>();

    private ChunkGenerator(List<ResourceLocation> structureSets) {
        this.structureSets = List.copyOf(structureSets);
    }

    /** Host: the generator of a dimension, with the structure_overrides of its data/&lt;ns&gt;/dimension file (none without one). */
    public static ChunkGenerator forDimension(ResourceKey<Level> dimension) {
        List<ResourceLocation> sets = new ArrayList<>();
        JsonObject json = read("dimension", dimension.m_135782_());
        if (json != null) {
            JsonObject settings = json.getAsJsonObject("generator").getAsJsonObject("settings");
            for (JsonElement set : settings.getAsJsonArray("structure_overrides")) {
                sets.add(new ResourceLocation(set.getAsString()));
            }
        }
        return new ChunkGenerator(sets);
    }

    /** Host (Forge bus): a player arriving in a server level gets the chunks around it generated. */
    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && event.getLevel() instanceof ServerLevel level) {
            BlockPos pos = player.m_20183_();
            for (int x = -PLAYER_RADIUS; x <= PLAYER_RADIUS; x++) {
                for (int z = -PLAYER_RADIUS; z <= PLAYER_RADIUS; z++) {
                    level.getChunkGenerator().generate(level, new ChunkPos((pos.m_123341_() >> 4) + x, (pos.m_123343_() >> 4) + z));
                }
            }
        }
    }

    /** Host: in a chunk its placement selects, each set's structure gives its pieces, which place themselves clipped to the chunk. */
    public void generate(ServerLevel level, ChunkPos chunk) {
        if (!generated.add(chunk)) {
            return;
        }
        // The stand-in level has no build height limits: the chunk's box is its whole column.
        BoundingBox chunkBox = new BoundingBox(chunk.m_45604_(), Integer.MIN_VALUE, chunk.m_45605_(),
                chunk.m_45604_() + 15, Integer.MAX_VALUE, chunk.m_45605_() + 15);
        for (ResourceLocation setId : structureSets) {
            JsonObject set = require("worldgen/structure_set", setId);
            JsonObject placementJson = set.getAsJsonObject("placement");
            StructurePlacement placement = type(Registries.f_256888_, placementJson).codec().decode(placementJson);
            if (!placement.isStructureChunk(new ChunkGeneratorStructureState(), chunk.f_45578_, chunk.f_45579_)) {
                continue;
            }
            if (set.getAsJsonArray("structures").size() != 1) {
                throw new UnsupportedOperationException("weighted choice between structures is not in the stand-in: " + setId);
            }
            JsonObject entry = set.getAsJsonArray("structures").get(0).getAsJsonObject();
            JsonObject structureJson = require("worldgen/structure", new ResourceLocation(entry.get("structure").getAsString()));
            Structure structure = type(Registries.f_256938_, structureJson).codec().decode(structureJson);
            structure.generate(new Structure.GenerationContext(chunk)).ifPresent(stub -> {
                for (StructurePiece piece : stub.pieces()) {
                    piece.m_213694_(level, new StructureManager(), this, level.f_46441_, chunkBox, chunk, stub.position());
                }
            });
        }
    }

    /** The registered type named by the JSON's "type". */
    private static <T> T type(ResourceKey<? extends Registry<T>> registry, JsonObject json) {
        ResourceLocation id = new ResourceLocation(json.get("type").getAsString());
        T type = ForgeRegistries.registry(registry).getValue(id);
        if (type == null) {
            throw new IllegalArgumentException("Unknown " + registry + " type " + id);
        }
        return type;
    }

    private static JsonObject require(String dir, ResourceLocation id) {
        JsonObject json = read(dir, id);
        if (json == null) {
            throw new IllegalArgumentException("No data file for " + dir + " " + id);
        }
        return json;
    }

    /** data/&lt;namespace&gt;/&lt;dir&gt;/&lt;path&gt;.json from the class path, or null when there is none. */
    private static JsonObject read(String dir, ResourceLocation id) {
        String[] parts = id.toString().split(":", 2);
        String name = "data/" + parts[0] + "/" + dir + "/" + parts[1] + ".json";
        try (InputStream in = ChunkGenerator.class.getClassLoader().getResourceAsStream(name)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
