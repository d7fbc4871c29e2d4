/*
 * Defines a sword item with its own one-off tier, declared as an anonymous Tier inside the
 * constructor and not shared with other items. The parent SwordItem turns that tier and the two
 * modifiers passed beside it into the item's attack attributes.
 */
package net.telreno.bossesofmiracle.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;

public class AngelsGraceGreatswordItem extends SwordItem {

    public AngelsGraceGreatswordItem() {
        // SwordItem adds its damage modifier to the tier's, so the bonus is 3 + 9 = 12 over the
        // player's base of 1. The speed modifier of -3.15 on the base of 4 gives 0.85 attacks per
        // second.
        super(new Tier() {
            @Override
            public int m_6609_() { return 4000; } // Durability
            @Override
            public float m_6624_() { return 4.0F; } // Mining speed
            @Override
            public float m_6631_() { return 9.0F; } // Attack Damage
            @Override
            public int m_6604_() { return 4; } // Mining Level
            @Override
            public int m_6601_() { return 16; } // Enchantability
            @Override
            public Ingredient m_6282_() { return Ingredient.m_151265_(); } // Repair material (none)
        }, 3, -3.15F, new Item.Properties().m_41497_(Rarity.EPIC).m_41486_());
    }
}
