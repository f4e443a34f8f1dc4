/*
 * Checks that a hotkey matches an event only when the hotkey is valid, the event's kind agrees and
 * the modifier flags are equal one by one.
 */
package com.dalrevik.config;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class HotkeyDataTest {
    @Test
    void matchesOnlyAValidHotkeyOfTheSameKindWithExactlyItsModifiers() {
        // A default hotkey never matches, even against code -1.
        assertFalse(new HotkeyData().matches(false, -1, false, false, false));
        // A type that is neither key nor mouse never matches.
        assertFalse(new HotkeyData("pad", 5, false, false, false).matches(false, 5, false, false, false));
        HotkeyData mouse = new HotkeyData(HotkeyData.TYPE_MOUSE, 0, false, true, false);
        assertTrue(mouse.matches(true, 0, false, true, false));
        assertFalse(mouse.matches(false, 0, false, true, false));
        // A missing modifier fails, and so does an extra one below.
        assertFalse(mouse.matches(true, 0, false, false, false));
        assertFalse(mouse.matches(true, 0, false, true, true));
    }
}
