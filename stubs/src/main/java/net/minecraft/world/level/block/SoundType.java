// Stand-in for Minecraft's SoundType: a block's sound group; here only its break sound.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType STONE = new SoundType(SoundEvent.m_262824_(new ResourceLocation("minecraft", "block.stone.break")));

    private final SoundEvent breakSound;

    private SoundType(SoundEvent breakSound) {
        this.breakSound = breakSound;
    }

    public SoundEvent m_56775_() {
        return breakSound;
    }
}
