package com.dalrevik.config;

import com.dalrevik.profile.Profile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Root of the {@code keyshift.json} file. Every field initializer doubles as the default value for
 * new installs and for any field that is missing when a partial config file is loaded.
 */
public final class KeyShiftConfigData {

    /** Schema version of this config file. */
    public static final int CURRENT_VERSION = 1;

    /**
     * Loaded files keep their own value until ConfigManager.load overwrites it.
     */
    public int configVersion = CURRENT_VERSION;

    /** Id of the profile that was active the last time the config was saved. */
    public String activeProfileId = Profile.DEFAULT_ID;

    public KeyShiftSettings settings = new KeyShiftSettings();

    public List<Profile> profiles = new ArrayList<>();

    /**
     * Repairs structural damage that JSON parsing alone cannot detect: missing collections,
     * malformed profiles, duplicate ids and a blank active profile id. Values inside
     * {@link KeyShiftSettings#sanitize()} are clamped separately.
     */
    public void sanitize() {
        if (settings == null) {
            settings = new KeyShiftSettings();
        }
        settings.sanitize();

        if (profiles == null) {
            profiles = new ArrayList<>();
        }

        // Drop entries without an id and remove duplicate ids (keeping the first occurrence).
        Set<String> seenIds = new HashSet<>();
        Iterator<Profile> it = profiles.iterator();
        while (it.hasNext()) {
            Profile profile = it.next();
            if (profile == null || profile.id == null || profile.id.isBlank()) {
                it.remove();
                continue;
            }
            // add returns false for an id already seen, so with ids "a", "b", "a" the second "a"
            // is dropped.
            if (!seenIds.add(profile.id)) {
                it.remove();
                continue;
            }
            if (profile.name == null || profile.name.isBlank()) {
                profile.name = profile.id;
            }
            if (profile.bindings == null) {
                profile.bindings = new LinkedHashMap<>();
            }
            // An invalid hotkey becomes null, which means the profile has no hotkey.
            if (profile.hotkey != null && !profile.hotkey.isValid()) {
                profile.hotkey = null;
            }
        }

        // Only a null or blank id is repaired; an id that matches no profile is left unchanged.
        if (activeProfileId == null || activeProfileId.isBlank()) {
            activeProfileId = Profile.DEFAULT_ID;
        }
    }

    /**
     * Returns the first profile with this id, or null. A null id returns null. After sanitize ids
     * are unique, so the first match is the only one.
     */
    public Profile findProfile(String id) {
        if (id == null) {
            return null;
        }
        for (Profile profile : profiles) {
            if (id.equals(profile.id)) {
                return profile;
            }
        }
        return null;
    }
}
