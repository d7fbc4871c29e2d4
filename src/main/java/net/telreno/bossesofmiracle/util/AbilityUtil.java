package net.telreno.bossesofmiracle.util;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/***
 * Вспомогательные методы для способностей, которым нужно
 * выбирать подходящую цель для владельца.
 * */
public class AbilityUtil {
    // Проверяем, что цель валидная: не сам владелец, не наблюдатель, не игрок в креативе,
    // не союзник владельца и не существо, которым он владеет.
    public static boolean isValidTarget(@Nullable Entity owner, LivingEntity target) {
        if (target == owner || target.m_5833_())
            return false;

        if (target instanceof Player player && player.m_7500_())
            return false;

        // With no owner, only the two rules above apply; every check below reads owner and needs
        // it non-null.
        if (owner == null)
            return true;

        if (target.m_7307_(owner))
            return false;

        // A null m_21805_() skips this rule rather than being compared.
        if (target instanceof OwnableEntity ownable && (ownable.m_21805_() != null && ownable.m_21805_().equals(owner.m_20148_())))
            return false;

        // A mob owner accepts only players or its own m_5448_() entity; any other living entity is
        // rejected.
        if (owner instanceof Mob mob)
            return (target instanceof Player) || (target == mob.m_5448_());

        return true;
    }

    @Nullable
    public static LivingEntity findTarget(LivingEntity owner, double range) {
        // Если владелец — моб, сначала пробуем его текущую цель
        if (owner instanceof Mob mob) {
            LivingEntity current = mob.m_5448_();
            // The current target must pass the same rules as the scan, otherwise the search below
            // runs instead.
            if (current != null && current.m_6084_() && isValidTarget(owner, current))
                return current;
        }

        AABB box = owner.m_20191_().m_82400_(range);
        LivingEntity closest = null;
        // Seeded with range * range, so with range 8 only candidates whose m_20280_ value is at
        // most 64 can win, which drops the box corners.
        double closestDistSqr = range * range;

        for (LivingEntity candidate : owner.m_9236_().m_6443_(
                LivingEntity.class,
                box,
                e -> e != owner && e.m_6084_() && isValidTarget(owner, e))
        ) {
            double distSqr = candidate.m_20280_(owner);
            // On a tie the candidate seen later in the list wins.
            if (distSqr <= closestDistSqr) {
                closestDistSqr = distSqr;
                closest = candidate;
            }
        }

        // Null when no candidate qualifies.
        return closest;
    }
}
