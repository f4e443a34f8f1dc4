/*
 * Keeps one title and subtitle pair with an expiry time, and draws it as a scaled,
 * semi-transparent box centred horizontally on the HUD. show stores the texts and sets the expiry;
 * render, added as a HUD element by register, draws nothing once that time has passed. Both use
 * the same nanoTime-based millisecond clock. Position and scale are read from settings every
 * frame, and the box fades out over the last FADE_MILLIS.
 */
package com.dalrevik.hud;

import com.dalrevik.KeyShift;
import com.dalrevik.config.ConfigManager;
import com.dalrevik.config.KeyShiftSettings;

import java.util.Objects;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_9779;

/**
 * Draws a small transient notification, for example the name of the profile
 * that was just switched to. Position, scale and duration come from the
 * settings.
 */
@Environment(EnvType.CLIENT)
public final class NotificationHud {

    private static final int TEXT_COLOR = 0xFFFFFFFF;
    private static final int NAME_COLOR = 0xFFFFD34D;
    private static final int BACKGROUND_COLOR = 0x90000000;
    private static final long FADE_MILLIS = 300L;

    private final ConfigManager configManager;

    private class_2561 title = class_2561.method_43473();
    private class_2561 subtitle = class_2561.method_43473();
    /**
     * Starts at zero. Each call to show overwrites it, so a new notification replaces the current
     * one and restarts the timer.
     */
    private long showUntilMillis;

    public NotificationHud(ConfigManager configManager) {
        this.configManager = configManager;
    }

    /** Hooks rendering into the HUD layer stack. */
    public void register() {
        HudElementRegistry.addLast(class_2960.method_60655(KeyShift.MOD_ID, "notification"), this::render);
    }

    /** Shows the profile switch notification for the given profile name. */
    public void showProfileSwitch(String profileName) {
        show(class_2561.method_43471("hud.keyshift.switched"), class_2561.method_43470(profileName));
    }

    /** Shows the notification right now for the configured duration. */
    public void show(class_2561 title, class_2561 subtitle) {
        this.title = title;
        this.subtitle = subtitle;
        // Truncates to whole milliseconds, so 2.5 seconds gives 2500 ms.
        long duration = (long) (configManager.getSettings().hudDurationSeconds * 1000D);
        this.showUntilMillis = monotonicMillis() + duration;
    }

    private void render(class_332 graphics, class_9779 tickCounter) {
        long now = monotonicMillis();
        if (now >= showUntilMillis) {
            return;
        }

        class_310 client = class_310.method_1551();
        // Returns early while this option is set, but the timer keeps running, so hidden time
        // still counts.
        if (client.field_1690.field_1842) {
            return;
        }

        KeyShiftSettings settings = configManager.getSettings();
        float scale = (float) settings.hudScale;
        class_327 font = client.field_1772;

        int titleWidth = font.method_27525(title);
        int subtitleWidth = font.method_27525(subtitle);
        int textWidth = Math.max(titleWidth, subtitleWidth);
        int boxWidth = textWidth + 16;
        // Two text lines plus 14 pixels: 5 above the title, 4 between the lines and 5 below,
        // matching the draw offsets.
        int boxHeight = (2 * font.field_2000) + 14;

        long remaining = showUntilMillis - now;
        float alpha = remaining < FADE_MILLIS ? remaining / (float) FADE_MILLIS : 1F;
        // With 150 ms left, alpha is 0.5, so the text alpha is 127 and the background alpha is
        // (int)(0.5 * 0x90) = 72.
        int alphaBits = Math.max(8, (int) (alpha * 255));

        int screenWidth = graphics.method_51421();
        int screenHeight = graphics.method_51443();
        int scaledHeight = (int) (boxHeight * scale);
        int y;
        if (KeyShiftSettings.POSITION_CENTER.equals(settings.hudPosition)) {
            y = (screenHeight / 4) - (scaledHeight / 2);
        } else if (KeyShiftSettings.POSITION_BOTTOM.equals(settings.hudPosition)) {
            y = screenHeight - 60 - scaledHeight;
        } else {
            // Any position other than center or bottom falls back to the top.
            y = 10;
        }
        // Centres the scaled width: a 400 wide screen, a 100 wide box and scale 1.5 give x = 200 -
        // 75 = 125.
        int x = (screenWidth / 2) - (int) (boxWidth * scale) / 2;

        var pose = graphics.method_51448();
        pose.pushMatrix();
        // Translate runs before scale, so x and y stay in screen pixels while the box is drawn
        // unscaled from 0,0.
        pose.translate(x, y);
        pose.scale(scale, scale);

        graphics.method_25294(0, 0, boxWidth, boxHeight, withAlpha(BACKGROUND_COLOR, (int) (alpha * 0x90)));
        graphics.method_27535(font, title, (boxWidth - titleWidth) / 2, 5, withAlpha(TEXT_COLOR, alphaBits));
        graphics.method_27535(font, subtitle, (boxWidth - subtitleWidth) / 2, 9 + font.field_2000,
                withAlpha(NAME_COLOR, alphaBits));

        // Restores the pose so later HUD elements are not shifted or scaled.
        pose.popMatrix();
    }

    private static long monotonicMillis() {
        return System.nanoTime() / 1_000_000L;
    }

    private static int withAlpha(int color, int alpha) {
        // Clamp alpha to 8..255 and replace the color's alpha byte with it.
        int clamped = Math.max(8, Math.min(255, alpha));
        return (clamped << 24) | (color & 0x00FFFFFF);
    }
}
