// Stand-in for Minecraft's MobEffectInstance: an effect on an entity with its remaining duration in ticks.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;

    public MobEffectInstance(MobEffect effect, int duration) {
        this.effect = effect;
        this.duration = duration;
    }

    public MobEffect m_19544_() {
        return effect;
    }

    /** Host: one tick passes; true while the effect lasts. */
    public boolean tick() {
        return --duration > 0;
    }
}
