/*
 * Wraps a Launcher booted on a game directory, which tests drive through text commands with run.
 * Tests find objects on the open screen by label, searching list rows recursively, and turn their
 * positions into click commands. config() and options() read the files from disk, so they see only
 * what has already been saved.
 */
package com.dalrevik;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_339;
import net.minecraft.class_350;
import net.minecraft.class_364;
import net.minecraft.class_4265;
import net.minecraft.class_437;
import standin.Launcher;

/** A fresh stand-in game in a game dir, booted and played as the launcher does it. */
final class Game {
    final Path dir;
    final Launcher launcher;

    private Game(Path dir, Launcher launcher) {
        this.dir = dir;
        this.launcher = launcher;
    }

    static Game boot(Path dir) throws Exception {
        return new Game(dir, Launcher.boot(dir));
    }

    /** Boots with a hand-written keyshift.json in place. */
    static Game boot(Path dir, String configJson) throws Exception {
        // The config directory and file must exist before Launcher.boot, so the boot reads this
        // text instead of creating its own.
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/keyshift.json"), configJson);
        return boot(dir);
    }

    /** Plays launcher commands; returns the last echo. */
    String run(String... commands) throws Exception {
        // With no commands, the result is "".
        String echo = "";
        for (String command : commands) {
            echo = launcher.run(command);
        }
        return echo;
    }

    /**
     * This can be null when no screen is open, as ProfileListTest expects after joining a world.
     */
    class_437 screen() {
        return launcher.client().field_1755;
    }

    /** Clicks the widget with this label on the open screen, list rows included. */
    String click(String label) throws Exception {
        return click(label, "click");
    }

    String click(String label, String how) throws Exception {
        class_339 widget = widget(label);
        // The click lands 2 units inside the top-left corner from method_46426 and method_46427,
        // so it hits the object rather than its edge.
        return run(how + " " + (widget.method_46426() + 2) + " " + (widget.method_46427() + 2));
    }

    /** The widget with this label on the open screen, list rows included. */
    class_339 widget(String label) {
        // The first match wins, in children order, with list rows searched where their list
        // appears. A missing label throws an AssertionError naming the screen class.
        return widgets(screen().children()).stream().filter(w -> w.method_25369().getString().equals(label)).findFirst()
                .orElseThrow(() -> new AssertionError("No widget \"" + label + "\" on " + screen().getClass().getSimpleName()));
    }

    /** Clicks row i of the open screen's list. */
    String clickRow(int row, String how) throws Exception {
        for (class_364 child : screen().children()) {
            if (child instanceof class_350<?> list) {
                // The row index is into visibleEntries, so rows scrolled out of view can't be
                // reached. Only the first class_350 child is used.
                var entry = list.visibleEntries().get(row);
                return run(how + " " + (entry.method_73380() + 2) + " " + (entry.method_73382() + 2));
            }
        }
        throw new AssertionError("No list on " + screen().getClass().getSimpleName());
    }

    /**
     * This recurses into class_4265.class_4266 entries of any class_350 list. Other entries, and
     * children that are neither a list nor a class_339, are skipped.
     */
    private static List<class_339> widgets(List<? extends class_364> children) {
        List<class_339> found = new ArrayList<>();
        for (class_364 child : children) {
            if (child instanceof class_350<?> list) {
                for (Object entry : list.visibleEntries()) {
                    if (entry instanceof class_4265.class_4266<?> row) {
                        found.addAll(widgets(row.method_25396()));
                    }
                }
            } else if (child instanceof class_339 widget) {
                found.add(widget);
            }
        }
        return found;
    }

    /**
     * The file is re-read and re-parsed on every call, so each call reflects the latest save.
     */
    JsonObject config() throws Exception {
        return JsonParser.parseString(Files.readString(dir.resolve("config/keyshift.json"))).getAsJsonObject();
    }

    String options() throws Exception {
        return Files.readString(dir.resolve("options.txt"));
    }
}
