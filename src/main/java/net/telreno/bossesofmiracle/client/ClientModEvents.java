/*
 * Registers client-side renderers for nineteen entity types from ModEntities in a single handler
 * that Forge calls while entity renderers are being registered. Every type ending in _ABILITY, and
 * SKULL_SOUL_ORB, gets NoopRenderer, so no model or sprite is drawn for them. WITHER_SKULL_HOMING
 * reuses the vanilla wither skull renderer, and the remaining types each get their own renderer
 * from the renderer package.
 */
package net.telreno.bossesofmiracle.client;

import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.client.renderer.entity.WitherSkullRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.telreno.bossesofmiracle.client.renderer.ChaosMeteorRenderer;
import net.telreno.bossesofmiracle.client.renderer.CosmicMeteorRenderer;
import net.telreno.bossesofmiracle.client.renderer.DarkSlashProjectileRenderer;
import net.telreno.bossesofmiracle.client.renderer.EldenStarRenderer;
import net.telreno.bossesofmiracle.client.renderer.GlintbladeRenderer;
import net.telreno.bossesofmiracle.client.renderer.GoldSpearRenderer;
import net.telreno.bossesofmiracle.client.renderer.HomingDarkSoulRenderer;
import net.telreno.bossesofmiracle.client.renderer.HomingSoulmassOrbRenderer;
import net.telreno.bossesofmiracle.client.renderer.NebulaOrbRenderer;
import net.telreno.bossesofmiracle.client.renderer.RisingBlockRenderer;
import net.telreno.bossesofmiracle.init.ModEntities;

@Mod.EventBusSubscriber(modid = "bosses_of_miracle", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.RISING_BLOCK.get(), RisingBlockRenderer::new);
        // NoopRenderer draws nothing, so this entity and the other ability types registered with
        // it below are invisible on the client.
        event.registerEntityRenderer(ModEntities.RISING_BLOCK_EARTHQUAKE_ABILITY.get(), NoopRenderer::new);
        // This compiles only because the homing skull's entity type fits the generic bound of
        // vanilla WitherSkullRenderer.
        event.registerEntityRenderer(ModEntities.WITHER_SKULL_HOMING.get(), WitherSkullRenderer::new);
        event.registerEntityRenderer(ModEntities.HOMING_SOULMASS_ORB.get(), HomingSoulmassOrbRenderer::new);
        event.registerEntityRenderer(ModEntities.SOUL_EXPLOSION_ABILITY.get(), NoopRenderer::new);
        event.registerEntityRenderer(ModEntities.HOMING_DARK_SOUL.get(), HomingDarkSoulRenderer::new);
        event.registerEntityRenderer(ModEntities.GLINTBLADE.get(), GlintbladeRenderer::new);
        event.registerEntityRenderer(ModEntities.CHAOS_METEORS_ABILITY.get(), NoopRenderer::new);
        event.registerEntityRenderer(ModEntities.CHAOS_METEOR.get(), ChaosMeteorRenderer::new);
        event.registerEntityRenderer(ModEntities.ELDEN_STAR.get(), EldenStarRenderer::new);
        event.registerEntityRenderer(ModEntities.WAVES_OF_DARKNESS_ABILITY.get(), NoopRenderer::new);
        event.registerEntityRenderer(ModEntities.NEBULA_ORB.get(), NebulaOrbRenderer::new);
        event.registerEntityRenderer(ModEntities.GOLD_SPEAR.get(), GoldSpearRenderer::new);
        event.registerEntityRenderer(ModEntities.GOLDEN_SPEAR_RAIN_ABILITY.get(), NoopRenderer::new);
        event.registerEntityRenderer(ModEntities.COSMIC_METEOR_SHOWER_ABILITY.get(), NoopRenderer::new);
        event.registerEntityRenderer(ModEntities.COSMIC_METEOR.get(), CosmicMeteorRenderer::new);
        event.registerEntityRenderer(ModEntities.DARK_SLASH_PROJECTILE.get(), DarkSlashProjectileRenderer::new);
        event.registerEntityRenderer(ModEntities.TELEPORT_ABILITY.get(), NoopRenderer::new);
        // Unlike the orb types above, SKULL_SOUL_ORB is given NoopRenderer, so nothing is drawn
        // for it.
        event.registerEntityRenderer(ModEntities.SKULL_SOUL_ORB.get(), NoopRenderer::new);
    }
}
