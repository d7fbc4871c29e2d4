/*
 * Registers the /cms command, whose five arguments set a main damage plus a swarm's damage, count,
 * spread and speed, and hands them to CosmicMeteorShowerAbilityEntity.startCosmicMeteorShower for
 * the living entity that runs it.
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
import net.telreno.bossesofmiracle.entity.abilities.CosmicMeteorShowerAbilityEntity;

public class CosmicMeteorShowerCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Gated on the level-2 permission check; every argument is required in this order, e.g.
        // /cms 20 4 12 10 1.2, where spread comes before speed, matching the call below. Bounds:
        // both damages at least 0, count 1 to 40, spread 0 to 30, speed 0.1 to 4.0.
        dispatcher.register(
                Commands.m_82127_("cms")
                        .requires(src -> src.m_6761_(2))
                        .then(Commands.m_82129_("mainDamage", FloatArgumentType.floatArg(0))
                                .then(Commands.m_82129_("swarmDamage", FloatArgumentType.floatArg(0))
                                        .then(Commands.m_82129_("swarmCount", IntegerArgumentType.integer(1, 40))
                                                .then(Commands.m_82129_("swarmSpread", FloatArgumentType.floatArg(0f, 30f))
                                                        .then(Commands.m_82129_("swarmSpeed", DoubleArgumentType.doubleArg(0.1, 4.0))
                                                                .executes(CosmicMeteorShowerCommand::run)))))));
    }

    private static int run(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        Entity executor = source.m_81373_();

        // A null or non-living executor fails this test and gets the error message instead.
        if (executor instanceof LivingEntity living) {
            float mainDamage = FloatArgumentType.getFloat(ctx, "mainDamage");
            float swarmDamage = FloatArgumentType.getFloat(ctx, "swarmDamage");
            int swarmCount = IntegerArgumentType.getInteger(ctx, "swarmCount");
            float swarmSpread = FloatArgumentType.getFloat(ctx, "swarmSpread");
            double swarmSpeed = DoubleArgumentType.getDouble(ctx, "swarmSpeed");

            CosmicMeteorShowerAbilityEntity.startCosmicMeteorShower(living, mainDamage, swarmDamage, swarmCount, swarmSpread, swarmSpeed);
            // Returning 1 counts one successful execution; the error branch returns 0.
            return 1;
        } else {
            source.m_81352_(Component.m_237113_("/cms must be run by a living entity (use /execute as <entity> run cms ...)"));
            return 0;
        }
    }
}
