// Stand-in for the game's class_437 (Screen) so the mod runs here; not the game's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_364, class_4068 {
    public final class_2561 field_22785;
    protected class_310 field_22787;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();
    private class_364 focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** init at the given scaled size: drops the old children and builds them again. */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        drawables.clear();
        method_25395(null);
        method_25426();
    }

    protected void method_25426() {
    }

    /** Dims what lies under the screen, then draws its widgets. */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        context.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
        for (class_4068 drawable : drawables) {
            drawable.method_25394(context, mouseX, mouseY, deltaTicks);
        }
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public boolean method_25422() {
        return true;
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // Only Escape is handled before keys are passed to the focused child, while the game's
        // Screen also moves focus with Tab and the arrow keys.
        if (input.comp_4795() == 256 && method_25422()) {
            method_25419();
            return true;
        }
        return focused != null && focused.method_25404(input);
    }

    @Override
    public boolean method_25400(class_11905 input) {
        return focused != null && focused.method_25400(input);
    }

    /** The first child that takes the click gets the focus. */
    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        for (class_364 child : List.copyOf(children)) {
            if (child.method_25402(click, doubled)) {
                if (children.contains(child)) {
                    method_25395(child);
                }
                return true;
            }
        }
        return false;
    }

    protected <T extends class_364> T method_37063(T child) {
        children.add(child);
        if (child instanceof class_4068 drawable) {
            drawables.add(drawable);
        }
        return child;
    }

    protected void method_48265(class_364 child) {
        method_25395(child);
    }

    /** setFocused. */
    public void method_25395(class_364 child) {
        if (focused != null) {
            focused.method_25365(false);
        }
        focused = child;
        if (child != null) {
            child.method_25365(true);
        }
    }

    /** Stand-in: the children, for the launcher's echo. */
    public List<class_364> children() {
        return children;
    }
}
