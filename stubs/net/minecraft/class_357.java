// Stand-in for the game's class_357 (SliderWidget) so the mod runs here; not the game's code.
package net.minecraft;

public abstract class class_357 extends class_339 {
    /** value, 0..1. */
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 text, double value) {
        super(x, y, width, height, text);
        this.field_22753 = value;
    }

    protected abstract void method_25346();

    protected abstract void method_25344();

    /** A click sets the value from the pointer, applies it when it changed, then updates the label. */
    @Override
    protected void method_25348(class_11909 click, boolean doubled) {
        double old = field_22753;
        field_22753 = Math.max(0.0, Math.min(1.0, (click.x() - (method_46426() + 4)) / (field_22758 - 8)));
        if (old != field_22753) {
            method_25344();
        }
        method_25346();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        super.method_25394(context, mouseX, mouseY, deltaTicks);
        int handle = method_46426() + (int) (field_22753 * (field_22758 - 8));
        context.method_25294(handle, method_46427(), handle + 8, method_46427() + field_22759, 0xFFC0C0C0);
        context.method_27534(class_310.method_1551().field_1772, method_25369(), method_46426() + field_22758 / 2,
                method_46427() + (field_22759 - 8) / 2, 0xFFFFFFFF);
    }
}
