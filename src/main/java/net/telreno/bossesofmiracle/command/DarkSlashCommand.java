/*
 * Registers the /dsp command, which calls DarkSlashProjectile.darkSlash for whichever living
 * entity runs it. Three literals, vertical, x and horizontal, each bind one DarkSlashProjectile
 * rotation array and share the same argument chain. That chain takes damage of at least 0, speed
 * from 0.1 to 4 and length from 0.5 to 16, then optional yOffset from -2 to 16, aimAtTarget and
 * waitTicks from 0 to 200. Every execution point leads into run, which reads the required
 * arguments, resolves the height and calls darkSlash once.
 */
package net.telreno.bossesofmiracle.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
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
import net.telreno.bossesofmiracle.entity.abilities.DarkSlashProjectile;

public class DarkSlashCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.m_82127_("dsp")
                        .requires(src -> src.m_6761_(2))
                        .then(style("vertical", DarkSlashProjectile.STYLE_VERTICAL))
                        .then(style("x", DarkSlashProjectile.STYLE_X))
                        .then(style("horizontal", DarkSlashProjectile.STYLE_HORIZONTAL))
        );
    }

    /**
     * Builds one style branch. The optional arguments nest, so waitTicks can only follow
     * aimAtTarget, which in turn needs yOffset, and each executes fills the omitted ones with NaN,
     * true and 0.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> style(String name, float[] rotations) {
        return Commands.m_82127_(name)
                .then(Commands.m_82129_("damage", FloatArgumentType.floatArg(0))
                        .then(Commands.m_82129_("speed", DoubleArgumentType.doubleArg(0.1, 4.0))
                                .then(
                                        Commands.m_82129_("length", FloatArgumentType.floatArg(0.5f, 16f))
                                                .executes(ctx -> run(ctx, rotations, Double.NaN, true, 0))
                                                .then(
                                                        Commands.m_82129_("yOffset", DoubleArgumentType.doubleArg(-2.0, 16.0))
                                                                .executes(ctx -> run(ctx, rotations, DoubleArgumentType.getDouble(ctx, "yOffset"), true, 0))
                                                                .then(
                                                                        Commands.m_82129_("aimAtTarget", BoolArgumentType.bool())
                                                                                .executes(ctx -> run(ctx, rotations,
                                                                                        DoubleArgumentType.getDouble(ctx, "yOffset"),
                                                                                        BoolArgumentType.getBool(ctx, "aimAtTarget"), 0))
                                                                            .then(
                                                                                    Commands.m_82129_("waitTicks", IntegerArgumentType.integer(0, 200))
                                                                                            .executes(ctx -> run(ctx, rotations,
                                                                                                    DoubleArgumentType.getDouble(ctx, "yOffset"),
                                                                                                    BoolArgumentType.getBool(ctx, "aimAtTarget"),
                                                                                                    IntegerArgumentType.getInteger(ctx, "waitTicks")))
                                                                                    )
                                                                )
                                                )
                                )
                        )
                );
    }

    /**
     * Returns 1 after calling darkSlash and 0 when the executor is not a LivingEntity, which
     * includes a null executor because instanceof fails on null.
     */
    private static int run(CommandContext<CommandSourceStack> ctx, float[] rotations, double yOffset, boolean aimAtTarget, int waitTicks) {
        CommandSourceStack source = ctx.getSource();
        Entity executor = source.m_81373_();

        if (executor instanceof LivingEntity living) {
            float damage = FloatArgumentType.getFloat(ctx, "damage");
            double speed = DoubleArgumentType.getDouble(ctx, "speed");
            float length = FloatArgumentType.getFloat(ctx, "length");
            // For example, /dsp x 6 1.5 4 run by an entity whose m_20206_ is 2.0 gives y = 1.0,
            // aim true and no wait.
            double y = Double.isNaN(yOffset) ? living.m_20206_() * 0.5 : yOffset;

            // darkSlash takes speed before damage, the reverse of the command's argument order, so
            // reordering either side needs care.
            DarkSlashProjectile.darkSlash(living, aimAtTarget, speed, damage, length, y, waitTicks, rotations);
            return 1;
        } else {
            // The error text shows the /execute form because the command only works with a living
            // executor.
            source.m_81352_(Component.m_237113_("/dsp must be executed by a living entity (use /execute as <entity> run dsp ...)"));
            return 0;
        }
    }
}
