// Stand-in for Minecraft's DamageType: only a type argument here; a damage type is named by its key (DamageTypes) and grouped by tags (DamageTypeTags).
package net.minecraft.world.damagesource;

public final class DamageType {
    private DamageType() {
    }
}
