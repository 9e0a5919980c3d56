/*
 * Client entry point; it only writes a startup log line and registers nothing.
 */
package net.quabenia.deathlogger;

import net.fabricmc.api.ClientModInitializer;

public class DeathLoggerClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        DeathLogger.LOGGER.info("[DeathLogger] Client Initializing...");
    }
}
