// Stand-in for the game's class_1041 (Window) so the mod runs here; not the game's code.
// It has no real window: it keeps the keys held down now and the scaled size.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public final class class_1041 {
    private final Set<Integer> held = new HashSet<>();

    public long method_4490() {
        return 1L;
    }

    public int method_4486() {
        return 427;
    }

    public int method_4502() {
        return 240;
    }

    public boolean isHeld(int code) {
        return held.contains(code);
    }

    public void setHeld(int code, boolean down) {
        if (down) {
            held.add(code);
        } else {
            held.remove(code);
        }
    }
}
