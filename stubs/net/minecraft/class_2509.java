// Stand-in for Minecraft's NbtOps: DynamicOps over the NBT values.
package net.minecraft;

import com.mojang.serialization.*;

public class class_2509 implements DynamicOps<class_2520> {
    public static final class_2509 field_11560 = new class_2509();

    public class_2520 createString(String value) { return new class_2520.Str(value); }
    public class_2520 createInt(int value) { return new class_2520.Int(value); }
    public class_2520 emptyMap() { return new class_2520.Compound(); }
    public class_2520 set(class_2520 map, String key, class_2520 value) { ((class_2520.Compound) map).put(key, value); return map; }

    public DataResult<String> getStringValue(class_2520 input) {
        return input instanceof class_2520.Str s ? DataResult.success(s.value()) : DataResult.error("Not a string: " + input);
    }

    public DataResult<class_2520> get(class_2520 map, String key) {
        class_2520 value = map instanceof class_2520.Compound c ? c.get(key) : null;
        return value != null ? DataResult.success(value) : DataResult.error("No " + key + " in " + map);
    }
}
