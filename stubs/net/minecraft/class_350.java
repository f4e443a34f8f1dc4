// Stand-in for the game's class_350 (EntryListWidget) so the mod runs here; not the game's code.
// Rows are laid out from the list's top; rows that don't fit are not shown (no scrolling).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_350<E extends class_350.class_351<E>> extends class_339 {
    protected final class_310 field_22740;
    private final int itemHeight;
    private final List<E> entries = new ArrayList<>();
    private E selected;
    private E focused;

    public class_350(class_310 client, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, class_2561.method_43473());
        this.field_22740 = client;
        this.itemHeight = itemHeight;
    }

    protected void method_25339() {
        entries.clear();
        selected = null;
        focused = null;
    }

    protected int method_25321(E entry) {
        entries.add(entry);
        return entries.size() - 1;
    }

    public void method_25313(E entry) {
        this.selected = entry;
    }

    public E method_25334() {
        return selected;
    }

    public int method_25322() {
        return 220;
    }

    public E method_25336() {
        return focused;
    }

    public class_364 method_25399() {
        return method_25336();
    }

    /** Stand-in: the rows that fit in the list, laid out. */
    public List<E> visibleEntries() {
        List<E> visible = new ArrayList<>();
        int rowWidth = method_25322();
        int left = method_46426() + field_22758 / 2 - rowWidth / 2;
        for (int i = 0; i < entries.size(); i++) {
            E entry = entries.get(i);
            entry.setBounds(left, method_46427() + 4 + i * itemHeight, rowWidth, itemHeight - 4);
            if (entry.method_73382() + entry.method_73384() <= method_46427() + field_22759) {
                visible.add(entry);
            }
        }
        return visible;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        for (E entry : visibleEntries()) {
            if (entry == selected) {
                context.method_25294(entry.method_73380() - 2, entry.method_73382() - 2, entry.method_73380() + entry.method_73387() + 2,
                        entry.method_73382() + entry.method_73384() + 2, 0xFFFFFFFF);
                context.method_25294(entry.method_73380() - 1, entry.method_73382() - 1, entry.method_73380() + entry.method_73387() + 1,
                        entry.method_73382() + entry.method_73384() + 1, 0xFF000000);
            }
            entry.method_25343(context, mouseX, mouseY, entry.method_25405(mouseX, mouseY), deltaTicks);
        }
    }

    /** A click goes to the row under the pointer; the row that takes it gets the focus and the selection. */
    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        if (!method_25405(click.x(), click.y())) {
            return false;
        }
        for (E entry : visibleEntries()) {
            if (entry.method_25405(click.x(), click.y()) && entry.method_25402(click, doubled)) {
                if (entries.contains(entry)) {
                    focused = entry;
                    method_25313(entry);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25404(class_11908 input) {
        return focused != null && focused.method_25404(input);
    }

    public abstract static class class_351<E extends class_351<E>> implements class_364 {
        private int x;
        private int y;
        private int width;
        private int height;

        public abstract void method_25343(class_332 context, int mouseX, int mouseY, boolean hovered, float deltaTicks);

        void setBounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        public int method_73380() {
            return x;
        }

        public int method_73382() {
            return y;
        }

        public int method_73387() {
            return width;
        }

        public int method_73384() {
            return height;
        }

        @Override
        public boolean method_25405(double mouseX, double mouseY) {
            return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
        }
    }
}
