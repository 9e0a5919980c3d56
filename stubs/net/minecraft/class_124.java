// Stand-in for Minecraft's Formatting: the colours and styles the mod uses.
package net.minecraft;

public enum class_124 {
    field_1054("yellow"), field_1061("red"), field_1065("gold"), field_1067("bold"), field_1068("white"), field_1079("dark_red");

    final String name;

    class_124(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
