// Stand-in for Minecraft's ItemStack: an item, a count and the damage taken, with the codec that saves them.
package net.minecraft;

import com.mojang.serialization.*;

public record class_1799(class_1792 item, int count, int damage) {
    public static final class_1799 EMPTY = new class_1799(null, 0, 0);

    /**
     * Decoding always fails, since parse is not overridden; Minecraft's item stack codec decodes
     * stacks.
     */
    public static final Codec<class_1799> field_24671 = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, class_1799 stack) {
            T map = ops.set(ops.set(ops.emptyMap(), "id", ops.createString(stack.item.id().toString())), "count", ops.createInt(stack.count));
            return DataResult.success(stack.damage > 0 ? ops.set(map, "damage", ops.createInt(stack.damage)) : map);
        }
    };

    public boolean method_7960() { return item == null || count <= 0; }
    public class_1792 method_7909() { return item; }
    public class_2561 method_7964() { return class_2561.method_43470(item.name()); }
    public int method_7947() { return count; }
    public boolean method_7963() { return item.maxDamage() > 0; }
    public int method_7936() { return item.maxDamage(); }
    public int method_7919() { return damage; }
}
