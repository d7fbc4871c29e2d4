// Stand-in for Minecraft's GoalSelector: a mob's goals by priority, started, ticked and stopped each tick.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GoalSelector {
    private final List<Entry> entries = new ArrayList<>();

    /** Lower priority numbers come first and may take over what a later goal controls. */
    public void m_25352_(int priority, Goal goal) {
        entries.add(new Entry(priority, goal));
        entries.sort(Comparator.comparingInt(entry -> entry.priority));
    }

    /**
     * Host: stops running goals that cannot continue; starts, in priority order, each goal that can be used and whose
     * controls are free or held only by later goals (those are stopped first); then ticks the running goals.
     */
    public void tick() {
        for (Entry entry : entries) {
            if (entry.running && !entry.goal.canContinueToUse()) {
                entry.stop();
            }
        }
        for (Entry entry : entries) {
            if (!entry.running && mayTakeOver(entry) && entry.goal.m_8036_()) {
                for (Entry other : entries) {
                    if (other.running && other.conflictsWith(entry)) {
                        other.stop();
                    }
                }
                entry.start();
            }
        }
        for (Entry entry : entries) {
            if (entry.running) {
                entry.goal.tick();
            }
        }
    }

    private boolean mayTakeOver(Entry entry) {
        for (Entry other : entries) {
            if (other.running && other.conflictsWith(entry) && other.priority <= entry.priority) {
                return false;
            }
        }
        return true;
    }

    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }

        boolean conflictsWith(Entry other) {
            return !Collections.disjoint(goal.getFlags(), other.goal.getFlags());
        }

        void start() {
            running = true;
            goal.start();
        }

        void stop() {
            running = false;
            goal.stop();
        }
    }
}
