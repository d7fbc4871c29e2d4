// Stand-in for Minecraft's NearestAttackableTargetGoal: now and then target the nearest attackable entity of a class within follow range.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    private static final int DEFAULT_INTERVAL = 10;

    private final Class<T> targetType;
    private final int randomInterval;
    @Nullable
    private final Predicate<LivingEntity> selector;
    @Nullable
    private LivingEntity found;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee, boolean mustReach) {
        this(mob, targetType, DEFAULT_INTERVAL, mustSee, mustReach, null);
    }

    /** Looks on 1 tick in randomInterval; mustSee/mustReach need sight and paths, which the stand-in does not have. */
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee, boolean mustReach,
                                       @Nullable Predicate<LivingEntity> selector) {
        super(mob);
        this.targetType = targetType;
        this.randomInterval = randomInterval;
        this.selector = selector;
    }

    @Override
    public boolean m_8036_() {
        if (randomInterval > 0 && mob.getRandom().m_188503_(randomInterval) != 0) {
            return false;
        }
        double range = followRange();
        // The search box here grows by the follow range vertically too, unlike vanilla, which
        // grows it by only 4 blocks up and down.
        found = mob.m_9236_().m_6443_(targetType, mob.m_20191_().m_82400_(range),
                        candidate -> candidate != mob && candidate.canBeSeenAsEnemy()
                                && (selector == null || selector.test(candidate))
                                && mob.m_20280_(candidate) <= range * range)
                .stream()
                .min(Comparator.comparingDouble(mob::m_20280_))
                .orElse(null);
        return found != null;
    }

    @Override
    public void start() {
        mob.m_6710_(found);
    }
}
