// Stand-in for Fabric API's AttachmentRegistry: persistent attachment types, found by id when an entity loads.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;
import java.util.*;
import net.minecraft.class_2960;

public class AttachmentRegistry {
    public static final Map<String, AttachmentType<?>> TYPES = new HashMap<>();

    public static <A> AttachmentType<A> createPersistent(class_2960 id, Codec<A> codec) {
        AttachmentType<A> type = new AttachmentType<>(id, codec);
        TYPES.put(id.toString(), type);
        return type;
    }
}
