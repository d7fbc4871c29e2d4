// Stand-in for Minecraft's ItemCooldowns: per-item cooldowns of a player, counted down by the player's tick.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> remainingTicks = new HashMap<>();

    public boolean m_41519_(Item item) {
        return remainingTicks.containsKey(item);
    }

    public void m_41524_(Item item, int ticks) {
        if (ticks > 0) {
            remainingTicks.put(item, ticks);
        }
    }

    /** Host: one tick passes (called from the player's tick). */
    public void tick() {
        remainingTicks.replaceAll((item, ticks) -> ticks - 1);
        remainingTicks.values().removeIf(ticks -> ticks <= 0);
    }
}
