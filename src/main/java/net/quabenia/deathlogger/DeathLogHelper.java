/*
 * Turns a player's death and later item despawns into JSON records and chat warnings. logDeath
 * builds one record per death with position, dimension and a detail entry for each non-empty drop,
 * caches a hover text for that death id, and hands the record to saveJson, which appends it to a
 * file in a per-player folder; logDespawn does the same with a smaller record. sendDespawnWarning
 * later reads the cached text to build the owner's chat message. currentProcessingDeathId is state
 * shared with the death handlers in DeathLogger and the drop mixin.
 */
package net.quabenia.deathlogger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2509;
import net.minecraft.class_2520;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.class_5455;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public class DeathLogHelper {
    /**
     * HTML escaping is off, so characters such as < or = inside NBT text are written as-is rather
     * than as unicode escapes. Gson skips null fields by default, so items without durability get
     * no durability key.
     */
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();
    private static final DateTimeFormatter FILE_NAME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss");
    private static final DateTimeFormatter LOG_CONTENT_FORMAT = DateTimeFormatter.ISO_LOCAL_DATE_TIME;

    /**
     * Set in DeathLogger's ALLOW_DEATH handler and cleared in its AFTER_DEATH handler; items
     * dropped while it is set are tagged with this id by MixinPlayerEntity. It is a single static
     * slot, so it holds one death at a time.
     */
    public static UUID currentProcessingDeathId = null;

    /**
     * Holds the time of the last warning for each death ID warned within the last 100 ms. A
     * warning within 100 ms of the previous one is dropped.
     */
    private static final Map<UUID, Long> lastWarningTime = new HashMap<>();
    /**
     * Maps a death id to the hover text built in logDeath. It lives only in memory, so after a
     * restart sendDespawnWarning falls back to its default text for items that still carry a
     * persistent death attachment.
     */
    private static final Map<UUID, String> tooltipCache = new HashMap<>();

    /**
     * Gson writes these fields under their own names, so the JSON keys are player, deathId, time,
     * x, y, z, dimension and items.
     */
    static class DeathEntry {
        String player;
        String deathId;
        String time;
        double x, y, z;
        String dimension;
        List<ItemDetail> items;
    }

    static class ItemDetail {
        String item;
        String name;
        int count;
        String durability;
        String nbt_data;
    }

    static class DespawnEntry {
        String originalDeathId;
        String item;
        String despawnTime;
        String despawnLocation;
    }

    /**
     * Called from the ALLOW_DEATH handler with the non-empty inventory stacks. The file name joins
     * the local time, to the second, with the death id, so two deaths in the same second still get
     * distinct files.
     */
    public static void logDeath(class_3222 player, UUID deathId, List<class_1799> drops) {
        DeathLogger.LOGGER.info("[DeathLogger] Saving detailed JSON log for death: {}", deathId);
        String playerName = player.method_5477().getString();
        LocalDateTime now = LocalDateTime.now();

        DeathEntry entry = new DeathEntry();
        entry.player = playerName;
        entry.deathId = deathId.toString();
        entry.time = now.format(LOG_CONTENT_FORMAT);
        entry.x = player.method_23317();
        entry.y = player.method_23318();
        entry.z = player.method_23321();
        entry.dimension = player.method_51469().method_27983().method_29177().toString();
        entry.items = new ArrayList<>();

        StringBuilder tooltipBuilder = new StringBuilder();
        tooltipBuilder.append("§eDeath Drops:\n");

        class_5455 registries = player.method_56673();

        for (class_1799 stack : drops) {
            if (!stack.method_7960()) {
                ItemDetail itemDetail = new ItemDetail();
                itemDetail.item = class_7923.field_41178.method_10221(stack.method_7909()).toString();
                itemDetail.name = stack.method_7964().getString();
                itemDetail.count = stack.method_7947();

                // Durability is stored as remaining over maximum: a maximum of 250 with 40 damage
                // gives "210/250". Stacks without durability leave the field null.
                if (stack.method_7963()) {
                    int maxDamage = stack.method_7936();
                    int currentDamage = stack.method_7919();
                    int remaining = maxDamage - currentDamage;
                    itemDetail.durability = remaining + "/" + maxDamage;
                }

                // Encodes the whole stack with the player's registry-aware NBT ops. A failure is
                // caught and its message stored in nbt_data, so one bad stack does not stop the
                // rest of the log.
                try {
                    class_2520 nbtTag = class_1799.field_24671
                            .encodeStart(registries.method_57093(class_2509.field_11560), stack)
                            .getOrThrow(error -> new IllegalStateException("Failed to encode item: " + error));
                    itemDetail.nbt_data = nbtTag.toString();
                } catch (Exception e) {
                    itemDetail.nbt_data = "Error serializing NBT: " + e.getMessage();
                }

                entry.items.add(itemDetail);

                // Each hover line reads "- name xcount" after a formatting code; the whole text is
                // shown on hover in the despawn warning.
                String itemStr = itemDetail.name + " x" + stack.method_7947();
                tooltipBuilder.append("§7- ").append(itemStr).append("\n");
            }
        }

        tooltipCache.put(deathId, tooltipBuilder.toString());

        String fileName = String.format("death_%s_%s.json", now.format(FILE_NAME_FORMAT), deathId.toString());
        saveJson(player.method_51469().method_8503(), playerName, entry, fileName);
    }

    /**
     * Despawn records for all of a player's deaths are appended to one despawns.json in that
     * player's folder. The location keeps two decimals, so x = 10.5 becomes "X: 10.50".
     */
    public static void logDespawn(class_3218 world, String playerName, UUID deathId, String itemName, double x, double y, double z) {
        DeathLogger.LOGGER.info("[DeathLogger] Logging DESPAWN for item: {} at {},{},{}", itemName, x, y, z);

        DespawnEntry entry = new DespawnEntry();
        entry.originalDeathId = deathId.toString();
        entry.item = itemName;
        entry.despawnTime = LocalDateTime.now().format(LOG_CONTENT_FORMAT);
        entry.despawnLocation = String.format("X: %.2f Y: %.2f Z: %.2f", x, y, z);

        saveJson(world.method_8503(), playerName, entry, "despawns.json");
    }

    private static void saveJson(MinecraftServer server, String playerName, Object object, String filename) {
        if (server == null) return;
        
        // Logs are written under the world's root folder
        Path worldDir = server.method_27050(class_5218.field_24188);
        File deathLogDir = worldDir.resolve("death_logs").toFile();
        
        // Every character outside letters, digits and underscore becomes an underscore, so the
        // name a.b-c maps to folder a_b_c. Different names can therefore share a folder.
        String safeName = playerName.replaceAll("[^a-zA-Z0-9_]", "_");
        File playerDir = new File(deathLogDir, safeName);

        if (!playerDir.exists()) {
            playerDir.mkdirs();
        }

        File file = new File(playerDir, filename);
        // The writer opens in append mode, so each file grows as a sequence of pretty-printed JSON
        // objects, each followed by a newline, rather than one JSON array. Write errors are logged
        // and go no further.
        try (FileWriter writer = new FileWriter(file, true)) {
            GSON.toJson(object, writer);
            writer.write("\n");
        } catch (IOException e) {
            DeathLogger.LOGGER.error("[DeathLogger] Failed to write log file", e);
        }
    }

    public static void sendDespawnWarning(class_3218 world, UUID deathId, String ownerName, double x, double y, double z, int secondsRemaining) {
        long now = System.currentTimeMillis();
        // Stale entries are purged on every call, which keeps the map from growing with each
        // tracked death.
        lastWarningTime.values().removeIf(time -> now - time >= 100);
        if (lastWarningTime.containsKey(deathId) && (now - lastWarningTime.get(deathId) < 100)) {
            return;
        }
        lastWarningTime.put(deathId, now);

        // The owner is looked up by name among online players. When no one is found, nothing is
        // sent, but the warning time has already been recorded.
        class_3222 player = world.method_8503().method_3760().method_14566(ownerName);
        if (player == null) return;

        String tooltipContent = tooltipCache.getOrDefault(deathId, "§cUnknown Items");
        // Three tiers: above 10 seconds one color, 6 to 10 a second, 5 or less a third. For
        // example, 8 s keeps the ternary's first branch, while 3 s is overridden by the check
        // below.
        class_124 color = (secondsRemaining <= 10) ? class_124.field_1061 : class_124.field_1054;
        if (secondsRemaining <= 5) {
            color = class_124.field_1079;
        }

        // The casts truncate toward zero, so x = -3.7 shows as -3.
        String locStr = String.format("X:%d Y:%d Z:%d", (int)x, (int)y, (int)z);

        // Only the location part carries the hover event that shows the cached drop list.
        class_2561 message = class_2561.method_43470("⚠ DEATHLOG: ").method_27692(class_124.field_1065)
                .method_10852(class_2561.method_43470("Items at " + locStr)
                        .method_27692(class_124.field_1068)
                        .method_10862(class_2583.field_24360.method_10949(
                                new class_2568.class_10613(class_2561.method_43470(tooltipContent))
                        ))
                )
                .method_10852(class_2561.method_43470(" despawn in " + secondsRemaining + "s!").method_27695(color, class_124.field_1067));

        player.method_7353(message, false);
    }
}
