// Stand-in for Minecraft's PlayerManager: the players online, by name.
package net.minecraft;

import java.util.*;

public class class_3324 {
    public final Map<String, class_3222> online = new HashMap<>();

    public class_3222 method_14566(String name) { return online.get(name); }
}
