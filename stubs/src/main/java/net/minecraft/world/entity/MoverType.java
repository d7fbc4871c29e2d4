// Stand-in for Minecraft's MoverType: what causes an Entity.move (only the entity itself here).
package net.minecraft.world.entity;

public enum MoverType {
    SELF
}
