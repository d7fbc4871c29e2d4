/*
 * Registers the se command, which reads six values and starts a soul explosion around the living
 * entity running it through SoulExplosionAbilityEntity.startSoulExplosion. Brigadier enforces
 * every bound while parsing. run checks only that the executor is living, then forwards the values
 * in the same order they were parsed.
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
import net.telreno.bossesofmiracle.entity.abilities.SoulExplosionAbilityEntity;

public class SoulExplosionCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // All six arguments are required in order. damage and lightningDamage have only a lower
        // bound of 0. radius runs from 1 to 32, waitTicks from 0 to 600, souls from 0 to 24 and
        // soulSpeed from 0.1 to 5. For example, se 8 6 40 12 4 1.2 passes. se 8 40 40 12 4 1.2
        // fails parsing because radius 40 is above 32.
        dispatcher.register(
                Commands.m_82127_("se")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("damage", FloatArgumentType.floatArg(0.0f))
                                .then(Commands.m_82129_("radius", FloatArgumentType.floatArg(1.0f, 32.0f))
                                        .then(Commands.m_82129_("waitTicks", IntegerArgumentType.integer(0, 600))
                                                .then(Commands.m_82129_("souls", IntegerArgumentType.integer(0, 24))
                                                        .then(Commands.m_82129_("lightningDamage", FloatArgumentType.floatArg(0.0f))
                                                                .then(Commands.m_82129_("soulSpeed", DoubleArgumentType.doubleArg(0.1, 5.0))
                                                                        .executes(SoulExplosionCommand::run)))))))
        );
    }

    private static int run(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        Entity executor = source.m_81373_();
        // Without a living executor the command sends a failure text that points to running it
        // through execute as. It returns 0 and starts nothing.
        if (!(executor instanceof LivingEntity living)) {
            source.m_81352_(Component.m_237113_(
                    "/se must be executed by a living entity (use /execute as <entity> run se ...)"));
            return 0;
        }

        float damage = FloatArgumentType.getFloat(context, "damage");
        float radius = FloatArgumentType.getFloat(context, "radius");
        int waitTicks = IntegerArgumentType.getInteger(context, "waitTicks");
        int souls = IntegerArgumentType.getInteger(context, "souls");
        float lightningDamage = FloatArgumentType.getFloat(context, "lightningDamage");
        double soulSpeed = DoubleArgumentType.getDouble(context, "soulSpeed");

        // souls may be 0 here; unlike wdn, no zero-count case is rejected before the call. The
        // result 1 tells the dispatcher the command ran.
        SoulExplosionAbilityEntity.startSoulExplosion(living, damage, radius, waitTicks, souls, lightningDamage, soulSpeed);
        return 1;
    }
}
