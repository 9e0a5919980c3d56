// Stand-in for Minecraft's ServerWorld: one tick ticks every entity and drops the removed ones.
package net.minecraft;

import java.util.List;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    public class_3218(MinecraftServer server, class_2960 dimension) { super(server, new class_5321(dimension)); }

    public void tick() {
        for (class_1297 entity : List.copyOf(entities)) if (!entity.method_31481()) entity.method_5773();
        entities.removeIf(class_1297::method_31481);
    }
}
