/*
 * Gives the boss entity type Epic Fight behaviour on both sides. One handler maps the type to a
 * patch factory, and the other binds the type to the biped armature during common setup. The patch
 * and armature pair with the humanoid mesh and the patched renderer set up in the client files.
 */
package net.telreno.bossesofmiracle.epicfight;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.telreno.bossesofmiracle.init.BossesOfMiracleModEntities;

import yesman.epicfight.api.forgeevent.EntityPatchRegistryEvent;
import yesman.epicfight.gameasset.Armatures;

@Mod.EventBusSubscriber(modid = "bosses_of_miracle", bus = Mod.EventBusSubscriber.Bus.MOD)
public class AngelsGraceEpicFightEvents {

    @SubscribeEvent
    public static void registerPatches(EntityPatchRegistryEvent event) {
        // The mapping takes an entity and returns a supplier, so each entity gets a fresh
        // AngelsGracePatch whenever that supplier is called.
        event.getTypeEntry().put(
                BossesOfMiracleModEntities.ANGELS_GRACE.get(),
                entity -> AngelsGracePatch::new
        );
    }

    @SubscribeEvent
    public static void commonSetup(FMLCommonSetupEvent event) {
        // Wrapped in enqueueWork because common setup runs in parallel across mods, and this
        // defers the armature registration to the main thread.
        event.enqueueWork(() ->
                Armatures.registerEntityTypeArmature(
                        BossesOfMiracleModEntities.ANGELS_GRACE.get(),
                        Armatures.BIPED
                )
        );
    }
}
