// Stand-in for Minecraft's EntityHitResult: a hit on an entity at a point.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public class EntityHitResult extends HitResult {
    private final Entity entity;

    public EntityHitResult(Entity entity, Vec3 location) {
        super(location);
        this.entity = entity;
    }

    public Entity m_82443_() {
        return entity;
    }

    @Override
    public HitResult.Type m_6662_() {
        return HitResult.Type.ENTITY;
    }
}
