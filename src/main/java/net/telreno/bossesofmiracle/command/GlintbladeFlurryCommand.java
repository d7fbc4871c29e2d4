/*
 * Registers the /gf command, which calls GlintbladeEntity.startGlintbladeFlurry for the living
 * entity that runs it. The upper and forward literals each bind a GlintbladeEntity mode int and
 * share one chain of required arguments. That chain takes damage of at least 0, count from 1 to
 * 24, waitTicks from 0 to 300, interval from 0 to 20 and speed from 0.1 to 4. run reads them all
 * and passes them on in a single call.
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
import net.telreno.bossesofmiracle.entity.abilities.GlintbladeEntity;

public class GlintbladeFlurryCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.m_82127_("gf")
                        .requires(src -> src.m_6761_(2))
                        .then(style("upper", GlintbladeEntity.STYLE_UPPER))
                        .then(style("forward", GlintbladeEntity.STYLE_FORWARD))
        );
    }

    /**
     * Unlike /dsp, every argument is required: the only executes sits after speed, so a shorter
     * command does not run.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> style(String name, int mode) {
        return Commands.m_82127_(name)
                .then(Commands.m_82129_("damage", FloatArgumentType.floatArg(0))
                        .then(Commands.m_82129_("count", IntegerArgumentType.integer(1, 24))
                                .then(Commands.m_82129_("waitTicks", IntegerArgumentType.integer(0, 300))
                                        .then(Commands.m_82129_("interval", IntegerArgumentType.integer(0, 20))
                                                .then(Commands.m_82129_("speed", DoubleArgumentType.doubleArg(0.1, 4.0))
                                                        .executes(ctx -> run(ctx, mode))))))
                );
    }

    /**
     * Returns 1 after starting the flurry, and 0 with an error message when the executor is not a
     * LivingEntity, null included.
     */
    private static int run(CommandContext<CommandSourceStack> ctx, int mode) {
        CommandSourceStack source = ctx.getSource();
        Entity executor = source.m_81373_();

        if (executor instanceof LivingEntity living) {
            float damage = FloatArgumentType.getFloat(ctx, "damage");
            int count = IntegerArgumentType.getInteger(ctx, "count");
            int waitTicks = IntegerArgumentType.getInteger(ctx, "waitTicks");
            int interval = IntegerArgumentType.getInteger(ctx, "interval");
            double speed = DoubleArgumentType.getDouble(ctx, "speed");

            // The call takes count before damage, while the command lists damage first. For
            // example, /gf upper 4 8 20 2 1.0 gives damage 4, count 8, waitTicks 20, interval 2
            // and speed 1.0.
            GlintbladeEntity.startGlintbladeFlurry(living, mode, count, damage, waitTicks, interval, speed);
            return 1;
        } else {
            source.m_81352_(Component.m_237113_("/gf must be executed by a living entity (use /execute as <entity> run gf ...)"));
            return 0;
        }
    }
}
