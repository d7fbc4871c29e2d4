/*
 * Registers the hsm command, which parses a damage, count, wait time and speed and passes them to
 * HomingSoulmassOrbEntity.startHomingSoulmass, with the entity running the command as caster.
 * Brigadier parses and range-checks every value before run is reached. So run only has to reject
 * an executor that is not a living entity.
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
import net.telreno.bossesofmiracle.entity.abilities.HomingSoulmassOrbEntity;

public class HomingSoulmassCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Each argument node sits inside the one before it, and only the innermost node has
        // executes, so all four values must be given in this order. For example, hsm 6 3 20 1.5
        // gives damage 6, count 3, waitTicks 20 and speed 1.5. A value outside its bounds, such as
        // count 17, fails at parse time.
        dispatcher.register(
                Commands.m_82127_("hsm")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("damage", FloatArgumentType.floatArg(0.0f))
                                .then(Commands.m_82129_("count", IntegerArgumentType.integer(1, 16))
                                        .then(Commands.m_82129_("waitTicks", IntegerArgumentType.integer(0, 600))
                                                .then(Commands.m_82129_("speed", DoubleArgumentType.doubleArg(0.1, 5.0))
                                                        .executes(HomingSoulmassCommand::run))))));
    }

    private static int run(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        Entity executor = source.m_81373_();

        // The pattern match is also false when there is no entity at all, so such a source gets
        // the failure text, nothing is spawned and the result is 0.
        if (!(executor instanceof LivingEntity living)) {
            source.m_81352_(Component.m_237113_(
                    "/hsm must be executed by a living entity (use /execute as <entity> run hsm ...)"));
            return 0;
        }

        float damage = FloatArgumentType.getFloat(context, "damage");
        int count = IntegerArgumentType.getInteger(context, "count");
        int waitTicks = IntegerArgumentType.getInteger(context, "waitTicks");
        double speed = DoubleArgumentType.getDouble(context, "speed");

        // The call takes count before damage, which is not the order the command parses them in.
        // Keep this in mind when adding parameters.
        HomingSoulmassOrbEntity.startHomingSoulmass(living, count, damage, waitTicks, speed);
        return 1;
    }
}
