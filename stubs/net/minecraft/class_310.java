// Stand-in for the game's class_310 (MinecraftClient) so the mod runs here; not the game's code.
// It has no world, renderer or window of its own: a frame is drawn into an image on request.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class class_310 {
    private static class_310 instance;

    /** player: null until a world is joined. */
    public class_746 field_1724;
    public class_437 field_1755;
    public final class_315 field_1690;
    public final class_327 field_1772 = new class_327();
    public final class_329 field_1705 = new class_329();
    public final class_309 field_1774 = new class_309(this);
    public final class_312 field_1729 = new class_312(this);
    private final class_1041 window = new class_1041();
    private final class_1144 soundManager = new class_1144();

    public class_310(Path gameDir) {
        instance = this;
        this.field_1690 = new class_315(this, gameDir);
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** setScreen: the new screen is built at the window's scaled size; null goes back to the game. */
    public void method_1507(class_437 screen) {
        this.field_1755 = screen;
        if (screen != null) {
            class_304.method_1437();
            screen.method_25423(this, window.method_4486(), window.method_4502());
        }
    }

    public class_1041 method_22683() {
        return window;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    /** One game tick: the game takes the presses of its own bindings; returns their ids. */
    public List<String> tick() {
        List<String> handled = new ArrayList<>();
        for (class_304 binding : field_1690.field_1839) {
            while ("minecraft".equals(binding.method_1423().comp_4879().method_12836()) && binding.method_1436()) {
                handled.add(binding.method_1431());
            }
        }
        return handled;
    }

    /** One frame at GUI scale 2: the world's backdrop, the HUD layers, then the open screen. */
    public BufferedImage renderFrame() {
        BufferedImage image = new BufferedImage(window.method_4486() * 2, window.method_4502() * 2, BufferedImage.TYPE_INT_RGB);
        class_332 context = new class_332(image, 2);
        context.method_25294(0, 0, window.method_4486(), window.method_4502(), field_1724 != null ? 0xFF5B7F3A : 0xFF202838);
        field_1705.method_1753(context, new class_9779() { });
        if (field_1755 != null) {
            field_1755.method_25394(context, (int) field_1729.x, (int) field_1729.y, 1.0F);
        }
        return image;
    }
}
