// Stand-in for the game's class_304 (KeyBinding) so the mod runs here; not the game's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_304 implements Comparable<class_304> {
    private static final Map<String, class_304> KEYS_BY_ID = new LinkedHashMap<>();
    private static final Map<class_3675.class_306, List<class_304>> KEY_TO_BINDINGS = new HashMap<>();

    private final String translationKey;
    private final class_3675.class_306 defaultKey;
    private final class_11900 category;
    private class_3675.class_306 boundKey;
    private int timesPressed;

    public class_304(String translationKey, int defaultKeyCode, class_11900 category) {
        this(translationKey, class_3675.class_307.field_1668, defaultKeyCode, category);
    }

    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.translationKey = translationKey;
        this.defaultKey = type.method_1447(code);
        this.boundKey = defaultKey;
        this.category = category;
        KEYS_BY_ID.put(translationKey, this);
        KEY_TO_BINDINGS.computeIfAbsent(boundKey, k -> new ArrayList<>()).add(this);
    }

    public String method_1431() {
        return translationKey;
    }

    public class_3675.class_306 method_1429() {
        return defaultKey;
    }

    public class_11900 method_1423() {
        return category;
    }

    /** setBoundKey: the press routing follows only after {@link #method_1426()}. */
    public void method_1422(class_3675.class_306 key) {
        this.boundKey = key;
    }

    /** Stand-in for the game's own access to the bound key (what KeyBindingHelper.getBoundKeyOf reads). */
    public class_3675.class_306 boundKey() {
        return boundKey;
    }

    /** wasPressed: counts down one press. */
    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    /** onKeyPressed: one more press for every binding on the key. */
    public static void method_1420(class_3675.class_306 key) {
        for (class_304 binding : KEY_TO_BINDINGS.getOrDefault(key, List.of())) {
            binding.timesPressed++;
        }
    }

    /** updateKeysByCode. */
    public static void method_1426() {
        KEY_TO_BINDINGS.clear();
        for (class_304 binding : KEYS_BY_ID.values()) {
            KEY_TO_BINDINGS.computeIfAbsent(binding.boundKey, k -> new ArrayList<>()).add(binding);
        }
    }

    /** unpressAll. */
    public static void method_1437() {
        for (class_304 binding : KEYS_BY_ID.values()) {
            binding.timesPressed = 0;
        }
    }

    /** Category order first, then the translated name. */
    @Override
    public int compareTo(class_304 other) {
        if (category.equals(other.category)) {
            return class_2477.translate(translationKey).compareTo(class_2477.translate(other.translationKey));
        }
        return Integer.compare(class_11900.CATEGORIES.indexOf(category), class_11900.CATEGORIES.indexOf(other.category));
    }

    public record class_11900(class_2960 comp_4879) {
        static final List<class_11900> CATEGORIES = new ArrayList<>();

        public static final class_11900 MOVEMENT = method_74698(class_2960.method_60655("minecraft", "movement"));
        public static final class_11900 GAMEPLAY = method_74698(class_2960.method_60655("minecraft", "gameplay"));
        public static final class_11900 INVENTORY = method_74698(class_2960.method_60655("minecraft", "inventory"));
        public static final class_11900 MULTIPLAYER = method_74698(class_2960.method_60655("minecraft", "multiplayer"));
        public static final class_11900 MISC = method_74698(class_2960.method_60655("minecraft", "misc"));

        /** create: a new category, sorted after those made before it. */
        public static class_11900 method_74698(class_2960 id) {
            class_11900 category = new class_11900(id);
            if (!CATEGORIES.contains(category)) {
                CATEGORIES.add(category);
            }
            return category;
        }
    }
}
