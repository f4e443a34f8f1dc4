/*
 * Lets the player edit HUD and sound settings and the two profile-cycling hotkeys kept in
 * KeyShiftSettings. Every control writes straight into the shared object from settings() and calls
 * save at once, so there is no cancel step and method_25419 only returns to the parent. Toggle and
 * cycle buttons relabel themselves after each change. The hotkey buttons give KeyCaptureScreen a
 * callback that stores the key, saves and relabels the matching button field. The three sliders
 * map their 0..1 value onto fixed ranges, and each stored setting is converted back into that
 * range when its slider is built.
 */
package com.dalrevik.gui;

import com.dalrevik.KeyShiftClient;
import com.dalrevik.config.ConfigManager;
import com.dalrevik.config.KeyShiftSettings;
import com.dalrevik.keybind.KeySerializer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;

/**
 * Settings screen for the HUD, the switch sound and the next/previous profile hotkeys.
 */
@Environment(EnvType.CLIENT)
public final class KeyShiftSettingsScreen extends class_437 {
   private final class_437 parent;
   private class_4185 hudToggleButton;
   private class_4185 positionButton;
   private class_4185 soundToggleButton;
   /**
    * These are fields because the key-capture callbacks run later and must reach their buttons to
    * relabel them.
    */
   private class_4185 nextHotkeyButton;
   private class_4185 previousHotkeyButton;

   public KeyShiftSettingsScreen(class_437 parent) {
      super(class_2561.method_43471("screen.keyshift.settings.title"));
      this.parent = parent;
   }

   private ConfigManager config() {
      return KeyShiftClient.getConfigManager();
   }

   private KeyShiftSettings settings() {
      return this.config().getSettings();
   }

   protected void method_25426() {
      // Two 150-wide columns sit 10 pixels apart around the centre: a width of 854 gives left 272
      // and right 432. Rows start at y 40 and step 24, with 8 extra before the hotkey row, giving
      // 40, 64, 88 and 120.
      int left = this.field_22789 / 2 - 155;
      int right = this.field_22789 / 2 + 5;
      int w = 150;
      int y = 40;
      int step = 24;

      this.hudToggleButton = this.method_37063(
         class_4185.method_46430(this.hudToggleLabel(), b -> {
            this.settings().hudEnabled = !this.settings().hudEnabled;
            this.config().save();
            b.method_25355(this.hudToggleLabel());
         }).method_46433(left, y).method_46437(w, 20).method_46431()
      );
      // Inverts the slider's 0.5 + v*9.5 mapping: 3.0 seconds gives (3.0-0.5)/9.5, about 0.263.
      this.method_37063(new DurationSlider(right, y, w, 20, (this.settings().hudDurationSeconds - 0.5) / 9.5));
      y += step;

      this.positionButton = this.method_37063(
         class_4185.method_46430(this.positionLabel(), b -> {
            // nextPosition sets the new value, and the label is rebuilt from it after saving.
            this.settings().hudPosition = nextPosition(this.settings().hudPosition);
            this.config().save();
            b.method_25355(this.positionLabel());
         }).method_46433(left, y).method_46437(w, 20).method_46431()
      );
      // Inverts the 0.5 + v*2.5 mapping: a scale of 1.0 gives 0.2.
      this.method_37063(new ScaleSlider(right, y, w, 20, (this.settings().hudScale - 0.5) / 2.5));
      y += step;
      this.soundToggleButton = this.method_37063(
         class_4185.method_46430(this.soundToggleLabel(), b -> {
            this.settings().soundEnabled = !this.settings().soundEnabled;
            this.config().save();
            b.method_25355(this.soundToggleLabel());
         }).method_46433(left, y).method_46437(w, 20).method_46431()
      );
      // Volume is stored on a 0..1 scale and used as the slider value unchanged.
      this.method_37063(new VolumeSlider(right, y, w, 20, this.settings().soundVolume));
      y += step + 8;
      // The capture callback relabels through the field rather than b, once KeyCaptureScreen
      // returns a key.
      this.nextHotkeyButton = this.method_37063(
         class_4185.method_46430(this.nextHotkeyLabel(), b -> this.field_22787.method_1507(new KeyCaptureScreen(this, true, hotkey -> {
               this.settings().nextProfileHotkey = hotkey;
               this.config().save();
               this.nextHotkeyButton.method_25355(this.nextHotkeyLabel());
            })))
            .method_46433(left, y)
            .method_46437(w, 20)
            .method_46431()
      );
      this.previousHotkeyButton = this.method_37063(
         class_4185.method_46430(
               this.previousHotkeyLabel(),
               b -> this.field_22787.method_1507(new KeyCaptureScreen(this, true, hotkey -> {
                     this.settings().previousProfileHotkey = hotkey;
                     this.config().save();
                     this.previousHotkeyButton.method_25355(this.previousHotkeyLabel());
                  }))
            )
            .method_46433(right, y)
            .method_46437(w, 20)
            .method_46431()
      );

      this.method_37063(
         class_4185.method_46430(class_5244.field_24334, b -> this.method_25419())
            .method_46433(this.field_22789 / 2 - 75, this.field_22790 - 28)
            .method_46437(150, 20)
            .method_46431()
      );
   }

   private class_2561 hudToggleLabel() {
      return class_2561.method_43469("screen.keyshift.settings.hud", onOff(this.settings().hudEnabled));
   }

   private class_2561 soundToggleLabel() {
      return class_2561.method_43469("screen.keyshift.settings.sound", onOff(this.settings().soundEnabled));
   }

   private static class_2561 onOff(boolean value) {
      return value ? class_5244.field_24332 : class_5244.field_24333;
   }

   private class_2561 positionLabel() {
      // The translation key is built by appending the stored position string.
      return class_2561.method_43469(
         "screen.keyshift.settings.position", class_2561.method_43471("screen.keyshift.settings.position." + this.settings().hudPosition)
      );
   }

   /**
    * Cycles top, center, bottom and back to top. Any other stored string also becomes top.
    */
   private static String nextPosition(String current) {
      return switch (current) {
         case KeyShiftSettings.POSITION_TOP -> KeyShiftSettings.POSITION_CENTER;
         case KeyShiftSettings.POSITION_CENTER -> KeyShiftSettings.POSITION_BOTTOM;
         default -> KeyShiftSettings.POSITION_TOP;
      };
   }

   private class_2561 nextHotkeyLabel() {
      return class_2561.method_43469("screen.keyshift.settings.next_hotkey", KeySerializer.describeHotkey(this.settings().nextProfileHotkey));
   }

   private class_2561 previousHotkeyLabel() {
      return class_2561.method_43469("screen.keyshift.settings.prev_hotkey", KeySerializer.describeHotkey(this.settings().previousProfileHotkey));
   }

   @Override
   public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
      super.method_25394(graphics, mouseX, mouseY, delta);
      graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 12, -1);
   }

   public void method_25419() {
      this.field_22787.method_1507(this.parent);
   }

   @Environment(EnvType.CLIENT)
   private final class DurationSlider extends class_357 {
      DurationSlider(int x, int y, int width, int height, double initialValue) {
         // super receives empty text, so method_25346 is called once to set the first label.
         super(x, y, width, height, class_2561.method_43473(), initialValue);
         this.method_25346();
      }

      protected void method_25346() {
         // Maps 0..1 to 0.5..10 seconds: 0.31 gives 0.5+2.945 = 3.445, shown as 3.4 through
         // String.format with the default locale.
         double seconds = 0.5 + this.field_22753 * 9.5;
         this.method_25355(class_2561.method_43469("screen.keyshift.settings.duration", String.format("%.1f", seconds)));
      }

      protected void method_25344() {
         double seconds = 0.5 + this.field_22753 * 9.5;
         // Stored rounded to a tenth: 3.445 becomes round(34.45)/10 = 3.4.
         KeyShiftSettingsScreen.this.settings().hudDurationSeconds = Math.round(seconds * 10.0) / 10.0;
         KeyShiftSettingsScreen.this.config().save();
      }
   }

   @Environment(EnvType.CLIENT)
   private final class ScaleSlider extends class_357 {
      ScaleSlider(int x, int y, int width, int height, double initialValue) {
         super(x, y, width, height, class_2561.method_43473(), initialValue);
         this.method_25346();
      }

      protected void method_25346() {
         // Maps 0..1 to 0.5x..3.0x: 0.41 gives 0.5+1.025 = 1.525.
         double scale = 0.5 + this.field_22753 * 2.5;
         this.method_25355(class_2561.method_43470(String.format("Scale: %.1fx", scale)));
      }

      protected void method_25344() {
         double scale = 0.5 + this.field_22753 * 2.5;
         // Stored rounded to a tenth: 1.525 becomes round(15.25)/10 = 1.5.
         KeyShiftSettingsScreen.this.settings().hudScale = Math.round(scale * 10.0) / 10.0;
         KeyShiftSettingsScreen.this.config().save();
      }
   }

   @Environment(EnvType.CLIENT)
   private final class VolumeSlider extends class_357 {
      VolumeSlider(int x, int y, int width, int height, double initialValue) {
         super(x, y, width, height, class_2561.method_43473(), initialValue);
         this.method_25346();
      }

      protected void method_25346() {
         // The label truncates, while the saved value is rounded to hundredths: 0.996 shows 99%
         // but is saved as 1.0.
         this.method_25355(class_2561.method_43470("Volume: " + (int)(this.field_22753 * 100.0) + "%"));
      }

      protected void method_25344() {
         KeyShiftSettingsScreen.this.settings().soundVolume = Math.round(this.field_22753 * 100.0) / 100.0;
         KeyShiftSettingsScreen.this.config().save();
      }
   }
}
