/*
 * Selects the first list row (the default profile), opens hotkey capture with Set Hotkey, and
 * checks the hotkey JSON saved for profile 0 after each capture, cancel or clear.
 */
package com.dalrevik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.dalrevik.gui.KeyCaptureScreen;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KeyCaptureTest {
    @TempDir
    Path dir;

    @Test
    void setHotkeyRecordsModifiersAndMouseButtonsUntilCancelledOrCleared() throws Exception {
        Game game = Game.boot(dir);
        game.run("modmenu keyshift");
        game.clickRow(0, "click");
        game.click("Set Hotkey");
        // Modifiers alone don't end the capture, so the capture screen stays open until a
        // non-modifier key arrives.
        game.run("press key.keyboard.left.control", "press key.keyboard.right.shift");
        assertEquals(KeyCaptureScreen.class, game.screen().getClass());
        game.run("tap key.keyboard.g", "release key.keyboard.left.control", "release key.keyboard.right.shift");
        // Left ctrl and right shift both count as modifiers, and g is saved as code 71.
        assertEquals("{\"type\":\"key\",\"code\":71,\"ctrl\":true,\"shift\":true,\"alt\":false}", hotkey(game));

        game.click("Set Hotkey");
        // key.mouse.4 is saved with type "mouse" and code 3.
        game.run("press key.keyboard.left.alt", "tap key.mouse.4", "release key.keyboard.left.alt");
        String mouse = "{\"type\":\"mouse\",\"code\":3,\"ctrl\":false,\"shift\":false,\"alt\":true}";
        assertEquals(mouse, hotkey(game));

        game.click("Set Hotkey");
        // Escape returns to the list without touching the saved hotkey.
        game.run("tap key.keyboard.escape");
        assertEquals("KeyShiftConfigScreen", game.screen().getClass().getSimpleName());
        assertEquals(mouse, hotkey(game));

        game.click("Set Hotkey");
        // Clear Hotkey removes the "hotkey" field rather than saving an empty value.
        game.click("Clear Hotkey");
        assertFalse(game.config().getAsJsonArray("profiles").get(0).getAsJsonObject().has("hotkey"));
    }

    private static String hotkey(Game game) throws Exception {
        return game.config().getAsJsonArray("profiles").get(0).getAsJsonObject().get("hotkey").toString();
    }
}
