// Stand-in for DataFixerUpper's RecordCodecBuilder: a record's codec from its fields, each a MapCodec with a getter.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

/** One field (of type F) of a record O; a whole record is a builder of type O with the identity getter. */
public final class RecordCodecBuilder<O, F> {

    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec);
    }

    /** Used as {@code create(i -> i.group(field, ...).apply(i, Record::new))}. */
    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).codec.codec();
    }

    private DataResult<JsonObject> encodeFrom(O record, JsonObject out) {
        return codec.encode(getter.apply(record), out);
    }

    /** Calls a constructor of type F with decoded field values, in field order. */
    private interface Invoker<F, O> {
        O call(F constructor, Object[] args);
    }

    /** The fields of a record, waiting for its constructor. */
    public static final class Product<O, F> {
        private final List<RecordCodecBuilder<O, ?>> fields;
        private final Invoker<F, O> invoker;

        private Product(List<RecordCodecBuilder<O, ?>> fields, Invoker<F, O> invoker) {
            this.fields = fields;
            this.invoker = invoker;
        }

        public RecordCodecBuilder<O, O> apply(Instance<O> instance, F constructor) {
            MapCodec<O> codec = new MapCodec<>(in -> {
                Object[] args = new Object[fields.size()];
                for (int k = 0; k < args.length; k++) {
                    DataResult<?> field = fields.get(k).codec.decode(in);
                    // Decoding stops at the first field that fails and reports only that field's
                    // message, whereas DataFixerUpper's builder joins the messages of every
                    // failing field.
                    if (field instanceof DataResult.Error<?> e) {
                        return DataResult.error(e::message);
                    }
                    args[k] = field.getOrThrow();
                }
                return DataResult.success(invoker.call(constructor, args));
            }, (record, out) -> {
                DataResult<JsonObject> result = DataResult.success(out);
                for (RecordCodecBuilder<O, ?> field : fields) {
                    result = result.flatMap(o -> field.encodeFrom(record, o));
                }
                return result;
            });
            return new RecordCodecBuilder<>(Function.identity(), codec);
        }
    }

    /** The group overloads: one per field count, each typing the constructor it accepts. */
    @SuppressWarnings("unchecked")
    public static final class Instance<O> {
        public <T1> Product<O, Function<T1, O>> group(
                RecordCodecBuilder<O, T1> f1) {
            return new Product<>(List.of(f1), (f, a) -> f.apply((T1) a[0]));
        }

        public <T1, T2> Product<O, BiFunction<T1, T2, O>> group(
                RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2) {
            return new Product<>(List.of(f1, f2), (f, a) -> f.apply((T1) a[0], (T2) a[1]));
        }

        public <T1, T2, T3> Product<O, Function3<T1, T2, T3, O>> group(
                RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3) {
            return new Product<>(List.of(f1, f2, f3), (f, a) -> f.apply((T1) a[0], (T2) a[1], (T3) a[2]));
        }

        public <T1, T2, T3, T4> Product<O, Function4<T1, T2, T3, T4, O>> group(
                RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3,
                RecordCodecBuilder<O, T4> f4) {
            return new Product<>(List.of(f1, f2, f3, f4), (f, a) ->
                    f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3]));
        }

        public <T1, T2, T3, T4, T5> Product<O, Function5<T1, T2, T3, T4, T5, O>> group(
                RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3,
                RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5) {
            return new Product<>(List.of(f1, f2, f3, f4, f5), (f, a) ->
                    f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4]));
        }

        public <T1, T2, T3, T4, T5, T6> Product<O, Function6<T1, T2, T3, T4, T5, T6, O>> group(
                RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3,
                RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6) {
            return new Product<>(List.of(f1, f2, f3, f4, f5, f6), (f, a) ->
                    f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5]));
        }

        public <T1, T2, T3, T4, T5, T6, T7> Product<O, Function7<T1, T2, T3, T4, T5, T6, T7, O>> group(
                RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3,
                RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6,
                RecordCodecBuilder<O, T7> f7) {
            return new Product<>(List.of(f1, f2, f3, f4, f5, f6, f7), (f, a) ->
                    f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6]));
        }

        public <T1, T2, T3, T4, T5, T6, T7, T8>
        Product<O, Function8<T1, T2, T3, T4, T5, T6, T7, T8, O>> group(
                RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3,
                RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6,
                RecordCodecBuilder<O, T7> f7, RecordCodecBuilder<O, T8> f8) {
            return new Product<>(List.of(f1, f2, f3, f4, f5, f6, f7, f8), (f, a) ->
                    f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6],
                            (T8) a[7]));
        }

        public <T1, T2, T3, T4, T5, T6, T7, T8, T9>
        Product<O, Function9<T1, T2, T3, T4, T5, T6, T7, T8, T9, O>> group(
                RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3,
                RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6,
                RecordCodecBuilder<O, T7> f7, RecordCodecBuilder<O, T8> f8, RecordCodecBuilder<O, T9> f9) {
            return new Product<>(List.of(f1, f2, f3, f4, f5, f6, f7, f8, f9), (f, a) ->
                    f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6],
                            (T8) a[7], (T9) a[8]));
        }

        public <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10>
        Product<O, Function10<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, O>> group(
                RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3,
                RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6,
                RecordCodecBuilder<O, T7> f7, RecordCodecBuilder<O, T8> f8, RecordCodecBuilder<O, T9> f9,
                RecordCodecBuilder<O, T10> f10) {
            return new Product<>(List.of(f1, f2, f3, f4, f5, f6, f7, f8, f9, f10), (f, a) ->
                    f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6],
                            (T8) a[7], (T9) a[8], (T10) a[9]));
        }

        public <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11>
        Product<O, Function11<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, O>> group(
                RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3,
                RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6,
                RecordCodecBuilder<O, T7> f7, RecordCodecBuilder<O, T8> f8, RecordCodecBuilder<O, T9> f9,
                RecordCodecBuilder<O, T10> f10, RecordCodecBuilder<O, T11> f11) {
            return new Product<>(List.of(f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11), (f, a) ->
                    f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6],
                            (T8) a[7], (T9) a[8], (T10) a[9], (T11) a[10]));
        }

        public <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12>
        Product<O, Function12<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, O>> group(
                RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3,
                RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6,
                RecordCodecBuilder<O, T7> f7, RecordCodecBuilder<O, T8> f8, RecordCodecBuilder<O, T9> f9,
                RecordCodecBuilder<O, T10> f10, RecordCodecBuilder<O, T11> f11,
                RecordCodecBuilder<O, T12> f12) {
            return new Product<>(List.of(f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11, f12), (f, a) ->
                    f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6],
                            (T8) a[7], (T9) a[8], (T10) a[9], (T11) a[10], (T12) a[11]));
        }

        /**
         * Groups in this stub end at thirteen fields, while DataFixerUpper's Instance has
         * overloads up to sixteen.
         */
        public <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13>
        Product<O, Function13<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, O>> group(
                RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3,
                RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6,
                RecordCodecBuilder<O, T7> f7, RecordCodecBuilder<O, T8> f8, RecordCodecBuilder<O, T9> f9,
                RecordCodecBuilder<O, T10> f10, RecordCodecBuilder<O, T11> f11,
                RecordCodecBuilder<O, T12> f12, RecordCodecBuilder<O, T13> f13) {
            return new Product<>(List.of(f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11, f12, f13), (f, a) ->
                    f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6],
                            (T8) a[7], (T9) a[8], (T10) a[9], (T11) a[10], (T12) a[11], (T13) a[12]));
        }
    }

    /**
     * DataFixerUpper declares Function3 and its siblings as top-level types in
     * com.mojang.datafixers.util, but this stub nests them in RecordCodecBuilder, so code naming
     * them imports them from a different place.
     */
    public interface Function3<T1, T2, T3, R> {
        R apply(T1 t1, T2 t2, T3 t3);
    }

    public interface Function4<T1, T2, T3, T4, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4);
    }

    public interface Function5<T1, T2, T3, T4, T5, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5);
    }

    public interface Function6<T1, T2, T3, T4, T5, T6, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6);
    }

    public interface Function7<T1, T2, T3, T4, T5, T6, T7, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7);
    }

    public interface Function8<T1, T2, T3, T4, T5, T6, T7, T8, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8);
    }

    public interface Function9<T1, T2, T3, T4, T5, T6, T7, T8, T9, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8, T9 t9);
    }

    public interface Function10<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8, T9 t9, T10 t10);
    }

    public interface Function11<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8, T9 t9, T10 t10, T11 t11);
    }

    public interface Function12<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8, T9 t9, T10 t10, T11 t11, T12 t12);
    }

    public interface Function13<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8, T9 t9, T10 t10, T11 t11, T12 t12,
                T13 t13);
    }
}
