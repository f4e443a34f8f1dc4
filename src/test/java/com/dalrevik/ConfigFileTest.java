/*
 * Tests for repairing the saved config. Most tests boot a game directory over a hand-written
 * keyshift.json and read back the file the boot rewrites. One test feeds unparseable text, then
 * checks for a backup copy and a reset file, and follows a sampled frame pixel from boot through
 * joining a world and later ticks. The last two tests call sanitize() on bare KeyShiftSettings and
 * KeyShiftConfigData objects without booting. This shows that repair also works outside a boot.
 */
package com.dalrevik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrevik.config.KeyShiftConfigData;
import com.dalrevik.config.KeyShiftSettings;
import com.dalrevik.profile.Profile;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigFileTest {
    @TempDir
    Path dir;

    @Test
    void aHandEditedFileIsRepairedOnBoot() throws Exception {
        // The input mixes every kind of damage at once: an unknown active id, out-of-range
        // settings, an unknown position, hotkeys with a bad type or a negative code, a repeated
        // "work" id, a blank id and an entry with no id.
        Game game = Game.boot(dir, """
                {"activeProfileId": "ghost",
                 "settings": {"hudDurationSeconds": 99, "hudScale": 0.1, "soundVolume": -1, "hudPosition": "left",
                              "nextProfileHotkey": {"type": "pad", "code": 3}, "previousProfileHotkey": {"code": -5}},
                 "profiles": [{"id": "work", "name": "Work", "hotkey": {"type": "key", "code": -1}},
                              {"id": "work", "name": "Copy"}, {"id": " ", "name": "Blank"}, {"name": "No id"}]}
                """);

        JsonObject config = game.config();
        // The active id "ghost" names no profile, so it falls back to "default".
        assertEquals("default", config.get("activeProfileId").getAsString());
        JsonObject settings = config.getAsJsonObject("settings");
        // The out-of-range values are clamped, not dropped: 99 becomes 10.0, 0.1 becomes 0.5 and
        // -1 becomes 0.0.
        assertEquals(10.0, settings.get("hudDurationSeconds").getAsDouble());
        assertEquals(0.5, settings.get("hudScale").getAsDouble());
        assertEquals(0.0, settings.get("soundVolume").getAsDouble());
        assertEquals("top", settings.get("hudPosition").getAsString());
        // A hotkey of type "pad", or one with code -5, is removed entirely rather than repaired.
        assertFalse(settings.has("nextProfileHotkey"));
        assertFalse(settings.has("previousProfileHotkey"));
        JsonArray profiles = config.getAsJsonArray("profiles");
        // Of the four entries, only the first "work" survives: the copy, the blank id and the
        // missing id are removed. A default profile is added in front, which gives 2.
        assertEquals(2, profiles.size());
        assertEquals("default", profiles.get(0).getAsJsonObject().get("id").getAsString());
        JsonObject work = profiles.get(1).getAsJsonObject();
        assertEquals("Work", work.get("name").getAsString());
        // The code -1 removes the hotkey but keeps its profile.
        assertFalse(work.has("hotkey"));
    }

    @Test
    void anUnreadableFileIsBackedUpResetAndToldOnceInAWorld() throws Exception {
        Game game = Game.boot(dir, "{ \"profiles\": [ oops");

        List<Path> backups = new ArrayList<>();
        try (var files = Files.list(dir.resolve("config"))) {
            // The backup is named keyshift.json.corrupt- followed by 8 digits, a dash and 6
            // digits. Exactly one such file must exist.
            files.filter(f -> f.getFileName().toString().matches("keyshift\\.json\\.corrupt-\\d{8}-\\d{6}")).forEach(backups::add);
        }
        assertEquals(1, backups.size());
        // The backup holds the unreadable text byte for byte.
        assertEquals("{ \"profiles\": [ oops", Files.readString(backups.get(0)));
        assertEquals(1, game.config().getAsJsonArray("profiles").size());
        assertEquals("default", game.config().get("activeProfileId").getAsString());

        // The live settings object is changed directly, to 0.5 seconds, which is the lower bound
        // that the clamp test shows.
        KeyShiftClient.getConfigManager().getSettings().hudDurationSeconds = 0.5;
        game.run("tick 2");
        // The sampled pixel is checked before joining, after joining, one tick later and 12 ticks
        // after that.
        assertEquals(0x202838, toastPixel(game));
        game.run("join");
        assertEquals(0x5B7F3A, toastPixel(game));
        game.run("tick");
        assertNotEquals(0x5B7F3A, toastPixel(game));
        game.run("tick 12");
        assertEquals(0x5B7F3A, toastPixel(game));
    }

    private static int toastPixel(Game game) {
        // The frame is sampled at twice the layout coordinates, the same scaling
        // ProfileListTest.count uses. Masking with 0xFFFFFF drops alpha so only RGB is compared.
        return game.launcher.client().renderFrame().getRGB(213 * 2, 11 * 2) & 0xFFFFFF;
    }

    @Test
    void settingsAreClampedAtTheOtherEndsAndKeepAValidPosition() {
        KeyShiftSettings settings = new KeyShiftSettings();
        settings.hudDurationSeconds = 0.1;
        settings.hudScale = 7;
        settings.soundVolume = 1.5;
        settings.hudPosition = "center";
        settings.sanitize();
        // The clamps at the other end: 0.1 rises to 0.5, 7 falls to 3.0 and 1.5 falls to 1.0.
        assertEquals(0.5, settings.hudDurationSeconds);
        assertEquals(3.0, settings.hudScale);
        assertEquals(1.0, settings.soundVolume);
        // "center" is a valid position and is kept as is.
        assertEquals("center", settings.hudPosition);

        settings.hudPosition = null;
        settings.sanitize();
        // A null position becomes "top".
        assertEquals("top", settings.hudPosition);
    }

    @Test
    void configDataRepairsMissingParts() {
        KeyShiftConfigData data = new KeyShiftConfigData();
        // Null settings, a blank active id, a null list entry, a blank name and null bindings are
        // each repaired separately.
        data.settings = null;
        data.activeProfileId = " ";
        Profile unnamed = new Profile("travel", " ");
        unnamed.bindings = null;
        data.profiles = new ArrayList<>(Arrays.asList(null, unnamed));
        data.sanitize();
        // A fresh settings object is created, carrying the default volume 0.7.
        assertEquals(0.7, data.settings.soundVolume);
        assertEquals("default", data.activeProfileId);
        // The null entry is removed, and unlike a boot, no default profile is added here.
        assertEquals(List.of(unnamed), data.profiles);
        // A blank name is replaced by the profile's id.
        assertEquals("travel", unnamed.name);
        assertTrue(unnamed.bindings.isEmpty());

        data.profiles = null;
        data.sanitize();
        // A null list becomes an empty list, still with no default profile inserted.
        assertTrue(data.profiles.isEmpty());
    }
}
