// Stand-in for the game's class_2477 (Language) so the mod runs here; not the game's code.
// Reads every assets/<namespace>/lang/en_us.json on the classpath.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

public final class class_2477 {
    private static Map<String, String> translations;

    private class_2477() {
    }

    public static synchronized String translate(String key) {
        if (translations == null) {
            // Loaded once on first lookup and never reloaded, unlike the game, which rebuilds its
            // language on a resource reload.
            translations = load();
        }
        return translations.getOrDefault(key, key);
    }

    private static Map<String, String> load() {
        Map<String, String> map = new HashMap<>();
        try {
            for (URL url : Collections.list(class_2477.class.getClassLoader().getResources("assets"))) {
                if ("jar".equals(url.getProtocol())) {
                    try (FileSystem jar = FileSystems.newFileSystem(url.toURI(), Map.of())) {
                        readAll(jar.getPath("/assets"), map);
                    }
                } else {
                    readAll(Path.of(url.toURI()), map);
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot read the language files", e);
        }
        return map;
    }

    private static void readAll(Path assets, Map<String, String> map) throws IOException {
        try (Stream<Path> namespaces = Files.list(assets)) {
            namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::exists).forEach(file -> {
                try {
                    JsonObject json = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
                    json.entrySet().forEach(e -> map.put(e.getKey(), e.getValue().getAsString()));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        }
    }
}
