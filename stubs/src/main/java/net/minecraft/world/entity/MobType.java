// Stand-in for Minecraft's MobType: a living entity's creature kind (UNDEFINED unless the entity says otherwise).
package net.minecraft.world.entity;

public class MobType {
    /** Host: the kind of a living entity that declares none. */
    public static final MobType UNDEFINED = new MobType();
    public static final MobType f_21641_ = new MobType();

    private MobType() {
    }
}
