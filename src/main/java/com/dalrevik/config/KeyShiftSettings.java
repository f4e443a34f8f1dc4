package com.dalrevik.config;

/**
 * Global, non-profile settings: profile switching hotkeys and HUD/sound feedback options.
 */
public final class KeyShiftSettings {

    public static final String POSITION_TOP = "top";
    public static final String POSITION_CENTER = "center";
    public static final String POSITION_BOTTOM = "bottom";

    // --- HUD feedback -------------------------------------------------------------------------
    public boolean hudEnabled = true;

    /** How long a switch toast stays on screen, in seconds. */
    public double hudDurationSeconds = 2.5;

    /** One of {@link #POSITION_TOP}, {@link #POSITION_CENTER}, {@link #POSITION_BOTTOM}. */
    public String hudPosition = POSITION_TOP;

    /** UI scale multiplier applied to the HUD toast. */
    public double hudScale = 1.0;

    // --- Sound feedback -----------------------------------------------------------------------
    public boolean soundEnabled = true;

    /** Volume of the profile-switch sound, 0.0 (silent) to 1.0 (full). */
    public double soundVolume = 0.7;

    // --- Profile switching hotkeys ------------------------------------------------------------
    public HotkeyData nextProfileHotkey;

    /**
     * Null means no hotkey is assigned; sanitize also turns invalid bindings into null.
     */
    public HotkeyData previousProfileHotkey;

    /** Clamps every value to a sane range so a hand-edited file cannot produce broken behavior. */
    public void sanitize() {
        if (hudDurationSeconds < 0.5) {
            hudDurationSeconds = 0.5;
        } else if (hudDurationSeconds > 10.0) {
            hudDurationSeconds = 10.0;
        }

        if (hudScale < 0.5) {
            hudScale = 0.5;
        } else if (hudScale > 3.0) {
            hudScale = 3.0;
        }

        if (soundVolume < 0.0) {
            soundVolume = 0.0;
        } else if (soundVolume > 1.0) {
            soundVolume = 1.0;
        }

        // Any other value, including null, falls back to the top position.
        if (!POSITION_TOP.equals(hudPosition)
                && !POSITION_CENTER.equals(hudPosition)
                && !POSITION_BOTTOM.equals(hudPosition)) {
            hudPosition = POSITION_TOP;
        }

        if (nextProfileHotkey != null && !nextProfileHotkey.isValid()) {
            nextProfileHotkey = null;
        }
        if (previousProfileHotkey != null && !previousProfileHotkey.isValid()) {
            previousProfileHotkey = null;
        }
    }
}
