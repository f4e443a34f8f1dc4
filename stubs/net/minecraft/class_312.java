// Stand-in for the game's class_312 (Mouse) so the mod runs here; not the game's code.
package net.minecraft;

import net.fabricmc.loader.impl.MixinRuntime;

public final class class_312 {
    private final class_310 client;
    /** Pointer position in scaled coordinates. */
    public double x;
    public double y;
    private long lastClickMillis = -1000L;
    private int lastClickButton = -1;

    public class_312(class_310 client) {
        this.client = client;
    }

    /** onMouseButton: action 1 press, 0 release. A press goes to the open screen, else to the key bindings. */
    public void method_1601(long window, class_11910 input, int action) {
        if (MixinRuntime.cancelledAtHead(class_312.class, "method_1601", window, input, action)) {
            return;
        }
        if (client.field_1755 != null) {
            if (action == 1) {
                long now = System.nanoTime() / 1_000_000L;
                boolean doubled = now - lastClickMillis < 250L && lastClickButton == input.comp_4801();
                lastClickMillis = now;
                lastClickButton = input.comp_4801();
                client.field_1755.method_25402(new class_11909(x, y, input), doubled);
            }
            return;
        }
        if (action == 1) {
            class_304.method_1420(class_3675.class_307.field_1672.method_1447(input.comp_4801()));
        }
    }
}
