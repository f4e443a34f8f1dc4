package com.dalrevik.profile;

import com.dalrevik.KeyShift;
import com.dalrevik.config.ConfigManager;
import com.dalrevik.hud.NotificationHud;
import com.dalrevik.keybind.KeyBindingRegistry;
import com.dalrevik.keybind.KeySerializer;

import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3675;

/**
 * Applies profiles to the live Minecraft controls.
 *
 * <p>Non-default profiles fall back to the default profile for every binding they do not override, so they
 * automatically inherit default binding changes.</p>
 */
@Environment(EnvType.CLIENT)
public final class ProfileSwitcher {

    private final ProfileManager profileManager;
    private final ConfigManager configManager;
    private final NotificationHud hud;

    public ProfileSwitcher(ProfileManager profileManager, ConfigManager configManager, NotificationHud hud) {
        this.profileManager = profileManager;
        this.configManager = configManager;
        this.hud = hud;
    }

    // ------------------------------------------------------------------------------------------------------------
    // Public API
    // ------------------------------------------------------------------------------------------------------------

    /**
     * Applies the persisted active profile without HUD/sound notifications and without saving the config.
     */
    public void applyActiveProfileSilently() {
        // getActive() falls back to the default, so a stale active id still applies something.
        this.applyProfile(this.profileManager.getActive());
    }

    /** Applies the current active profile again and updates the game options.*/
    public void reapplyActiveProfile() {
        this.applyProfile(this.profileManager.getActive());
        // Unlike the silent variant, this also makes the game-options call that switchTo uses.
        class_310.method_1551().field_1690.method_1640();
    }

    /** Synchronizes manual options-screen changes into the active profile and persists the config.*/
    public void syncLiveIntoActiveProfile() {
        this.captureLiveIntoProfile(this.profileManager.getActive());
        this.configManager.save();
    }

    /**
     * Switches to the profile with {@code profileId}.
     *
     * @return {@code true} if the profile existed and was applied
     */
    public boolean switchTo(String profileId, boolean announce) {
        final Profile target = this.profileManager.get(profileId);
        if (target == null) {
            KeyShift.LOGGER.warn("Cannot switch to unknown profile '{}'", profileId);
            return false;
        }

        // Persist whatever manual changes accumulated under the OLD profile before replacing them.
        // An active profile that was just deleted has nothing left to keep them in.
        final Profile leaving = this.profileManager.get(this.configManager.getData().activeProfileId);
        if (leaving != null) this.captureLiveIntoProfile(leaving);

        this.applyProfile(target);
        // Set only after a successful apply, so the saved id matches the controls in effect.
        this.configManager.getData().activeProfileId = target.id;
        this.configManager.save();
        class_310.method_1551().field_1690.method_1640();

        if (announce) {
            this.announceSwitch(target);
        }
        KeyShift.LOGGER.info("Switched to keybinding profile '{}'", target.name);
        return true;
    }

    /**
     * Cycles profiles in their user-defined persisted order and wraps around at both ends.
     *
     * @param direction {@code +1} for next and {@code -1} for previous
     * @param announce  whether to show the HUD notification and play the feedback sound
     * @return {@code true} if the target profile was applied
     */
    public boolean cycle(int direction, boolean announce) {
        final List<Profile> profiles = this.profileManager.getProfiles();
        if (profiles.isEmpty()) return false;

        // Falls back to index 0 if the active profile is not found in the list.
        final int currentIndex = profiles.indexOf(this.profileManager.getActive());
        final int startIndex = currentIndex < 0 ? 0 : currentIndex;
        // floorMod keeps the index in range. With 3 profiles, index 0 and direction -1 gives 2;
        // index 2 and direction +1 gives 0.
        final int targetIndex = Math.floorMod(startIndex + direction, profiles.size());
        return this.switchTo(profiles.get(targetIndex).id, announce);
    }

    // ------------------------------------------------------------------------------------------------------------
    // Internals
    // ------------------------------------------------------------------------------------------------------------

    /**
     * Stores the current live binding state into the given profile.
     *
     * <p>For the default profile the full snapshot is updated directly. For other profiles only differences
     * from the default snapshot are kept; bindings matching the default are removed so other profiles keep
     * tracking default changes.</p>
     */
    private void captureLiveIntoProfile(Profile profile) {
        final Map<String, String> live = KeyBindingRegistry.snapshotLive();

        if (profile.isDefault()) {
            // Overwrites changed entries but never removes any, so snapshot entries for bindings
            // that are no longer live are kept.
            profile.bindings.putAll(live);
            return;
        }

        final Map<String, String> base = this.profileManager.getDefault().bindings;
        for (Map.Entry<String, String> entry : live.entrySet()) {
            final String bindingId = entry.getKey();
            final String liveKey = entry.getValue();
            final String baseKey = base.get(bindingId);
            // A live binding absent from the default gives a null baseKey and is stored as an
            // override. Overrides for bindings that are no longer live are left untouched.
            if (liveKey.equals(baseKey)) {
                profile.bindings.remove(bindingId); // same as default -> only store differences
            } else {
                profile.bindings.put(bindingId, liveKey);
            }
        }
    }

    /** Rebinds every registered control to the profile value, defaulting to the default-profile value.*/
    private void applyProfile(Profile profile) {
        final Map<String, String> base = this.profileManager.getDefault().bindings;
        boolean changedAnyBinding = false;

        for (class_304 mapping : KeyBindingRegistry.all()) {
            final String bindingId = mapping.method_1431();

            final String targetKeyName = profile.isDefault()
                ? base.get(bindingId)
                : profile.bindings.getOrDefault(bindingId, base.get(bindingId));

            // Bindings missing from both maps keep their current key.
            if (targetKeyName == null) continue; // unknown to both maps: leave the binding untouched

            final class_3675.class_306 targetKey = KeySerializer.deserialize(targetKeyName);
            // Only bindings whose key actually differs are rebound, so applying the same profile
            // again triggers no refresh.
            if (!KeyBindingRegistry.boundKey(mapping).equals(targetKey)) {
                mapping.method_1422(targetKey);
                changedAnyBinding = true;
            }
        }

        if (changedAnyBinding) {
            // Refresh once for the whole switch instead of per key.
            KeyBindingRegistry.refreshAfterRebind();
        }
    }

    private void announceSwitch(Profile target) {
        if (this.configManager.getSettings().hudEnabled) {
            this.hud.showProfileSwitch(target.name);
        }
        if (this.configManager.getSettings().soundEnabled) {
            final float volume = (float) this.configManager.getSettings().soundVolume;
            // A volume of zero or below plays nothing, even when sound is enabled.
            if (volume > 0F) {
                class_310.method_1551().method_1483().method_4873(
                    class_1109.method_4757(class_3417.field_15015.comp_349(), 1F, volume));
            }
        }
    }
}
