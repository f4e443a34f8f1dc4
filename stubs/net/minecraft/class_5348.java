// Stand-in for the game's class_5348 (StringVisitable) so the mod runs here; not the game's code.
package net.minecraft;

public interface class_5348 {
    String getString();
}
