/*
 * Decides whether a raw key or mouse-button press is a profile hotkey, and switches profiles when
 * it is. The mixins call the static handleRawInput, which forwards to the instance stored by
 * setInstance and returns false until one is set. It tries the next-profile hotkey, then the
 * previous-profile hotkey, then each profile's own hotkey. The first match consumes the press.
 */
package com.dalrevik.input;

import com.dalrevik.config.ConfigManager;
import com.dalrevik.config.HotkeyData;
import com.dalrevik.profile.Profile;
import com.dalrevik.profile.ProfileManager;
import com.dalrevik.profile.ProfileSwitcher;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

/**
 * Matches raw keyboard and mouse-button presses against the profile switch
 * hotkeys. Modifier state is polled with {@link ModifierState}.
 */
@Environment(EnvType.CLIENT)
public final class ProfileHotkeyManager {

    private static ProfileHotkeyManager instance;

    private final ConfigManager configManager;
    private final ProfileManager profileManager;
    private final ProfileSwitcher profileSwitcher;

    public ProfileHotkeyManager(ConfigManager configManager, ProfileManager profileManager,
                                ProfileSwitcher profileSwitcher) {
        this.configManager = configManager;
        this.profileManager = profileManager;
        this.profileSwitcher = profileSwitcher;
    }

    public static void setInstance(ProfileHotkeyManager instance) {
        ProfileHotkeyManager.instance = instance;
    }

    /**
     * Entry point called by the keyboard and mouse mixins. Returns {@code true}
     * when a configured hotkey handled the event.
     */
    public static boolean handleRawInput(boolean mouse, int code) {
        return instance != null && instance.onRawInput(mouse, code);
    }

    private boolean onRawInput(boolean mouse, int code) {
        class_310 client = class_310.method_1551();
        // Hotkeys only act while no screen is open.
        if (client.field_1755 != null) {
            return false;
        }

        // Read once, so every hotkey below is compared against the same modifier snapshot.
        boolean ctrl = ModifierState.isControlDown();
        boolean shift = ModifierState.isShiftDown();
        boolean alt = ModifierState.isAltDown();

        HotkeyData next = configManager.getSettings().nextProfileHotkey;
        if (next != null && next.matches(mouse, code, ctrl, shift, alt)) {
            // Checked before the other hotkeys, so a combination shared with another hotkey always
            // cycles forward.
            profileSwitcher.cycle(1, true);
            return true;
        }

        HotkeyData previous = configManager.getSettings().previousProfileHotkey;
        if (previous != null && previous.matches(mouse, code, ctrl, shift, alt)) {
            profileSwitcher.cycle(-1, true);
            return true;
        }

        // Profiles are tried in the order returned here.
        for (Profile profile : profileManager.getProfiles()) {
            if (profile.hotkey == null) {
                continue;
            }
            if (profile.hotkey.matches(mouse, code, ctrl, shift, alt)) {
                // Pressing the active profile's hotkey switches nothing but still reports the
                // press as handled, so vanilla never sees it.
                if (!profile.id.equals(profileManager.getActiveId())) {
                    profileSwitcher.switchTo(profile.id, true);
                }
                return true;
            }
        }
        // Unmatched presses return false, so the game handles them normally.
        return false;
    }
}
