/*
 * Registers the "rbq" command tree, which starts a rising-block earthquake at the command source
 * in one of three styles: spherical, linear or fan. Each branch parses and range-checks its
 * numeric arguments, then hands them to run. run takes a flat forward direction from the source's
 * rotation and passes it, with data from the source and the parsed values, to
 * RisingBlockEarthQuakeAbilityEntity.startEarthQuake. The spherical and linear branches have no
 * angle argument, so they send the default fan angle instead.
 */
package net.telreno.bossesofmiracle.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.world.phys.Vec3;
import net.telreno.bossesofmiracle.entity.abilities.RisingBlockEarthQuakeAbilityEntity;

public class RisingBlockCommand {

    /**
     * Upper bound for both the radius/length argument and the fan radius, so brigadier rejects
     * values outside 1 to 64 before run is ever reached.
     */
    private static final float MAX_RANGE = 64.0f;

    /**
     * The fan branch is built inline rather than through style because it needs an extra angle
     * argument, bounded 1 to 360, between radius and damage.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.m_82127_("rbq")
                        .requires(source -> source.m_6761_(2))
                        .then(style("spherical", "radius", RisingBlockEarthQuakeAbilityEntity.STYLE_SPHERICAL))
                        .then(style("linear", "length", RisingBlockEarthQuakeAbilityEntity.STYLE_LINEAR))
                        .then(Commands.m_82127_("fan")
                                .then(Commands.m_82129_("radius", FloatArgumentType.floatArg(1.0f, MAX_RANGE))
                                        .then(Commands.m_82129_("angle", FloatArgumentType.floatArg(1.0f, 360.0f))
                                                .then(Commands.m_82129_("damage", FloatArgumentType.floatArg(0.0f))
                                                        .executes(context -> run(context, RisingBlockEarthQuakeAbilityEntity.STYLE_FAN,
                                                                FloatArgumentType.getFloat(context, "radius"),
                                                                FloatArgumentType.getFloat(context, "angle"),
                                                                FloatArgumentType.getFloat(context, "damage")))))))
        );
    }

    /**
     * Builds the chain literal, then range, then damage; rangeName is both the argument's node
     * name and the key read back in executes, so the two must match or getFloat fails at run time.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> style(String literal,
                                                                    String rangeName,
                                                                    int style) {
        return Commands.m_82127_(literal)
                .then(Commands.m_82129_(rangeName, FloatArgumentType.floatArg(1.0f, MAX_RANGE))
                        .then(Commands.m_82129_("damage", FloatArgumentType.floatArg(0.0f))
                                .executes(context -> run(context, style,
                                        FloatArgumentType.getFloat(context, rangeName),
                                        RisingBlockEarthQuakeAbilityEntity.DEFAULT_FAN_ANGLE,
                                        FloatArgumentType.getFloat(context, "damage")))));
    }

    /**
     * Each path into run passes a style constant matching its literal, so the earthquake shape is
     * chosen here rather than by the parsed text.
     */
    private static int run(CommandContext<CommandSourceStack> context,
                           int style,
                           float range,
                           float angle,
                           float damage) {
        CommandSourceStack source = context.getSource();
        // Horizontal direction from the source's yaw only
        Vec3 forward = Vec3.m_82498_(0.0f, source.m_81376_().f_82471_);
        RisingBlockEarthQuakeAbilityEntity.startEarthQuake(
                source.m_81372_(),
                source.m_81373_(),
                source.m_81371_(),
                forward,
                style,
                range,
                angle,
                damage);
        // Reports one success to brigadier on every call; nothing from startEarthQuake is checked.
        return 1;
    }
}
