// Stand-in for Minecraft's ServerPlayerEntity: a named player, online from the moment it is made;
// chat sent to it is printed with each part's formatting and hover text.
package net.minecraft;

public class class_3222 extends class_1657 {
    final String name;

    public class_3222(class_3218 world, String name) {
        super(world);
        this.name = name;
        world.method_8503().method_3760().online.put(name, this);
    }

    public class_2561 method_5477() { return class_2561.method_43470(name); }
    public class_3218 method_51469() { return (class_3218) world; }
    public class_5455 method_56673() { return new class_5455(); }

    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println("[chat to " + name + "] " + message.getString() + "\n    " + message);
    }
}
