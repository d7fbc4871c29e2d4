// Stand-in for Minecraft's InteractionHand: which hand an item use comes from.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND
}
