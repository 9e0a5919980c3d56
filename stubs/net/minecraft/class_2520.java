// Stand-in for Minecraft's NbtElement: string, int and compound values, shown as SNBT.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.stream.Collectors;

public interface class_2520 {
    record Str(String value) implements class_2520 {
        /**
         * Only double quotes are escaped here; Minecraft's SNBT also escapes backslashes.
         */
        @Override public String toString() { return '"' + value.replace("\"", "\\\"") + '"'; }
    }

    record Int(int value) implements class_2520 {
        @Override public String toString() { return String.valueOf(value); }
    }

    class Compound extends LinkedHashMap<String, class_2520> implements class_2520 {
        @Override public String toString() { return entrySet().stream().map(e -> e.getKey() + ":" + e.getValue()).collect(Collectors.joining(",", "{", "}")); }
    }
}
