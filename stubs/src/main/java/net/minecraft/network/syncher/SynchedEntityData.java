// Stand-in for Minecraft's SynchedEntityData: an entity's synched values by accessor id, with per-class id allocation.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_ID_BY_CLASS = new HashMap<>();

    private final Map<Integer, Object> values = new HashMap<>();

    /** Host side: the data of one entity (the entity is its owner, as in the host; nothing is read from it). */
    public SynchedEntityData(Entity entity) {
    }

    /** Next id for the class: one past the last id given to it or, for its first entry, to its nearest superclass. */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        int last = -1;
        for (Class<?> c = owner; c != null; c = c.getSuperclass()) {
            Integer known = LAST_ID_BY_CLASS.get(c);
            if (known != null) {
                last = known;
                break;
            }
        }
        LAST_ID_BY_CLASS.put(owner, last + 1);
        return new EntityDataAccessor<>(last + 1);
    }

    public <T> void m_135372_(EntityDataAccessor<T> accessor, T value) {
        if (values.containsKey(accessor.getId())) {
            throw new IllegalArgumentException("Duplicate id value for " + accessor.getId());
        }
        values.put(accessor.getId(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> accessor) {
        if (!values.containsKey(accessor.getId())) {
            throw new IllegalArgumentException("Undefined entity data id " + accessor.getId());
        }
        return (T) values.get(accessor.getId());
    }

    public <T> void m_135381_(EntityDataAccessor<T> accessor, T value) {
        if (!values.containsKey(accessor.getId())) {
            throw new IllegalArgumentException("Undefined entity data id " + accessor.getId());
        }
        values.put(accessor.getId(), value);
    }
}
