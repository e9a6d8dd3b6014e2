// Stand-in for DataFixerUpper's Codec: turns values into gson's JSON tree and back, failing softly.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Every codec in this stub reads and writes only gson's JSON tree and ignores its ops argument,
 * unlike DataFixerUpper's Codec, which works through whatever DynamicOps it is given.
 */
public interface Codec<A> {

    DataResult<JsonElement> encodeStart(JsonOps ops, A value);

    DataResult<A> parse(JsonOps ops, JsonElement json);

    Codec<String> STRING = primitive("string", JsonPrimitive::isString, JsonPrimitive::getAsString, JsonPrimitive::new);
    Codec<Boolean> BOOL = primitive("boolean", JsonPrimitive::isBoolean, JsonPrimitive::getAsBoolean, JsonPrimitive::new);
    Codec<Integer> INT = primitive("number", JsonPrimitive::isNumber, JsonPrimitive::getAsInt, JsonPrimitive::new);
    Codec<Long> LONG = primitive("number", JsonPrimitive::isNumber, JsonPrimitive::getAsLong, JsonPrimitive::new);
    Codec<Float> FLOAT = primitive("number", JsonPrimitive::isNumber, JsonPrimitive::getAsFloat, JsonPrimitive::new);
    Codec<Double> DOUBLE = primitive("number", JsonPrimitive::isNumber, JsonPrimitive::getAsDouble, JsonPrimitive::new);

    /** A failing mapping (an unknown enum name, say) becomes an error result instead of an exception. */
    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        // Unlike DataFixerUpper's xmap, which lets an exception from either function propagate,
        // this stub wraps both directions in attempt, whose error carries the exception's message
        // or, when that is null, its toString.
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public DataResult<JsonElement> encodeStart(JsonOps ops, B value) {
                return Codec.<A>attempt(() -> from.apply(value)).flatMap(a -> self.encodeStart(ops, a));
            }

            @Override
            public DataResult<B> parse(JsonOps ops, JsonElement json) {
                return self.parse(ops, json).flatMap(a -> attempt(() -> to.apply(a)));
            }
        };
    }

    /** Decoded lists are unmodifiable; the first bad element fails the whole list. */
    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public DataResult<JsonElement> encodeStart(JsonOps ops, List<A> list) {
                DataResult<JsonArray> out = DataResult.success(new JsonArray());
                for (A a : list) {
                    out = out.flatMap(array -> self.encodeStart(ops, a).map(json -> {
                        array.add(json);
                        return array;
                    }));
                }
                return out.map(array -> array);
            }

            @Override
            public DataResult<List<A>> parse(JsonOps ops, JsonElement json) {
                if (!json.isJsonArray()) {
                    return DataResult.error(() -> "Not a JSON array: " + json);
                }
                DataResult<List<A>> out = DataResult.success(new ArrayList<>());
                for (JsonElement element : json.getAsJsonArray()) {
                    out = out.flatMap(list -> self.parse(ops, element).map(a -> {
                        list.add(a);
                        return list;
                    }));
                }
                return out.map(List::copyOf);
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(
                in -> in.has(name) ? parse(JsonOps.INSTANCE, in.get(name))
                        : DataResult.error(() -> "No key " + name + " in " + in),
                (value, out) -> encodeStart(JsonOps.INSTANCE, value).map(json -> {
                    out.add(name, json);
                    return out;
                }));
    }

    /** A missing key decodes as empty; an empty value writes no key. A present but bad value is an error. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        MapCodec<A> field = fieldOf(name);
        return new MapCodec<>(
                in -> in.has(name) ? field.decode(in).map(Optional::of) : DataResult.success(Optional.empty()),
                (value, out) -> value.isPresent() ? field.encode(value.get(), out) : DataResult.success(out));
    }

    /** A missing key decodes as the default; the default is not written, like an empty optional. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        MapCodec<Optional<A>> field = optionalFieldOf(name);
        return new MapCodec<>(
                in -> field.decode(in).map(value -> value.orElse(defaultValue)),
                (value, out) -> field.encode(
                        Objects.equals(value, defaultValue) ? Optional.empty() : Optional.of(value), out));
    }

    private static <A> Codec<A> primitive(String kind, Predicate<JsonPrimitive> is,
                                          Function<JsonPrimitive, A> read, Function<A, JsonElement> write) {
        return new Codec<>() {
            @Override
            public DataResult<JsonElement> encodeStart(JsonOps ops, A value) {
                return DataResult.success(write.apply(value));
            }

            @Override
            public DataResult<A> parse(JsonOps ops, JsonElement json) {
                return json.isJsonPrimitive() && is.test(json.getAsJsonPrimitive())
                        ? DataResult.success(read.apply(json.getAsJsonPrimitive()))
                        : DataResult.error(() -> "Not a " + kind + ": " + json);
            }
        };
    }

    private static <T> DataResult<T> attempt(Supplier<? extends T> supplier) {
        try {
            return DataResult.success(supplier.get());
        } catch (RuntimeException e) {
            return DataResult.error(() -> e.getMessage() != null ? e.getMessage() : e.toString());
        }
    }
}
