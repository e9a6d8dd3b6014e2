// Stand-in for DataFixerUpper's DataResult: the value a codec produced, or the reason it could not.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Unlike DataFixerUpper's DataResult, an error here keeps no partial result or lifecycle, and
 * error() reads its message supplier at once rather than lazily.
 */
public sealed interface DataResult<R> {

    record Success<R>(R value) implements DataResult<R> {
    }

    record Error<R>(String message) implements DataResult<R> {
    }

    static <R> DataResult<R> success(R value) {
        return new Success<>(value);
    }

    static <R> DataResult<R> error(Supplier<String> message) {
        return new Error<>(message.get());
    }

    default Optional<R> result() {
        return this instanceof Success<R> s ? Optional.of(s.value()) : Optional.empty();
    }

    default Optional<Error<R>> error() {
        return this instanceof Error<R> e ? Optional.of(e) : Optional.empty();
    }

    default boolean isError() {
        return this instanceof Error;
    }

    default R getOrThrow() {
        return switch (this) {
            case Success<R> s -> s.value();
            case Error<R> e -> throw new IllegalStateException(e.message());
        };
    }

    default <T> DataResult<T> map(Function<? super R, ? extends T> function) {
        return flatMap(value -> success(function.apply(value)));
    }

    default <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> function) {
        return switch (this) {
            case Success<R> s -> function.apply(s.value());
            case Error<R> e -> new Error<>(e.message());
        };
    }
}
