/*
 * Lets other code set and read the death id and owner name stored on item entities.
 */
package net.quabenia.deathlogger;

import java.util.UUID;

public interface DeathTrackedItem {
    void deathlogger$setDeathInfo(UUID deathId, String ownerName);
    UUID deathlogger$getDeathId();
    String deathlogger$getOwnerName();
}
