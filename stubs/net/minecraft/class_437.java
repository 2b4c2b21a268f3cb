/* Stand-in for Minecraft's Screen (intermediary class_437): size, buttons, background, input callbacks and Esc to close. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** A screen. The client calls init with its size, then tick, render and the input callbacks. */
public abstract class class_437 {
    /** The screen's buttons (Fabric's Screens.getButtons hands out this list). */
    public final List<class_4185> buttons = new ArrayList<>();
    protected final class_2561 title;
    /** client. */
    protected class_310 field_22787;
    /** width. */
    public int field_22789;
    /** height. */
    public int field_22790;
    /** textRenderer. */
    protected class_327 field_22793;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    /** init(client, width, height): takes the size, clears the buttons and runs init(). */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        buttons.clear();
        method_25426();
    }

    /** init: adds the screen's widgets. */
    protected void method_25426() {
    }

    /** tick. */
    public void method_25393() {
    }

    /** removed: the screen was replaced. */
    public void method_25432() {
    }

    /** render: the background, then the buttons. */
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        method_25420(g, mouseX, mouseY, delta);
        for (class_4185 b : buttons) {
            b.method_25394(g, mouseX, mouseY, delta);
        }
    }

    /** renderBackground: a dim over a world, else the panorama. */
    public void method_25420(class_332 g, int mouseX, int mouseY, float delta) {
        if (field_22787.field_1687 != null) {
            g.method_25296(0, 0, field_22789, field_22790, 0xC0101010, 0xD0101010);
        } else {
            method_57728(g, delta);
        }
    }

    /** renderPanoramaBackground: a sky-coloured gradient stands in for the panorama. */
    protected void method_57728(class_332 g, float delta) {
        g.method_25296(0, 0, field_22789, field_22790, 0xFF2A4A78, 0xFF10182A);
    }

    /** mouseClicked: offered to the buttons. */
    public boolean method_25402(class_11909 click, boolean doubled) {
        for (class_4185 b : List.copyOf(buttons)) {
            if (b.method_25402(click, doubled)) {
                return true;
            }
        }
        return false;
    }

    /** mouseReleased. */
    public boolean method_25406(class_11909 click) {
        return false;
    }

    /** mouseDragged. */
    public boolean method_25403(class_11909 click, double dx, double dy) {
        return false;
    }

    /** mouseScrolled. */
    public boolean method_25401(double x, double y, double horizontal, double vertical) {
        return false;
    }

    /** charTyped. */
    public boolean method_25400(class_11905 ch) {
        return false;
    }

    /** keyPressed: Esc closes when the screen allows it. */
    public boolean method_25404(class_11908 key) {
        if (key.comp_4795() == 256 && method_25422()) {
            method_25419();
            return true;
        }
        return false;
    }

    /** shouldCloseOnEsc. */
    public boolean method_25422() {
        return true;
    }

    /** shouldPause. */
    public boolean method_25421() {
        return true;
    }

    /** close: back to no screen. */
    public void method_25419() {
        field_22787.method_1507(null);
    }
}
