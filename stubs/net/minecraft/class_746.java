// Stand-in for the game's class_746 (ClientPlayerEntity) so the mod runs here; not the game's code.
package net.minecraft;

public final class class_746 {
}
