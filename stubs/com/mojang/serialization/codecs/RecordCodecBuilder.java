// Stand-in for DataFixerUpper's RecordCodecBuilder, for records of two fields: each field is encoded
// under its name into a map and decoded back; a constructor that throws makes decoding fail.
package com.mojang.serialization.codecs;

import com.mojang.serialization.*;
import java.util.function.*;

public record RecordCodecBuilder<O, F>(MapCodec<F> field, Function<O, F> getter) {
    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) { return builder.apply(new Instance<>()); }

    <T> DataResult<T> encode(DynamicOps<T> ops, T map, O value) {
        return field.codec().encodeStart(ops, getter.apply(value)).flatMap(v -> DataResult.success(ops.set(map, field.name(), v)));
    }

    <T> DataResult<F> decode(DynamicOps<T> ops, T map) {
        return ops.get(map, field.name()).flatMap(v -> field.codec().parse(ops, v));
    }

    public static final class Instance<O> {
        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) { return new P2<>(a, b); }
    }

    public record P2<O, A, B>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
        public Codec<O> apply(Instance<O> instance, BiFunction<A, B, O> make) {
            return new Codec<>() {
                public <T> DataResult<T> encodeStart(DynamicOps<T> ops, O value) {
                    return a.encode(ops, ops.emptyMap(), value).flatMap(m -> b.encode(ops, m, value));
                }

                public <T> DataResult<O> parse(DynamicOps<T> ops, T input) {
                    return a.decode(ops, input).flatMap(x -> b.decode(ops, input).flatMap(y -> {
                        try {
                            return DataResult.success(make.apply(x, y));
                        } catch (RuntimeException e) {
                            // A throwing constructor becomes an error result here; in
                            // DataFixerUpper the exception propagates out of decoding.
                            return DataResult.error(e.toString());
                        }
                    }));
                }
            };
        }
    }
}
