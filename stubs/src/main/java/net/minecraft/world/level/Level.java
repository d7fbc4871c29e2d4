// Stand-in for Minecraft's Level: a dimension's entities (ticked, queried), its blocks over flat terrain, and the sounds and particles it was asked for.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class Level implements BlockAndTintGetter {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "overworld"));

    public final RandomSource f_46441_ = RandomSource.m_216327_();
    public final boolean f_46443_;

    private final ResourceKey<Level> dimension;
    private final DamageSources damageSources = new DamageSources();
    private final List<Entity> entities = new ArrayList<>();
    private final List<Entity> entitiesAddedWhileTicking = new ArrayList<>();
    private boolean ticking;
    private final Map<BlockPos, BlockState> placedBlocks = new HashMap<>();
    private int minBuildHeight;
    private List<BlockState> terrainLayers = List.of();
    private final List<Level.SoundPlayed> sounds = new ArrayList<>();
    private final List<Level.ParticlesSent> particles = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.f_46443_ = isClientSide;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    /** The owning server; a level without one (a client's) has none. */
    @Nullable
    public MinecraftServer m_7654_() {
        return null;
    }

    public DamageSources m_269111_() {
        return damageSources;
    }

    // ---- entities ----

    /** Adds the entity unless an EntityJoinLevelEvent listener cancels it; during a tick the add waits for the tick's end. */
    public boolean m_7967_(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) {
            return false;
        }
        if (!entities.contains(entity) && !entitiesAddedWhileTicking.contains(entity)) {
            (ticking ? entitiesAddedWhileTicking : entities).add(entity);
        }
        return true;
    }

    /** Host: ticks every entity in the level, then drops the removed ones (and those that moved to another level). */
    public void tick() {
        ticking = true;
        for (Entity entity : entities) {
            if (isHere(entity)) {
                entity.m_8119_();
            }
        }
        ticking = false;
        entities.removeIf(entity -> !isHere(entity));
        for (Entity entity : entitiesAddedWhileTicking) {
            if (isHere(entity)) {
                entities.add(entity);
            }
        }
        entitiesAddedWhileTicking.clear();
    }

    /** Host: every entity in the level, including those added during the current tick. */
    public List<Entity> getAllEntities() {
        List<Entity> all = new ArrayList<>();
        for (Entity entity : entities) {
            if (isHere(entity)) {
                all.add(entity);
            }
        }
        for (Entity entity : entitiesAddedWhileTicking) {
            if (isHere(entity)) {
                all.add(entity);
            }
        }
        return all;
    }

    private boolean isHere(Entity entity) {
        return !entity.m_213877_() && entity.m_9236_() == this;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (type.isInstance(entity) && entity.m_20191_().intersects(box)) {
                T match = type.cast(entity);
                if (filter.test(match)) {
                    found.add(match);
                }
            }
        }
        return found;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, entity -> !entity.m_5833_());
    }

    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        return m_6443_(Entity.class, box, entity -> entity != except && filter.test(entity));
    }

    // ---- blocks ----

    /** Host: the flat terrain, one block state per layer from minBuildHeight upwards; air above and below. */
    public void setFlatTerrain(int minBuildHeight, List<BlockState> layers) {
        this.minBuildHeight = minBuildHeight;
        this.terrainLayers = List.copyOf(layers);
    }

    public int m_141937_() {
        return minBuildHeight;
    }

    public BlockState m_8055_(BlockPos pos) {
        BlockState placed = placedBlocks.get(pos);
        if (placed != null) {
            return placed;
        }
        int layer = pos.m_123342_() - minBuildHeight;
        return layer >= 0 && layer < terrainLayers.size() ? terrainLayers.get(layer) : Blocks.AIR.m_49966_();
    }

    /** Sets the block at pos; flags are accepted as callers pass them (there are no neighbour updates here). */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        placedBlocks.put(pos.m_7949_(), state);
        return true;
    }

    public FluidState m_6425_(BlockPos pos) {
        return FluidState.EMPTY;
    }

    /** True when no block's collision shape overlaps the box (no entity here has a hard collision box). */
    public boolean m_45756_(@Nullable Entity entity, AABB box) {
        for (int x = (int) Math.floor(box.minX); x < box.maxX; x++) {
            for (int y = (int) Math.floor(box.minY); y < box.maxY; y++) {
                for (int z = (int) Math.floor(box.minZ); z < box.maxZ; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (!m_8055_(pos).m_60812_(this, pos).m_83281_()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /** Block raycast: walks the block cells the segment crosses, in order, and stops at the first with a collision shape. */
    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        double[] start = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] delta = {to.f_82479_ - start[0], to.f_82480_ - start[1], to.f_82481_ - start[2]};
        int[] cell = new int[3];
        int[] step = new int[3];
        double[] nextBoundary = new double[3];
        double[] cellSpan = new double[3];
        for (int axis = 0; axis < 3; axis++) {
            cell[axis] = (int) Math.floor(start[axis]);
            step[axis] = (int) Math.signum(delta[axis]);
            cellSpan[axis] = step[axis] == 0 ? Double.POSITIVE_INFINITY : 1.0 / Math.abs(delta[axis]);
            nextBoundary[axis] = step[axis] > 0 ? (cell[axis] + 1 - start[axis]) / delta[axis]
                    : step[axis] < 0 ? (start[axis] - cell[axis]) / -delta[axis]
                    : Double.POSITIVE_INFINITY;
        }
        double t = 0.0;
        while (true) {
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            if (!m_8055_(pos).m_60812_(this, pos).m_83281_()) {
                return new BlockHitResult(new Vec3(start[0] + delta[0] * t, start[1] + delta[1] * t, start[2] + delta[2] * t), pos);
            }
            int axis = nextBoundary[0] <= nextBoundary[1] && nextBoundary[0] <= nextBoundary[2] ? 0
                    : nextBoundary[1] <= nextBoundary[2] ? 1 : 2;
            t = nextBoundary[axis];
            if (t > 1.0) {
                return BlockHitResult.miss(to, BlockPos.m_274446_(to));
            }
            cell[axis] += step[axis];
            nextBoundary[axis] += cellSpan[axis];
        }
    }

    // ---- sounds and particles (kept for reading; the host or a test clears them) ----

    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(player, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new Level.SoundPlayed(sound, source, x, y, z, volume, pitch));
    }

    public void m_7106_(ParticleOptions type, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        particles.add(new Level.ParticlesSent(type, x, y, z, 1));
    }

    /** Host: the sounds played in this level so far (a live list; clear it to start afresh). */
    public List<Level.SoundPlayed> getSounds() {
        return sounds;
    }

    /** Host: the particles shown or sent in this level so far (a live list; clear it to start afresh). */
    public List<Level.ParticlesSent> getParticles() {
        return particles;
    }

    /** Host record of one sound played at a point. */
    public record SoundPlayed(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch) {
    }

    /** Host record of particles shown at a point (count 1 for a single client particle). */
    public record ParticlesSent(ParticleOptions type, double x, double y, double z, int count) {
    }
}
