// Stand-in for Fabric API's ServerLivingEntityEvents: listeners, in order, that the LivingEntity stand-in runs at death.
package net.fabricmc.fabric.api.entity.event.v1;

import java.util.*;
import net.minecraft.class_1282;
import net.minecraft.class_1309;

public final class ServerLivingEntityEvents {
    public static final Event<AllowDeath> ALLOW_DEATH = new Event<>();
    public static final Event<AfterDeath> AFTER_DEATH = new Event<>();

    public interface AllowDeath { boolean allowDeath(class_1309 entity, class_1282 source, float amount); }

    public interface AfterDeath { void afterDeath(class_1309 entity, class_1282 source); }

    public static final class Event<T> {
        public final List<T> listeners = new ArrayList<>();

        public void register(T listener) { listeners.add(listener); }
    }
}
