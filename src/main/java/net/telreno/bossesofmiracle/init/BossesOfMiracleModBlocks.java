/*
 * Registers the mod's single block under the bosses_of_miracle namespace.
 */
package net.telreno.bossesofmiracle.init;

import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.telreno.bossesofmiracle.block.CushionsBlock;

public class BossesOfMiracleModBlocks {
	public static final DeferredRegister<Block> REGISTRY = DeferredRegister.create(ForgeRegistries.BLOCKS, "bosses_of_miracle");
	/**
	 * BossesOfMiracleModItems derives its block item's name from this block's id, so renaming
	 * cushions here renames the item too.
	 */
	public static final RegistryObject<Block> CUSHIONS = REGISTRY.register("cushions", CushionsBlock::new);
}
