package com.dalrevik.config;

import java.util.Objects;

/**
 * A physical hotkey binding: a key or mouse button plus the required modifier states.
 *
 * <p>All modifiers are stored explicitly: the default binding requires that no modifiers are held,
 * which prevents things like {@code Ctrl+1} from also firing a plain {@code 1} binding.
 *
 * <p>{@code code} is a GLFW key code when {@link #type} is {@value #TYPE_KEY}, or a GLFW mouse
 * button index when {@link #type} is {@value #TYPE_MOUSE}. A negative {@code code} means
 * "no hotkey" (disabled binding).
 */
public final class HotkeyData {

    public static final String TYPE_KEY = "key";
    public static final String TYPE_MOUSE = "mouse";

    /**
     * Gson keeps these initializers when fields are missing, so an empty object yields a disabled
     * keyboard binding with code -1.
     */
    public String type = TYPE_KEY;
    public int code = -1;
    public boolean ctrl;
    public boolean shift;
    public boolean alt;

    public HotkeyData() {
    }

    public HotkeyData(String type, int code, boolean ctrl, boolean shift, boolean alt) {
        this.type = type;
        this.code = code;
        this.ctrl = ctrl;
        this.shift = shift;
        this.alt = alt;
    }

    /** True when this hotkey describes a real, assignable input. */
    public boolean isValid() {
        // An unknown or null type is invalid even with a non-negative code.
        return code >= 0 && (TYPE_KEY.equals(type) || TYPE_MOUSE.equals(type));
    }

    public boolean isKeyboard() {
        return TYPE_KEY.equals(type);
    }

    public boolean isMouse() {
        return TYPE_MOUSE.equals(type);
    }

    public HotkeyData copy() {
        return new HotkeyData(type, code, ctrl, shift, alt);
    }

    /**
     * Whether the given input event exactly matches this binding, including modifier states.
     */
    public boolean matches(boolean mouse, int eventCode, boolean ctrlDown, boolean shiftDown, boolean altDown) {
        if (!isValid()) {
            return false;
        }
        // The mouse flag must agree with the type, so mouse button 0 never matches a key with code
        // 0.
        if (mouse != isMouse()) {
            return false;
        }
        // Modifiers must match exactly: a binding without Ctrl does not fire while Ctrl is held.
        return eventCode == code
                && ctrlDown == ctrl
                && shiftDown == shift
                && altDown == alt;
    }

    /** Compares the physical input and modifier states. */
    public boolean sameInput(HotkeyData other) {
        // type is compared null-safely, so two null types count as equal.
        return other != null
                && Objects.equals(type, other.type)
                && code == other.code
                && ctrl == other.ctrl
                && shift == other.shift
                && alt == other.alt;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof HotkeyData other && sameInput(other);
    }

    /**
     * Uses the same fields as equals, so equal hotkeys hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(type, code, ctrl, shift, alt);
    }
}
