// Stand-in for Minecraft's PlayerInventory: 36 slots.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    public final class_1799[] slots = new class_1799[36];

    { Arrays.fill(slots, class_1799.EMPTY); }

    public int method_5439() { return slots.length; }
    public class_1799 method_5438(int slot) { return slots[slot]; }

    /**
     * Never merges into matching stacks, unlike Minecraft's insertStack.
     */
    public boolean insert(class_1799 stack) {
        for (int i = 0; i < slots.length; i++) if (slots[i].method_7960()) { slots[i] = stack; return true; }
        return false;
    }
}
