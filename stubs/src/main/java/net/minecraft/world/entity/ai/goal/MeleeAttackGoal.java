// Stand-in for Minecraft's MeleeAttackGoal: walk at the mob's target and hit it (doHurtTarget) within reach, every 20 ticks at most.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
    private static final int ATTACK_INTERVAL = 20;

    protected final PathfinderMob f_25540_;
    private final double speedModifier;
    private int ticksUntilNextAttack;

    /** The mob follows its target wherever it is (there is no sight check here), so the last flag changes nothing. */
    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        this.f_25540_ = mob;
        this.speedModifier = speedModifier;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = f_25540_.m_5448_();
        return target != null && target.canBeSeenAsEnemy();
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = f_25540_.m_5448_();
        return target != null && target.canBeSeenAsEnemy();
    }

    @Override
    public void start() {
        ticksUntilNextAttack = 0;
    }

    /** Stops walking; a target that may no longer be attacked (e.g. now creative) is dropped. */
    @Override
    public void stop() {
        LivingEntity target = f_25540_.m_5448_();
        if (target != null && !target.canBeSeenAsEnemy()) {
            f_25540_.m_6710_(null);
        }
        f_25540_.m_21573_().m_26573_();
    }

    @Override
    public void tick() {
        LivingEntity target = f_25540_.m_5448_();
        if (target == null) {
            return;
        }
        f_25540_.m_21563_().m_24960_(target, 30.0F, 30.0F);
        f_25540_.m_21573_().moveTo(target, speedModifier);
        ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
        double distance = f_25540_.m_20275_(target.m_20185_(), target.m_20186_(), target.m_20189_());
        if (distance <= m_6639_(target) && ticksUntilNextAttack <= 0) {
            ticksUntilNextAttack = ATTACK_INTERVAL;
            f_25540_.m_7327_(target);
        }
    }

    /** Squared reach: twice the mob's width, squared, plus the target's width. */
    protected double m_6639_(LivingEntity target) {
        double reach = f_25540_.m_20205_() * 2.0F;
        return reach * reach + target.m_20205_();
    }
}
