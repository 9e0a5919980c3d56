// Stand-in for Minecraft's DamageSource: its name and its attacker (null when there is none).
package net.minecraft;

public record class_1282(String method_5525, class_1297 method_5529) {
}
