// Stand-in for Minecraft's Ingredient: a recipe/repair ingredient; only the empty one exists here.
package net.minecraft.world.item.crafting;

public class Ingredient {
    private static final Ingredient EMPTY = new Ingredient();

    private Ingredient() {
    }

    public static Ingredient m_151265_() {
        return EMPTY;
    }
}
