// Stand-in for Minecraft's World: its server, its dimension and the entities in it.
package net.minecraft;

import java.util.*;
import net.minecraft.server.MinecraftServer;

public abstract class class_1937 {
    public final List<class_1297> entities = new ArrayList<>();
    final MinecraftServer server;
    final class_5321 key;

    class_1937(MinecraftServer server, class_5321 key) {
        this.server = server;
        this.key = key;
    }

    public boolean method_8608() { return !(this instanceof class_3218); }
    public MinecraftServer method_8503() { return server; }
    public class_5321 method_27983() { return key; }
}
