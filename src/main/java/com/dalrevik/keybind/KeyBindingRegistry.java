package com.dalrevik.keybind;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

/**
 * Read access to every key binding registered in the running game.
 */
@Environment(EnvType.CLIENT)
public final class KeyBindingRegistry {

    private KeyBindingRegistry() {
    }

    /** Every currently registered binding, in Options order. */
    public static class_304[] all() {
        // This is the game's own array, not a copy. Writing to it or reordering it changes it for
        // the game too.
        return class_310.method_1551().field_1690.field_1839;
    }

    /** Bindings keyed by their non-localized name, in Options order. */
    public static Map<String, class_304> byId() {
        Map<String, class_304> map = new LinkedHashMap<>();
        for (class_304 mapping : all()) {
            // If two bindings share a name, the later binding replaces the value but keeps the
            // first one's position.
            map.put(mapping.method_1431(), mapping);
        }
        return map;
    }

    /** A copy of the bindings sorted by their natural order. */
    public static List<class_304> sorted() {
        // Cloned so sorting doesn't reorder the game's own array.
        class_304[] mappings = all().clone();
        Arrays.sort(mappings);
        // The returned list is unmodifiable.
        return List.of(mappings);
    }

    /** The binding's current key, as reported by {@link KeyBindingHelper}. */
    public static class_3675.class_306 boundKey(class_304 mapping) {
        return KeyBindingHelper.getBoundKeyOf(mapping);
    }

    /** Snapshot of the live keymap: binding name to serialized key. */
    public static Map<String, String> snapshotLive() {
        Map<String, String> keys = new LinkedHashMap<>();
        for (class_304 mapping : all()) {
            keys.put(mapping.method_1431(), KeySerializer.serialize(boundKey(mapping)));
        }
        return keys;
    }

    /** Recomputes the keymap after bindings were rebound. */
    public static void refreshAfterRebind() {
        class_304.method_1426();
        class_304.method_1437();
    }
}
