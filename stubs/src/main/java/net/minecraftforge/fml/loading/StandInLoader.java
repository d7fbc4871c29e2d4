// Stand-in for Forge's mod loader and server start: finds the mod through mods.toml, loads it, fires the setup events, starts servers.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import yesman.epicfight.api.client.forgeevent.PatchedRenderersEvent;
import yesman.epicfight.api.forgeevent.EntityPatchRegistryEvent;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;

public final class StandInLoader {
    private static Path modRoot;
    private static Object mod;
    private static EntityRenderersEvent.RegisterRenderers renderers;
    private static PatchedRenderersEvent.Add patchedRenderers;

    private StandInLoader() {
    }

    /** Loads the mod (once per JVM), then starts a new server: the overworld plus one level per dimension file. */
    public static synchronized MinecraftServer startServer() {
        if (mod == null) {
            loadMod();
        }
        MinecraftServer server = new MinecraftServer();
        for (Path file : list(modRoot.resolve("data"), 3)) {
            if (file.getParent().getFileName().toString().equals("dimension") && file.toString().endsWith(".json")) {
                String name = file.getFileName().toString();
                ResourceLocation id = new ResourceLocation(file.getParent().getParent().getFileName().toString(), name.substring(0, name.length() - 5));
                server.addLevel(new ServerLevel(server, ResourceKey.m_135785_(Registries.f_256858_, id)));
            }
        }
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().getDispatcher()));
        return server;
    }

    /** The client's renderer registrations, as the mod made them at load. */
    public static EntityRenderersEvent.RegisterRenderers renderers() {
        return renderers;
    }

    /** Epic Fight's patched-renderer registrations, as the mod made them at load. */
    public static PatchedRenderersEvent.Add patchedRenderers() {
        return patchedRenderers;
    }

    private static void loadMod() {
        try {
            URI toml = StandInLoader.class.getClassLoader().getResource("META-INF/mods.toml").toURI();
            if (toml.getScheme().equals("jar")) {
                FileSystems.newFileSystem(toml, Map.of());
            }
            Path tomlPath = Path.of(toml);
            modRoot = tomlPath.getParent().getParent();
            // Only the first modId in mods.toml is taken; Forge loads every [[mods]] entry the
            // file declares.
            Matcher modId = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(tomlPath));
            if (!modId.find()) {
                throw new IllegalStateException("mods.toml names no modId");
            }
            IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
            Class<?> modClass = null;
            for (Path file : list(modRoot, Integer.MAX_VALUE)) {
                String name = modRoot.relativize(file).toString();
                // Nested classes are skipped, so a nested @Mod.EventBusSubscriber class is never
                // registered here, unlike Forge, which registers those too.
                if (!name.endsWith(".class") || name.contains("$")) {
                    continue;
                }
                Class<?> cls = Class.forName(name.substring(0, name.length() - 6).replace('/', '.').replace('\\', '.'), false, StandInLoader.class.getClassLoader());
                Mod modAnnotation = cls.getAnnotation(Mod.class);
                if (modAnnotation != null && modAnnotation.value().equals(modId.group(1))) {
                    modClass = cls;
                }
                // The subscriber's modid and dist settings are ignored here; Forge registers such
                // a class only for its own mod and the running dist.
                Mod.EventBusSubscriber subscriber = cls.getAnnotation(Mod.EventBusSubscriber.class);
                if (subscriber != null) {
                    (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(cls);
                }
            }
            if (modClass == null) {
                throw new IllegalStateException("no @Mod class for " + modId.group(1));
            }
            mod = modClass.getConstructor().newInstance();
            MinecraftForge.EVENT_BUS.register(EpicFightCapabilities.class);
            MinecraftForge.EVENT_BUS.register(ChunkGenerator.class);
            // Only these registries get a RegisterEvent here; Forge posts one for every registry.
            for (ResourceKey<?> key : List.of(ForgeRegistries.SOUND_EVENTS.getRegistryKey(), ForgeRegistries.MOB_EFFECTS.getRegistryKey(),
                    ForgeRegistries.BLOCKS.getRegistryKey(), ForgeRegistries.ENTITY_TYPES.getRegistryKey(), ForgeRegistries.ITEMS.getRegistryKey(),
                    Registries.f_279569_, Registries.f_256938_, Registries.f_256786_, Registries.f_256888_)) {
                modBus.post(new RegisterEvent(castKey(key)));
            }
            Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new HashMap<>();
            modBus.post(new EntityAttributeCreationEvent(attributes));
            attributes.forEach(LivingEntity::registerAttributes);
            modBus.post(new FMLCommonSetupEvent());
            modBus.post(new EntityPatchRegistryEvent(EpicFightCapabilities.typeEntries()));
            // Forge posts the renderer events only on a client; here they are posted on every
            // load.
            renderers = new EntityRenderersEvent.RegisterRenderers();
            modBus.post(renderers);
            patchedRenderers = new PatchedRenderersEvent.Add(new EntityRendererProvider.Context(new EntityRenderDispatcher(), new BlockRenderDispatcher(), new ModelManager()));
            modBus.post(patchedRenderers);
        } catch (ReflectiveOperationException | java.net.URISyntaxException | IOException e) {
            throw new IllegalStateException("could not load the mod", e);
        }
    }

    @SuppressWarnings("unchecked")
    private static ResourceKey<? extends net.minecraft.core.Registry<?>> castKey(ResourceKey<?> key) {
        return (ResourceKey<? extends net.minecraft.core.Registry<?>>) key;
    }

    private static List<Path> list(Path dir, int depth) {
        if (!Files.isDirectory(dir)) {
            return List.of();
        }
        try (Stream<Path> files = Files.walk(dir, depth)) {
            return files.filter(Files::isRegularFile).sorted().toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
