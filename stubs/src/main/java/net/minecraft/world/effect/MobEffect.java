// Stand-in for Minecraft's MobEffect: an effect kind and its category (effects here are tracked, they do nothing by themselves).
package net.minecraft.world.effect;

public class MobEffect {
    private final MobEffectCategory category;

    public MobEffect(MobEffectCategory category) {
        this.category = category;
    }

    public MobEffectCategory m_19483_() {
        return category;
    }
}
