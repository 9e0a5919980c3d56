// Stand-in for Fabric API's data generator: the mod adds nothing to it.
package net.fabricmc.fabric.api.datagen.v1;

public class FabricDataGenerator {
}
