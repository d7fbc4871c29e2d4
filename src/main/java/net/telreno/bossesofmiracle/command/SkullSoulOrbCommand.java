/*
 * Registers the sso command, which fires skull soul orbs from the living entity running it. It
 * picks one of three SkullSoulOrbEntity calls based on the count and on whether the caster is a
 * Mob with a target. The executes lambda reads all five parsed values and hands them to execute.
 * execute chooses the call and then reports the settings back to the source.
 */
package net.telreno.bossesofmiracle.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.telreno.bossesofmiracle.entity.abilities.SkullSoulOrbEntity;

public class SkullSoulOrbCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Unlike the other ability commands here, damage has a lower bound of 1 and speed is
        // parsed as a float. interval is always required, even with count 1, which ignores it. For
        // example, sso 10 20 1 0 1.5 fires one orb.
        dispatcher.register(
                Commands.m_82127_("sso")
                        .requires(s -> s.m_6761_(2))
                        .then(Commands.m_82129_("damage", FloatArgumentType.floatArg(1.0F, 100.0F))
                                .then(Commands.m_82129_("waitTicks", IntegerArgumentType.integer(0, 100))
                                        .then(Commands.m_82129_("count", IntegerArgumentType.integer(1, 20))
                                                .then(Commands.m_82129_("interval", IntegerArgumentType.integer(0, 40))
                                                        .then(Commands.m_82129_("speed", FloatArgumentType.floatArg(0.1F, 5.0F))
                                                                .executes(ctx -> execute(ctx,
                                                                        FloatArgumentType.getFloat(ctx, "damage"),
                                                                        IntegerArgumentType.getInteger(ctx, "waitTicks"),
                                                                        IntegerArgumentType.getInteger(ctx, "count"),
                                                                        IntegerArgumentType.getInteger(ctx, "interval"),
                                                                        FloatArgumentType.getFloat(ctx, "speed")))))))));
    }

    private static int execute(CommandContext<CommandSourceStack> ctx,
                               float damage, int waitTicks,
                               int count, int interval, float speed) {
        CommandSourceStack source = ctx.getSource();
        // A source without a living entity, including one with no entity, gets a failure message
        // and result 0, and no feedback line is sent.
        if (!(source.m_81373_() instanceof LivingEntity caster)) {
            source.m_81352_(Component.m_237113_("Sender must be a living entity."));
            return 0;
        }

        // A single orb is aimed when possible. With count 1, a Mob caster whose m_5448_ result is
        // non-null is passed with that target to shootAtTarget. Every other caster, such as a
        // non-Mob entity or a Mob with a null target, falls through to shoot with no target.
        if (count == 1) {
            LivingEntity target = (caster instanceof Mob mob) ? mob.m_5448_() : null;
            if (target != null) {
                SkullSoulOrbEntity.shootAtTarget(caster, target, damage, waitTicks, speed);
            } else {
                SkullSoulOrbEntity.shoot(caster, damage, waitTicks, speed);
            }
        } else {
            // Counts from 2 to 20 go to shootBurst together with interval, unchanged; for example
            // count 5 and interval 4 are passed as 5 and 4. The spacing of the shots is up to
            // shootBurst.
            SkullSoulOrbEntity.shootBurst(caster, count, interval, damage, waitTicks, speed);
        }

        // This is reached only after one of the shot calls returns. The message lists every parsed
        // value, including interval even when count 1 did not use it. The text is built inside a
        // supplier instead of up front.
        source.m_288197_(() -> Component.m_237113_(
                "Skull Soul Orb: damage=" + damage + ", wait=" + waitTicks
                        + ", count=" + count + ", interval=" + interval + ", speed=" + speed), true);
        return 1;
    }
}
