/* Stand-in for Minecraft's ButtonWidget (intermediary class_4185, with PressAction class_4241 and Builder class_7840): a clickable labelled rectangle. */
package net.minecraft;

/** A button: a filled rectangle with a centred label that runs its action when clicked. */
public class class_4185 {
    public final int x, y, width, height;
    public final class_2561 message;
    private final class_4241 onPress;

    /** A button at this rectangle. */
    public class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
        this.onPress = onPress;
    }

    /** builder: starts a button with this label and action. */
    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    /** Whether the point is over the button. */
    public boolean isMouseOver(double mx, double my) {
        return mx >= x && my >= y && mx < x + width && my < y + height;
    }

    /** render: the rectangle (lighter under the cursor) and the centred label. */
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        g.method_25294(x, y, x + width, y + height, isMouseOver(mouseX, mouseY) ? 0xFF5A5A5A : 0xFF3A3A3A);
        class_327 tr = class_310.method_1551().field_1772;
        g.method_51439(tr, message, x + (width - tr.method_27525(message)) / 2, y + (height - 8) / 2, 0xFFFFFFFF, true);
    }

    /** mouseClicked: a left click on the button presses it. */
    public boolean method_25402(class_11909 click, boolean doubled) {
        if (click.method_74245() != 0 || !isMouseOver(click.comp_4798(), click.comp_4799())) {
            return false;
        }
        onPress.onPress(this);
        return true;
    }

    /** PressAction: what a press does. */
    public interface class_4241 {
        /** Runs on a press of the button. */
        void onPress(class_4185 button);
    }

    /** Builder. */
    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x, y, width = 150, height = 20;

        class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** dimensions. */
        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        /** build. */
        public class_4185 method_46431() {
            return new class_4185(x, y, width, height, message, onPress);
        }
    }
}
