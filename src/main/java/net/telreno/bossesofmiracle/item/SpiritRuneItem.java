/*
 * Defines a plain item with no behaviour of its own, built only from Item.Properties with the
 * value 1 and Rarity.EPIC.
 */
package net.telreno.bossesofmiracle.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class SpiritRuneItem extends Item {
    public SpiritRuneItem() {
        super(new Item.Properties()
                .m_41487_(1)
                .m_41486_()
                .m_41497_(Rarity.EPIC));
    }
}
