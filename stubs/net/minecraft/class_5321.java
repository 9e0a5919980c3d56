// Stand-in for Minecraft's RegistryKey: the id of a registered value, such as a world's dimension.
package net.minecraft;

public record class_5321(class_2960 method_29177) {
}
