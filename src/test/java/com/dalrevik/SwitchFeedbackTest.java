/*
 * Drives one booted game through a chain of profile switches and checks what each one leaves
 * behind: the bindings saved in the config's profiles, the keys bound in the game and its options
 * file, where the toast sits in rendered frames, and the sounds played. Settings are changed on
 * the live settings object between switches, and each step builds on the state left by the one
 * before.
 */
package com.dalrevik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrevik.config.KeyShiftSettings;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1113;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SwitchFeedbackTest {
    @TempDir
    Path dir;

    @Test
    void switchKeepsManualChangesAppliesTheNewProfileAndGivesFeedback() throws Exception {
        Game game = Game.boot(dir, HotkeysTest.CONFIG);
        KeyShiftSettings settings = KeyShiftClient.getConfigManager().getSettings();
        List<class_1113> played = game.launcher.client().method_1483().played;
        // No toast is drawn before the first switch.
        assertEquals(-1, toastTop(game));
        HotkeysTest.rebind("key.drop", "key.keyboard.j");
        game.run("tap key.keyboard.1");
        // The manual j rebind is written into profile 0's saved bindings, and is still bound after
        // the switch.
        assertEquals("key.keyboard.j", bindings(game, 0).get("key.drop").getAsString());
        assertEquals("key.keyboard.j", HotkeysTest.bound("key.drop"));
        assertEquals("key.keyboard.v", HotkeysTest.bound("key.jump"));
        assertTrue(game.options().contains("key_key.jump:key.keyboard.v"));
        assertEquals(10, toastTop(game));
        assertEquals(0.4F, played.get(0).volume());

        HotkeysTest.rebind("key.jump", "key.keyboard.space");
        HotkeysTest.rebind("key.inventory", "key.keyboard.k");
        settings.hudPosition = "center";
        game.run("press key.keyboard.left.control", "tap key.keyboard.2", "release key.keyboard.left.control");
        // The jump rebind to space leaves no entry, so only the inventory change is stored for
        // profile 1.
        assertEquals("{\"key.inventory\":\"key.keyboard.k\"}", bindings(game, 1).toString());
        assertEquals("key.keyboard.e", HotkeysTest.bound("key.inventory"));
        int center = toastTop(game);
        assertTrue(center > 42 && center + 32 < 148, "between the top and the bottom toast: " + center);

        settings.hudPosition = "bottom";
        settings.hudScale = 2.0;
        game.run("tap key.mouse.right");
        // 240 - 60 - 64 is 116, the value asserted again below while bottom and scale 2 still
        // hold.
        assertEquals(240 - 60 - 64, toastTop(game));

        // The switch to n happens while f1 hides the HUD, so no toast shows; shown marks that
        // switch, and the waits below count from it.
        game.run("tap key.keyboard.f1", "tap key.keyboard.n");
        long shown = System.currentTimeMillis();
        assertEquals(-1, toastTop(game));
        game.run("tap key.keyboard.f1");
        int full = game.launcher.client().renderFrame().getRGB(426, 240);
        Thread.sleep(shown + 800 - System.currentTimeMillis());
        int fading = game.launcher.client().renderFrame().getRGB(426, 240);
        assertNotEquals(full, fading);
        assertEquals(116, toastTop(game));
        Thread.sleep(shown + 1100 - System.currentTimeMillis());
        assertEquals(-1, toastTop(game));

        settings.soundEnabled = false;
        game.run("tap key.keyboard.b");
        // The four earlier switches played four sounds; the b switch with sound off adds none.
        assertEquals(4, played.size());
    }

    /**
     * Compares column 426 with column 0 on every second row of a 480-row frame. The first
     * differing row is halved to GUI units, and -1 means no row differs.
     */
    private static int toastTop(Game game) {
        BufferedImage frame = game.launcher.client().renderFrame();
        for (int y = 0; y < 480; y += 2) {
            if (frame.getRGB(426, y) != frame.getRGB(0, y)) {
                return y / 2;
            }
        }
        return -1;
    }

    private static JsonObject bindings(Game game, int profile) throws Exception {
        return game.config().getAsJsonArray("profiles").get(profile).getAsJsonObject().getAsJsonObject("bindings");
    }
}
