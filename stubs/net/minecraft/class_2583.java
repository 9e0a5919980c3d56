// Stand-in for Minecraft's Style: only the hover event here.
package net.minecraft;

public record class_2583(class_2568 hover) {
    public static final class_2583 field_24360 = new class_2583(null);

    public class_2583 method_10949(class_2568 hover) { return new class_2583(hover); }
}
