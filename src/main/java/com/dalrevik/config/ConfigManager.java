package com.dalrevik.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dalrevik.KeyShift;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Loads, repairs and saves the {@code keyshift.json} configuration file.
 *
 * <p>The file lives in the given config directory. Saves write to a temporary file first and
 * then move it over the real file, atomically where the file system supports it. A file that
 * cannot be parsed is backed up and replaced with defaults rather than crashing the game.
 */
public final class ConfigManager {

    private static final String FILE_NAME = "keyshift.json";

    /**
     * HTML escaping is disabled so characters such as '<', '>' and '=' are written literally in
     * the hand-editable file.
     */
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();

    private final Path configPath;

    private KeyShiftConfigData data = new KeyShiftConfigData();

    /** True when the config file was unreadable at load time and was reset. */
    private boolean recoveredFromCorruption;

    /** True when the config file was created fresh on this run (first launch with the mod). */
    private boolean firstRun;

    /**
     * Only stores the path; nothing is read until load() is called.
     */
    public ConfigManager(Path configDir) {
        this.configPath = configDir.resolve(FILE_NAME);
    }

    /** Returns the live, mutable config data. */
    public KeyShiftConfigData getData() {
        return data;
    }

    /** Convenience shortcut for {@link KeyShiftConfigData#settings}. */
    public KeyShiftSettings getSettings() {
        return data.settings;
    }

    public boolean isFirstRun() {
        return firstRun;
    }

    /** Whether the last {@link #load()} had to reset a broken file. */
    public boolean wasRecoveredFromCorruption() {
        return recoveredFromCorruption;
    }

    /** Loads the config from disk, creating a default file if none exists. */
    public void load() {
        recoveredFromCorruption = false;
        firstRun = false;

        if (!Files.exists(configPath)) {
            KeyShift.LOGGER.info("No config found at {}, creating a new one", configPath);
            data = new KeyShiftConfigData();
            firstRun = true;
            save();
            return;
        }

        try {
            String json = Files.readString(configPath, StandardCharsets.UTF_8);
            KeyShiftConfigData parsed = GSON.fromJson(json, KeyShiftConfigData.class);
            if (parsed == null) {
                // An empty file parses to null; throwing here sends it down the same
                // backup-and-reset path as malformed JSON.
                throw new IOException("Config file is empty");
            }
            if (parsed.configVersion > KeyShiftConfigData.CURRENT_VERSION) {
                KeyShift.LOGGER.warn("Config version {} is newer than supported version {}; loading anyway",
                        parsed.configVersion, KeyShiftConfigData.CURRENT_VERSION);
            }
            // Sanitize before the version is overwritten; a newer file is kept as far as this
            // schema understands it and is stamped with CURRENT_VERSION on the next save.
            parsed.sanitize();
            parsed.configVersion = KeyShiftConfigData.CURRENT_VERSION;
            this.data = parsed;
        } catch (Exception e) {
            KeyShift.LOGGER.error("Failed to read config {}, resetting it", configPath, e);
            backupCorruptFile();
            this.data = new KeyShiftConfigData();
            recoveredFromCorruption = true;
            save();
        }
    }

    /** Writes the current config data to disk via a temporary file. */
    public void save() {
        try {
            Files.createDirectories(configPath.getParent());
            Path temp = configPath.resolveSibling(FILE_NAME + ".tmp");
            Files.writeString(temp, GSON.toJson(data), StandardCharsets.UTF_8);
            try {
                Files.move(temp, configPath, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (IOException atomicUnsupported) {
                Files.move(temp, configPath, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            KeyShift.LOGGER.error("Failed to save config {}", configPath, e);
        }
    }

    /** Copies an unreadable config aside before it is replaced. */
    private void backupCorruptFile() {
        try {
            // Second-resolution stamp, e.g. keyshift.json.corrupt-yyyyMMdd-HHmmss; two failures
            // within one second overwrite the same backup.
            String stamp = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss"));
            Path backup = configPath.resolveSibling(FILE_NAME + ".corrupt-" + stamp);
            Files.copy(configPath, backup, StandardCopyOption.REPLACE_EXISTING);
            KeyShift.LOGGER.warn("Backed up corrupt config to {}", backup);
        } catch (IOException e) {
            KeyShift.LOGGER.error("Failed to back up corrupt config {}", configPath, e);
        }
    }
}
