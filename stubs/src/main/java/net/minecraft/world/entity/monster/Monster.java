// Stand-in for Minecraft's Monster: a hostile walking mob (its sounds play as HOSTILE).
package net.minecraft.world.entity.monster;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public abstract class Monster extends PathfinderMob {
    protected Monster(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    @Override
    protected SoundSource getSoundSource() {
        return SoundSource.HOSTILE;
    }
}
