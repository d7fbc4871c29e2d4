// Stand-in for Minecraft's StructurePlaceSettings: options for placing a template (clip box, ignore entities).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.world.level.levelgen.structure.BoundingBox;

import javax.annotation.Nullable;

/**
 * Keeps a clip box and entity flag, but no rotation or mirror.
 */
public class StructurePlaceSettings {
    private boolean ignoreEntities;
    @Nullable
    private BoundingBox boundingBox;

    public StructurePlaceSettings m_74392_(boolean ignoreEntities) {
        this.ignoreEntities = ignoreEntities;
        return this;
    }

    public StructurePlaceSettings m_74381_(BoundingBox boundingBox) {
        this.boundingBox = boundingBox;
        return this;
    }

    @Nullable
    public BoundingBox getBoundingBox() {
        return boundingBox;
    }
}
