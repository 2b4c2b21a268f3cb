/* Stand-in for Minecraft's PlayerEntityRenderer (intermediary class_1007): a player model (wide or slim) with the cape layer. */
package net.minecraft;

/** Renders players. */
public class class_1007<T extends class_1309> extends class_922<T, class_10055, class_591> {
    public class_1007(boolean slim) {
        super(new class_591(slim));
        method_4046(new class_972(this));
    }

    @Override
    protected void setupModel(class_10055 state) {
        model.method_62110(state);
    }
}
