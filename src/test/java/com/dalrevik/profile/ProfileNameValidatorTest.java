/*
 * Checks how profile names are judged after trimming and how new profiles get unique ids from
 * their names.
 */
package com.dalrevik.profile;

import static com.dalrevik.profile.ProfileNameValidator.Result.DUPLICATE;
import static com.dalrevik.profile.ProfileNameValidator.Result.EMPTY;
import static com.dalrevik.profile.ProfileNameValidator.Result.INVALID_CHARACTERS;
import static com.dalrevik.profile.ProfileNameValidator.Result.OK;
import static com.dalrevik.profile.ProfileNameValidator.Result.TOO_LONG;
import static com.dalrevik.profile.ProfileNameValidator.validate;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalrevik.config.ConfigManager;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProfileNameValidatorTest {
    @TempDir
    Path dir;

    @Test
    void namesAreJudgedTrimmed() {
        List<String> none = List.of();
        // Null counts as empty, like whitespace only.
        assertEquals(EMPTY, validate(null, none));
        assertEquals(EMPTY, validate(" \t ", none));
        // Trimmed to 32 characters this passes, so 32 is the limit and 33 below is too long.
        assertEquals(OK, validate(" " + "a".repeat(32) + " ", none));
        assertEquals(TOO_LONG, validate("a".repeat(33), none));
        assertEquals(INVALID_CHARACTERS, validate("Work\n2", none));
        assertEquals(INVALID_CHARACTERS, validate("\u00A7cRed", none));
        // Duplicates are compared trimmed and case-insensitively, and a null entry in the existing
        // names causes no error.
        assertEquals(DUPLICATE, validate(" WORK ", Arrays.asList(null, "  work\t")));
        assertEquals(OK, validate("Works", List.of("Work")));
    }

    @Test
    void createdProfilesGetUniqueIds() {
        ProfileManager profiles = new ProfileManager(new ConfigManager(dir));
        assertEquals("work", profiles.create("Work").id);
        assertEquals("work_2", profiles.create(" work ").id);
        // A fresh manager already holds "default", so the new id gets the _2 suffix.
        assertEquals("default_2", profiles.create("Default").id);
        // Lowercased, with each run of other characters turned into one underscore and the ends
        // trimmed; this _2 comes from "#2", not from a clash.
        assertEquals("my_pro_set_2", profiles.create("--My  Pro set #2!").id);
        // A name with no usable characters falls back to "profile".
        assertEquals("profile", profiles.create("\u2605 ! \u2605").id);
    }
}
