// Stand-in for Fabric Loader itself, doing its part here; not Fabric's code. It reads every
// fabric.mod.json on the classpath, hands each mixin config it names to MixinRuntime, makes the
// entrypoints, calls the `client` ones and keeps the others (such as `modmenu`) by mod id.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public final class FabricLoaderImpl implements FabricLoader {
    private static FabricLoaderImpl instance;

    private final Path gameDir;
    /** Entrypoint key, then mod id, then the entrypoint objects. */
    private final Map<String, Map<String, List<Object>>> entrypoints = new HashMap<>();

    private FabricLoaderImpl(Path gameDir) {
        this.gameDir = gameDir;
    }

    public static FabricLoaderImpl instance() {
        return instance;
    }

    @Override
    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    /** Finds the mods, weaves their mixins, then calls their client entrypoints. */
    public static FabricLoaderImpl load(Path gameDir) throws Exception {
        instance = new FabricLoaderImpl(gameDir);
        MixinRuntime.clear();
        for (URL url : Collections.list(FabricLoaderImpl.class.getClassLoader().getResources("fabric.mod.json"))) {
            JsonObject mod;
            try (InputStream in = url.openStream()) {
                mod = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
            String id = mod.get("id").getAsString();
            if (mod.has("mixins")) {
                for (JsonElement config : mod.getAsJsonArray("mixins")) {
                    MixinRuntime.apply(config.isJsonObject() ? config.getAsJsonObject().get("config").getAsString() : config.getAsString());
                }
            }
            JsonObject points = mod.has("entrypoints") ? mod.getAsJsonObject("entrypoints") : new JsonObject();
            for (String key : points.keySet()) {
                for (JsonElement entry : points.getAsJsonArray(key)) {
                    Object entrypoint = Class.forName(entry.getAsString()).getDeclaredConstructor().newInstance();
                    instance.entrypoints.computeIfAbsent(key, k -> new HashMap<>()).computeIfAbsent(id, k -> new ArrayList<>()).add(entrypoint);
                }
            }
        }
        for (List<Object> mod : instance.entrypoints.getOrDefault("client", Map.of()).values()) {
            for (Object entrypoint : mod) {
                ((ClientModInitializer) entrypoint).onInitializeClient();
            }
        }
        return instance;
    }

    /** The entrypoints of one mod under one key. */
    public <T> List<T> getEntrypoints(String key, String modId, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Object entrypoint : entrypoints.getOrDefault(key, Map.of()).getOrDefault(modId, List.of())) {
            found.add(type.cast(entrypoint));
        }
        return found;
    }
}
