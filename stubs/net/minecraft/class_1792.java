// Stand-in for Minecraft's Item: its id, display name and maximum damage (0 for items that take none).
package net.minecraft;

import java.util.Map;

public record class_1792(class_2960 id) {
    static final Map<String, Integer> MAX_DAMAGE = Map.of("wooden_sword", 59, "stone_sword", 131, "golden_sword", 32,
            "iron_sword", 250, "diamond_sword", 1561, "netherite_sword", 2031);

    public int maxDamage() { return MAX_DAMAGE.getOrDefault(id.path(), 0); }

    public String name() {
        StringBuilder name = new StringBuilder();
        for (String word : id.path().split("_")) name.append(name.isEmpty() ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        return name.toString();
    }
}
