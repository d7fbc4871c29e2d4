/*
 * Registers the "bt" command, which makes the executing entity teleport behind, forward or to a
 * random spot with an optional delay and damage. Each of the three modes is built by style with
 * its own bounds for the distance or radius argument, then a wait in ticks and an optional damage
 * value. run checks that the executor is a living entity and passes the parsed values to
 * TeleportAbilityEntity.startTeleport.
 */
package net.telreno.bossesofmiracle.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.telreno.bossesofmiracle.entity.abilities.TeleportAbilityEntity;

public class TeleportCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.m_82127_("bt")
                        .requires(source -> source.m_6761_(2))
                        .then(style("behind", "distance", 1.0, 16.0, TeleportAbilityEntity.MODE_BEHIND))
                        .then(style("forward", "distance", 1.0, 32.0, TeleportAbilityEntity.MODE_FORWARD))
                        .then(style("random", "radius", 2.0, 32.0, TeleportAbilityEntity.MODE_RANDOM))
        );
    }

    /**
     * waitTicks has its own executes, which makes damage optional; "bt behind 4 20" runs with
     * distance 4, a 20-tick wait and damage 0.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> style(String literal, String rangeName, double min, double max, int mode) {
        return Commands.m_82127_(literal)
                .then(Commands.m_82129_(rangeName, DoubleArgumentType.doubleArg(min, max))
                        .then(Commands.m_82129_("waitTicks", IntegerArgumentType.integer(0, 200))
                                .executes(context -> run(context, mode, rangeName, 0f))
                                .then(Commands.m_82129_("damage", FloatArgumentType.floatArg(0.0f))
                                        .executes(context -> run(context, mode, rangeName,
                                                FloatArgumentType.getFloat(context, "damage"))))));
    }

    /**
     * rangeName is passed in because the argument is called "distance" for two modes and "radius"
     * for the random mode.
     */
    private static int run(CommandContext<CommandSourceStack> context, int mode, String rangeName, float damage) {
        CommandSourceStack source = context.getSource();
        Entity executor = source.m_81373_();
        // Sources without a living executor, such as the console, get an error message and a
        // result of 0, and no teleport is started.
        if (!(executor instanceof LivingEntity living)) {
            source.m_81352_(Component.m_237113_(
                    "/bt must be executed by a living entity (use /execute as <entity> run bt ...)"));
            return 0;
        }

        // The value is already clamped by the mode's bounds from style, for example 2 to 32 for
        // random.
        double range = DoubleArgumentType.getDouble(context, rangeName);
        int waitTicks = IntegerArgumentType.getInteger(context, "waitTicks");
        TeleportAbilityEntity.startTeleport(living, mode, range, waitTicks, damage);
        return 1;
    }
}
