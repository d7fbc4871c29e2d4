/*
 * Defines a plain item with no behaviour of its own, built only from Item.Properties with the
 * value 8 and Rarity.RARE.
 */
package net.telreno.bossesofmiracle.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class RuneOfDecayItem extends Item {
	public RuneOfDecayItem() {
		super(new Item.Properties()
				.m_41487_(8)
				.m_41486_()
				.m_41497_(Rarity.RARE));
	}
}
