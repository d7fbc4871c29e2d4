// Stand-in for Minecraft's StructureTemplateManager: serves only the templates the host has given it, through a load cache.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.resources.ResourceLocation;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class StructureTemplateManager {
    private final Map<ResourceLocation, StructureTemplate> available = new HashMap<>();
    private final Map<ResourceLocation, StructureTemplate> loaded = new HashMap<>();

    /** Host entry: makes a template available under this id (the stand-in reads no template files). */
    public void add(ResourceLocation id, StructureTemplate template) {
        available.put(id, template);
    }

    public Optional<StructureTemplate> m_230407_(ResourceLocation id) {
        // Misses are not cached here, so a template added later is still found; Minecraft caches
        // the empty result too.
        return Optional.ofNullable(loaded.computeIfAbsent(id, available::get));
    }

    /** Unloads the cached template; it is loaded again from what the host gave on the next get. */
    public void m_230421_(ResourceLocation id) {
        loaded.remove(id);
    }
}
