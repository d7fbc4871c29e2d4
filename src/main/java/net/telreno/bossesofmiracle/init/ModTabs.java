/*
 * Registers one creative-mode tab under the "bosses_of_miracle" id through a DeferredRegister. The
 * tab is built lazily with a greatsword icon and a callback that adds twelve mod items.
 */
package net.telreno.bossesofmiracle.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModTabs {
	public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.f_279569_, "bosses_of_miracle");

	/**
	 * The icon is a lambda, so ANGELS_GRACE_GREATSWORD.get() runs only when an icon is requested,
	 * not while the builder is set up. The (parameters, tabData) callback ignores parameters and
	 * passes the items to tabData one by one, in the order listed: three spawn eggs, four other
	 * items, then five swords.
	 */
	public static final RegistryObject<CreativeModeTab> BOSSES_OF_MIRACLE_TAB = CREATIVE_MODE_TABS.register("bosses_of_miracle_tab", () -> CreativeModeTab.builder().m_257941_(Component.m_237115_("itemGroup.bosses_of_miracle")).m_257737_(() -> new ItemStack(BossesOfMiracleModItems.ANGELS_GRACE_GREATSWORD.get())).m_257501_((parameters, tabData) -> {
		tabData.m_246326_(BossesOfMiracleModItems.AZRATH_THE_BERSERK_SPAWN_EGG.get());
		tabData.m_246326_(BossesOfMiracleModItems.KENJI_THE_BLADE_MASTER_SPAWN_EGG.get());
		tabData.m_246326_(BossesOfMiracleModItems.KENSHIN_THE_OVERLORD_SHOGUN_SPAWN_EGG.get());
		tabData.m_246326_(BossesOfMiracleModItems.RUNE_OF_DECAY.get());
		tabData.m_246326_(BossesOfMiracleModItems.VOID_COMPASS.get());
		tabData.m_246326_(BossesOfMiracleModItems.SPIRIT_RUNE.get());
		tabData.m_246326_(BossesOfMiracleModItems.OVERLORDS_CREST.get());
		tabData.m_246326_(BossesOfMiracleModItems.ANGELS_GRACE_GREATSWORD.get());
		tabData.m_246326_(BossesOfMiracleModItems.ETERNAL_GREAT_SWORD.get());
		tabData.m_246326_(BossesOfMiracleModItems.MINE_MANS_SWORD.get());
		tabData.m_246326_(BossesOfMiracleModItems.SEA_OF_MONSTERS_CUTLESS.get());
		// This is the last item in the callback. An item that is not passed to tabData inside this
		// lambda is not added to this tab.
		tabData.m_246326_(BossesOfMiracleModItems.WARRIOR_KNIGHT_BROADSWORD.get());
	}).m_257652_());
}
