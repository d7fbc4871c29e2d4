// Stand-in for DataFixerUpper's MapCodec: decodes a value from the members of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

public abstract class MapCodec<A> {
    /**
     * Reads a Gson JsonObject; DataFixerUpper's decode takes DynamicOps and returns a DataResult.
     */
    public abstract A decode(JsonObject object);

    /** The getter is the encoding side, which the stand-in does not do; the field decodes with this codec. */
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this::decode);
    }
}
