// Stand-in for Epic Fight's Armatures: the biped armature and which entity type uses which armature.
package yesman.epicfight.gameasset;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.EntityType;
import yesman.epicfight.api.model.Armature;

public class Armatures {
    public static final Armature BIPED = new Armature();

    private static final Map<EntityType<?>, Armature> BY_TYPE = new ConcurrentHashMap<>();

    public static void registerEntityTypeArmature(EntityType<?> entityType, Armature armature) {
        BY_TYPE.put(entityType, armature);
    }

    /** Host side: the armature registered for a type, or null. */
    public static Armature getArmature(EntityType<?> entityType) {
        return BY_TYPE.get(entityType);
    }
}
