// Stand-in for Fabric API's AttachmentType: the id and codec of a persistent attachment.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;
import net.minecraft.class_2960;

public record AttachmentType<A>(class_2960 id, Codec<A> codec) {
}
