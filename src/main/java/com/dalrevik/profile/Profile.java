package com.dalrevik.profile;

import com.dalrevik.config.HotkeyData;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named set of keybinding overrides.
 *
 * <p>The {@code default} profile is special: its {@link #bindings} map always holds a <em>complete
 * snapshot</em> of the player's real controls, and it can neither be deleted nor reordered. Every other profile
 * stores only <em>differences</em> from the default profile - a missing entry means "use the default profile's
 * binding". This keeps the configuration small and makes profiles automatically track default-binding
 * changes.</p>
 */
public final class Profile {

    /** Stable id of the undeletable default-binding profile.*/
    public static final String DEFAULT_ID = "default";

    /** Generated id; renames do not change it.*/
    public String id;

    /** Human readable display name.*/
    public String name;

    /**
     * Keybinding overrides: {@code keybinding translation key -> serialized key name}. For the default profile
     * this is a full snapshot; for others only deviations.
     */
    public Map<String, String> bindings = new LinkedHashMap<>();

    /** Optional dedicated hotkey that activates this profile. {@code null} means "no hotkey".*/
    public HotkeyData hotkey;

    /**
     * Leaves id and name null; callers must set both before the profile is used.
     */
    public Profile() {
    }

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Identity is decided by id only, so a renamed default profile is still the default.
     */
    public boolean isDefault() {
        return DEFAULT_ID.equals(this.id);
    }

    /** Creates an independent copy (used by "duplicate"). The copy never inherits the source hotkey.*/
    public Profile copyWith(String newId, String newName) {
        final Profile copy = new Profile(newId, newName);
        // New map, so later edits to either profile's bindings do not affect the other.
        copy.bindings = new LinkedHashMap<>(this.bindings);
        // Two profiles never share a hotkey object after duplication.
        copy.hotkey = null;
        return copy;
    }
}
