/*
 * Registers the /cm command, which reads five numeric arguments and starts the chaos meteors
 * ability for the living entity that runs it, or reports an error to any other source.
 */
package net.telreno.bossesofmiracle.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.telreno.bossesofmiracle.entity.abilities.ChaosMeteorsAbilityEntity;

public class ChaosMeteorsCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Only sources passing the level-2 permission check can run it, and since only the
        // innermost node executes, every argument is required in order, e.g. /cm 6 10 40 1.5 8.
        // Brigadier rejects values outside the bounds before run is reached: damage at least 0,
        // count 1 to 40, waitTicks 1 to 300, speed 0.1 to 4.0, spread 0 to 24.
        dispatcher.register(
                Commands.m_82127_("cm")
                        .requires(src -> src.m_6761_(2))
                        .then(Commands.m_82129_("damage", FloatArgumentType.floatArg(0))
                                .then(Commands.m_82129_("count", IntegerArgumentType.integer(1, 40))
                                        .then(Commands.m_82129_("waitTicks", IntegerArgumentType.integer(1, 300))
                                                .then(Commands.m_82129_("speed", DoubleArgumentType.doubleArg(0.1, 4.0))
                                                        .then(Commands.m_82129_("spread", FloatArgumentType.floatArg(0f, 24f))
                                                                .executes(ChaosMeteorsCommand::run))))))
        );
    }

    private static int run(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        Entity executor = source.m_81373_();

        // If the executor is null or not a LivingEntity, this test fails and the error branch
        // runs.
        if (executor instanceof LivingEntity living) {
            float damage = FloatArgumentType.getFloat(ctx, "damage");
            int count = IntegerArgumentType.getInteger(ctx, "count");
            int wait = IntegerArgumentType.getInteger(ctx, "waitTicks");
            double speed = DoubleArgumentType.getDouble(ctx, "speed");
            float spread = FloatArgumentType.getFloat(ctx, "spread");

            ChaosMeteorsAbilityEntity.startChaosMeteors(living, damage, count, wait, speed, spread);
            // Returning 1 counts one successful execution; the error branch returns 0.
            return 1;
        } else {
            source.m_81352_(Component.m_237113_("/cm must be executed by a living entity (use /execute as <entity> run cm ...)"));
            return 0;
        }
    }
}
