/*
 * Declares the cushion block with the default properties from
 * BlockBehaviour.Properties.m_284310_() and no other settings.
 */
package net.telreno.bossesofmiracle.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

// Meditation cushion: a plain full block (Kenji snaps onto it).
public class CushionsBlock extends Block {
	public CushionsBlock() {
		super(BlockBehaviour.Properties.m_284310_());
	}
}
