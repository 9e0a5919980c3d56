// Stand-in for Minecraft's server: a world folder, the overworld and the player manager.
package net.minecraft.server;

import java.nio.file.Path;
import net.minecraft.*;

public class MinecraftServer {
    final Path folder;
    final class_3324 players = new class_3324();
    public final class_3218 overworld = new class_3218(this, class_2960.method_60655("minecraft", "overworld"));

    public MinecraftServer(Path folder) { this.folder = folder; }

    public Path method_27050(class_5218 path) { return folder.resolve(path.path()); }
    public class_3324 method_3760() { return players; }
}
