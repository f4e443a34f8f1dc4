// Stand-in for the game's class_9779 (RenderTickCounter) so the mod runs here; not the game's code.
package net.minecraft;

public interface class_9779 {
}
