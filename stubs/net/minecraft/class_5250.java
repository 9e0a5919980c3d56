// Stand-in for Minecraft's MutableText: literal text with formatting, a style and appended parts;
// toString shows each part with its formatting and hover text.
package net.minecraft;

import java.util.*;
import java.util.stream.Collectors;

public class class_5250 implements class_2561 {
    final String text;
    final List<class_124> formats = new ArrayList<>();
    final List<class_2561> parts = new ArrayList<>();
    class_2583 style = class_2583.field_24360;

    class_5250(String text) { this.text = text; }

    public class_5250 method_27692(class_124 format) { formats.add(format); return this; }
    public class_5250 method_27695(class_124... format) { formats.addAll(List.of(format)); return this; }
    public class_5250 method_10852(class_2561 part) { parts.add(part); return this; }
    /**
     * Formats are kept apart from the style here, so unlike Minecraft, setting a new style does
     * not drop earlier formatting.
     */
    public class_5250 method_10862(class_2583 style) { this.style = style; return this; }

    public String getString() { return text + parts.stream().map(class_2561::getString).collect(Collectors.joining()); }

    @Override public String toString() {
        String hover = style.hover() instanceof class_2568.class_10613 show ? " hover \"" + show.value().getString().replace("\n", "\\n") + "\"" : "";
        return "\"" + text + "\" " + formats + hover + parts.stream().map(p -> " | " + p).collect(Collectors.joining());
    }
}
