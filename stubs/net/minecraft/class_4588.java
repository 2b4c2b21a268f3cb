/* Stand-in for Minecraft's VertexConsumer (intermediary class_4588): vertex attribute calls, each returning the consumer; by default they do nothing. */
package net.minecraft;

import org.joml.Vector3f;

/** Receives vertices. The pose-taking calls transform and pass on to the plain ones. */
public interface class_4588 {
    /** vertex(x, y, z). */
    default class_4588 method_22912(float x, float y, float z) { return this; }
    /** color(argb). */
    default class_4588 method_39415(int argb) { return this; }
    /** texture(u, v). */
    default class_4588 method_22913(float u, float v) { return this; }
    /** overlay(uv). */
    default class_4588 method_22922(int uv) { return this; }
    /** light(packed). */
    default class_4588 method_60803(int light) { return this; }
    /** normal(x, y, z), already transformed. */
    default class_4588 normal(float x, float y, float z) { return this; }

    /** vertex(entry, x, y, z): the point moved by the entry's position matrix. */
    default class_4588 method_56824(class_4587.class_4665 entry, float x, float y, float z) {
        Vector3f v = entry.position.transformPosition(new Vector3f(x, y, z));
        return method_22912(v.x, v.y, v.z);
    }

    /** normal(entry, x, y, z): the normal turned by the entry's normal matrix and normalized. */
    default class_4588 method_60831(class_4587.class_4665 entry, float x, float y, float z) {
        Vector3f n = entry.normal.transform(new Vector3f(x, y, z)).normalize();
        return normal(n.x, n.y, n.z);
    }
}
