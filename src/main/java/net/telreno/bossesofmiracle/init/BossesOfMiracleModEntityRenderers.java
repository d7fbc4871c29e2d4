/*
 * Runs on the client only and ties each of the four boss entity types to its vanilla renderer
 * class through the renderer registration event. For ANGELS_GRACE, Epic Fight's patched renderer
 * is registered separately and takes AngelsGraceRenderer as its base renderer type.
 */
package net.telreno.bossesofmiracle.init;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.telreno.bossesofmiracle.client.renderer.AngelsGraceRenderer;
import net.telreno.bossesofmiracle.client.renderer.AzrathTheBerserkRenderer;
import net.telreno.bossesofmiracle.client.renderer.KenjiTheBladeMasterRenderer;
import net.telreno.bossesofmiracle.client.renderer.KenshinTheOverlordShogunRenderer;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class BossesOfMiracleModEntityRenderers {
    @SubscribeEvent
    public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each constructor reference serves as the factory that receives the renderer context when
        // the renderer is created.
        event.registerEntityRenderer(BossesOfMiracleModEntities.AZRATH_THE_BERSERK.get(), AzrathTheBerserkRenderer::new);
        event.registerEntityRenderer(BossesOfMiracleModEntities.KENJI_THE_BLADE_MASTER.get(), KenjiTheBladeMasterRenderer::new);
        event.registerEntityRenderer(BossesOfMiracleModEntities.KENSHIN_THE_OVERLORD_SHOGUN.get(), KenshinTheOverlordShogunRenderer::new);
        event.registerEntityRenderer(BossesOfMiracleModEntities.ANGELS_GRACE.get(), AngelsGraceRenderer::new);
    }
}
