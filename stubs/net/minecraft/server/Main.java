// Stand-in for the game's server start: loads the mod as Fabric does, then plays one death on a stand-in server.
// Arguments: [--client] [--datagen] [--tps N] <world folder> <player> <item>..., an item being id[*count][@damage].
package net.minecraft.server;

import java.nio.file.Path;
import java.util.*;
import java.util.regex.*;
import net.fabricmc.api.*;
import net.fabricmc.fabric.api.datagen.v1.*;
import net.fabricmc.loader.Loader;
import net.minecraft.*;

public class Main {
    public static void main(String[] arguments) throws Exception {
        List<String> args = new ArrayList<>(List.of(arguments));
        boolean client = args.remove("--client"), datagen = args.remove("--datagen");
        int tps = args.contains("--tps") ? Integer.parseInt(args.remove(args.indexOf("--tps") + 1)) : 20;
        args.remove("--tps");
        Loader.entrypoints("main", ModInitializer::onInitialize);
        // Fabric on a dedicated server also runs the server entrypoints; here only main runs, plus
        // client with --client.
        if (client) Loader.entrypoints("client", ClientModInitializer::onInitializeClient);
        if (datagen) {
            Loader.entrypoints("fabric-datagen", (DataGeneratorEntrypoint e) -> e.onInitializeDataGenerator(new FabricDataGenerator()));
            return;
        }
        class_3218 world = new MinecraftServer(Path.of(args.get(0))).overworld;
        class_3222 player = new class_3222(world, args.get(1)), other = new class_3222(world, "Steve");
        player.x = 1.5;
        player.y = 64;
        player.z = -3.7;
        for (String item : args.subList(2, args.size())) {
            Matcher m = Pattern.compile("([^*@]+)(?:\\*(\\d+))?(?:@(\\d+))?").matcher(item);
            if (!m.matches()) throw new IllegalArgumentException(item);
            String[] id = m.group(1).split(":");
            player.method_31548().insert(new class_1799(class_7923.field_41178.get(class_2960.method_60655(id[0], id[1])),
                    m.group(2) == null ? 1 : Integer.parseInt(m.group(2)), m.group(3) == null ? 0 : Integer.parseInt(m.group(3))));
        }
        player.method_64397(world, new class_1282("generic", null), 100);
        List<class_1542> drops = world.entities.stream().map(e -> (class_1542) e).toList();
        if (drops.size() > 0) drops.get(0).method_5694(other);
        if (drops.size() > 1) drops.get(1).method_64397(world, new class_1282("player", other), 10);
        // A real server keeps ticking; this loop ends once no entity is left.
        while (!world.entities.isEmpty()) {
            world.tick();
            Thread.sleep(1000 / tps);
        }
    }
}
