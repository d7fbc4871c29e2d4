// Stand-in for Minecraft's RandomLookAroundGoal: now and then (2% of ticks) look in a random direction for 20-39 ticks.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Mob;

public class RandomLookAroundGoal extends Goal {
    private final Mob mob;
    private double relX;
    private double relZ;
    private int lookTime;

    public RandomLookAroundGoal(Mob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        return mob.getRandom().m_188501_() < 0.02F;
    }

    @Override
    public boolean canContinueToUse() {
        return lookTime >= 0;
    }

    @Override
    public void start() {
        double angle = Math.PI * 2.0 * mob.getRandom().m_188500_();
        relX = Math.cos(angle);
        relZ = Math.sin(angle);
        lookTime = 20 + mob.getRandom().m_188503_(20);
    }

    @Override
    public void tick() {
        lookTime--;
        // Here setLookAt turns the mob at once, while Minecraft's LookControl only records the
        // point and turns the head on its own tick.
        mob.m_21563_().setLookAt(mob.m_20185_() + relX, mob.m_146892_().f_82480_, mob.m_20189_() + relZ, 10.0F, 40.0F);
    }
}
