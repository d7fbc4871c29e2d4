/*
 * Registers the mod's thirteen commands with the server command dispatcher when Forge fires
 * RegisterCommandsEvent. Each command class exposes a static register method that receives the
 * same dispatcher taken from the event. Because one handler registers them back to back, every one
 * of them is available once the event has been handled.
 */
package net.telreno.bossesofmiracle;

import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.telreno.bossesofmiracle.command.ChaosMeteorsCommand;
import net.telreno.bossesofmiracle.command.CosmicMeteorShowerCommand;
import net.telreno.bossesofmiracle.command.DarkSlashCommand;
import net.telreno.bossesofmiracle.command.EldenStarsCommand;
import net.telreno.bossesofmiracle.command.GlintbladeFlurryCommand;
import net.telreno.bossesofmiracle.command.GoldenSpearRainCommand;
import net.telreno.bossesofmiracle.command.HomingSoulmassCommand;
import net.telreno.bossesofmiracle.command.RisingBlockCommand;
import net.telreno.bossesofmiracle.command.SkullSoulOrbCommand;
import net.telreno.bossesofmiracle.command.SoulExplosionCommand;
import net.telreno.bossesofmiracle.command.TeleportCommand;
import net.telreno.bossesofmiracle.command.WavesOfDarknessCommand;
import net.telreno.bossesofmiracle.command.WitherSkullCommand;

@Mod.EventBusSubscriber(modid = "bosses_of_miracle")
public class ModEvents {
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        RisingBlockCommand.register(event.getDispatcher());
        WitherSkullCommand.register(event.getDispatcher());
        HomingSoulmassCommand.register(event.getDispatcher());
        SoulExplosionCommand.register(event.getDispatcher());
        EldenStarsCommand.register(event.getDispatcher());
        GlintbladeFlurryCommand.register(event.getDispatcher());
        ChaosMeteorsCommand.register(event.getDispatcher());
        WavesOfDarknessCommand.register(event.getDispatcher());
        GoldenSpearRainCommand.register(event.getDispatcher());
        CosmicMeteorShowerCommand.register(event.getDispatcher());
        DarkSlashCommand.register(event.getDispatcher());
        TeleportCommand.register(event.getDispatcher());
        SkullSoulOrbCommand.register(event.getDispatcher());

    }
}
