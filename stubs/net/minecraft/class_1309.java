// Stand-in for Minecraft's LivingEntity: health, and death by damage, which runs Fabric API's ALLOW_DEATH
// listeners, drops the inventory and runs the AFTER_DEATH listeners.
package net.minecraft;

import static net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents.*;

public abstract class class_1309 extends class_1297 {
    public float health = 20;

    public class_1309(class_1937 world) { super(null, world); }

    public float method_6032() { return health; }
    public boolean method_29504() { return health <= 0; }

    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        if (method_29504()) return false;
        health = Math.max(0, health - amount);
        if (method_29504() && ALLOW_DEATH.listeners.stream().allMatch(l -> l.allowDeath(this, source, amount))) {
            dropInventory();
            AFTER_DEATH.listeners.forEach(l -> l.afterDeath(this, source));
        }
        return true;
    }

    protected void dropInventory() {}

    /**
     * Both flags are ignored and the item appears at the entity's exact position, unlike
     * Minecraft, which offsets and scatters dropped items.
     */
    public class_1542 method_7329(class_1799 stack, boolean throwRandomly, boolean retainOwnership) {
        if (stack.method_7960()) return null;
        class_1542 item = new class_1542(world, x, y, z, stack);
        world.entities.add(item);
        return item;
    }
}
