// Stand-in for Minecraft's ItemEntity: a stack that ages one per tick and despawns at 6000, goes to the
// player who collides with it when there is room, and is destroyed when damage takes its 5 health.
package net.minecraft;

public class class_1542 extends class_1297 {
    public int age;
    float health = 5;
    final class_1799 stack;

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(null, world);
        this.x = x;
        this.y = y;
        this.z = z;
        this.stack = stack;
    }

    public int method_6985() { return age; }
    public class_1799 method_6983() { return stack; }
    public class_2561 method_5477() { return stack.method_7964(); }

    @Override public void method_5773() { if (++age >= 6000) removed = true; }

    public void method_5694(class_1657 player) {
        if (!removed && player.method_31548().insert(stack)) removed = true;
    }

    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        if (removed) return false;
        health -= amount;
        if (health <= 0) removed = true;
        return true;
    }
}
