package net.quabenia.deathlogger;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.*;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import net.fabricmc.api.*;
import net.fabricmc.fabric.api.datagen.v1.*;
import net.fabricmc.loader.Loader;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** Drives the mod through the stand-in host, loaded by the agent as the start command loads it. */
class DeathLoggerTest {
    /**
     * Lets capture() take lambdas that throw checked exceptions, such as Thread.sleep and file
     * reads.
     */
    interface Action { void run() throws Exception; }

    /**
     * Console output of the main entrypoints, captured once for the whole class and checked by
     * entrypointsStartTheMod.
     */
    static String boot;
    /**
     * A new folder per test; die() hands it to the server, so death_logs lands under it and is
     * never shared between tests.
     */
    @TempDir Path dir;
    MinecraftServer server;
    class_3218 world;
    class_3222 player, other;

    @BeforeAll
    static void loadMod() throws Exception {
        boot = capture(() -> Loader.entrypoints("main", ModInitializer::onInitialize));
    }

    /**
     * Both streams go into one buffer, so chat, log lines and errors keep their relative order.
     * The finally block restores the streams even when the action throws; the exception then
     * propagates and the captured text is lost.
     */
    static String capture(Action action) throws Exception {
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream both = new PrintStream(bytes, true, StandardCharsets.UTF_8);
        System.setOut(both);
        System.setErr(both);
        try {
            action.run();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    /**
     * The last argument is damage taken, not durability left: an iron_sword with 40 shows as
     * 210/250 in the log.
     */
    static class_1799 stack(String item, int count, int damage) {
        return new class_1799(class_7923.field_41178.get(class_2960.method_60655("minecraft", item)), count, damage);
    }

    /**
     * Gives null for drops that were never tagged.
     */
    static UUID id(class_1542 item) { return ((DeathTrackedItem) item).deathlogger$getDeathId(); }

    /** Puts the player on a new server with the stacks at the given slots (null: empty) and kills them by damage. */
    List<class_1542> die(String name, class_1799... slots) {
        // Each call replaces the server and world, so a second call in one test would start from
        // an empty world.
        server = new MinecraftServer(dir);
        world = server.overworld;
        player = new class_3222(world, name);
        other = new class_3222(world, "Steve");
        // The array index is the slot index, and a null leaves that slot EMPTY, so callers can
        // leave gaps between stacks.
        for (int i = 0; i < slots.length; i++) if (slots[i] != null) player.method_31548().slots[i] = slots[i];
        // 100 damage against 20 health kills in one hit: ALLOW_DEATH runs, then slots 0 to 35 are
        // dropped in order, then AFTER_DEATH runs.
        player.method_64397(world, new class_1282("generic", null), 100);
        // Drops come back in slot order; the cast assumes every entity in the world is an item
        // entity.
        return world.entities.stream().map(e -> (class_1542) e).toList();
    }

    @Test
    void entrypointsStartTheMod() throws Exception {
        assertTrue(boot.contains("[DeathLogger] Initializing..."));
        assertTrue(capture(() -> Loader.entrypoints("client", ClientModInitializer::onInitializeClient)).contains("[DeathLogger] Client Initializing..."));
        Loader.entrypoints("fabric-datagen", (DataGeneratorEntrypoint e) -> e.onInitializeDataGenerator(new FabricDataGenerator()));
    }

    @Test
    void deathWritesLogFileInSafeFolderSkippingEmptySlots() throws Exception {
        // The dot and slash in the name force a rewritten folder name (a_b_c) while the log keeps
        // the raw name; slot 1 is left empty.
        List<class_1542> drops = die("a.b/c", stack("iron_sword", 1, 40), null, stack("dirt", 32, 0));
        Path file;
        try (Stream<Path> files = Files.list(dir.resolve("death_logs/a_b_c"))) {
            file = files.findFirst().orElseThrow();
        }
        // The file name is a timestamp followed by the death id that tags the drops.
        assertTrue(file.getFileName().toString().matches("death_\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d_" + id(drops.get(0)) + "\\.json"));
        JsonObject log = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        assertEquals("a.b/c", log.get("player").getAsString());
        assertEquals(id(drops.get(0)).toString(), log.get("deathId").getAsString());
        assertEquals("minecraft:overworld", log.get("dimension").getAsString());
        JsonArray items = log.getAsJsonArray("items");
        // Empty slot 1 gives no entry, so slots 0 and 2 become entries 0 and 1.
        assertEquals(2, items.size());
        JsonObject sword = items.get(0).getAsJsonObject(), dirt = items.get(1).getAsJsonObject();
        assertEquals("minecraft:iron_sword", sword.get("item").getAsString());
        // Durability left is maximum minus damage: 250 - 40 = 210.
        assertEquals("210/250", sword.get("durability").getAsString());
        // The stack codec writes damage only when it is above 0, so the sword's 40 appears.
        assertEquals("{id:\"minecraft:iron_sword\",count:1,damage:40}", sword.get("nbt_data").getAsString());
        assertEquals("Dirt", dirt.get("name").getAsString());
        assertEquals(32, dirt.get("count").getAsInt());
        // Dirt has maximum damage 0, so no durability key is written.
        assertFalse(dirt.has("durability"));
    }

    @Test
    void deathDropsAreTaggedUntilAfterDeath() {
        List<class_1542> drops = die("Alex", stack("apple", 1, 0), stack("dirt", 1, 0));
        assertEquals(2, drops.size());
        for (class_1542 drop : drops) {
            assertNotNull(id(drop));
            // One death gives one id, shared by all of its drops.
            assertEquals(id(drops.get(0)), id(drop));
            assertEquals("Alex", ((DeathTrackedItem) drop).deathlogger$getOwnerName());
        }
        // The id is set only while the death is processed and is cleared afterwards.
        assertNull(DeathLogHelper.currentProcessingDeathId);
        assertNull(id(player.method_7329(stack("dirt", 1, 0), false, false)));
    }

    @Test
    void onlyDeadPlayersDropsAreTagged() {
        die("Alex");
        // Sets the static id directly, as if a death were in progress.
        DeathLogHelper.currentProcessingDeathId = UUID.randomUUID();
        try {
            // other is alive, so its drop stays untagged even while an id is set.
            assertNull(id(other.method_7329(stack("dirt", 1, 0), false, false)));
            assertNull(player.method_7329(class_1799.EMPTY, false, false));
            // player died in die(), so its drop takes the id in progress.
            assertEquals(DeathLogHelper.currentProcessingDeathId, id(player.method_7329(stack("dirt", 1, 0), false, false)));
        } finally {
            DeathLogHelper.currentProcessingDeathId = null;
        }
    }

    @Test
    void warnsOwnerOnWholeMinutesThenEachSecondInThreeColours() throws Exception {
        class_1542 item = die("Alex", stack("apple", 3, 0)).get(0);
        // Despawn is at age 6000, so 1220 ticks (61 s) remain. Age 4800 leaves 1200 ticks, the 60
        // s warning, and ages 5800 to 5980 give 10 s down to 1 s.
        item.age = 4780;
        String chat = capture(() -> {
            while (!world.entities.isEmpty()) {
                // Adds just over 100 ms of wall-clock time before each tick that begins an in-game
                // second (every 20 ticks).
                if (item.age % 20 == 0) Thread.sleep(101);
                world.tick();
            }
        });
        List<String> expected = IntStream.of(60, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1)
                .mapToObj(s -> "[chat to Alex] ⚠ DEATHLOG: Items at X:0 Y:0 Z:0 despawn in " + s + "s!").toList();
        // Only 60 s is a whole minute within the 61 s left, so exactly these eleven chat lines
        // appear, in this order.
        assertEquals(expected, chat.lines().filter(l -> l.startsWith("[chat to")).toList());
        assertTrue(chat.contains("\"Items at X:0 Y:0 Z:0\" [white] hover \"§eDeath Drops:\\n§7- Apple x3\\n\""));
        // 60 s is yellow, 6 s red and 5 s dark red, all bold.
        assertTrue(chat.contains("\" despawn in 60s!\" [yellow, bold]"));
        assertTrue(chat.contains("\" despawn in 6s!\" [red, bold]"));
        assertTrue(chat.contains("\" despawn in 5s!\" [dark_red, bold]"));
    }

    @Test
    void oneWarningPerDeathAtOnceAndNoneWhenOffline() throws Exception {
        List<class_1542> drops = die("Alex", stack("apple", 1, 0), stack("dirt", 1, 0));
        // Both drops of one death give a single warning. Splitting with limit -1 keeps trailing
        // pieces, so length minus 1 counts the matches.
        assertEquals(1, capture(world::tick).split("\\[chat to Alex]", -1).length - 1);
        Thread.sleep(101);
        server.method_3760().online.remove("Alex");
        // Age 1200 leaves 4800 ticks, 240 s, a whole minute; with the owner offline it must still
        // print no chat line.
        drops.forEach(drop -> drop.age = 1200);
        assertFalse(capture(world::tick).contains("[chat to"));
    }

    @Test
    void despawnIsLoggedOnce() throws Exception {
        class_1542 item = die("Alex", stack("apple", 1, 0)).get(0);
        UUID deathId = id(item);
        // Coordinates are written with two decimals, so -3.7 becomes -3.70.
        item.x = 1.5;
        item.y = 64;
        item.z = -3.7;
        // The first tick takes age to 6000 and removes the item; the second tick, on a removed
        // item, is the one that must not log again.
        item.age = 5999;
        item.method_5773();
        item.method_5773();
        assertTrue(item.method_31481());
        JsonObject entry = JsonParser.parseString(Files.readString(dir.resolve("death_logs/Alex/despawns.json"))).getAsJsonObject();
        assertEquals(deathId.toString(), entry.get("originalDeathId").getAsString());
        assertEquals("Apple", entry.get("item").getAsString());
        assertEquals("X: 1.50 Y: 64.00 Z: -3.70", entry.get("despawnLocation").getAsString());
    }

    @Test
    void pickupIsLoggedOnlyWhenPickedUp() throws Exception {
        class_1542 item = die("Alex", stack("apple", 1, 0)).get(0);
        // With every slot of other full, insert finds no room, so the item stays and no pickup is
        // logged.
        Arrays.fill(other.method_31548().slots, stack("dirt", 64, 0));
        assertFalse(capture(() -> item.method_5694(other)).contains("PICKED UP"));
        other.method_31548().slots[0] = class_1799.EMPTY;
        assertTrue(capture(() -> item.method_5694(other)).contains("Death Item 'Apple' (ID: " + id(item) + ") was PICKED UP by player 'Steve'"));
    }

    @Test
    void destructionIsLoggedOnlyWhenDestroyedWithAttackerIfAny() throws Exception {
        List<class_1542> drops = die("Alex", stack("apple", 1, 0), stack("dirt", 1, 0));
        // 1 damage leaves 4 of the item's 5 health, so it survives and nothing is logged; 10
        // removes it.
        assertFalse(capture(() -> drops.get(0).method_64397(world, new class_1282("player", other), 1)).contains("DESTROYED"));
        assertTrue(capture(() -> drops.get(0).method_64397(world, new class_1282("player", other), 10))
                .contains("Death Item 'Apple' (ID: " + id(drops.get(0)) + ") was DESTROYED by source 'player (Steve)'"));
        // With no attacker only the source name is logged; the trailing newline checks that
        // nothing follows it.
        assertTrue(capture(() -> drops.get(1).method_64397(world, new class_1282("lava", null), 10)).contains("was DESTROYED by source 'lava'\n"));
    }

    @Test
    void deathInfoSurvivesSaveAndLoadButNotABadId() {
        class_1542 item = die("Alex", stack("apple", 1, 0)).get(0);
        class_2520 nbt = item.save();
        class_1542 loaded = new class_1542(world, 0, 0, 0, item.method_6983());
        loaded.load(nbt);
        assertEquals(id(item), id(loaded));
        assertEquals("Alex", ((DeathTrackedItem) loaded).deathlogger$getOwnerName());
        ((class_2520.Compound) ((class_2520.Compound) nbt).get("deathlogger:death_info")).put("deathId", new class_2520.Str("not-a-uuid"));
        class_1542 bad = new class_1542(world, 0, 0, 0, item.method_6983());
        bad.load(nbt);
        // Decoding fails on the bad id, so load prints an error and skips the whole attachment.
        assertNull(id(bad));
    }
}
