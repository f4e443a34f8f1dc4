// Stand-in for the game's class_339 (ClickableWidget) so the mod runs here; not the game's code.
package net.minecraft;

public abstract class class_339 implements class_364, class_4068, class_6379 {
    private int field_22760;
    private int field_22761;
    protected int field_22758;
    protected int field_22759;
    public boolean field_22763 = true;
    private class_2561 message;
    private boolean focused;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.field_22760 = x;
        this.field_22761 = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    public int method_46426() {
        return field_22760;
    }

    public int method_46427() {
        return field_22761;
    }

    public void method_48229(int x, int y) {
        this.field_22760 = x;
        this.field_22761 = y;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public class_2561 method_25369() {
        return message;
    }

    public boolean method_25370() {
        return focused;
    }

    @Override
    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return mouseX >= field_22760 && mouseY >= field_22761
                && mouseX < field_22760 + field_22758 && mouseY < field_22761 + field_22759;
    }

    /** Only the left button, on an active widget under the pointer, clicks it. */
    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        if (!field_22763 || click.method_74245() != 0 || !method_25405(click.x(), click.y())) {
            return false;
        }
        method_25348(click, doubled);
        return true;
    }

    protected void method_25348(class_11909 click, boolean doubled) {
    }

    /** A plain box with its message in the middle, greyed out when inactive. */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        int x = field_22760;
        int y = field_22761;
        boolean hovered = method_25405(mouseX, mouseY);
        context.method_25294(x, y, x + field_22758, y + field_22759, focused || hovered ? 0xFFFFFFFF : 0xFF000000);
        context.method_25294(x + 1, y + 1, x + field_22758 - 1, y + field_22759 - 1, field_22763 ? 0xFF6F6F6F : 0xFF2F2F2F);
        context.method_27534(class_310.method_1551().field_1772, message, x + field_22758 / 2, y + (field_22759 - 8) / 2,
                field_22763 ? 0xFFFFFFFF : 0xFFA0A0A0);
    }
}
