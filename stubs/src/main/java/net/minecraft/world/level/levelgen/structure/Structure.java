// Stand-in for Minecraft's Structure: decodes from worldgen JSON and gives a chunk's generation stub (origin + pieces).
package net.minecraft.world.level.levelgen.structure;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

public abstract class Structure {
    /** "biomes": one id/#tag or a list of them. */
    private static final Codec<List<String>> BIOMES = json -> {
        if (!json.isJsonArray()) {
            return List.of(json.getAsString());
        }
        List<String> biomes = new ArrayList<>();
        for (JsonElement element : json.getAsJsonArray()) {
            biomes.add(element.getAsString());
        }
        return biomes;
    };

    /** The settings members sit in the structure's own JSON object, beside its other fields. */
    private static final MapCodec<StructureSettings> SETTINGS = new MapCodec<>() {
        @Override
        public StructureSettings decode(JsonObject object) {
            return new StructureSettings(BIOMES.fieldOf("biomes").decode(object), Codec.STRING.fieldOf("step").decode(object));
        }
    };

    private final StructureSettings settings;

    protected Structure(StructureSettings settings) {
        this.settings = settings;
    }

    public static <S extends Structure> RecordCodecBuilder<S, StructureSettings> m_226567_(RecordCodecBuilder.Instance<S> instance) {
        return SETTINGS.forGetter(Structure::settings);
    }

    public static <S extends Structure> Codec<S> m_226607_(Function<StructureSettings, S> factory) {
        return json -> factory.apply(SETTINGS.decode(json.getAsJsonObject()));
    }

    protected abstract Optional<GenerationStub> m_214086_(GenerationContext context);

    public abstract StructureType<?> m_213658_();

    public StructureSettings settings() {
        return settings;
    }

    /** Host entry: this structure's stub for the context's chunk, if it generates there. */
    public Optional<GenerationStub> generate(GenerationContext context) {
        return m_214086_(context);
    }

    public record StructureSettings(List<String> biomes, String step) {
    }

    public record GenerationContext(ChunkPos f_226628_) {
    }

    public record GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {
        /** Runs the generator into a fresh builder and returns the pieces it added. */
        public List<StructurePiece> pieces() {
            StructurePiecesBuilder builder = new StructurePiecesBuilder();
            generator.accept(builder);
            return builder.pieces();
        }
    }
}
