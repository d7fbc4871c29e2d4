/*
 * Holds the mod's structure, piece and placement type objects as lambdas that hand out a codec or
 * rebuild a piece from a tag. Each object is registered under the mod id when the registry event
 * fires on the mod bus, so data files and saved chunks can refer to them by name.
 */
package net.telreno.bossesofmiracle.world.structure;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegisterEvent;

@Mod.EventBusSubscriber(modid = "bosses_of_miracle", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModStructures {
    /**
     * Each structure type only supplies its codec, which decodes the structure from data.
     */
    public static final StructureType<AzrathFortressStructure> AZRATH_FORTRESS =
            () -> AzrathFortressStructure.CODEC;

    public static final StructureType<SlicedStructure> SLICED_STRUCTURE =
            () -> SlicedStructure.CODEC;

    /**
     * Rebuilds a saved piece from its tag alone; the context argument is not used. Both structure
     * classes emit this same piece type.
     */
    public static final StructurePieceType AZRATH_SLICE =
            (ctx, tag) -> new AzrathSlicePiece(tag);

    public static final StructurePlacementType<ChunkRangePlacement> CHUNK_RANGE =
            () -> ChunkRangePlacement.CODEC;

    @SubscribeEvent
    public static void onRegister(RegisterEvent event) {
        // Each event.register call runs its lambda only when the event is for that registry key,
        // so one handler covers all four. The two structure types share the same key.
        event.register(Registries.f_256938_, helper ->
                helper.register(new ResourceLocation("bosses_of_miracle", "azrath_fortress"), AZRATH_FORTRESS));
        event.register(Registries.f_256938_, helper ->
                helper.register(new ResourceLocation("bosses_of_miracle", "sliced_structure"), SLICED_STRUCTURE));
        // Saved chunks identify pieces by this name, so renaming it stops existing pieces from
        // loading.
        event.register(Registries.f_256786_, helper ->
                helper.register(new ResourceLocation("bosses_of_miracle", "azrath_slice"), AZRATH_SLICE));
        event.register(Registries.f_256888_, helper ->
                helper.register(new ResourceLocation("bosses_of_miracle", "chunk_range"), CHUNK_RANGE));
    }
}
