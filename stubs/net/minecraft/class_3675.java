// Stand-in for the game's class_3675 (InputUtil) so the mod runs here; not the game's code.
// Key names are spelt as the game spells them: key.keyboard.<name>, key.mouse.<name>.
package net.minecraft;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class class_3675 {
    private static final Map<Integer, String> KEY_NAMES = new HashMap<>();
    private static final Map<String, class_306> BY_NAME = new HashMap<>();

    static {
        for (char c = 'a'; c <= 'z'; c++) {
            KEY_NAMES.put((int) Character.toUpperCase(c), String.valueOf(c));
        }
        for (int i = 0; i <= 9; i++) {
            KEY_NAMES.put(48 + i, String.valueOf(i));
            KEY_NAMES.put(320 + i, "keypad." + i);
        }
        for (int i = 1; i <= 25; i++) {
            KEY_NAMES.put(289 + i, "f" + i);
        }
        String[] named = {
            "32", "space", "39", "apostrophe", "44", "comma", "45", "minus", "46", "period", "47", "slash",
            "59", "semicolon", "61", "equal", "91", "left.bracket", "92", "backslash", "93", "right.bracket",
            "96", "grave.accent", "256", "escape", "257", "enter", "258", "tab", "259", "backspace",
            "260", "insert", "261", "delete", "262", "right", "263", "left", "264", "down", "265", "up",
            "266", "page.up", "267", "page.down", "268", "home", "269", "end", "280", "caps.lock",
            "281", "scroll.lock", "282", "num.lock", "283", "print.screen", "284", "pause",
            "330", "keypad.decimal", "331", "keypad.divide", "332", "keypad.multiply", "333", "keypad.subtract",
            "334", "keypad.add", "335", "keypad.enter", "336", "keypad.equal",
            "340", "left.shift", "341", "left.control", "342", "left.alt", "343", "left.win",
            "344", "right.shift", "345", "right.control", "346", "right.alt", "347", "right.win", "348", "menu"};
        for (int i = 0; i < named.length; i += 2) {
            KEY_NAMES.put(Integer.parseInt(named[i]), named[i + 1]);
        }
    }

    public static final class_306 field_16237 = class_307.field_1668.method_1447(-1);

    private class_3675() {
    }

    /** fromTranslationKey: throws on a name that is no key. */
    public static class_306 method_15981(String translationKey) {
        class_306 known = BY_NAME.get(translationKey);
        if (known != null) {
            return known;
        }
        if (translationKey.startsWith("key.keyboard.")) {
            String name = translationKey.substring("key.keyboard.".length());
            for (Map.Entry<Integer, String> entry : KEY_NAMES.entrySet()) {
                if (entry.getValue().equals(name)) {
                    return class_307.field_1668.method_1447(entry.getKey());
                }
            }
        } else if (translationKey.startsWith("key.mouse.")) {
            String name = translationKey.substring("key.mouse.".length());
            switch (name) {
                case "left": return class_307.field_1672.method_1447(0);
                case "right": return class_307.field_1672.method_1447(1);
                case "middle": return class_307.field_1672.method_1447(2);
                default:
                    if (name.matches("[1-9][0-9]?")) {
                        return class_307.field_1672.method_1447(Integer.parseInt(name) - 1);
                    }
            }
        }
        throw new IllegalArgumentException("Unknown key name: " + translationKey);
    }

    /** isKeyPressed: whether the key is held down in the window now. */
    public static boolean method_15987(class_1041 window, int code) {
        // The key's state comes from the held flag that the launcher's press and release commands
        // set on the window, where the game asks GLFW about the real window.
        return window.isHeld(code);
    }

    public enum class_307 {
        field_1668,
        field_1672;

        private final Map<Integer, class_306> keys = new HashMap<>();

        /** createFromCode. */
        public class_306 method_1447(int code) {
            class_306 key = keys.get(code);
            if (key == null) {
                key = new class_306(this, code, this == field_1672 ? mouseName(code)
                        : "key.keyboard." + KEY_NAMES.getOrDefault(code, "unknown"));
                keys.put(code, key);
                BY_NAME.putIfAbsent(key.method_1441(), key);
            }
            return key;
        }

        private static String mouseName(int button) {
            return "key.mouse." + switch (button) {
                case 0 -> "left";
                case 1 -> "right";
                case 2 -> "middle";
                default -> String.valueOf(button + 1);
            };
        }
    }

    public static final class class_306 {
        private final class_307 type;
        private final int code;
        private final String translationKey;

        class_306(class_307 type, int code, String translationKey) {
            this.type = type;
            this.code = code;
            this.translationKey = translationKey;
        }

        public String method_1441() {
            return translationKey;
        }

        public int method_1444() {
            return code;
        }

        public class_307 method_1442() {
            return type;
        }

        /** The name a player reads, such as "W", "Left Control", "Left Button", "Button 4". */
        public class_2561 method_27445() {
            // These names are English literals built from the key's name, where the game gives
            // translated text and, for printable keys, the name that the keyboard layout reports.
            if (code < 0) {
                return class_2561.method_43470("Not Bound");
            }
            if (type == class_307.field_1672) {
                String name = translationKey.substring("key.mouse.".length());
                return class_2561.method_43470(code < 3 ? capitalize(name) + " Button" : "Button " + name);
            }
            return class_2561.method_43470(capitalize(translationKey.substring("key.keyboard.".length()).replace('.', ' ')));
        }

        private static String capitalize(String words) {
            StringBuilder out = new StringBuilder();
            for (String word : words.split(" ")) {
                out.append(out.isEmpty() ? "" : " ")
                        .append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
            }
            return out.toString();
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof class_306 other && translationKey.equals(other.translationKey);
        }

        @Override
        public int hashCode() {
            return translationKey.hashCode();
        }

        @Override
        public String toString() {
            return translationKey;
        }
    }
}
