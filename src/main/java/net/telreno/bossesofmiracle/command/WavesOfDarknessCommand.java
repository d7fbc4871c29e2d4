/*
 * Registers the wdn command, which reads wave damage, wave count, wave interval, nebula damage and
 * nebula radius. It passes them to WavesOfDarknessAbilityEntity.startWavesOfDarkness with the
 * living executor as caster. It is the only one of these commands that adds a check after parsing:
 * it refuses a setup where nothing would be cast.
 */
package net.telreno.bossesofmiracle.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.telreno.bossesofmiracle.entity.abilities.WavesOfDarknessAbilityEntity;

public class WavesOfDarknessCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // waves may be 0, but waveInterval must be between 5 and 100 and is required even then.
        // nebulaRadius is limited to 2 to 24, and both damages only have to be at least 0.
        dispatcher.register(
                Commands.m_82127_("wdn")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("waveDamage", FloatArgumentType.floatArg(0.0f))
                                .then(Commands.m_82129_("waves", IntegerArgumentType.integer(0, 12))
                                        .then(Commands.m_82129_("waveInterval", IntegerArgumentType.integer(5, 100))
                                                .then(Commands.m_82129_("nebulaDamage", FloatArgumentType.floatArg(0.0f))
                                                        .then(Commands.m_82129_("nebulaRadius", FloatArgumentType.floatArg(2.0f, 24.0f))
                                                                .executes(WavesOfDarknessCommand::run))))))
        );
    }

    private static int run(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        Entity executor = source.m_81373_();
        // A source without a living executor, including one with no entity, stops here with result
        // 0.
        if (!(executor instanceof LivingEntity living)) {
            source.m_81352_(Component.m_237113_(
                    "/wdn must be executed by a living entity (use /execute as <entity> run wdn ...)"));
            return 0;
        }

        float waveDamage = FloatArgumentType.getFloat(context, "waveDamage");
        int waves = IntegerArgumentType.getInteger(context, "waves");
        int waveInterval = IntegerArgumentType.getInteger(context, "waveInterval");
        float nebulaDamage = FloatArgumentType.getFloat(context, "nebulaDamage");
        float nebulaRadius = FloatArgumentType.getFloat(context, "nebulaRadius");

        // This rejects only the case with no waves and no positive nebula damage. For example, wdn
        // 4 0 20 0 8 fails here, while wdn 0 0 20 3 8 starts a nebula-only cast. A positive wave
        // count with waveDamage 0 is still accepted.
        if (waves == 0 && nebulaDamage <= 0.0f) {
            source.m_81352_(Component.m_237113_("/wdn needs at least one wave or a nebula damage above 0"));
            return 0;
        }

        WavesOfDarknessAbilityEntity.startWavesOfDarkness(living, waveDamage, waves, waveInterval, nebulaDamage, nebulaRadius);
        return 1;
    }
}
