/*
 * Registers the mod's items: spawn eggs for all four bosses, several standalone items and weapons,
 * and a block item for the cushions block. Every entry is built from a supplier when the item
 * registry fires, so entity types and blocks are looked up at that point rather than at class
 * load. The block helpers take the item name from the block's registry id, so block and item share
 * one name.
 */
package net.telreno.bossesofmiracle.init;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.telreno.bossesofmiracle.item.AngelsGraceGreatswordItem;
import net.telreno.bossesofmiracle.item.EternalGreatSwordItem;
import net.telreno.bossesofmiracle.item.MineMansSwordItem;
import net.telreno.bossesofmiracle.item.OverlordsCrestItem;
import net.telreno.bossesofmiracle.item.RuneOfDecayItem;
import net.telreno.bossesofmiracle.item.SeaOfMonstersCutlessItem;
import net.telreno.bossesofmiracle.item.SpiritRuneItem;
import net.telreno.bossesofmiracle.item.VoidCompassItem;
import net.telreno.bossesofmiracle.item.WarriorKnightBroadswordItem;

public class BossesOfMiracleModItems {
    public static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, "bosses_of_miracle");
    /**
     * ForgeSpawnEggItem gets the RegistryObject itself as its entity-type supplier, so the egg
     * does not need the entity registry filled when this class loads; the two ints are the egg's
     * primary and secondary colours.
     */
    public static final RegistryObject<Item> AZRATH_THE_BERSERK_SPAWN_EGG = REGISTRY.register("azrath_the_berserk_spawn_egg",
            () -> new ForgeSpawnEggItem(BossesOfMiracleModEntities.AZRATH_THE_BERSERK, -12830397, -12893365, new Item.Properties()));
    public static final RegistryObject<Item> KENJI_THE_BLADE_MASTER_SPAWN_EGG = REGISTRY.register("kenji_the_blade_master_spawn_egg",
            () -> new ForgeSpawnEggItem(BossesOfMiracleModEntities.KENJI_THE_BLADE_MASTER, -10980982, -12892335, new Item.Properties()));
    public static final RegistryObject<Item> KENSHIN_THE_OVERLORD_SHOGUN_SPAWN_EGG = REGISTRY.register("kenshin_the_overlord_shogun_spawn_egg",
            () -> new ForgeSpawnEggItem(BossesOfMiracleModEntities.KENSHIN_THE_OVERLORD_SHOGUN, -7570079, -3362435, new Item.Properties()));
    public static final RegistryObject<Item> RUNE_OF_DECAY = REGISTRY.register("rune_of_decay", RuneOfDecayItem::new);
    public static final RegistryObject<Item> VOID_COMPASS = REGISTRY.register("void_compass", VoidCompassItem::new);
    public static final RegistryObject<Item> SPIRIT_RUNE = REGISTRY.register("spirit_rune", SpiritRuneItem::new);
    public static final RegistryObject<Item> OVERLORDS_CREST = REGISTRY.register("overlords_crest", OverlordsCrestItem::new);
    /**
     * The Properties object, with m_41487_(8) and m_41497_(Rarity.UNCOMMON), is built once here
     * and captured by the item supplier.
     */
    public static final RegistryObject<Item> CUSHIONS = block(BossesOfMiracleModBlocks.CUSHIONS, new Item.Properties()
            .m_41487_(8).m_41497_(Rarity.UNCOMMON));
    public static final RegistryObject<Item> ANGELS_GRACE_GREATSWORD = REGISTRY.register("angels_grace_greatsword", AngelsGraceGreatswordItem::new);
    public static final RegistryObject<Item> ETERNAL_GREAT_SWORD = REGISTRY.register("eternal_great_sword", EternalGreatSwordItem::new);
    public static final RegistryObject<Item> MINE_MANS_SWORD = REGISTRY.register("mine_mans_sword", MineMansSwordItem::new);
    public static final RegistryObject<Item> SEA_OF_MONSTERS_CUTLESS = REGISTRY.register("sea_of_monsters_cutless", SeaOfMonstersCutlessItem::new);
    public static final RegistryObject<Item> WARRIOR_KNIGHT_BROADSWORD = REGISTRY.register("warrior_knight_broadsword", WarriorKnightBroadswordItem::new);
    /**
     * The Angels Grace egg follows the same supplier pattern as the other three eggs, even though
     * it is declared after the weapons.
     */
    public static final RegistryObject<Item> ANGELS_GRACE_SPAWN_EGG = REGISTRY.register("angels_grace_spawn_egg",
            () -> new ForgeSpawnEggItem(BossesOfMiracleModEntities.ANGELS_GRACE, -795277, -1777494, new Item.Properties()));

    /**
     * Delegates to the two-argument helper with default Item.Properties.
     */
    private static RegistryObject<Item> block(RegistryObject<Block> block) {
        return block(block, new Item.Properties());
    }

    private static RegistryObject<Item> block(RegistryObject<Block> block, Item.Properties properties) {
        // The item name comes from the block's id through m_135815_, and block.get() runs inside
        // the supplier, so the block must already be registered when items register, which Forge's
        // block-before-item order provides.
        return REGISTRY.register(block.getId().m_135815_(), () -> new BlockItem(block.get(), properties));
    }
}
