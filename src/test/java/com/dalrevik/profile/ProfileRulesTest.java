/*
 * Checks the rules ProfileManager and ProfileSwitcher keep over shared profile data: overrides
 * stay sparse, hotkeys conflict only when they are valid and have equal modifiers, and cycling
 * from an unknown active id has a fixed starting point.
 */
package com.dalrevik.profile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrevik.config.ConfigManager;
import com.dalrevik.config.HotkeyData;
import com.dalrevik.hud.NotificationHud;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.class_310;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProfileRulesTest {
    @TempDir
    Path dir;

    /**
     * JUnit builds a new test instance for each method, so these profiles start clean every time.
     */
    private final Profile base = new Profile(Profile.DEFAULT_ID, "Default");
    private final Profile custom = new Profile("x", "X");
    private ConfigManager config;

    /**
     * Profiles go into the data in the order base, custom, then the extras, before the manager is
     * built over them.
     */
    private ProfileManager manager(Profile... more) {
        config = new ConfigManager(dir);
        config.getData().profiles.addAll(List.of(base, custom));
        config.getData().profiles.addAll(List.of(more));
        return new ProfileManager(config);
    }

    @Test
    void overridesStaySparseAndDefaultStaysComplete() {
        ProfileManager manager = manager();
        base.bindings.put("key.jump", "key.keyboard.space");
        manager.setBindingOverride(custom, "key.jump", "key.keyboard.v");
        assertEquals(Map.of("key.jump", "key.keyboard.v"), custom.bindings);
        // Setting the default's value removes the override, and so does null below.
        manager.setBindingOverride(custom, "key.jump", "key.keyboard.space");
        assertEquals(Map.of(), custom.bindings);
        manager.setBindingOverride(custom, "key.jump", "key.keyboard.v");
        manager.setBindingOverride(custom, "key.jump", null);
        assertEquals(Map.of(), custom.bindings);
        // Null on the default profile keeps its binding.
        manager.setBindingOverride(base, "key.jump", null);
        assertEquals(Map.of("key.jump", "key.keyboard.space"), base.bindings);
    }

    @Test
    void onlyValidHotkeysWithTheSameModifiersConflict() {
        ProfileManager manager = manager();
        base.hotkey = new HotkeyData();
        custom.hotkey = new HotkeyData();
        // Both hotkeys use code 49 but differ in the first modifier flag, so they don't clash; the
        // invalid profile hotkeys clash with nothing.
        config.getSettings().nextProfileHotkey = new HotkeyData(HotkeyData.TYPE_KEY, 49, true, false, false);
        config.getSettings().previousProfileHotkey = new HotkeyData(HotkeyData.TYPE_KEY, 49, false, false, false);
        assertFalse(manager.hasHotkeyConflicts());
        custom.hotkey = config.getSettings().previousProfileHotkey.copy();
        assertTrue(manager.hasHotkeyConflicts());
    }

    @Test
    void cyclingFromADanglingActiveIdStartsAtTheFirstProfile() {
        new class_310(dir);
        ProfileManager manager = manager(new Profile("y", "Y"));
        ProfileSwitcher switcher = new ProfileSwitcher(manager, config, new NotificationHud(config));
        // With profiles default, x and y, an unknown id acts as index 0: +1 gives x, and -1 wraps
        // to y.
        config.getData().activeProfileId = "gone";
        switcher.cycle(1, false);
        assertEquals("x", manager.getActiveId());
        config.getData().activeProfileId = "gone";
        switcher.cycle(-1, false);
        assertEquals("y", manager.getActiveId());
    }
}
