// Stand-in for Minecraft's MinecraftServer: the levels by dimension, the command dispatcher, the template manager, and the server tick.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Commands commands = new Commands();
    private final StructureTemplateManager structureManager = new StructureTemplateManager();
    private int tickCount;

    /** A server with its overworld: stone up to y=63 (from y=-64), air above. */
    public MinecraftServer() {
        ServerLevel overworld = new ServerLevel(this, Level.f_46428_);
        overworld.setFlatTerrain(-64, Collections.nCopies(128, Blocks.f_50069_.m_49966_()));
        addLevel(overworld);
    }

    /** Host: adds (or replaces) the level of its dimension. */
    public void addLevel(ServerLevel level) {
        levels.put(level.m_46472_(), level);
    }

    public ServerLevel overworld() {
        return levels.get(Level.f_46428_);
    }

    public List<ServerLevel> getAllLevels() {
        return new ArrayList<>(levels.values());
    }

    @Nullable
    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Commands m_129892_() {
        return commands;
    }

    public StructureTemplateManager m_236738_() {
        return structureManager;
    }

    /** Host: one server tick: ServerTickEvent START, every level's tick, END. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : getAllLevels()) {
            level.tick();
        }
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    public int getTickCount() {
        return tickCount;
    }
}
