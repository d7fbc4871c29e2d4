/*
 * Runs on the client only and hooks the boss entity type into Epic Fight's patched rendering so
 * that AngelsGracePatchRenderer draws it.
 */
package net.telreno.bossesofmiracle.epicfight;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.telreno.bossesofmiracle.init.BossesOfMiracleModEntities;

import yesman.epicfight.api.client.forgeevent.PatchedRenderersEvent;

@Mod.EventBusSubscriber(modid = "bosses_of_miracle", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class AngelsGraceEpicFightClientEvents {

    @SubscribeEvent
    public static void registerPatchedRenderers(PatchedRenderersEvent.Add event) {
        // The factory receives the entity type and builds one renderer with the event's context,
        // so ANGELS_GRACE.get() needs the entity type to be registered by the time this handler
        // runs.
        event.addPatchedEntityRenderer(
                BossesOfMiracleModEntities.ANGELS_GRACE.get(),
                type -> new AngelsGracePatchRenderer(event.getContext(), type)
        );
    }
}
