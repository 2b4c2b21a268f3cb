/* Stand-in for Minecraft's AccessibilityOnboardingScreen (intermediary class_8032): the first-start screen; leaving it clears the option and goes on. */
package net.minecraft;

/** The accessibility onboarding screen shown at a first start. */
public class class_8032 extends class_437 {
    private final class_315 options;
    private final Runnable onClose;

    /** The onboarding screen; onClose shows the next screen. */
    public class_8032(class_315 options, Runnable onClose) {
        super(class_2561.method_43470("Welcome to Minecraft"));
        this.options = options;
        this.onClose = onClose;
    }

    /** init: the Continue button. */
    @Override
    protected void method_25426() {
        buttons.add(class_4185.method_46430(class_2561.method_43470("Continue"), b -> method_25419())
                .method_46434(field_22789 / 2 - 75, field_22790 - 40, 150, 20).method_46431());
    }

    /** close (Esc or Continue): onboarding done, then the next screen. */
    @Override
    public void method_25419() {
        options.field_41785 = false;
        options.method_1640();
        onClose.run();
    }
}
