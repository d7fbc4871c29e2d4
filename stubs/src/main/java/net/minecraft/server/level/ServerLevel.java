// Stand-in for Minecraft's ServerLevel: a level run by the server (its players, entity lookup by UUID, particles sent to players).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class ServerLevel extends Level implements WorldGenLevel {
    /** Players farther than this from a particle burst are not sent it. */
    private static final double PARTICLE_RANGE = 32.0;

    private final MinecraftServer server;
    private ChunkGenerator chunkGenerator;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    /** Host: this level's generator, made from its dimension file on first use. */
    public ChunkGenerator getChunkGenerator() {
        if (chunkGenerator == null) {
            chunkGenerator = ChunkGenerator.forDimension(m_46472_());
        }
        return chunkGenerator;
    }

    @Override
    public ServerLevel m_6018_() {
        return this;
    }

    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (entity instanceof ServerPlayer player) {
                players.add(player);
            }
        }
        return players;
    }

    @Nullable
    public Entity m_8791_(UUID uuid) {
        for (Entity entity : getAllEntities()) {
            if (entity.m_20148_().equals(uuid)) {
                return entity;
            }
        }
        return null;
    }

    /** Records the burst and returns how many players were in range to be sent it. */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count,
                                                   double xSpread, double ySpread, double zSpread, double speed) {
        getParticles().add(new Level.ParticlesSent(type, x, y, z, count));
        int sentTo = 0;
        for (ServerPlayer player : m_6907_()) {
            if (player.m_20275_(x, y, z) < PARTICLE_RANGE * PARTICLE_RANGE) {
                sentTo++;
            }
        }
        return sentTo;
    }
}
