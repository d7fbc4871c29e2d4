// Stand-in for Minecraft's TamableAnimal: a walking mob that can be tamed and then belongs to an owner (by UUID).
package net.minecraft.world.entity;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends PathfinderMob implements OwnableEntity {
    private boolean tame;
    @Nullable
    private UUID ownerUUID;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    public boolean m_21824_() {
        return tame;
    }

    @Nullable
    @Override
    public UUID m_21805_() {
        return ownerUUID;
    }
}
