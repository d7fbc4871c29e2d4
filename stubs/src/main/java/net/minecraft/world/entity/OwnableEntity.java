// Stand-in for Minecraft's OwnableEntity: an entity that may belong to another (by UUID).
package net.minecraft.world.entity;

import java.util.UUID;
import javax.annotation.Nullable;

public interface OwnableEntity {
    @Nullable
    UUID m_21805_();
}
