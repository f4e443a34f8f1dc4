/*
 * Boots with only an options.txt and checks the generated config: one active default profile whose
 * bindings are a snapshot of the current controls. It then checks that the shot command writes a
 * non-empty frame image.
 */
package com.dalrevik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    Path dir;

    @Test
    void bootCreatesTheConfigWithADefaultSnapshotOfThePlayersControls() throws Exception {
        Files.writeString(dir.resolve("options.txt"), "key_key.jump:key.keyboard.j\nkey_key.keyshift.open_config:key.keyboard.k\n");
        Game game = Game.boot(dir);

        JsonObject config = game.config();
        assertEquals("default", config.get("activeProfileId").getAsString());
        assertEquals(1, config.getAsJsonArray("profiles").size());
        JsonObject bindings = config.getAsJsonArray("profiles").get(0).getAsJsonObject().getAsJsonObject("bindings");
        // The snapshot holds exactly 16 bindings.
        assertEquals(16, bindings.size());
        assertEquals("key.keyboard.w", bindings.get("key.forward").getAsString());
        assertEquals("key.mouse.left", bindings.get("key.attack").getAsString());
        // The snapshot takes j from options.txt, not the game's default key, and includes the
        // mod's own open key.
        assertEquals("key.keyboard.j", bindings.get("key.jump").getAsString());
        assertEquals("key.keyboard.k", bindings.get("key.keyshift.open_config").getAsString());
        assertEquals("Default", KeyShiftClient.getProfileManager().getActive().name);

        game.run("shot " + dir.resolve("frame.png"));
        assertTrue(Files.size(dir.resolve("frame.png")) > 0);
    }
}
