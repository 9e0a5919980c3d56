/*
 * Defines the death record carried by dropped item entities and registers it as a persistent
 * attachment. Its codec stores the UUID as a string, so the id and owner name are saved with the
 * entity and survive a reload.
 */
package net.quabenia.deathlogger;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.UUID;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.class_2960;

public class DeathLogAttachments {
    public record DeathData(UUID deathId, String ownerName) {}

    public static final Codec<DeathData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.fieldOf("deathId").forGetter(d -> d.deathId().toString()),
            Codec.STRING.fieldOf("ownerName").forGetter(DeathData::ownerName)
    ).apply(instance, (idStr, name) -> new DeathData(UUID.fromString(idStr), name)));

    public static final AttachmentType<DeathData> DEATH_INFO = AttachmentRegistry.createPersistent(
            class_2960.method_60655("deathlogger", "death_info"),
            CODEC
    );

    /**
     * The body is empty, but the call still loads the class, so DEATH_INFO is registered at mod
     * startup.
     */
    public static void initialize() {}
}
