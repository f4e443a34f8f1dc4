// Stand-in for the Mixin runtime that Fabric Loader runs in the game; not Mixin's code. No class
// is rewritten here: each stand-in target method asks at its start for the HEAD injections of the
// mixins named in the mod's mixin config, which this reads from the mixin classes' annotations.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class MixinRuntime {
    private record Injector(Object mixin, Method handler, boolean cancellable) {
    }

    /** "target class.method" to the injections at its head. */
    private static final Map<String, List<Injector>> HEAD = new HashMap<>();
    /** A class is defined once in a class loader, so a later start in the same JVM reuses its instance. */
    private static final Map<Class<?>, Object> INSTANCES = new HashMap<>();

    private MixinRuntime() {
    }

    static void clear() {
        HEAD.clear();
    }

    /** Reads a mixin config and registers the injections of each mixin it lists. */
    static void apply(String configName) throws Exception {
        JsonObject config = JsonParser.parseString(new String(read(configName), StandardCharsets.UTF_8)).getAsJsonObject();
        String pkg = config.get("package").getAsString();
        for (String list : new String[] {"mixins", "client"}) {
            for (JsonElement name : config.has(list) ? config.getAsJsonArray(list) : new com.google.gson.JsonArray()) {
                weave(pkg + "." + name.getAsString());
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void weave(String className) throws Exception {
        ClassNode node = new ClassNode();
        new ClassReader(read(className.replace('.', '/') + ".class")).accept(node, ClassReader.SKIP_CODE);
        List<Type> targets = (List<Type>) value(annotation(node.invisibleAnnotations, node.visibleAnnotations, Mixin.class), "value");
        Class<?> mixinClass = Class.forName(className);
        Object mixin = INSTANCES.get(mixinClass);
        if (mixin == null) {
            mixin = instantiate(mixinClass);
            INSTANCES.put(mixinClass, mixin);
        }
        for (MethodNode method : node.methods) {
            AnnotationNode inject = annotation(method.invisibleAnnotations, method.visibleAnnotations, Inject.class);
            if (inject == null) {
                continue;
            }
            AnnotationNode at = ((List<AnnotationNode>) value(inject, "at")).get(0);
            if (!"HEAD".equals(value(at, "value"))) {
                throw new IllegalStateException("The stand-in weaves HEAD injections only: " + className + "." + method.name);
            }
            Method handler = Arrays.stream(mixinClass.getDeclaredMethods())
                    .filter(m -> m.getName().equals(method.name) && Type.getMethodDescriptor(m).equals(method.desc))
                    .findFirst().orElseThrow();
            handler.setAccessible(true);
            boolean cancellable = Boolean.TRUE.equals(value(inject, "cancellable"));
            for (Type target : targets) {
                for (String targetMethod : (List<String>) value(inject, "method")) {
                    HEAD.computeIfAbsent(target.getClassName() + "." + targetMethod, k -> new ArrayList<>())
                            .add(new Injector(mixin, handler, cancellable));
                }
            }
        }
    }

    /**
     * Called at the start of a stand-in target method: runs its HEAD injections with the target's
     * arguments and a CallbackInfo. True when one cancelled, and the target then returns at once.
     */
    public static boolean cancelledAtHead(Class<?> owner, String method, Object... args) {
        for (Injector injector : HEAD.getOrDefault(owner.getName() + "." + method, List.of())) {
            CallbackInfo callback = new CallbackInfo(method, injector.cancellable());
            Object[] withCallback = Arrays.copyOf(args, args.length + 1);
            withCallback[args.length] = callback;
            try {
                injector.handler().invoke(injector.mixin(), withCallback);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Injection into " + owner.getName() + "." + method + " failed", e);
            }
            if (callback.isCancelled()) {
                return true;
            }
        }
        return false;
    }

    /** A mixin class is abstract: a tiny subclass, made at run time in its package, gives an instance. */
    private static Object instantiate(Class<?> mixinClass) throws ReflectiveOperationException {
        String superName = Type.getInternalName(mixinClass);
        ClassWriter writer = new ClassWriter(0);
        writer.visit(Opcodes.V17, Opcodes.ACC_FINAL | Opcodes.ACC_SYNTHETIC, superName + "$Woven", null, superName, null);
        MethodVisitor constructor = writer.visitMethod(0, "<init>", "()V", null, null);
        constructor.visitCode();
        constructor.visitVarInsn(Opcodes.ALOAD, 0);
        constructor.visitMethodInsn(Opcodes.INVOKESPECIAL, superName, "<init>", "()V", false);
        constructor.visitInsn(Opcodes.RETURN);
        constructor.visitMaxs(1, 1);
        constructor.visitEnd();
        writer.visitEnd();
        Class<?> woven = MethodHandles.privateLookupIn(mixinClass, MethodHandles.lookup()).defineClass(writer.toByteArray());
        Constructor<?> make = woven.getDeclaredConstructor();
        make.setAccessible(true);
        return make.newInstance();
    }

    private static AnnotationNode annotation(List<AnnotationNode> invisible, List<AnnotationNode> visible, Class<?> type) {
        List<AnnotationNode> all = new ArrayList<>();
        all.addAll(invisible != null ? invisible : List.of());
        all.addAll(visible != null ? visible : List.of());
        return all.stream().filter(a -> a.desc.equals(Type.getDescriptor(type))).findFirst().orElse(null);
    }

    private static Object value(AnnotationNode annotation, String name) {
        for (int i = 0; annotation.values != null && i < annotation.values.size(); i += 2) {
            if (annotation.values.get(i).equals(name)) {
                return annotation.values.get(i + 1);
            }
        }
        return null;
    }

    private static byte[] read(String resource) throws IOException {
        try (InputStream in = MixinRuntime.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) {
                throw new IOException("Not on the classpath: " + resource);
            }
            return in.readAllBytes();
        }
    }
}
