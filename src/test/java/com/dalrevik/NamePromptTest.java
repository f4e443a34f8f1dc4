/*
 * Tests the name prompt behind New Profile, Duplicate, Rename and Save Layout. It checks which
 * names are refused, then reads the resulting profiles through ProfileManager and the saved file.
 * Typed text is appended to what the prompt already holds.
 */
package com.dalrevik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.dalrevik.gui.KeyShiftConfigScreen;
import com.dalrevik.gui.ProfileNameScreen;
import com.dalrevik.profile.Profile;
import com.dalrevik.profile.ProfileManager;

import java.nio.file.Path;
import java.util.Map;

import net.minecraft.class_304;
import net.minecraft.class_3675;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NamePromptTest {
    @TempDir
    Path dir;

    @Test
    void namePromptsCreateDuplicateRenameAndSaveTheLayout() throws Exception {
        Game game = Game.boot(dir, """
                {"activeProfileId": "work",
                 "profiles": [{"id": "work", "name": "Work", "bindings": {"key.jump": "key.keyboard.j"},
                               "hotkey": {"type": "key", "code": 71}}]}
                """);
        // key.drop is rebound live while work is active, and work's copies below include that
        // change.
        for (class_304 binding : game.launcher.client().field_1690.field_1839) {
            if (binding.method_1431().equals("key.drop")) {
                binding.method_1422(class_3675.method_15981("key.keyboard.x"));
            }
        }
        class_304.method_1426();
        game.run("modmenu keyshift");
        ProfileManager profiles = KeyShiftClient.getProfileManager();

        game.click("New Profile");
        // An empty name is refused.
        assertRefused(game);
        game.run("type WORK");
        // "WORK" clashes with "Work", because names are compared ignoring case.
        assertRefused(game);
        game.run("type " + "x".repeat(36));
        // The field now holds "WORK" plus 36 x's, 40 characters, which is over the 32 limit.
        assertRefused(game);
        game.click("Cancel");
        // Cancel creates nothing: only default and work remain.
        assertEquals(2, profiles.getProfiles().size());
        game.click("New Profile");
        game.run("type Travel", "tap key.keyboard.enter");
        assertInstanceOf(KeyShiftConfigScreen.class, game.screen());
        // A new profile starts with no bindings, and "Travel" gets the id "travel".
        assertEquals(Map.of(), profiles.get("travel").bindings);
        assertEquals("Travel", profiles.get("travel").name);

        game.clickRow(0, "click");
        game.click("Duplicate");
        // Duplicate prefills the source's name, which clashes, so the prompt refuses it. Typing
        // "2" gives "Default2", with id default2.
        assertRefused(game);
        game.run("type 2");
        game.click("Done");
        assertEquals(Map.of(), profiles.get("default2").bindings);

        game.clickRow(1, "click");
        game.click("Duplicate");
        game.run("type 2");
        game.click("Done");
        Map<String, String> workBindings = Map.of("key.jump", "key.keyboard.j", "key.drop", "key.keyboard.x");
        assertEquals(workBindings, profiles.get("work2").bindings);
        // A duplicate copies the bindings but not the hotkey.
        assertNull(profiles.get("work2").hotkey);

        game.clickRow(1, "click");
        game.click("Rename");
        // "shop" is appended to "Work" to make "Workshop". The id stays "work", and the new name
        // is saved at once.
        game.run("type shop", "tap key.keyboard.enter");
        assertEquals("Workshop", profiles.get("work").name);
        assertEquals("Workshop", game.config().getAsJsonArray("profiles").get(1).getAsJsonObject().get("name").getAsString());

        // Save Layout stores the current bindings, which are work's, as the new profile "layout".
        game.click("Save Layout");
        game.run("type Layout", "tap key.keyboard.enter");
        Profile layout = profiles.get("layout");
        assertEquals(workBindings, layout.bindings);
        game.click("Done");
        // After Done, the sampled pixel is no longer 0x202838.
        assertNotEquals(0x202838, game.launcher.client().renderFrame().getRGB(213 * 2, 11 * 2) & 0xFFFFFF);
    }

    private static void assertRefused(Game game) throws Exception {
        // A refused name disables Done, and Enter leaves the prompt open.
        assertFalse(game.widget("Done").field_22763);
        game.run("tap key.keyboard.enter");
        assertInstanceOf(ProfileNameScreen.class, game.screen());
    }
}
