// Stand-in for the game's class_3414 (SoundEvent) so the mod runs here; not the game's code.
package net.minecraft;

public record class_3414(class_2960 id) {
}
