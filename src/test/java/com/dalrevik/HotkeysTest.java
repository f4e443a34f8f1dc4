/*
 * Tests hotkey switching. The config gives profiles a (code 49, no modifiers), b (code 50 with
 * ctrl) and c (mouse code 1), plus next and previous hotkeys with codes 78 and 66. Each step taps
 * keys and checks two things: the active id, and whether the echo still names the game's own
 * binding. A matching hotkey is expected to switch profiles and keep the press from reaching the
 * game.
 */
package com.dalrevik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HotkeysTest {
    static final String CONFIG = "{\"settings\":{\"hudDurationSeconds\":1.0,\"soundVolume\":0.4,"
            + "\"nextProfileHotkey\":{\"code\":78},\"previousProfileHotkey\":{\"code\":66}},\"profiles\":["
            + "{\"id\":\"a\",\"name\":\"A\",\"hotkey\":{\"code\":49},\"bindings\":{\"key.jump\":\"key.keyboard.v\"}},"
            + "{\"id\":\"b\",\"name\":\"B\",\"hotkey\":{\"code\":50,\"ctrl\":true}},"
            + "{\"id\":\"c\",\"name\":\"C\",\"hotkey\":{\"type\":\"mouse\",\"code\":1}}]}";

    @TempDir
    Path dir;

    @Test
    void hotkeysSwitchWithExactModifiersAndKeepThePressFromTheGame() throws Exception {
        Game game = Game.boot(dir, CONFIG);
        // Ctrl+1 does not match a's hotkey, which needs no ctrl. So nothing switches, and the
        // press reaches key.hotbar.1.
        assertTrue(game.run("press key.keyboard.left.control", "tap key.keyboard.1", "release key.keyboard.left.control", "tick")
                .contains("key.hotbar.1"));
        // A plain 2 likewise misses b's hotkey, which needs ctrl.
        assertTrue(game.run("tap key.keyboard.2", "tick").contains("key.hotbar.2"));
        assertEquals("default", active());
        // A plain 1 matches a. The switch happens, and key.hotbar.1 no longer appears in the echo.
        assertFalse(game.run("tap key.keyboard.1", "tick").contains("key.hotbar.1"));
        assertEquals("a", active());
        assertFalse(game.run("press key.keyboard.left.control", "tap key.keyboard.2", "release key.keyboard.left.control", "tick")
                .contains("key.hotbar.2"));
        assertEquals("b", active());
        assertFalse(game.run("tap key.mouse.right", "tick").contains("key.use"));
        assertEquals("c", active());
        // The profile order is default, a, b, c, so "next" from c wraps around to default.
        game.run("tap key.keyboard.n");
        assertEquals("default", active());
        // "Previous" from default wraps backwards to c.
        game.run("tap key.keyboard.b");
        assertEquals("c", active());
        // With the mod's menu open, profile hotkeys are ignored.
        game.run("modmenu keyshift", "tap key.keyboard.1");
        assertEquals("c", active());
    }

    static void rebind(String id, String key) {
        // After changing the key, method_1426 is called, as NamePromptTest also does after a
        // rebind.
        binding(id).method_1422(class_3675.method_15981(key));
        class_304.method_1426();
    }

    static String bound(String id) {
        return binding(id).boundKey().method_1441();
    }

    /**
     * A linear search by method_1431. An unknown id throws an AssertionError carrying that id.
     */
    private static class_304 binding(String id) {
        for (class_304 binding : class_310.method_1551().field_1690.field_1839) {
            if (binding.method_1431().equals(id)) {
                return binding;
            }
        }
        throw new AssertionError(id);
    }

    private static String active() {
        return KeyShiftClient.getProfileManager().getActiveId();
    }
}
