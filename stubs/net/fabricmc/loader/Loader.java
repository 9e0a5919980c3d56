// Stand-in for Fabric Loader: a -javaagent that hands the mixin configurations named in each fabric.mod.json
// to the real Mixin library (as its service, class provider and property store) and applies them to the
// Minecraft stand-in classes as they load; entrypoints() calls the entrypoints a fabric.mod.json names.
package net.fabricmc.loader;

import com.google.gson.*;
import java.io.*;
import java.lang.instrument.*;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.*;
import java.util.function.Consumer;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;

public class Loader extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider, IGlobalPropertyService {
    static final ClassLoader CL = ClassLoader.getSystemClassLoader();
    static final Map<String, Object> PROPERTIES = new HashMap<>();
    static IMixinTransformerFactory factory;

    public static void premain(String args, Instrumentation inst) throws IOException {
        MixinBootstrap.init();
        // Every fabric.mod.json must have a mixins array of plain names here; Fabric Loader allows
        // the array to be absent and its entries to be objects.
        for (JsonObject mod : mods()) for (JsonElement config : mod.getAsJsonArray("mixins")) Mixins.addConfiguration(config.getAsString());
        IMixinTransformer transformer = factory.createTransformer();
        inst.addTransformer(new ClassFileTransformer() {
            public byte[] transform(ClassLoader l, String name, Class<?> c, ProtectionDomain d, byte[] bytes) {
                // Only classes under net/minecraft/ are transformed here, whereas Fabric Loader
                // offers game and mod classes alike to Mixin.
                if (!name.startsWith("net/minecraft/")) return null;
                try {
                    return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                } catch (Throwable t) {
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }

    static List<JsonObject> mods() throws IOException {
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(CL.getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream())) {
                mods.add(JsonParser.parseReader(reader).getAsJsonObject());
            }
        }
        return mods;
    }

    @SuppressWarnings("unchecked")
    public static <T> void entrypoints(String key, Consumer<T> call) throws Exception {
        for (JsonObject mod : mods()) {
            JsonArray names = mod.getAsJsonObject("entrypoints").getAsJsonArray(key);
            // Entries are read as plain class names and built with a no-argument constructor;
            // Fabric Loader also accepts objects naming a language adapter, and Class::member
            // references.
            if (names != null) for (JsonElement name : names) call.accept((T) CL.loadClass(name.getAsString()).getConstructor().newInstance());
        }
    }

    @Override public void offer(IMixinInternal internal) {
        if (internal instanceof IMixinTransformerFactory f) factory = f;
        super.offer(internal);
    }

    @Override public Phase getInitialPhase() { return Phase.DEFAULT; }
    public String getName() { return "Loader"; }
    public boolean isValid() { return true; }
    public IClassProvider getClassProvider() { return this; }
    public IClassBytecodeProvider getBytecodeProvider() { return this; }
    public ITransformerProvider getTransformerProvider() { return null; }
    public IClassTracker getClassTracker() { return null; }
    public IMixinAuditTrail getAuditTrail() { return null; }
    public Collection<String> getPlatformAgents() { return List.of(); }
    public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
    public InputStream getResourceAsStream(String name) { return CL.getResourceAsStream(name); }

    public URL[] getClassPath() { return new URL[0]; }
    public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, true); }
    public Class<?> findClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, CL); }
    public Class<?> findAgentClass(String name, boolean init) throws ClassNotFoundException { return findClass(name, init); }

    public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return getClassNode(name, true); }
    public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException { return getClassNode(name, runTransformers, 0); }
    public ClassNode getClassNode(String name, boolean runTransformers, int flags) throws ClassNotFoundException, IOException {
        try (InputStream in = CL.getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) throw new ClassNotFoundException(name);
            ClassNode node = new ClassNode();
            new ClassReader(in).accept(node, flags);
            return node;
        }
    }

    record Key(String name) implements IPropertyKey {}
    public IPropertyKey resolveKey(String name) { return new Key(name); }
    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey key) { return (T) PROPERTIES.get(((Key) key).name); }
    public void setProperty(IPropertyKey key, Object value) { PROPERTIES.put(((Key) key).name, value); }
    public <T> T getProperty(IPropertyKey key, T fallback) { T value = getProperty(key); return value != null ? value : fallback; }
    public String getPropertyString(IPropertyKey key, String fallback) { Object value = getProperty(key); return value != null ? value.toString() : fallback; }
}
