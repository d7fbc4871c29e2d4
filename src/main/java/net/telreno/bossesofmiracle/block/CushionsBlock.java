package net.telreno.bossesofmiracle.block;

import net.minecraft.world.level.block.Block;

// Meditation cushion: a plain full block (Kenji snaps onto it).
public class CushionsBlock extends Block {
	public CushionsBlock() {
		super();
	}
}
