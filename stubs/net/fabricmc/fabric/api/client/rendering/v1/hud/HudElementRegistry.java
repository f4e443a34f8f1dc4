// Stand-in for Fabric API's HudElementRegistry so the mod runs here; not Fabric's code.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.class_2960;
import net.minecraft.class_310;

public interface HudElementRegistry {
    /** A layer drawn every frame after the others. */
    static void addLast(class_2960 id, HudElement element) {
        class_310.method_1551().field_1705.layers.add(element);
    }
}
