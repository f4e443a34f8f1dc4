package com.dalrevik.profile;

import com.dalrevik.KeyShift;
import com.dalrevik.config.ConfigManager;
import com.dalrevik.config.HotkeyData;
import com.dalrevik.config.KeyShiftConfigData;
import com.dalrevik.keybind.KeyBindingRegistry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * CRUD operations and invariants for the ordered list of profiles.
 *
 * <p>The profile list always starts with the undeletable {@link Profile#DEFAULT_ID} entry. Other profiles are
 * stored as sparse override dictionaries. Switching profiles is handled separately by
 * {@link ProfileSwitcher}.</p>
 */
@Environment(EnvType.CLIENT)
public final class ProfileManager {

    private final ConfigManager configManager;

    public ProfileManager(ConfigManager configManager) {
        this.configManager = configManager;
    }

    private KeyShiftConfigData data() {
        return this.configManager.getData();
    }

    // ------------------------------------------------------------------------------------------------------------
    // Initialization
    // ------------------------------------------------------------------------------------------------------------

    /**
     * Guarantees that the default profile exists as the first entry and contains a complete binding snapshot,
     * and that the active profile id always points to an existing profile. Also adopts any live bindings
     * into the default snapshot without overwriting existing entries.
     */
    public void initialize() {
        // Order matters: create or merge the default first, then force it to index 0, then repair
        // the active id, then save.
        Profile defaultProfile = this.data().findProfile(Profile.DEFAULT_ID);

        if (defaultProfile == null) {
            defaultProfile = new Profile(Profile.DEFAULT_ID, "Default");
            // A new default must hold every live binding, because other profiles store only
            // differences from it.
            defaultProfile.bindings = KeyBindingRegistry.snapshotLive();
            this.data().profiles.add(0, defaultProfile);
            KeyShift.LOGGER.info(
                "Captured {} existing keybindings into the Default profile",
                defaultProfile.bindings.size()
            );
        } else {
            // Adopt live bindings that are missing from the stored snapshot.
            final Map<String, String> live = KeyBindingRegistry.snapshotLive();
            for (Map.Entry<String, String> entry : live.entrySet()) {
                // Stored values win over live ones. Only bindings registered since the last save
                // are added, so saved default choices survive a restart.
                defaultProfile.bindings.putIfAbsent(entry.getKey(), entry.getValue());
            }
        }

        // The default profile must be first.
        if (this.data().profiles.indexOf(defaultProfile) != 0) {
            this.data().profiles.remove(defaultProfile);
            this.data().profiles.add(0, defaultProfile);
        }

        // Fall back safely if the active profile no longer exists.
        if (this.data().findProfile(this.data().activeProfileId) == null) {
            KeyShift.LOGGER.warn(
                "Active profile '{}' no longer exists, falling back to Default",
                this.data().activeProfileId
            );
            this.data().activeProfileId = Profile.DEFAULT_ID;
        }

        // Saves every time, even when nothing was added or moved.
        this.configManager.save();
    }

    // ------------------------------------------------------------------------------------------------------------
    // Queries
    // ------------------------------------------------------------------------------------------------------------

    /** All profiles in user defined order (default always first).*/
    public List<Profile> getProfiles() {
        return this.data().profiles;
    }

    public Profile getDefault() {
        final Profile profile = this.data().findProfile(Profile.DEFAULT_ID);
        if (profile == null) {
            // Defensive: should not happen after initialize(), but never return null.
            final Profile created = new Profile(Profile.DEFAULT_ID, "Default");
            created.bindings = KeyBindingRegistry.snapshotLive();
            // Inserted at index 0 to keep the default-first rule.
            this.data().profiles.add(0, created);
            return created;
        }
        return profile;
    }

    public Profile get(String id) {
        return this.data().findProfile(id);
    }

    public Profile getActive() {
        final Profile active = this.data().findProfile(this.data().activeProfileId);
        // Never returns null: a dangling active id resolves to the default profile.
        return active != null ? active : this.getDefault();
    }

    public String getActiveId() {
        return this.getActive().id;
    }

    /** Names of all profiles except the given one.*/
    public List<String> otherProfileNames(Profile except) {
        final List<String> names = new ArrayList<>();
        for (Profile profile : this.data().profiles) {
            // Compares by identity, not id. Names are not deduplicated, so two profiles with the
            // same name both appear.
            if (profile != except) names.add(profile.name);
        }
        return names;
    }

    private Set<String> allIds() {
        final Set<String> ids = new HashSet<>();
        for (Profile profile : this.data().profiles) {
            ids.add(profile.id);
        }
        return ids;
    }

    // ------------------------------------------------------------------------------------------------------------
    // Mutations (all persisted immediately)
    // ------------------------------------------------------------------------------------------------------------

    /** Creates a new empty profile (only stores differences from the default profile).*/
    public Profile create(String name) {
        // A null name throws; leading and trailing spaces never reach the stored name or the id.
        final String trimmed = name.trim();
        // The id is derived from the trimmed name and checked against every existing id, so it
        // stays unique even for duplicate names.
        final Profile profile = new Profile(ProfileNameValidator.generateId(trimmed, this.allIds()), trimmed);
        this.data().profiles.add(profile);
        this.configManager.save();
        return profile;
    }

    /**
     * Creates a new profile from the player's <em>current</em> live controls, keeping only the differences
     * from the default profile.
     */
    public Profile createFromLive(String name) {
        final String trimmed = name.trim();
        final Profile profile = new Profile(ProfileNameValidator.generateId(trimmed, this.allIds()), trimmed);
        final Map<String, String> base = this.getDefault().bindings;
        for (Map.Entry<String, String> entry : KeyBindingRegistry.snapshotLive().entrySet()) {
            // A binding missing from the default gives a null base, so it is always stored as an
            // override.
            if (!entry.getValue().equals(base.get(entry.getKey()))) {
                profile.bindings.put(entry.getKey(), entry.getValue());
            }
        }
        this.data().profiles.add(profile);
        this.configManager.save();
        return profile;
    }

    /** Duplicates a profile. Duplicating the default profile creates a fresh-sparse profile.*/
    public Profile duplicate(Profile source, String newName) {
        final String trimmed = newName.trim();
        // Copying the default would turn every binding into an override and stop the copy from
        // tracking default changes, so an empty profile is created instead.
        final Profile copy = source.isDefault()
            ? new Profile(ProfileNameValidator.generateId(trimmed, this.allIds()), trimmed)
            : source.copyWith(ProfileNameValidator.generateId(trimmed, this.allIds()), trimmed);
        this.data().profiles.add(copy);
        this.configManager.save();
        return copy;
    }

    public void rename(Profile profile, String newName) {
        profile.name = newName.trim();
        this.configManager.save();
    }

    /**
     * Deletes a profile. The default profile is protected and cannot be deleted.
     *
     * @return the fallback profile that must be applied if the deleted profile was active, otherwise {@code null}
     */
    public Profile delete(Profile profile) {
        // Returns the same null as deleting an inactive profile, so callers cannot tell the two
        // cases apart.
        if (profile.isDefault()) return null;

        // Checked before removal, while the id can still be compared.
        final boolean wasActive = profile.id.equals(this.data().activeProfileId);
        this.data().profiles.remove(profile);
        this.configManager.save();
        // activeProfileId is left unchanged; until the caller switches, getActive() falls back to
        // the default because the id no longer resolves.
        return wasActive ? this.getDefault() : null;
    }

    /** Moves a profile one position up (-1) or down (+1). The default profile is fixed at index 0.*/
    public boolean move(Profile profile, int direction) {
        final List<Profile> profiles = this.data().profiles;
        final int index = profiles.indexOf(profile);
        // indexOf gives -1 for a profile not in the list and 0 for the default.
        if (index <= 0) return false; // default (0) and unknown profiles cannot move

        // direction is not clamped. From index 2, direction +2 targets index 4 if the list has at
        // least five entries.
        final int target = index + direction;
        if (target < 1 || target >= profiles.size()) return false; // cannot displace the default entry

        profiles.remove(index);
        profiles.add(target, profile);
        this.configManager.save();
        return true;
    }

    public void setHotkey(Profile profile, HotkeyData hotkey) {
        profile.hotkey = hotkey;
        this.configManager.save();
    }

    /**
     * Returns {@code true} if two <em>valid</em> hotkeys (profile hotkeys, next-profile and previous-profile)
     * share the same input. Invalid or missing hotkeys are ignored.
     */
    public boolean hasHotkeyConflicts() {
        // Only valid hotkeys take part, so a half-configured hotkey never counts as a clash.
        final List<HotkeyData> enabled = new ArrayList<>();
        for (Profile profile : this.data().profiles) {
            if (profile.hotkey != null && profile.hotkey.isValid()) enabled.add(profile.hotkey);
        }
        final HotkeyData next = this.configManager.getSettings().nextProfileHotkey;
        final HotkeyData previous = this.configManager.getSettings().previousProfileHotkey;
        if (next != null && next.isValid()) enabled.add(next);
        if (previous != null && previous.isValid()) enabled.add(previous);

        // Every pair is compared once and the method stops at the first match. It reports that a
        // conflict exists, not which hotkeys clash.
        for (int i = 0; i < enabled.size(); i++) {
            for (int j = i + 1; j < enabled.size(); j++) {
                if (enabled.get(i).sameInput(enabled.get(j))) return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------------------------------------------------
    // Binding overrides
    // ------------------------------------------------------------------------------------------------------------

    /**
     * The effective key name of a binding <em>for the given profile</em> (overrides applied), falling back to
     * the default profile for bindings the profile does not override.
     */
    public String effectiveKeyName(Profile profile, String bindingId) {
        final Map<String, String> base = this.getDefault().bindings;
        if (profile.isDefault()) {
            return base.get(bindingId);
        }
        final String override = profile.bindings.get(bindingId);
        // The result is null when neither the profile nor the default knows the binding.
        return override != null ? override : base.get(bindingId);
    }

    /**
     * Number of stored overrides in {@code profile} that no longer correspond to a registered keybinding.
     */
    public int countUnavailableOverrides(Profile profile) {
        if (profile.isDefault()) return 0;
        // Only keys are checked, so an override whose binding id is no longer registered counts as
        // unavailable whatever its value.
        final Map<String, ?> live = KeyBindingRegistry.byId();
        int unavailable = 0;
        for (String bindingId : profile.bindings.keySet()) {
            if (!live.containsKey(bindingId)) unavailable++;
        }
        return unavailable;
    }

    /**
     * Sets the override of a single binding in a profile (or clears it with {@code keyName == null}).
     *
     * <p>Differences identical to the default profile are never stored - the entry is removed instead, keeping
     * profiles sparse.</p>
     */
    public void setBindingOverride(Profile profile, String bindingId, String keyName) {
        if (profile.isDefault()) {
            // A null keyName is ignored here, so the default snapshot stays complete.
            if (keyName != null) profile.bindings.put(bindingId, keyName);
            // The default snapshot is never cleared per binding.
        } else if (keyName == null) {
            profile.bindings.remove(bindingId);
        } else {
            final String base = this.getDefault().bindings.get(bindingId);
            // If the default lacks this binding, base is null and the override is always stored.
            if (keyName.equals(base)) {
                profile.bindings.remove(bindingId); // matches default -> store only differences
            } else {
                profile.bindings.put(bindingId, keyName);
            }
        }
        this.configManager.save();
    }

    /** Removes every override of a profile, returning all of its bindings to match the default profile.*/
    public void clearOverrides(Profile profile) {
        if (!profile.isDefault()) {
            // Only non-default profiles are cleared; the default must keep its full snapshot.
            profile.bindings = new LinkedHashMap<>();
            this.configManager.save();
        }
    }
}
