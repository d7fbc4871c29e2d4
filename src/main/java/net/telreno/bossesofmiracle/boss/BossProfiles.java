/*
 * Holds one shared, mutable BossProfile per boss class and resolves an entity to it by instanceof
 * checks, so changing a field affects every live boss of that kind. AZRATH keeps all defaults,
 * while KENSHIN overrides four of them in a static block. Every other entity yields null, which
 * each BossSystems handler treats as not a boss.
 */
package net.telreno.bossesofmiracle.boss;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.telreno.bossesofmiracle.entity.AzrathTheBerserkEntity;
import net.telreno.bossesofmiracle.entity.KenshinTheOverlordShogunEntity;

/** Maps each boss entity to its tuning profile. One constant per boss mob class. */
public final class BossProfiles {

    public static final BossProfile AZRATH = new BossProfile();

    public static final BossProfile KENSHIN = new BossProfile();
    static {
        KENSHIN.perHitCapRatio = 0.03f;
        KENSHIN.maxReduction = 0.75f;
        KENSHIN.damageMultiplier = 0.8f;
        KENSHIN.regenDelayTicks = 100;
    }

    private BossProfiles() {}

    @Nullable
    public static BossProfile get(Entity entity) {
        if (entity instanceof AzrathTheBerserkEntity) return AZRATH;
        if (entity instanceof KenshinTheOverlordShogunEntity) return KENSHIN;
        return null;
    }
}
