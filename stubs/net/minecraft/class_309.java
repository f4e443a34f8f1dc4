// Stand-in for the game's class_309 (Keyboard) so the mod runs here; not the game's code.
package net.minecraft;

import net.fabricmc.loader.impl.MixinRuntime;

public final class class_309 {
    private final class_310 client;

    public class_309(class_310 client) {
        this.client = client;
    }

    /** onKey: action 1 press, 0 release, 2 repeat. Goes to the open screen, else a press to the key bindings and F1. */
    public void method_1466(long window, int action, class_11908 input) {
        if (MixinRuntime.cancelledAtHead(class_309.class, "method_1466", window, action, input)) {
            return;
        }
        if (client.field_1755 != null) {
            if (action != 0) {
                client.field_1755.method_25404(input);
            }
            return;
        }
        if (action == 1) {
            class_304.method_1420(class_3675.class_307.field_1668.method_1447(input.comp_4795()));
            if (input.comp_4795() == 290) {
                client.field_1690.field_1842 = !client.field_1690.field_1842;
            }
        }
    }

    /** onChar: a typed character goes to the open screen. */
    public void method_1457(long window, class_11905 input) {
        if (client.field_1755 != null) {
            client.field_1755.method_25400(input);
        }
    }
}
