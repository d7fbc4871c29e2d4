// Stand-in for Minecraft's EntityType: how to make an entity of a kind, and its size and fire immunity.
package net.minecraft.world.entity;

import java.util.function.BiFunction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PlayMessages;

public class EntityType<T extends Entity> {
    /** Host: the type of players (they join through the host, never from this factory). */
    public static final EntityType<Player> PLAYER = Builder.<Player>m_20704_((type, level) -> {
        throw new UnsupportedOperationException("players are added by the host, not created from their type");
    }, MobCategory.MISC).m_20712_("player");

    private final EntityFactory<T> factory;
    final float width;
    final float height;
    final boolean fireImmune;
    private final String id;

    private EntityType(EntityFactory<T> factory, float width, float height, boolean fireImmune, String id) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.fireImmune = fireImmune;
        this.id = id;
    }

    /** Host: a new entity of this type in the level (not yet added to it). */
    public T create(Level level) {
        return factory.create(this, level);
    }

    @Override
    public String toString() {
        return id;
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6F;
        private float height = 1.8F;
        private boolean fireImmune;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        /** The category only matters to natural spawning, which the stand-in does not do. */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> m_20719_() {
            this.fireImmune = true;
            return this;
        }

        /** Network tracking does not exist in the stand-in: accepted and ignored. */
        public Builder<T> setShouldReceiveVelocityUpdates(boolean value) {
            return this;
        }

        /** Network tracking does not exist in the stand-in: accepted and ignored. */
        public Builder<T> setTrackingRange(int range) {
            return this;
        }

        /** Network tracking does not exist in the stand-in: accepted and ignored. */
        public Builder<T> setUpdateInterval(int interval) {
            return this;
        }

        /** The integrated client shares the server's entities, so no client copy is ever built: accepted and ignored. */
        public Builder<T> setCustomClientFactory(BiFunction<PlayMessages.SpawnEntity, Level, T> factory) {
            return this;
        }

        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, width, height, fireImmune, id);
        }
    }
}
