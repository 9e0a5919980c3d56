// Stand-in for Minecraft's PlayerEntity: an inventory, dropped stack by stack at death.
package net.minecraft;

public abstract class class_1657 extends class_1309 {
    final class_1661 inventory = new class_1661();

    public class_1657(class_1937 world) { super(world); }

    public class_1661 method_31548() { return inventory; }

    @Override protected void dropInventory() {
        for (int i = 0; i < inventory.method_5439(); i++) {
            if (!inventory.slots[i].method_7960()) method_7329(inventory.slots[i], true, false);
            inventory.slots[i] = class_1799.EMPTY;
        }
    }
}
