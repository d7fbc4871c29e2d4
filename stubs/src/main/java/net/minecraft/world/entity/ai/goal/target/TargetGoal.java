// Stand-in for Minecraft's TargetGoal: a goal that picks the mob's target; it holds while the target stays attackable and within follow range.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;

    /** There are no sight or path checks here, so a target need not be seen or reachable. */
    protected TargetGoal(Mob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = mob.m_5448_();
        double range = followRange();
        return target != null && target.canBeSeenAsEnemy() && mob.m_20280_(target) <= range * range;
    }

    @Override
    public void stop() {
        mob.m_6710_(null);
    }

    /** How far the mob looks for and keeps targets (its follow-range attribute). */
    protected double followRange() {
        return mob.m_21133_(Attributes.f_22277_);
    }
}
