// Stand-in for Minecraft's EntityDataAccessor: the id (within its entity class hierarchy) of a synched value of type T.
package net.minecraft.network.syncher;

public class EntityDataAccessor<T> {
    private final int id;

    /**
     * Keeps no serializer, unlike Minecraft's, which also gives it through getSerializer().
     */
    EntityDataAccessor(int id) {
        this.id = id;
    }

    /** Host side: the entry's id, unique along one entity class hierarchy. */
    public int getId() {
        return id;
    }
}
