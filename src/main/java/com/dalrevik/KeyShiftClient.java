/*
 * Builds the mod's client services in dependency order during initialization: config manager, HUD,
 * profile manager, switcher, then the hotkey manager that takes all three. It also registers a key
 * binding for opening the config screen. The config is loaded at once, but profiles are
 * initialized and the active one applied only in the CLIENT_STARTED hook. That hook also records
 * the recovery flag, which the end-of-tick hook consumes. The static getters share the single
 * instances and return null until onInitializeClient has run.
 */
package com.dalrevik;

import com.dalrevik.config.ConfigManager;
import com.dalrevik.gui.KeyShiftConfigScreen;
import com.dalrevik.hud.NotificationHud;
import com.dalrevik.input.ProfileHotkeyManager;
import com.dalrevik.profile.ProfileManager;
import com.dalrevik.profile.ProfileSwitcher;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import org.lwjgl.glfw.GLFW;

/**
 * Client-side entry point. Wires together configuration, profile management, input dispatch and
 * the UI.
 */
@Environment(EnvType.CLIENT)
public final class KeyShiftClient implements ClientModInitializer {

    private static ConfigManager configManager;
    private static ProfileManager profileManager;
    private static ProfileSwitcher profileSwitcher;
    private static NotificationHud notificationHud;

    private static class_304 openConfigKey;

    /** True when a broken config was replaced during load and a notice should be shown once. */
    private static boolean pendingRecoveryNotice;

    @Override
    public void onInitializeClient() {
        // --- Configuration and shared services ----------------------------------------------
        configManager = new ConfigManager(FabricLoader.getInstance().getConfigDir());
        // load runs before any consumer is constructed, and it sets the corruption flag that the
        // CLIENT_STARTED hook copies later.
        configManager.load();

        notificationHud = new NotificationHud(configManager);
        notificationHud.register();

        profileManager = new ProfileManager(configManager);
        // The switcher needs the profile manager, config and HUD, so it is built after all three;
        // the hotkey manager in turn receives the switcher.
        profileSwitcher = new ProfileSwitcher(profileManager, configManager, notificationHud);
        ProfileHotkeyManager.setInstance(new ProfileHotkeyManager(configManager, profileManager, profileSwitcher));

        // --- Keybindings --------------------------------------------------------------------
        class_304.class_11900 category = class_304.class_11900.method_74698(
                class_2960.method_60655(KeyShift.MOD_ID, "main"));
        // GLFW_KEY_UNKNOWN gives the binding no default key, so the user has to assign one.
        openConfigKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.keyshift.open_config",
                GLFW.GLFW_KEY_UNKNOWN,
                category));

        // --- Lifecycle hooks ----------------------------------------------------------------
        ClientLifecycleEvents.CLIENT_STARTED.register(client -> {
            // Profiles are initialized before the active one is applied, and the log line below
            // reads getActive().name, so getActive() must return a profile by that point.
            profileManager.initialize();
            profileSwitcher.applyActiveProfileSilently();
            // The flag is copied rather than acted on here because the tick hook shows the notice
            // only once field_1724 on the client is non-null.
            pendingRecoveryNotice = configManager.wasRecoveredFromCorruption();
            KeyShift.LOGGER.info("KeyShift initialized with {} profile(s), active: '{}'",
                    profileManager.getProfiles().size(), profileManager.getActive().name);
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (pendingRecoveryNotice && client.field_1724 != null) {
                // Clearing the flag before show keeps the notice to a single display, no matter
                // how many later ticks run.
                pendingRecoveryNotice = false;
                notificationHud.show(
                        class_2561.method_43470("KeyShift"),
                        class_2561.method_43471("hud.keyshift.recovered"));
            }
            // The loop repeats until method_1436 returns false, opening a new KeyShiftConfigScreen
            // on each true result, with field_1755 passed as its parent.
            while (openConfigKey.method_1436()) {
                client.method_1507(new KeyShiftConfigScreen(client.field_1755));
            }
        });
    }

    /** The singleton config manager. Available after client initialization. */
    public static ConfigManager getConfigManager() {
        return configManager;
    }

    /** The singleton profile manager. Available after client initialization. */
    public static ProfileManager getProfileManager() {
        return profileManager;
    }

    /** The singleton profile switcher. Available after client initialization. */
    public static ProfileSwitcher getProfileSwitcher() {
        return profileSwitcher;
    }

    /** The notification HUD used throughout the mod. */
    public static NotificationHud getNotificationHud() {
        return notificationHud;
    }
}
