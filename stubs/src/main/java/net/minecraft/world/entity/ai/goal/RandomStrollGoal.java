// Stand-in for Minecraft's RandomStrollGoal: now and then (1 in 120 ticks) walk to a random spot within 10 blocks.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;

public class RandomStrollGoal extends Goal {
    private static final int INTERVAL = 120;
    private static final double RANGE = 10.0;

    private final PathfinderMob mob;
    private final double speedModifier;
    private double wantedX;
    private double wantedZ;

    public RandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        RandomSource random = mob.getRandom();
        if (random.m_188503_(INTERVAL) != 0) {
            return false;
        }
        // The spot is random within a 20-block square at the mob's current height, with no check
        // that it can be walked to, unlike vanilla.
        wantedX = mob.m_20185_() + (random.m_188500_() * 2.0 - 1.0) * RANGE;
        wantedZ = mob.m_20189_() + (random.m_188500_() * 2.0 - 1.0) * RANGE;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        return !mob.m_21573_().isDone();
    }

    @Override
    public void start() {
        mob.m_21573_().moveTo(wantedX, mob.m_20186_(), wantedZ, speedModifier);
    }

    @Override
    public void stop() {
        mob.m_21573_().m_26573_();
    }
}
