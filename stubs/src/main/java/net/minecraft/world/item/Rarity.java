// Stand-in for Minecraft's Rarity: an item's rarity (its name colour in game).
package net.minecraft.world.item;

public enum Rarity {
    COMMON,
    UNCOMMON,
    RARE,
    EPIC
}
