// Stand-in for Minecraft's Entity: world, position, id, removal, and Fabric API's attachments,
// whose persistent ones are saved and loaded with their codecs.
package net.minecraft;

import java.util.*;
import net.fabricmc.fabric.api.attachment.v1.*;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class class_1297 {
    static int lastId;
    final int id = ++lastId;
    final Map<AttachmentType<?>, Object> attached = new HashMap<>();
    protected final class_1937 world;
    public double x, y, z;
    protected boolean removed;

    public class_1297(class_1299<?> type, class_1937 world) { this.world = world; }

    public class_1937 method_73183() { return world; }
    public boolean method_31481() { return removed; }
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public int method_5628() { return id; }
    public abstract class_2561 method_5477();
    // Ticking does nothing here, unlike Minecraft's Entity, whose tick runs the base entity
    // update.
    public void method_5773() {}

    public <A> A getAttached(AttachmentType<A> type) { return (A) attached.get(type); }
    public <A> A setAttached(AttachmentType<A> type, A value) { return (A) attached.put(type, value); }
    public <A> A removeAttached(AttachmentType<A> type) { return (A) attached.remove(type); }

    public class_2520 save() {
        class_2520 nbt = class_2509.field_11560.emptyMap();
        // Attachments are saved as top-level keys here, where Fabric API nests them under one
        // attachments compound.
        attached.forEach((type, value) -> class_2509.field_11560.set(nbt, type.id().toString(), (class_2520) ((AttachmentType) type).codec().encodeStart(class_2509.field_11560, value).value()));
        return nbt;
    }

    public void load(class_2520 nbt) {
        ((class_2520.Compound) nbt).forEach((id, value) -> {
            AttachmentType type = AttachmentRegistry.TYPES.get(id);
            var data = type.codec().parse(class_2509.field_11560, value);
            if (data.error() != null) System.err.println("Failed to load attachment " + id + ": " + data.error());
            else attached.put(type, data.value());
        });
    }
}
