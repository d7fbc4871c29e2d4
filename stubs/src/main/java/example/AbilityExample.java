// Stand-in host example: boots the mod, has Azrath cast Golden Spear Rain (/gsr) at a player six blocks away, and prints what changed.
package example;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.fml.loading.StandInLoader;
import net.telreno.bossesofmiracle.init.BossesOfMiracleModEntities;

public final class AbilityExample {
    private AbilityExample() {
    }

    public static void main(String[] args) {
        MinecraftServer server = StandInLoader.startServer();
        ServerLevel overworld = server.overworld();

        // Azrath on the stone floor (its top is y=64) facing south, a survival player six blocks in front of it.
        // Its AI is off so that it stands and casts (its melee goal would walk it at the player and shove them away).
        Mob azrath = BossesOfMiracleModEntities.AZRATH_THE_BERSERK.get().create(overworld);
        azrath.m_7678_(0.5, 64, 0.5, 0, 0);
        azrath.m_21557_(true);
        overworld.m_7967_(azrath);
        ServerPlayer player = new ServerPlayer(overworld);
        player.m_7678_(0.5, 64, 6.5, 180, 0);
        overworld.m_7967_(player);

        // As `/execute as <azrath> run gsr ...`: 5 spears of 2, a cataclysm spear of 6, spread 2, speed 1.5.
        String command = "gsr 5 2 6 2 1.5";
        float before = player.m_21223_();
        List<Entity> seen = new ArrayList<>(overworld.getAllEntities());
        CommandSourceStack source = azrath.m_20203_().m_81325_(2);
        System.out.println("Azrath runs: /" + command);
        server.m_129892_().m_230957_(source, command);
        source.getFailures().forEach(failure -> System.out.println("Command failed: " + failure.getString()));

        // Tick until everything the ability spawned is gone.
        Map<String, Integer> spawned = new TreeMap<>();
        int ticks = 0;
        do {
            for (Entity entity : overworld.getAllEntities()) {
                if (!seen.contains(entity)) {
                    seen.add(entity);
                    spawned.merge(entity.getType().toString(), 1, Integer::sum);
                }
            }
            float health = player.m_21223_();
            server.tick();
            ticks++;
            if (player.m_21223_() != health) {
                System.out.println("tick " + ticks + ": player health " + health + " -> " + player.m_21223_());
            }
        } while (overworld.getAllEntities().stream().anyMatch(e -> e != azrath && e != player) && ticks < 400);

        System.out.println("Player health: " + before + " -> " + player.m_21223_() + " after " + ticks + " ticks");
        System.out.println("Entities the ability spawned: " + spawned);
    }
}
