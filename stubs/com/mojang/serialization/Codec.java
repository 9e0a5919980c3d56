// Stand-in for DataFixerUpper's Codec: encodes values through DynamicOps and decodes them back.
package com.mojang.serialization;

public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value);

    /**
     * Always fails here, unlike DataFixerUpper's parse, which decodes the input.
     */
    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return DataResult.error("Not decodable"); }

    default MapCodec<A> fieldOf(String name) { return new MapCodec<>(name, this); }

    Codec<String> STRING = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String value) { return DataResult.success(ops.createString(value)); }
        public <T> DataResult<String> parse(DynamicOps<T> ops, T input) { return ops.getStringValue(input); }
    };
}
