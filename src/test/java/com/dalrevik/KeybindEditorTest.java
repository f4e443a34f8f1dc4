/*
 * Tests the binding editor. rows() reads the visible list as category headers, which are rows
 * without buttons whose private label field is read reflectively, and binding rows, which are
 * labelled by their first button. The test covers search, rebinding, unbinding, Reset and Reset
 * All Bindings on the default profile, and then on "pvp". pvp's saved bindings include the unknown
 * key.gone and a changed jump key.
 */
package com.dalrevik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_339;
import net.minecraft.class_350;
import net.minecraft.class_4265;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KeybindEditorTest {
    /**
     * The unfiltered Movement section: the header, then one row per binding labelled with its
     * current key.
     */
    private static final List<String> MOVEMENT = List.of("Movement", "Space", "Left Shift", "A", "D", "S", "W");

    @TempDir
    Path dir;

    @Test
    void searchesChangesAndResetsBindingsUnderCategoryHeaders() throws Exception {
        Game game = Game.boot(dir, "{\"profiles\":[{\"id\":\"pvp\",\"name\":\"PvP\",\"bindings\":"
                + "{\"key.gone\":\"key.keyboard.k\",\"key.jump\":\"key.keyboard.v\"}}]}");
        game.run("modmenu keyshift");
        game.clickRow(0, "click");
        game.click("Edit Bindings");
        assertEquals(MOVEMENT, rows(game));
        // Typing filters the rows, and a header stays only above matching rows.
        game.run("type walk");
        assertEquals(List.of("Movement", "S", "W"), rows(game));
        String backspace = "tap key.keyboard.backspace";
        // Four backspaces erase "walk" before the next query is typed.
        game.run(backspace, backspace, backspace, backspace, "type gameplay");
        assertEquals(List.of("Gameplay", "Left Button", "Right Button"), rows(game));
        game.click("Right Button");
        // Mouse 4 is captured for Right Button. Then "key.s" is typed as a query, which matches
        // binding ids: F2 is key.screenshot, as the options check below confirms.
        game.run("tap key.mouse.4", "type key.s");
        assertEquals(List.of("Movement", "Left Shift", "Miscellaneous", "F2"), rows(game));
        game.click("F2");
        game.run("tap key.keyboard.j");
        game.click("A");
        game.click("Unbind Key");
        // An unbound key shows "Not Bound", and the asterisk marks the row as differing from its
        // default, as "* V" does later.
        assertEquals(List.of("Movement", "Space", "Left Shift", "* Not Bound", "D", "S", "W"), rows(game));
        assertEquals("key.mouse.4", HotkeysTest.bound("key.use"));
        // Rebinding writes options.txt at once.
        assertTrue(game.options().contains("key_key.screenshot:key.keyboard.j"));
        game.run("type strafe l");
        game.click("Reset");
        // The query "strafe l" leaves only A, and Reset restores its default key a.
        assertEquals(List.of("Movement", "A"), rows(game));
        assertEquals("key.keyboard.a", HotkeysTest.bound("key.left"));
        game.click("Reset All Bindings");
        game.click("Yes");
        assertEquals(MOVEMENT, rows(game));
        // Reset All Bindings, once confirmed with Yes, returns key.use to the right mouse button
        // in options.txt.
        assertTrue(game.options().contains("key_key.use:key.mouse.right"));

        game.click("Done");
        game.clickRow(1, "click");
        game.click("Edit Bindings");
        // pvp's saved jump key v shows as "* V". key.gone gets no row.
        assertEquals(List.of("Movement", "* V", "Left Shift", "A", "D", "S", "W"), rows(game));
        // The first differing pixel in the band sits left of x 200 while a changed row exists, and
        // right of it after Reset All.
        assertTrue(legendLeft(game) < 200);
        game.click("Reset All Bindings");
        game.click("Yes");
        assertEquals(MOVEMENT, rows(game));
        assertTrue(legendLeft(game) > 200);
        assertEquals("key.keyboard.space", HotkeysTest.bound("key.jump"));
    }

    @Test
    void editingDefaultReachesTheActiveProfileThatInheritsIt() throws Exception {
        // pvp is active and has no bindings of its own.
        Game game = Game.boot(dir, "{\"activeProfileId\":\"pvp\",\"profiles\":[{\"id\":\"pvp\",\"name\":\"PvP\"}]}");
        game.run("modmenu keyshift");
        game.clickRow(0, "click");
        game.click("Edit Bindings");
        game.click("W");
        game.run("tap key.keyboard.j");
        // Editing default changes the live key, because the active pvp inherits it.
        assertEquals("key.keyboard.j", HotkeysTest.bound("key.forward"));
        game.click("Done");
        // pvp's saved bindings stay empty, so the edit is stored in default, not copied into pvp.
        assertEquals("{}", game.config().getAsJsonArray("profiles").get(1).getAsJsonObject().get("bindings").toString());
    }

    private static int legendLeft(Game game) {
        BufferedImage frame = game.launcher.client().renderFrame();
        // The scan goes column by column over y 410 to 421, looking for the first pixel that
        // differs from column 0 of the same line. If none differs, it returns 854, the scanned
        // width.
        for (int x = 0; x < 854; x++) {
            for (int y = 410; y < 422; y++) {
                if (frame.getRGB(x, y) != frame.getRGB(0, y)) {
                    return x;
                }
            }
        }
        return 854;
    }

    private static List<String> rows(Game game) throws Exception {
        List<String> rows = new ArrayList<>();
        // The list is assumed to be the screen's second child.
        for (Object row : ((class_350<?>) game.screen().children().get(1)).visibleEntries()) {
            List<?> buttons = ((class_4265.class_4266<?>) row).method_25396();
            if (buttons.isEmpty()) {
                var label = row.getClass().getDeclaredField("label");
                label.setAccessible(true);
                rows.add(((class_2561) label.get(row)).getString());
            } else {
                rows.add(((class_339) buttons.get(0)).method_25369().getString());
            }
        }
        return rows;
    }
}
