// Stand-in for DataFixerUpper's MapCodec: reads and writes one field (or a whole record) of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.BiFunction;
import java.util.function.Function;

/** The encoder adds its keys to the given object and hands that object back. */
public record MapCodec<A>(Function<JsonObject, DataResult<A>> decoder,
                          BiFunction<A, JsonObject, DataResult<JsonObject>> encoder) {

    public DataResult<A> decode(JsonObject in) {
        return decoder.apply(in);
    }

    public DataResult<JsonObject> encode(A value, JsonObject out) {
        return encoder.apply(value, out);
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    /** The codec of a JSON object holding just these keys. */
    public Codec<A> codec() {
        return new Codec<>() {
            @Override
            public DataResult<JsonElement> encodeStart(JsonOps ops, A value) {
                return encode(value, new JsonObject()).map(o -> o);
            }

            @Override
            public DataResult<A> parse(JsonOps ops, JsonElement json) {
                return json.isJsonObject() ? decode(json.getAsJsonObject())
                        : DataResult.error(() -> "Not a JSON object: " + json);
            }
        };
    }
}
