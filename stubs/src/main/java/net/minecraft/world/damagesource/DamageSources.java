// Stand-in for Minecraft's DamageSources: a level's factory of damage sources of the vanilla types its callers ask for.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Needs no registry access, since keys are built directly, unlike Minecraft, which resolves each
 * type from the registry.
 */
public class DamageSources {
    private static final ResourceKey<DamageType> PLAYER_ATTACK = DamageTypes.key("player_attack");
    private static final ResourceKey<DamageType> MOB_ATTACK = DamageTypes.key("mob_attack");
    private static final ResourceKey<DamageType> MOB_PROJECTILE = DamageTypes.key("mob_projectile");
    private static final ResourceKey<DamageType> MAGIC = DamageTypes.key("magic");
    private static final ResourceKey<DamageType> INDIRECT_MAGIC = DamageTypes.key("indirect_magic");
    private static final ResourceKey<DamageType> ON_FIRE = DamageTypes.key("on_fire");

    public DamageSource m_269075_(Player player) {
        return new DamageSource(PLAYER_ATTACK, player, player);
    }

    public DamageSource m_269104_(Entity direct, @Nullable Entity causing) {
        return new DamageSource(INDIRECT_MAGIC, direct, causing);
    }

    public DamageSource m_269299_(Entity projectile, @Nullable LivingEntity shooter) {
        return new DamageSource(MOB_PROJECTILE, projectile, shooter);
    }

    public DamageSource m_269333_(LivingEntity mob) {
        return new DamageSource(MOB_ATTACK, mob, mob);
    }

    /**
     * Builds a new source on each call, where Minecraft returns one cached instance.
     */
    public DamageSource m_269425_() {
        return new DamageSource(MAGIC, null, null);
    }

    /** Host: burning (an entity set on fire takes this every second). */
    public DamageSource onFire() {
        return new DamageSource(ON_FIRE, null, null);
    }
}
