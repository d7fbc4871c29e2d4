// Stand-in for Minecraft's Goal: one AI behaviour of a mob (canUse/start/tick/canContinueToUse/stop) and what it controls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    public abstract boolean m_8036_();

    /** Host: whether a running goal goes on (by default: while it could start). */
    public boolean canContinueToUse() {
        return m_8036_();
    }

    /** Host: the goal begins. */
    public void start() {
    }

    /** Host: the goal ends. */
    public void stop() {
    }

    /** Host: one tick of the running goal. */
    public void tick() {
    }

    /** Host: sets what the goal controls. */
    protected void setFlags(EnumSet<Flag> flags) {
        this.flags.clear();
        this.flags.addAll(flags);
    }

    /** Host: what the goal controls; two running goals of a selector never share one. */
    public EnumSet<Flag> getFlags() {
        return flags;
    }

    /** Host: what a goal controls. */
    public enum Flag {
        MOVE,
        LOOK,
        TARGET
    }
}
