// Stand-in for the game's class_11908 (KeyInput) so the mod runs here; not the game's code.
package net.minecraft;

public record class_11908(int comp_4795, int scancode, int modifiers) {
}
