// Stand-in for the game's class_11909 (Click) so the mod runs here; not the game's code.
package net.minecraft;

public record class_11909(double x, double y, class_11910 input) {
    public int method_74245() {
        return input.comp_4801();
    }
}
