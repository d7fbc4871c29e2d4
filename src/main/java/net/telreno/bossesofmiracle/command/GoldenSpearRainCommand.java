/*
 * Registers the /gsr command, which reads a spear count, spear damage, cataclysm damage, spread
 * radius and speed and passes them to GoldenSpearRainAbilityEntity.startGoldenSpearRain for the
 * living entity that runs it.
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
import net.telreno.bossesofmiracle.entity.abilities.GoldenSpearRainAbilityEntity;

public class GoldenSpearRainCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Gated on the level-2 permission check; every argument is required in order, e.g. /gsr 20
        // 4 15 8 1.5, with the count first. Bounds: count 1 to 60, both damages at least 0,
        // spreadRadius 1 to 30, speed 0.2 to 5.0.
        dispatcher.register(
                Commands.m_82127_("gsr")
                        .requires(src -> src.m_6761_(2))
                        .then(Commands.m_82129_("spearCount", IntegerArgumentType.integer(1, 60))
                                .then(Commands.m_82129_("spearDamage", FloatArgumentType.floatArg(0))
                                        .then(Commands.m_82129_("cataclysmDamage", FloatArgumentType.floatArg(0))
                                                .then(Commands.m_82129_("spreadRadius", FloatArgumentType.floatArg(1f, 30f))
                                                        .then(Commands.m_82129_("speed", DoubleArgumentType.doubleArg(0.2, 5.0))
                                                                .executes(GoldenSpearRainCommand::run))))))
        );
    }

    private static int run(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        Entity executor = source.m_81373_();

        // A null or non-living executor fails this test and gets the error message instead.
        if (executor instanceof LivingEntity living) {
            int spearCount = IntegerArgumentType.getInteger(ctx, "spearCount");
            float spearDamage = FloatArgumentType.getFloat(ctx, "spearDamage");
            float cataclysmDamage = FloatArgumentType.getFloat(ctx, "cataclysmDamage");
            float spreadRadius = FloatArgumentType.getFloat(ctx, "spreadRadius");
            double speed = DoubleArgumentType.getDouble(ctx, "speed");

            GoldenSpearRainAbilityEntity.startGoldenSpearRain(living, spearCount, spearDamage, cataclysmDamage, spreadRadius, speed);
            // Returning 1 counts one successful execution; the error branch returns 0.
            return 1;
        } else {
            source.m_81352_(Component.m_237113_("/gsr must be run by a living entity (use /execute as <entity> run gsr ...)"));
            return 0;
        }
    }
}
