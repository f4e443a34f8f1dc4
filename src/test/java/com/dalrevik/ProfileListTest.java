/*
 * Tests the profile list. Each test opens the list over a parent screen and, when finished,
 * expects a return to that parent. Row states are checked by counting pixels of a colour inside
 * each row's bounds in a rendered frame. Activate, reorder and delete actions are checked against
 * the saved file. Whether the open-config key opens the list in a world is checked as well.
 */
package com.dalrevik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrevik.gui.KeyShiftConfigScreen;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_350;
import net.minecraft.class_364;
import net.minecraft.class_437;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProfileListTest {
    /**
     * The row colours looked for by assertRows and count.
     */
    private static final int GREEN = 0x55FF55;
    private static final int GRAY = 0xAAAAAA;
    private static final int RED = 0xFF5555;

    @TempDir
    Path dir;

    @Test
    void theBoundOpenKeyAndModMenuOpenTheProfileList() throws Exception {
        Game game = Game.boot(dir);
        // A plain class_437 acts as the screen the list must return to.
        class_437 mods = new class_437(class_2561.method_43470("Mods")) { };
        game.launcher.client().method_1507(mods);

        game.run("modmenu keyshift");
        assertInstanceOf(KeyShiftConfigScreen.class, game.screen());
        game.clickRow(0, "click");
        game.click("Edit Bindings");
        // Searching "keyshift" finds the mod's open binding, which is still "Not Bound", and binds
        // it to k.
        game.run("type keyshift");
        game.click("Not Bound");
        game.run("tap key.keyboard.k");
        game.click("Done");
        game.click("Done");
        assertSame(mods, game.screen());

        // The key press alone leaves no screen open. The list appears only on the next tick.
        game.run("tap key.keyboard.escape", "join", "tap key.keyboard.k");
        assertNull(game.screen());
        game.run("tick");
        assertInstanceOf(KeyShiftConfigScreen.class, game.screen());
    }

    @Test
    void theListShowsAndReordersActivatesAndDeletesProfiles() throws Exception {
        Game game = Game.boot(dir, """
                {"profiles": [{"id": "work", "name": "Work", "hotkey": {"type": "key", "code": 71}},
                              {"id": "play", "name": "Play", "hotkey": {"type": "key", "code": 72}}]}
                """);
        class_437 mods = new class_437(class_2561.method_43470("Mods")) { };
        game.launcher.client().method_1507(mods);
        game.run("modmenu keyshift");

        // Only the active default row shows green, and the two others show gray.
        assertRows(game, GREEN, true, false, false);
        assertRows(game, GRAY, false, true, true);
        game.clickRow(1, "click");
        game.click("Activate");
        // Activate saves the new active id at once.
        assertEquals("work", game.config().get("activeProfileId").getAsString());
        assertRows(game, GREEN, false, true, false);
        // Double-clicking a row also activates it.
        game.clickRow(2, "doubleclick");
        assertEquals("play", game.config().get("activeProfileId").getAsString());
        assertRows(game, GREEN, false, false, true);

        game.click("Move Up");
        assertEquals(List.of("default", "play", "work"), ids(game.config()));
        // play now sits right under default, which stays first, so Move Up is disabled.
        assertFalse(game.widget("Move Up").field_22763);
        game.click("Move Down");
        assertEquals(List.of("default", "work", "play"), ids(game.config()));
        game.clickRow(0, "click");
        assertFalse(game.widget("Move Down").field_22763);
        // On the default row, Move Down and Delete are both disabled.
        assertFalse(game.widget("Delete").field_22763);

        // No red appears anywhere in the 427 by 240 layout area.
        assertEquals(0, count(frame(game), 0, 0, 427, 240, RED));
        game.clickRow(1, "click");
        game.click("Set Hotkey");
        // Work's hotkey becomes h, code 72, the same as play's. Red then appears in the band from
        // y 140 to 160.
        game.run("tap key.keyboard.h");
        assertTrue(count(frame(game), 0, 140, 427, 20, RED) > 0);

        game.clickRow(2, "click");
        game.click("Delete");
        game.click("No");
        // Answering No keeps all three profiles.
        assertEquals(3, ids(game.config()).size());
        // Jump is rebound live while play is active. Deleting play switches to default, which
        // writes default's space key back to options.txt.
        game.run("bind key.jump key.keyboard.j");
        game.clickRow(2, "click");
        game.click("Delete");
        game.click("Yes");
        assertEquals(List.of("default", "work"), ids(game.config()));
        assertEquals("default", game.config().get("activeProfileId").getAsString());
        assertTrue(game.options().contains("key_key.jump:key.keyboard.space"));
        assertEquals("Default", KeyShiftClient.getProfileManager().getActive().name);

        game.click("Done");
        assertSame(mods, game.screen());
    }

    private static void assertRows(Game game, int rgb, boolean... shown) {
        BufferedImage frame = frame(game);
        for (class_364 child : game.screen().children()) {
            if (child instanceof class_350<?> list) {
                for (int i = 0; i < shown.length; i++) {
                    var row = list.visibleEntries().get(i);
                    // The row's bounds come from its four accessors and are passed as x, y, width
                    // and height.
                    int found = count(frame, row.method_73380(), row.method_73382(), row.method_73387(), row.method_73384(), rgb);
                    assertEquals(shown[i], found > 0, "row " + i + " colour " + Integer.toHexString(rgb));
                }
            }
        }
    }

    private static BufferedImage frame(Game game) {
        return game.launcher.client().renderFrame();
    }

    private static int count(BufferedImage frame, int x, int y, int w, int h, int rgb) {
        int found = 0;
        // Frame pixels are twice the layout units, so a 427-wide layout fills the 854-pixel frame.
        // Masking off alpha compares only RGB.
        for (int px = x * 2; px < (x + w) * 2; px++) {
            for (int py = y * 2; py < (y + h) * 2; py++) {
                found += (frame.getRGB(px, py) & 0xFFFFFF) == rgb ? 1 : 0;
            }
        }
        return found;
    }

    private static List<String> ids(JsonObject config) {
        List<String> ids = new ArrayList<>();
        config.getAsJsonArray("profiles").forEach(p -> ids.add(p.getAsJsonObject().get("id").getAsString()));
        return ids;
    }
}
