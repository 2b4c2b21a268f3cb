/* Stand-in for the Mod Menu mod's installed-mods screen: a plain screen that draws its title and Esc closes back to its parent. */
package com.terraformersmc.modmenu.gui;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/** ModsScreen. */
public class ModsScreen extends class_437 {
    public final class_437 parent;

    /** The installed-mods screen, returning to parent on close. */
    public ModsScreen(class_437 parent) {
        super(class_2561.method_43470("Mods"));
        this.parent = parent;
    }

    /** render: the background and buttons, then the title centred at the top. */
    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        super.method_25394(g, mouseX, mouseY, delta);
        int w = field_22793.method_27525(title);
        g.method_51439(field_22793, title, (field_22789 - w) / 2, 10, 0xFFFFFFFF, true);
    }

    /** close: back to the parent. */
    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}
