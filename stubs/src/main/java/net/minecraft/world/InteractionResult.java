// Stand-in for Minecraft's InteractionResult: outcome of an interaction (item use, mob interact, use on a block).
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    CONSUME,
    PASS,
    FAIL
}
