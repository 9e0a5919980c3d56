// Stand-in for Minecraft's EntityType: only a type parameter here.
package net.minecraft;

public class class_1299<T> {
}
