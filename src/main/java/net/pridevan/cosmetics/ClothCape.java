/*
 * Builds a cape as a bendable strip of 16 segments and emits its geometry through the caller's
 * render submitter. The segment bend angles come from the render state's movement values plus a
 * time-driven wave, so the strip curls more and ripples faster as `lean` grows. Those angles are
 * integrated into a centreline and per-point normals, then each segment is drawn as an outer face,
 * an inner face and two side faces, with one cap at each end. All geometry sits in a pose pushed
 * and scaled to 1/16 inside `submit` and popped before it returns.
 */
package net.pridevan.cosmetics;

import net.minecraft.class_10055;
import net.minecraft.class_11659;
import net.minecraft.class_12249;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4608;
import net.minecraft.class_591;
import net.minecraft.class_7833;

public final class ClothCape {
    /**
     * Each row is one segment of unit length before scaling, and it maps to one 1/32-high band of
     * the texture. The point arrays hold ROWS + 1 entries because each segment has a start point
     * and an end point.
     */
    private static final int ROWS = 16;
    /**
     * The outer surface is offset from the centreline by this distance along each point's normal,
     * in the same pre-scale units.
     */
    private static final float THICK = 0.3F;

    private ClothCape() {
    }

    public static void submit(class_4587 pose, class_11659 out, int light, class_10055 state, class_591 model) {
        // Nothing is drawn, and the pose is left untouched, when any of these flags or
        // missing-texture checks holds, or when the item in field_53418 matches
        // class_1802.field_8833.
        if (state.field_53333 || !state.field_53532 || state.field_53520 == null || state.field_53520.comp_1627() == null || state.field_53418.method_31574(class_1802.field_8833))
            return;
        class_2960 tex = state.field_53520.comp_1627().comp_3627();
        float lean = state.field_53537;
        float flap = state.field_53536;
        float side = state.field_53538;
        // Negative lean is clamped to 0 and the result saturates at 1, so lean 25 gives motion 0.5
        // and any lean of 50 or more gives 1.
        float motion = Math.min(1F, Math.max(0F, lean) / 50F);
        // The field_53528 % 97 term gives each state its own phase offset, so several capes drawn
        // at once do not wave in lockstep.
        float t = state.field_53328 / 20F + (state.field_53528 % 97) * 0.37F;
        // Worked values for lean 25 (motion 0.5): the root tilt is 6 + flap + 6.875, curl is 5.625
        // + 2.5 = 8.125 degrees, amplitude is 2.5 + 6.5 = 9 degrees, and speed is 3 + 4.5 = 7.5.
        float rootDeg = 6F + flap + lean * 0.5F * 0.55F;
        float curlDeg = lean * 0.5F * 0.45F + 5F * motion;
        float ampDeg = 2.5F + 13F * motion;
        float speed = 3F + 9F * motion;
        float[] py = new float[ROWS + 1];
        float[] pz = new float[ROWS + 1];
        float[] ny = new float[ROWS + 1];
        float[] nz = new float[ROWS + 1];
        float[] ang = new float[ROWS];
        // Each row's angle is sampled at its centre, k = (i + 0.5) / 16, which runs from 0.03125
        // to 0.96875. Both the k^1.6 curl and the k-scaled wave are near zero at the top and grow
        // toward the hem. The -i * 0.42 phase makes the wave travel down the cape.
        for (int i = 0; i < ROWS; i++) {
            float k = (i + 0.5F) / ROWS;
            float deg = curlDeg * (float) Math.pow(k, 1.6) + ampDeg * k * (float) Math.sin(t * speed - i * 0.42F);
            ang[i] = (float) Math.toRadians(deg);
        }
        // Each row advances one unit along its own angle from the previous point. Index 0 is never
        // written, so the strip starts at the local origin (0, 0).
        for (int i = 0; i < ROWS; i++) {
            py[i + 1] = py[i] + (float) Math.cos(ang[i]);
            pz[i + 1] = pz[i] + (float) Math.sin(ang[i]);
        }
        // A normal (-sin a, cos a) is perpendicular to the segment direction (cos a, sin a).
        // Interior points average the angles of the two segments that meet there, and the two ends
        // use their single adjacent segment, so faces join without gaps.
        for (int j = 0; j <= ROWS; j++) {
            float a = j == 0 ? ang[0] : j == ROWS ? ang[ROWS - 1] : (ang[j - 1] + ang[j]) / 2F;
            ny[j] = -(float) Math.sin(a);
            nz[j] = (float) Math.cos(a);
        }
        // This push must stay paired with the pop after submission; otherwise the model part,
        // offset, rotation and scale transforms leak into whatever the caller draws next.
        pose.method_22903();
        model.field_3391.method_22703(pose);
        pose.method_46416(0F, 0F, 0.125F);
        // When field_53418 is non-empty, the attachment point moves down and further back.
        if (!state.field_53418.method_7960())
            pose.method_46416(0F, -0.053125F, 0.06875F);
        pose.method_22907(class_7833.field_40714.rotationDegrees(rootDeg));
        pose.method_22907(class_7833.field_40718.rotationDegrees(side / 2F));
        pose.method_22907(class_7833.field_40716.rotationDegrees(-side / 2F));
        // Scaling by 1/16 turns the 16 unit-long rows and the ±5 width into a strip 1 unit long
        // and 10/16 wide.
        pose.method_22905(0.0625F, 0.0625F, 0.0625F);
        out.method_73483(pose, class_12249.method_75994(tex), (entry, vc) -> {
            for (int i = 0; i < ROWS; i++) {
                // Row i samples v from (1 + i)/32 to (2 + i)/32, so the 16 rows span texture rows
                // 1–17 of 32. The outer face takes u 1/64–11/64, and the inner face and edges take
                // neighbouring columns.
                float v0 = (1 + i) / 32F;
                float v1 = (2 + i) / 32F;
                float oy0 = py[i] + ny[i] * THICK;
                float oz0 = pz[i] + nz[i] * THICK;
                float oy1 = py[i + 1] + ny[i + 1] * THICK;
                float oz1 = pz[i + 1] + nz[i + 1] * THICK;
                quad(vc, entry, light, -5F, oy0, oz0, 5F, oy1, oz1, 1F / 64F, 11F / 64F, v0, v1, 0F, ny[i], nz[i], true);
                quad(vc, entry, light, -5F, py[i], pz[i], 5F, py[i + 1], pz[i + 1], 12F / 64F, 22F / 64F, v0, v1, 0F, -ny[i], -nz[i], false);
                edge(vc, entry, light, -5F, py[i], pz[i], oy0, oz0, py[i + 1], pz[i + 1], oy1, oz1, 12F / 64F, 11F / 64F, v0, v1, -1F);
                edge(vc, entry, light, 5F, py[i], pz[i], oy0, oz0, py[i + 1], pz[i + 1], oy1, oz1, 0F, 1F / 64F, v0, v1, 1F);
            }
            int b = ROWS;
            // The top cap at point 0 faces straight down the y axis. The bottom cap at point 16
            // picks its y-normal sign from whether the last normal's z is positive.
            cap(vc, entry, light, py[0], pz[0], py[0] + ny[0] * THICK, pz[0] + nz[0] * THICK, 1F / 64F, 11F / 64F, 0F, 1F / 32F, 0F, -1F, 0F);
            cap(vc, entry, light, py[b], pz[b], py[b] + ny[b] * THICK, pz[b] + nz[b] * THICK, 11F / 64F, 21F / 64F, 0F, 1F / 32F, 0F, nz[b] > 0 ? 1F : -1F, 0F);
        });
        pose.method_22909();
    }

    /**
     * The front flag reverses the vertex order, which flips winding so each face is visible from
     * its own side, and swaps which x end gets uR so the texture is not mirrored.
     */
    private static void quad(class_4588 vc, class_4587.class_4665 entry, int light, float x0, float y0, float z0, float x1, float y1, float z1, float uL, float uR, float v0, float v1, float nx, float ny, float nz, boolean front) {
        if (front) {
            vert(vc, entry, light, x0, y0, z0, uR, v0, nx, ny, nz);
            vert(vc, entry, light, x1, y0, z0, uL, v0, nx, ny, nz);
            vert(vc, entry, light, x1, y1, z1, uL, v1, nx, ny, nz);
            vert(vc, entry, light, x0, y1, z1, uR, v1, nx, ny, nz);
        } else {
            vert(vc, entry, light, x1, y0, z0, uR, v0, nx, ny, nz);
            vert(vc, entry, light, x0, y0, z0, uL, v0, nx, ny, nz);
            vert(vc, entry, light, x0, y1, z1, uL, v1, nx, ny, nz);
            vert(vc, entry, light, x1, y1, z1, uR, v1, nx, ny, nz);
        }
    }

    /**
     * Closes one side of a segment at a fixed x, joining the inner points (iy, iz) to the outer
     * points (oy, oz). The normal points only along x, with its sign given by nx.
     */
    private static void edge(class_4588 vc, class_4587.class_4665 entry, int light, float x, float iy0, float iz0, float oy0, float oz0, float iy1, float iz1, float oy1, float oz1, float u0, float u1, float v0, float v1, float nx) {
        vert(vc, entry, light, x, iy0, iz0, u0, v0, nx, 0F, 0F);
        vert(vc, entry, light, x, oy0, oz0, u1, v0, nx, 0F, 0F);
        vert(vc, entry, light, x, oy1, oz1, u1, v1, nx, 0F, 0F);
        vert(vc, entry, light, x, iy1, iz1, u0, v1, nx, 0F, 0F);
    }

    /**
     * Spans the full ±5 width between one centreline point and its outer offset point. It samples
     * the v range given by the caller, which for both ends is the first texture row.
     */
    private static void cap(class_4588 vc, class_4587.class_4665 entry, int light, float iy, float iz, float oy, float oz, float u0, float u1, float v0, float v1, float nx, float ny, float nz) {
        vert(vc, entry, light, -5F, iy, iz, u1, v0, nx, ny, nz);
        vert(vc, entry, light, 5F, iy, iz, u0, v0, nx, ny, nz);
        vert(vc, entry, light, 5F, oy, oz, u0, v1, nx, ny, nz);
        vert(vc, entry, light, -5F, oy, oz, u1, v1, nx, ny, nz);
    }

    /**
     * Every vertex is opaque white with the fixed class_4608.field_21444 overlay and the caller's
     * light. Its position and normal go through the same pose entry.
     */
    private static void vert(class_4588 vc, class_4587.class_4665 entry, int light, float x, float y, float z, float u, float v, float nx, float ny, float nz) {
        vc.method_56824(entry, x, y, z).method_39415(0xFFFFFFFF).method_22913(u, v).method_22922(class_4608.field_21444).method_60803(light).method_60831(entry, nx, ny, nz);
    }
}
