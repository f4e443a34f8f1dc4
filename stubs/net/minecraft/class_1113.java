// Stand-in for the game's class_1113 (SoundInstance) so the mod runs here; not the game's code.
package net.minecraft;

public interface class_1113 {
    class_3414 sound();

    float volume();

    float pitch();
}
