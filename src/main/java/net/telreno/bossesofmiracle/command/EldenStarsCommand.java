/*
 * Registers the /es command, which gathers seven numeric arguments (two damages, radius, duration,
 * speed, interval and waitTicks) and passes them to EldenStarEntity.startEldenStars for the living
 * entity that runs it, reporting an error to any other source.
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
import net.telreno.bossesofmiracle.entity.abilities.EldenStarEntity;

public class EldenStarsCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Gated on the level-2 permission check; all seven nested arguments are required in order,
        // e.g. /es 10 5 6 100 1.0 10 20. Bounds: both damages at least 0, radius 1 to 16, duration
        // 20 to 400, speed 0.1 to 5.0, interval 2 to 40, waitTicks 0 to 200, so unlike /cm the
        // wait may be zero.
        dispatcher.register(
                Commands.m_82127_("es")
                        .requires(src -> src.m_6761_(2))
                        .then(Commands.m_82129_("damage", FloatArgumentType.floatArg(0))
                                .then(Commands.m_82129_("starDamage", FloatArgumentType.floatArg(0))
                                        .then(Commands.m_82129_("radius", FloatArgumentType.floatArg(1f, 16f))
                                                .then(Commands.m_82129_("duration", IntegerArgumentType.integer(20, 400))
                                                        .then(Commands.m_82129_("speed", DoubleArgumentType.doubleArg(0.1, 5.0))
                                                                .then(Commands.m_82129_("interval", IntegerArgumentType.integer(2, 40))
                                                                        .then(Commands.m_82129_("waitTicks", IntegerArgumentType.integer(0, 200))
                                                                                .executes(EldenStarsCommand::run)))))))));
    }

    private static int run(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        Entity executor = source.m_81373_();

        // A null or non-living executor fails this test and gets the error message instead.
        if (executor instanceof LivingEntity living) {
            float damage = FloatArgumentType.getFloat(ctx, "damage");
            float starDamage = FloatArgumentType.getFloat(ctx, "starDamage");
            float radius = FloatArgumentType.getFloat(ctx, "radius");
            int duration = IntegerArgumentType.getInteger(ctx, "duration");
            double speed = DoubleArgumentType.getDouble(ctx, "speed");
            int interval = IntegerArgumentType.getInteger(ctx, "interval");
            int waitTicks = IntegerArgumentType.getInteger(ctx, "waitTicks");

            // Arguments are passed on in the same order they are declared in the command.
            EldenStarEntity.startEldenStars(living, damage, starDamage, radius, duration, speed, interval, waitTicks);
            return 1;
        } else {
            source.m_81352_(Component.m_237113_("/es must be executed by a living entity (use /execute as <entity> run es ...)"));
            return 0;
        }
    }
}
