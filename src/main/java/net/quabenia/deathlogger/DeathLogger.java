/*
 * Registers server death handlers that give each dying player a fresh death id and log the
 * player's current inventory through DeathLogHelper while the death is being allowed. The handlers
 * publish the id in a static field so the drop mixin can tag dropped items, and clear it once the
 * death completes.
 */
package net.quabenia.deathlogger;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeathLogger implements ModInitializer {
    public static final String MOD_ID = "deathlogger";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("[DeathLogger] Initializing...");
        DeathLogAttachments.initialize();

        // ALLOW_DEATH fires for every living entity, so the handler filters for players. It always
        // returns true, so it never cancels a death.
        ServerLivingEntityEvents.ALLOW_DEATH.register((entity, source, amount) -> {
            if (entity instanceof class_3222 player) {
                LOGGER.info("[DeathLogger] ALLOW_DEATH event triggered for player: {}", player.method_5477().getString());
                
                UUID id = UUID.randomUUID();
                DeathLogHelper.currentProcessingDeathId = id;
                LOGGER.info("[DeathLogger] Generated new Death ID: {}", id);

                List<class_1799> drops = new ArrayList<>();
                // Walks every inventory slot by index and keeps only the non-empty stacks.
                for (int i = 0; i < player.method_31548().method_5439(); i++) {
                    class_1799 stack = player.method_31548().method_5438(i);
                    if (!stack.method_7960()) drops.add(stack);
                }
                LOGGER.info("[DeathLogger] Found {} items to log.", drops.size());
                DeathLogHelper.logDeath(player, id, drops);
            }
            return true;
        });

        // Clearing the id here stops items dropped later from being tagged with a finished death's
        // id.
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            if (entity instanceof class_3222) {
                LOGGER.info("[DeathLogger] AFTER_DEATH event. Clearing current processing ID.");
                DeathLogHelper.currentProcessingDeathId = null;
            }
        });
    }
}
