// Stand-in for the game's class_1109 (PositionedSoundInstance) so the mod runs here; not the game's code.
package net.minecraft;

public record class_1109(class_3414 sound, float volume, float pitch) implements class_1113 {
    /** master: a UI sound, not placed in the world. */
    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
        return new class_1109(sound, volume, pitch);
    }
}
