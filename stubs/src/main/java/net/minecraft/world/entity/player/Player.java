// Stand-in for Minecraft's Player: a living entity with a creative flag and item cooldowns; creative players take only bypassing damage.
package net.minecraft.world.entity.player;

import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    static {
        // Minecraft's player also gets attack speed and luck; here only these two values join the
        // living ones.
        LivingEntity.registerAttributes(EntityType.PLAYER, createLivingAttributes()
                .m_22268_(Attributes.f_22281_, 1.0)
                .m_22268_(Attributes.f_22279_, 0.1)
                .m_22265_());
    }

    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private boolean creative;

    protected Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    public boolean m_7500_() {
        return creative;
    }

    /** Host: switches the player between creative and survival. */
    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        cooldowns.tick();
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Minecraft tests the invulnerable ability here, not creative mode itself.
        if (creative && !source.m_269533_(DamageTypeTags.f_268738_)) {
            return false;
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public boolean canBeSeenAsEnemy() {
        return !creative && super.canBeSeenAsEnemy();
    }

    @Override
    protected SoundSource getSoundSource() {
        return SoundSource.PLAYERS;
    }
}
