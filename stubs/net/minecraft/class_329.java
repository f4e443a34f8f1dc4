// Stand-in for the game's class_329 (InGameHud) so the mod runs here; not the game's code.
// It draws no game HUD of its own, only the layers added through HudElementRegistry.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;

public final class class_329 {
    public final List<HudElement> layers = new ArrayList<>();

    public void method_1753(class_332 context, class_9779 tickCounter) {
        for (HudElement layer : layers) {
            layer.render(context, tickCounter);
        }
    }
}
