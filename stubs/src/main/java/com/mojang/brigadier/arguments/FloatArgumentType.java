// Stand-in for Brigadier's FloatArgumentType: parses a float within [min, max].
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class FloatArgumentType implements ArgumentType<Float> {
    private final float minimum;
    private final float maximum;

    private FloatArgumentType(float minimum, float maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static FloatArgumentType floatArg(float min) {
        return floatArg(min, Float.MAX_VALUE);
    }

    public static FloatArgumentType floatArg(float min, float max) {
        return new FloatArgumentType(min, max);
    }

    public static float getFloat(CommandContext<?> context, String name) {
        return context.getArgument(name, Float.class);
    }

    @Override
    public Float parse(String token) throws CommandSyntaxException {
        float value;
        try {
            // An empty token is reported as an invalid float here, whereas Brigadier's reader
            // reports an expected float.
            if (!token.matches("-?[0-9.]+")) {
                throw new NumberFormatException(token);
            }
            value = Float.parseFloat(token);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Invalid float '" + token + "'");
        }
        if (value < minimum) {
            throw new CommandSyntaxException("Float must not be less than " + minimum + ", found " + value);
        }
        if (value > maximum) {
            throw new CommandSyntaxException("Float must not be more than " + maximum + ", found " + value);
        }
        return value;
    }
}
