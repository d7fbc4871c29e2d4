// Stand-in for Minecraft's StructureManager: the structure-lookup handle passed to piece postProcess (holds nothing here).
package net.minecraft.world.level;

public class StructureManager {
}
