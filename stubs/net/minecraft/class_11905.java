// Stand-in for the game's class_11905 (CharInput) so the mod runs here; not the game's code.
package net.minecraft;

public record class_11905(int codepoint, int modifiers) {
}
