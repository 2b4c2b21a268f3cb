/* Stand-in for Minecraft's MatrixStack (intermediary class_4587): a real stack of position and normal matrices (JOML). */
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** A stack of transforms; the top entry is changed by translate, scale and multiply. */
public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new class_4665(new Matrix4f(), new Matrix3f()));
    }

    /** push: copies the top entry. */
    public void method_22903() {
        class_4665 top = stack.peek();
        stack.push(new class_4665(new Matrix4f(top.position), new Matrix3f(top.normal)));
    }

    /** pop; fails on the last entry, as the game does. */
    public void method_22909() {
        if (stack.size() == 1) throw new IllegalStateException("Pose stack underflow");
        stack.pop();
    }

    /** How many entries are on the stack (1 when balanced). */
    public int depth() { return stack.size(); }

    /** peek: the top entry. */
    public class_4665 method_23760() { return stack.peek(); }

    /** translate (doubles). */
    public void method_22904(double x, double y, double z) {
        method_46416((float) x, (float) y, (float) z);
    }

    /** translate. */
    public void method_46416(float x, float y, float z) {
        stack.peek().position.translate(x, y, z);
    }

    /** scale; the normal matrix takes the inverse scale (sign only when uniform). */
    public void method_22905(float x, float y, float z) {
        class_4665 e = stack.peek();
        e.position.scale(x, y, z);
        if (x == y && y == z) {
            if (x < 0) e.normal.scale(-1);
        } else {
            e.normal.scale(1 / x, 1 / y, 1 / z);
        }
    }

    /** multiply by a rotation. */
    public void method_22907(Quaternionf q) {
        class_4665 e = stack.peek();
        e.position.rotate(q);
        e.normal.rotate(q);
    }

    /** multiplyPositionMatrix. */
    public void method_34425(Matrix4f m) {
        stack.peek().position.mul(m);
    }

    /** MatrixStack.Entry: the position matrix and the normal matrix. */
    public static final class class_4665 {
        public final Matrix4f position;
        public final Matrix3f normal;

        public class_4665(Matrix4f position, Matrix3f normal) {
            this.position = position;
            this.normal = normal;
        }
    }
}
