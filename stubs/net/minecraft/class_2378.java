// Stand-in for Minecraft's item registry: one item per id, made on first use, and the id of each.
package net.minecraft;

import java.util.*;

public class class_2378 {
    final Map<class_2960, class_1792> items = new HashMap<>();

    public class_1792 get(class_2960 id) { return items.computeIfAbsent(id, class_1792::new); }

    public class_2960 method_10221(class_1792 item) { return item.id(); }
}
