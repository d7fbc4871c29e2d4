// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays, with their vanilla id where identified, else minecraft:<SRG name>.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    /**
     * Entries that have no vanilla id use minecraft: plus their own field name as their id, unlike
     * Minecraft, where each field carries its vanilla sound id.
     */
    public static final SoundEvent f_11700_ = sound("f_11700_");
    public static final SoundEvent f_11705_ = sound("f_11705_");
    public static final SoundEvent f_11736_ = sound("block.beacon.activate");
    public static final SoundEvent f_11737_ = sound("block.beacon.ambient");
    public static final SoundEvent f_11738_ = sound("block.beacon.deactivate");
    public static final SoundEvent f_11739_ = sound("block.beacon.power_select");
    public static final SoundEvent f_11852_ = sound("entity.enderman.teleport");
    public static final SoundEvent f_11862_ = sound("entity.evoker.cast_spell");
    public static final SoundEvent f_11874_ = sound("f_11874_");
    public static final SoundEvent f_11887_ = sound("f_11887_");
    public static final SoundEvent f_11893_ = sound("f_11893_");
    public static final SoundEvent f_11894_ = sound("f_11894_");
    public static final SoundEvent f_11896_ = sound("f_11896_");
    public static final SoundEvent f_11913_ = sound("entity.generic.explode");
    public static final SoundEvent f_11930_ = sound("f_11930_");
    public static final SoundEvent f_11932_ = sound("f_11932_");
    public static final SoundEvent f_11936_ = sound("f_11936_");
    public static final SoundEvent f_11937_ = sound("f_11937_");
    public static final SoundEvent f_12049_ = sound("f_12049_");
    public static final SoundEvent f_12089_ = sound("entity.lightning_bolt.impact");
    public static final SoundEvent f_12090_ = sound("entity.lightning_bolt.thunder");
    public static final SoundEvent f_12275_ = sound("entity.player.levelup");
    public static final SoundEvent f_12286_ = sound("block.portal.ambient");
    public static final SoundEvent f_12287_ = sound("block.portal.travel");
    public static final SoundEvent f_12288_ = sound("block.portal.trigger");
    public static final SoundEvent f_12317_ = sound("entity.player.attack.sweep");
    public static final SoundEvent f_12376_ = sound("f_12376_");
    public static final SoundEvent f_12404_ = sound("f_12404_");
    public static final SoundEvent f_12513_ = sound("f_12513_");
    public static final SoundEvent f_12520_ = sound("f_12520_");
    public static final SoundEvent f_12554_ = sound("f_12554_");
    public static final SoundEvent f_12557_ = sound("f_12557_");
    public static final SoundEvent f_12558_ = sound("f_12558_");
    public static final SoundEvent f_144242_ = sound("f_144242_");
    public static final SoundEvent f_144243_ = sound("f_144243_");
    public static final SoundEvent f_215735_ = sound("f_215735_");
    public static final SoundEvent f_215740_ = sound("f_215740_");
    public static final SoundEvent f_215772_ = sound("f_215772_");
    public static final SoundEvent f_276532_ = sound("f_276532_");

    private SoundEvents() {
    }

    private static SoundEvent sound(String path) {
        // Only builds the event and registers nothing, unlike Minecraft, which puts each of these
        // sounds in the sound event registry.
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", path));
    }
}
