// Stand-in for the game's class_6379 (Selectable) so the mod runs here; not the game's code.
package net.minecraft;

public interface class_6379 {
}
