// Stand-in for the game's class_4068 (Drawable) so the mod runs here; not the game's code.
package net.minecraft;

public interface class_4068 {
    void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks);
}
