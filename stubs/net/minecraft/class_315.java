/* Stand-in for Minecraft's GameOptions (intermediary class_315): the options, key bindings and perspective, kept in memory. */
package net.minecraft;

/** The game options (not written to disk: every start is a first start). */
public class class_315 {
    private static final class_304.class_11900 MOVEMENT =
            class_304.class_11900.method_74698(class_2960.method_60655("minecraft", "movement"));
    private static final class_304.class_11900 GAMEPLAY =
            class_304.class_11900.method_74698(class_2960.method_60655("minecraft", "gameplay"));

    /** forwardKey (W). */
    public final class_304 field_1894 = key("key.forward", 87, MOVEMENT);
    /** leftKey (A). */
    public final class_304 field_1913 = key("key.left", 65, MOVEMENT);
    /** backKey (S). */
    public final class_304 field_1881 = key("key.back", 83, MOVEMENT);
    /** rightKey (D). */
    public final class_304 field_1849 = key("key.right", 68, MOVEMENT);
    /** jumpKey (space). */
    public final class_304 field_1903 = key("key.jump", 32, MOVEMENT);
    /** sneakKey (left shift). */
    public final class_304 field_1832 = key("key.sneak", 340, MOVEMENT);
    /** sprintKey (left control). */
    public final class_304 field_1867 = key("key.sprint", 341, MOVEMENT);
    /** attackKey (left mouse button). */
    public final class_304 field_1886 = new class_304("key.attack", class_3675.class_307.field_1672, 0, GAMEPLAY);
    /** useKey (right mouse button). */
    public final class_304 field_1904 = new class_304("key.use", class_3675.class_307.field_1672, 1, GAMEPLAY);

    /** hudHidden. */
    public boolean field_1842;
    /** pauseOnLostFocus. */
    public boolean field_1837 = true;
    /** smoothCameraEnabled. */
    public boolean field_1914;
    /** onboardAccessibility: true until the onboarding screen is left. */
    public boolean field_41785 = true;
    /** How often write() was called. */
    public int writes;

    private class_5498 perspective = class_5498.field_26664;
    private final class_7172<Double> gamma = new class_7172<>(0.5);
    private final class_7172<Double> sensitivity = new class_7172<>(0.5);
    private final class_7172<class_4066> particles = new class_7172<>(class_4066.field_18197);
    private final class_7172<class_4063> clouds = new class_7172<>(class_4063.field_18164);
    private final class_7172<Boolean> entityShadows = new class_7172<>(true);
    private final class_7172<Double> entityDistance = new class_7172<>(1.0);
    private final class_7172<Integer> biomeBlend = new class_7172<>(2);
    private final class_7172<Integer> weatherRadius = new class_7172<>(10);
    private final class_7172<Double> chunkFade = new class_7172<>(0.75);
    private final class_7172<Boolean> leaves = new class_7172<>(true);
    private final class_7172<Integer> viewDistance = new class_7172<>(12);
    private final class_7172<Integer> simulationDistance = new class_7172<>(12);
    private final class_7172<Boolean> vsync = new class_7172<>(true);
    private final class_7172<Integer> maxFps = new class_7172<>(120);

    private static class_304 key(String name, int code, class_304.class_11900 cat) {
        return new class_304(name, class_3675.class_307.field_1668, code, cat);
    }

    /** write: saves the options (counted only). */
    public void method_1640() {
        writes++;
    }

    /** getPerspective. */
    public class_5498 method_31044() {
        return perspective;
    }

    /** setPerspective. */
    public void method_31043(class_5498 perspective) {
        this.perspective = perspective;
    }

    /** getGamma. */
    public class_7172<Double> method_42473() {
        return gamma;
    }

    /** getMouseSensitivity. */
    public class_7172<Double> method_42495() {
        return sensitivity;
    }

    /** getParticles. */
    public class_7172<class_4066> method_42475() {
        return particles;
    }

    /** getCloudRenderMode. */
    public class_7172<class_4063> method_42528() {
        return clouds;
    }

    /** getEntityShadows. */
    public class_7172<Boolean> method_42435() {
        return entityShadows;
    }

    /** getEntityDistanceScaling. */
    public class_7172<Double> method_42517() {
        return entityDistance;
    }

    /** getBiomeBlendRadius. */
    public class_7172<Integer> method_41805() {
        return biomeBlend;
    }

    /** The weather radius option. */
    public class_7172<Integer> method_75333() {
        return weatherRadius;
    }

    /** The chunk fade-in option. */
    public class_7172<Double> method_76253() {
        return chunkFade;
    }

    /** The leaves (cutout) option. */
    public class_7172<Boolean> method_75334() {
        return leaves;
    }

    /** getViewDistance. */
    public class_7172<Integer> method_42503() {
        return viewDistance;
    }

    /** getSimulationDistance. */
    public class_7172<Integer> method_42510() {
        return simulationDistance;
    }

    /** getEnableVsync. */
    public class_7172<Boolean> method_42433() {
        return vsync;
    }

    /** getMaxFps. */
    public class_7172<Integer> method_42524() {
        return maxFps;
    }
}
