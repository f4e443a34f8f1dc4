/*
 * Changes each setting on the Settings screen and reads the saved file right after each change, so
 * every change must be written at once. Sliders are set by clicking fixed points. Hotkey buttons
 * capture the next key or mouse button, with modifiers.
 */
package com.dalrevik;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsTest {
    @TempDir
    Path dir;

    @Test
    void everySettingIsSavedAtOnce() throws Exception {
        Game game = Game.boot(dir);
        game.run("modmenu keyshift");
        game.click("Settings");
        game.click("HUD Notice: ON");
        assertEquals("false", saved(game, "hudEnabled"));
        // A click at this point on the duration slider saves 10.0.
        game.run("click 364 50");
        assertEquals("10.0", saved(game, "hudDurationSeconds"));
        game.click("HUD Position: Top");
        // The position cycles from top to center to bottom and back to top.
        assertEquals("\"center\"", saved(game, "hudPosition"));
        game.click("HUD Position: Center");
        assertEquals("\"bottom\"", saved(game, "hudPosition"));
        game.click("HUD Position: Bottom");
        assertEquals("\"top\"", saved(game, "hudPosition"));
        game.run("click 293 74");
        assertEquals("1.8", saved(game, "hudScale"));
        game.click("Switch Sound: ON");
        assertEquals("false", saved(game, "soundEnabled"));
        // The click command accepts fractional coordinates, and this point saves a volume of 0.2.
        game.run("click 250.4 98");
        assertEquals("0.2", saved(game, "soundVolume"));
        game.click("Next Profile: None");
        game.run("tap key.keyboard.n");
        // Every captured hotkey is saved in full form, with false modifier flags written out.
        assertEquals("{\"type\":\"key\",\"code\":78,\"ctrl\":false,\"shift\":false,\"alt\":false}", saved(game, "nextProfileHotkey"));
        game.click("Prev. Profile: None");
        // Ctrl is still held when mouse 5 is tapped. Mouse 5 is saved as code 4 with ctrl true.
        game.run("press key.keyboard.left.control", "tap key.mouse.5");
        assertEquals("{\"type\":\"mouse\",\"code\":4,\"ctrl\":true,\"shift\":false,\"alt\":false}", saved(game, "previousProfileHotkey"));
    }

    private static String saved(Game game, String setting) throws Exception {
        return game.config().getAsJsonObject("settings").get(setting).toString();
    }
}
