// Stand-in for DataFixerUpper's DataResult: a value, or the error that stopped it.
package com.mojang.serialization;

import java.util.function.Function;

public record DataResult<R>(R value, String error) {
    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }
    /**
     * An error here carries no partial result, which DataFixerUpper's errors can.
     */
    public static <R> DataResult<R> error(String error) { return new DataResult<>(null, error); }

    public <U> DataResult<U> flatMap(Function<R, DataResult<U>> next) {
        return error == null ? next.apply(value) : error(error);
    }

    public <E extends Throwable> R getOrThrow(Function<String, E> onError) throws E {
        if (error != null) throw onError.apply(error);
        return value;
    }
}
