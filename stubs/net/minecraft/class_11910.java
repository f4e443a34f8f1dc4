// Stand-in for the game's class_11910 (MouseInput) so the mod runs here; not the game's code.
package net.minecraft;

public record class_11910(int comp_4801, int modifiers) {
}
