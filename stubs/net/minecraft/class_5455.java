// Stand-in for Minecraft's DynamicRegistryManager: no registries, so its registry ops are the given ops.
package net.minecraft;

import com.mojang.serialization.DynamicOps;

public class class_5455 {
    public <T> DynamicOps<T> method_57093(DynamicOps<T> ops) { return ops; }
}
