// Stand-in for the game's class_6880 (RegistryEntry) so the mod runs here; not the game's code.
package net.minecraft;

public interface class_6880<T> {
    T comp_349();

    record class_6883<T>(T comp_349) implements class_6880<T> {
    }
}
