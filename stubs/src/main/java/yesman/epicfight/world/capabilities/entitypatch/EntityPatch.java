// Stand-in for Epic Fight's EntityPatch: per-entity Epic Fight state, bound to its entity when attached.
package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.world.entity.Entity;

public abstract class EntityPatch<T extends Entity> {
    protected T original;

    /** Host side: binds the patch to the entity it was built for (done once, on attach). */
    public void onConstructed(T entity) {
        this.original = entity;
    }

    public T getOriginal() {
        return original;
    }
}
