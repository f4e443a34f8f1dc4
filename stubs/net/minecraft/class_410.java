// Stand-in for the game's class_410 (ConfirmScreen) so the mod runs here; not the game's code.
package net.minecraft;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

public class class_410 extends class_437 {
    private final BooleanConsumer callback;
    private final class_2561 message;

    public class_410(BooleanConsumer callback, class_2561 title, class_2561 message) {
        super(title);
        this.callback = callback;
        this.message = message;
    }

    @Override
    protected void method_25426() {
        method_37063(class_4185.method_46430(class_5244.field_24336, b -> callback.accept(true))
                .method_46433(field_22789 / 2 - 155, field_22790 / 6 + 96).method_46437(150, 20).method_46431());
        method_37063(class_4185.method_46430(class_5244.field_24337, b -> callback.accept(false))
                .method_46433(field_22789 / 2 + 5, field_22790 / 6 + 96).method_46437(150, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        super.method_25394(context, mouseX, mouseY, deltaTicks);
        context.method_27534(field_22793, field_22785, field_22789 / 2, 70, 0xFFFFFFFF);
        // The message is drawn on one line, where the game's confirm screen wraps it to fit the
        // screen's width.
        context.method_27534(field_22793, message, field_22789 / 2, 90, 0xFFFFFFFF);
    }
}
