// Stand-in for the game's class_4265 (ElementListWidget) so the mod runs here; not the game's code.
package net.minecraft;

import java.util.List;

public abstract class class_4265<E extends class_4265.class_4266<E>> extends class_350<E> {
    public class_4265(class_310 client, int width, int height, int y, int itemHeight) {
        super(client, width, height, y, itemHeight);
    }

    public abstract static class class_4266<E extends class_4266<E>> extends class_350.class_351<E> {
        public abstract List<? extends class_364> method_25396();

        public abstract List<? extends class_6379> method_37025();

        /** Clicks go to the row's children. */
        @Override
        public boolean method_25402(class_11909 click, boolean doubled) {
            for (class_364 child : method_25396()) {
                if (child.method_25402(click, doubled)) {
                    return true;
                }
            }
            return false;
        }
    }
}
