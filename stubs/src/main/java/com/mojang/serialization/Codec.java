// Stand-in for DataFixerUpper's Codec: decodes a value from Gson JSON (decoding only).
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

@FunctionalInterface
public interface Codec<A> {
    Codec<Integer> INT = JsonElement::getAsInt;
    Codec<String> STRING = JsonElement::getAsString;

    A decode(JsonElement json);

    default MapCodec<A> fieldOf(String name) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            @Override
            public A decode(JsonObject object) {
                JsonElement member = object.get(name);
                // A missing key throws here. DataFixerUpper's field codec reports it as an error
                // DataResult instead.
                if (member == null) {
                    throw new IllegalArgumentException("No key " + name + " in " + object);
                }
                return codec.decode(member);
            }
        };
    }
}
