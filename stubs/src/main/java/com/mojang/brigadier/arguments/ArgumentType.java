// Stand-in for Brigadier's ArgumentType: parses one input token into a value.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /**
     * Brigadier's parse reads from a StringReader; here it takes a whole token string.
     */
    T parse(String token) throws CommandSyntaxException;
}
