/*
 * Test helper: applies a mixin cheaply, as far as a handler needs it. The mixin's bytes become a
 * class <Mixin>$Applied extending a given stand-in (the target or a subclass of it), defined as a
 * hidden nestmate of that stand-in: @Shadow members are dropped so their uses reach the
 * stand-in's own (private ones included), the handlers are kept, and the constructors pass
 * through to the stand-in's.
 */
package net.pridevan.mixin;

import java.io.InputStream;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/** Puts a mixin's handlers on a stand-in object and calls them. */
final class Mixins {
    private Mixins() {}

    /** A new object of the mixin applied onto base, made by base's constructor that takes args. */
    static Object apply(Class<?> mixin, Class<?> base, Object... args) throws Exception {
        String sup = Type.getInternalName(base);
        String name = sup.substring(0, sup.lastIndexOf('/') + 1) + mixin.getSimpleName() + "$Applied";
        ClassNode n = new ClassNode();
        try (InputStream in = mixin.getResourceAsStream(mixin.getSimpleName() + ".class")) {
            new ClassReader(in).accept(new ClassRemapper(n, new SimpleRemapper(Type.getInternalName(mixin), name)), 0);
        }
        n.fields.removeIf(f -> shadow(f.invisibleAnnotations) || shadow(f.visibleAnnotations));
        n.methods.removeIf(m -> m.name.equals("<init>") || shadow(m.invisibleAnnotations) || shadow(m.visibleAnnotations));
        Set<String> own = new HashSet<>();
        n.fields.forEach(f -> own.add(f.name));
        n.methods.forEach(m -> own.add(m.name + m.desc));
        // Whatever the class no longer declares (shadows, the old superclass's members) is the stand-in's.
        for (MethodNode m : n.methods) {
            for (AbstractInsnNode i : m.instructions) {
                if (i instanceof FieldInsnNode f && f.owner.equals(name) && !own.contains(f.name)) f.owner = sup;
                if (i instanceof MethodInsnNode c && c.owner.equals(name) && !own.contains(c.name + c.desc)) c.owner = sup;
            }
        }
        for (Constructor<?> k : base.getDeclaredConstructors()) {
            if (Modifier.isPrivate(k.getModifiers())) continue;
            String desc = Type.getConstructorDescriptor(k);
            MethodNode m = new MethodNode(Opcodes.ACC_PUBLIC, "<init>", desc, null, null);
            m.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
            int slot = 1;
            for (Type t : Type.getArgumentTypes(desc)) {
                m.instructions.add(new VarInsnNode(t.getOpcode(Opcodes.ILOAD), slot));
                slot += t.getSize();
            }
            m.instructions.add(new MethodInsnNode(Opcodes.INVOKESPECIAL, sup, "<init>", desc, false));
            m.instructions.add(new InsnNode(Opcodes.RETURN));
            n.methods.add(m);
        }
        n.superName = sup;
        n.signature = null;
        n.access &= ~Opcodes.ACC_ABSTRACT;
        ClassWriter w = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        n.accept(w);
        Class<?> c = MethodHandles.privateLookupIn(base, MethodHandles.lookup())
                .defineHiddenClass(w.toByteArray(), true, MethodHandles.Lookup.ClassOption.NESTMATE).lookupClass();
        for (Constructor<?> k : c.getDeclaredConstructors()) {
            if (k.getParameterCount() != args.length) continue;
            try {
                return k.newInstance(args);
            } catch (IllegalArgumentException wrongTypes) {
                // another constructor of the same length may fit
            }
        }
        throw new IllegalArgumentException("no constructor of " + base.getName() + " for these arguments");
    }

    /** Calls the handler called name on the object (a static one when given the mixin class). */
    static Object call(Object on, String name, Object... args) throws Exception {
        Class<?> c = on instanceof Class<?> k ? k : on.getClass();
        for (Method m : c.getDeclaredMethods()) {
            if (!m.getName().equals(name)) continue;
            m.setAccessible(true);
            try {
                return m.invoke(on instanceof Class ? null : on, args);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof Exception x ? x : e;
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static boolean shadow(List<AnnotationNode> annotations) {
        return annotations != null && annotations.stream().anyMatch(a -> a.desc.equals("Lorg/spongepowered/asm/mixin/Shadow;"));
    }
}
