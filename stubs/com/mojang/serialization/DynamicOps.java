// Stand-in for DataFixerUpper's DynamicOps: the primitives of a serialized format that the codecs use.
package com.mojang.serialization;

public interface DynamicOps<T> {
    T createString(String value);
    T createInt(int value);
    T emptyMap();
    T set(T map, String key, T value);
    DataResult<String> getStringValue(T input);
    DataResult<T> get(T map, String key);
}
