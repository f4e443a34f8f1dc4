package com.dalrevik.keybind;

import com.dalrevik.KeyShift;
import com.dalrevik.config.HotkeyData;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_3675;

/**
 * Conversion between Minecraft {@link class_3675.class_306} values and their
 * stored string names.
 */
@Environment(EnvType.CLIENT)
public final class KeySerializer {

    /** Name meaning "no key bound". */
    public static final String UNBOUND = class_3675.field_16237.method_1441();

    private KeySerializer() {
    }

    /** Stable name of the key (for example {@code key.keyboard.w} or {@code key.mouse.left}). */
    public static String serialize(class_3675.class_306 key) {
        return key.method_1441();
    }

    /**
     * Parses a stored key name back into a key.
     *
     * @return the parsed key, or {@link class_3675#field_16237} when the name is blank or invalid
     */
    public static class_3675.class_306 deserialize(String name) {
        // Null or blank yields field_16237 without a warning; only non-blank names that fail to
        // parse are logged.
        if (name == null || name.isBlank()) {
            return class_3675.field_16237;
        }
        try {
            // Any exception is caught, so one bad stored name can't abort loading.
            return class_3675.method_15981(name);
        } catch (Exception exception) {
            KeyShift.LOGGER.warn("Ignoring unparseable key name '{}'", name);
            return class_3675.field_16237;
        }
    }

    /** Whether the stored name denotes an unbound key. */
    public static boolean isUnbound(String name) {
        // An unparseable name is not reported as unbound here, even though deserialize turns it
        // into field_16237.
        return name == null || name.isBlank() || UNBOUND.equals(name);
    }

    /** Localized, human-readable name of a stored key. */
    public static class_2561 describeKeyName(String name) {
        return deserialize(name).method_27445();
    }

    /** The {@link class_3675.class_306} a stored {@link HotkeyData} refers to, or unbound. */
    public static class_3675.class_306 hotkeyKey(HotkeyData hotkey) {
        // A null or invalid hotkey is treated as unbound.
        if (hotkey == null || !hotkey.isValid()) {
            return class_3675.field_16237;
        }
        // The stored code is read in the numbering of the chosen type, mouse or keyboard.
        class_3675.class_307 type = hotkey.isMouse() ? class_3675.class_307.field_1672 : class_3675.class_307.field_1668;
        return type.method_1447(hotkey.code);
    }

    /** Localized label of a stored hotkey, including its modifiers, for example "Ctrl + Shift + Mouse Button 4". */
    public static class_2561 describeHotkey(HotkeyData hotkey) {
        if (hotkey == null || !hotkey.isValid()) {
            return class_2561.method_43471("screen.keyshift.hotkey.none");
        }
        // Modifiers are always listed as Ctrl, Shift, Alt in that order, and these words are not
        // localized; only the key name is.
        StringBuilder prefix = new StringBuilder();
        if (hotkey.ctrl) {
            prefix.append("Ctrl + ");
        }
        if (hotkey.shift) {
            prefix.append("Shift + ");
        }
        if (hotkey.alt) {
            prefix.append("Alt + ");
        }
        return class_2561.method_43470(prefix.toString())
                .method_10852(hotkeyKey(hotkey).method_27445());
    }
}
