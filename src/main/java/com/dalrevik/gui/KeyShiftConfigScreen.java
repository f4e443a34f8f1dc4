/*
 * Builds the profile manager screen: a scrollable ProfileList fills the area from y 36 to 84
 * pixels above the bottom, and twelve buttons sit in three rows of four below it. Each action
 * reads the selected profile from the list and calls ProfileManager or the profile switcher,
 * either at once or from a callback of a follow-up screen that gets this screen as parent. It then
 * rebuilds the list and recomputes each button's field_22763 flag. The selected profile's id lives
 * in selectedProfileId, which the list's selection override writes and rebuild reads, so a
 * selection outlasts list rebuilds and re-runs of method_25426. ProfileEntry draws each name,
 * marks the active profile and right-aligns its hotkey.
 */
package com.dalrevik.gui;

import com.dalrevik.KeyShiftClient;
import com.dalrevik.keybind.KeySerializer;
import com.dalrevik.profile.Profile;
import com.dalrevik.profile.ProfileManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_410;
import net.minecraft.class_4185;
import net.minecraft.class_4280;
import net.minecraft.class_437;
import net.minecraft.class_5244;

import org.jspecify.annotations.Nullable;

/**
 * Main KeyShift configuration screen: a scrollable list of profiles plus rows of
 * action buttons, settings access and a hotkey-conflict warning.
 */
@Environment(EnvType.CLIENT)
public final class KeyShiftConfigScreen extends class_437 {
   /**
    * The screen passed to method_1507 when method_25419 runs.
    */
   private final class_437 parent;
   private ProfileList profileList;
   private class_4185 activateButton;
   private class_4185 duplicateButton;
   private class_4185 renameButton;
   private class_4185 deleteButton;
   private class_4185 moveUpButton;
   private class_4185 moveDownButton;
   private class_4185 editBindingsButton;
   private class_4185 hotkeyButton;
   /**
    * Id of the selected profile. ProfileList.method_25313 and the name callbacks write it, and
    * rebuild reads it to pick the matching entry after refilling; null means no entry is picked.
    */
   private String selectedProfileId;

   public KeyShiftConfigScreen(class_437 parent) {
      super(class_2561.method_43471("screen.keyshift.title"));
      this.parent = parent;
   }

   private ProfileManager profiles() {
      return KeyShiftClient.getProfileManager();
   }

   protected void method_25426() {
      // Runs on every call of method_25426, before any profile is read to fill the list.
      KeyShiftClient.getProfileSwitcher().syncLiveIntoActiveProfile();

      // With a height of 480 the list runs from 36 to 396, so it is 360 tall with 20-pixel rows.
      int top = 36;
      int bottom = this.field_22790 - 84;
      this.profileList = new ProfileList(this.field_22787, this.field_22789, bottom - top, top, 20);
      this.method_37063(this.profileList);

      // Button rows sit 76, 52 and 26 above the bottom. totalWidth is 4*96+3*4 = 396, so on a
      // width of 854 left is 427-198 = 229 and the columns start at 229, 329, 429 and 529.
      int row1 = this.field_22790 - 76;
      int row2 = this.field_22790 - 52;
      int row3 = this.field_22790 - 26;
      int w = 96;
      int gap = 4;
      int totalWidth = w * 4 + gap * 3;
      int left = this.field_22789 / 2 - totalWidth / 2;

      this.activateButton = this.method_37063(
         class_4185.method_46430(class_2561.method_43471("screen.keyshift.activate"), b -> this.activateSelected())
            .method_46433(left, row1)
            .method_46437(w, 20)
            .method_46431()
      );
      this.moveUpButton = this.method_37063(
         class_4185.method_46430(class_2561.method_43471("screen.keyshift.move_up"), b -> this.moveSelected(-1))
            .method_46433(left + w + gap, row1)
            .method_46437(w, 20)
            .method_46431()
      );
      this.moveDownButton = this.method_37063(
         class_4185.method_46430(class_2561.method_43471("screen.keyshift.move_down"), b -> this.moveSelected(1))
            .method_46433(left + (w + gap) * 2, row1)
            .method_46437(w, 20)
            .method_46431()
      );
      this.hotkeyButton = this.method_37063(
         class_4185.method_46430(class_2561.method_43471("screen.keyshift.hotkey"), b -> this.captureHotkeyForSelected())
            .method_46433(left + (w + gap) * 3, row1)
            .method_46437(w, 20)
            .method_46431()
      );

      this.method_37063(
         class_4185.method_46430(class_2561.method_43471("screen.keyshift.create"), b -> this.createProfile())
            .method_46433(left, row2)
            .method_46437(w, 20)
            .method_46431()
      );
      this.duplicateButton = this.method_37063(
         class_4185.method_46430(class_2561.method_43471("screen.keyshift.duplicate"), b -> this.duplicateSelected())
            .method_46433(left + w + gap, row2)
            .method_46437(w, 20)
            .method_46431()
      );
      this.renameButton = this.method_37063(
         class_4185.method_46430(class_2561.method_43471("screen.keyshift.rename"), b -> this.renameSelected())
            .method_46433(left + (w + gap) * 2, row2)
            .method_46437(w, 20)
            .method_46431()
      );
      this.deleteButton = this.method_37063(
         class_4185.method_46430(class_2561.method_43471("screen.keyshift.delete"), b -> this.deleteSelected())
            .method_46433(left + (w + gap) * 3, row2)
            .method_46437(w, 20)
            .method_46431()
      );

      this.method_37063(
         class_4185.method_46430(class_2561.method_43471("screen.keyshift.save_layout"), b -> this.saveCurrentLayout())
            .method_46433(left, row3)
            .method_46437(w, 20)
            .method_46431()
      );
      this.editBindingsButton = this.method_37063(
         class_4185.method_46430(class_2561.method_43471("screen.keyshift.edit_bindings"), b -> this.editBindingsOfSelected())
            .method_46433(left + w + gap, row3)
            .method_46437(w, 20)
            .method_46431()
      );
      this.method_37063(
         class_4185.method_46430(class_2561.method_43471("screen.keyshift.settings"), b -> this.field_22787.method_1507(new KeyShiftSettingsScreen(this)))
            .method_46433(left + (w + gap) * 2, row3)
            .method_46437(w, 20)
            .method_46431()
      );
      this.method_37063(
         class_4185.method_46430(class_5244.field_24334, b -> this.method_25419())
            .method_46433(left + (w + gap) * 3, row3)
            .method_46437(w, 20)
            .method_46431()
      );

      // This must follow every button assignment. rebuild ends in method_25313, whose override
      // calls updateButtonStates, and that method reads all the button fields.
      this.rebuildList();
      this.updateButtonStates();
   }

   private void rebuildList() {
      this.profileList.rebuild();
   }

   /**
    * Returns null when the list has no selected entry.
    */
   private Profile selectedProfile() {
      ProfileList.ProfileEntry entry = this.profileList.method_25334();
      return entry != null ? entry.profile : null;
   }

   private void updateButtonStates() {
      Profile selected = this.selectedProfile();
      boolean hasSelection = selected != null;
      boolean isDefault = hasSelection && selected.isDefault();
      // Activation is offered only for a profile that is not already the active one.
      this.activateButton.field_22763 = hasSelection && !selected.id.equals(this.profiles().getActiveId());
      this.duplicateButton.field_22763 = hasSelection;
      // The default profile can be duplicated, given bindings or a hotkey, but not renamed,
      // deleted or moved.
      this.renameButton.field_22763 = hasSelection && !isDefault;
      this.deleteButton.field_22763 = hasSelection && !isDefault;
      // Move-up needs an index above 1, so nothing is moved into slot 0. In [Default, A, B], B at
      // index 2 can move up while A at index 1 cannot. Move-down needs an index below size-1, so
      // the last profile cannot move down.
      this.moveUpButton.field_22763 = hasSelection && !isDefault && this.profiles().getProfiles().indexOf(selected) > 1;
      this.moveDownButton.field_22763 = hasSelection && !isDefault && this.profiles().getProfiles().indexOf(selected) < this.profiles().getProfiles().size() - 1;
      this.editBindingsButton.field_22763 = hasSelection;
      this.hotkeyButton.field_22763 = hasSelection;
   }

   /**
    * A double-click on an entry also ends here. switchTo gets true as its second argument here,
    * while deleteSelected passes false.
    */
   private void activateSelected() {
      Profile selected = this.selectedProfile();
      if (selected != null) {
         KeyShiftClient.getProfileSwitcher().switchTo(selected.id, true);
         this.rebuildList();
         this.updateButtonStates();
      }
   }

   /**
    * Gets a name through ProfileNameScreen, starting empty and given otherProfileNames(null). The
    * profile is created only in the callback, so leaving the name screen without a name creates
    * nothing here.
    */
   private void createProfile() {
      this.field_22787
         .method_1507(
            new ProfileNameScreen(
               this,
               class_2561.method_43471("screen.keyshift.name.title.create"),
               "",
               this.profiles().otherProfileNames(null),
               name -> {
                  Profile created = this.profiles().create(name);
                  // Storing the new id before rebuildList makes rebuild select the created
                  // profile.
                  this.selectedProfileId = created.id;
                  this.rebuildList();
                  this.updateButtonStates();
               }
            )
         );
   }

   /**
    * Works like createProfile, but builds the profile with createFromLive and then shows a HUD
    * notification carrying the saved name.
    */
   private void saveCurrentLayout() {
      this.field_22787
         .method_1507(
            new ProfileNameScreen(
               this,
               class_2561.method_43471("screen.keyshift.name.title.save_layout"),
               "",
               this.profiles().otherProfileNames(null),
               name -> {
                  Profile saved = this.profiles().createFromLive(name);
                  this.selectedProfileId = saved.id;
                  this.rebuildList();
                  this.updateButtonStates();
                  KeyShiftClient.getNotificationHud()
                     .show(class_2561.method_43471("hud.keyshift.layout_saved"), class_2561.method_43470(saved.name));
               }
            )
         );
   }

   /**
    * The name prompt starts from the selected profile's name. selected is captured at click time,
    * so the callback copies that same Profile object.
    */
   private void duplicateSelected() {
      Profile selected = this.selectedProfile();
      if (selected != null) {
         this.field_22787
            .method_1507(
               new ProfileNameScreen(
                  this,
                  class_2561.method_43471("screen.keyshift.name.title.duplicate"),
                  selected.name,
                  this.profiles().otherProfileNames(null),
                  name -> {
                     Profile copy = this.profiles().duplicate(selected, name);
                     this.selectedProfileId = copy.id;
                     this.rebuildList();
                     this.updateButtonStates();
                  }
               )
            );
      }
   }

   /**
    * Checks the default profile again, matching the condition that sets the rename button's flag.
    * Unlike create and duplicate, it passes selected to otherProfileNames instead of null.
    */
   private void renameSelected() {
      Profile selected = this.selectedProfile();
      if (selected != null && !selected.isDefault()) {
         this.field_22787
            .method_1507(
               new ProfileNameScreen(
                  this,
                  class_2561.method_43471("screen.keyshift.name.title.rename"),
                  selected.name,
                  this.profiles().otherProfileNames(selected),
                  name -> {
                     // selectedProfileId is not touched here, so rebuild reselects by the id it
                     // still holds.
                     this.profiles().rename(selected, name);
                     this.rebuildList();
                  }
               )
            );
      }
   }

   private void deleteSelected() {
      Profile selected = this.selectedProfile();
      if (selected != null && !selected.isDefault()) {
         this.field_22787
            .method_1507(
               new class_410(
                  confirmed -> {
                     if (confirmed) {
                        // delete returns a profile to switch to, or null. When it is non-null the
                        // switcher moves there with false as the second argument.
                        Profile switchTarget = this.profiles().delete(selected);
                        if (switchTarget != null) {
                           KeyShiftClient.getProfileSwitcher().switchTo(switchTarget.id, false);
                        }

                        // Clearing the id leaves the rebuilt list with no selection.
                        this.selectedProfileId = null;
                     }

                     // Runs for both answers, so declining also comes back to this screen and
                     // refreshes it.
                     this.field_22787.method_1507(this);
                     this.rebuildList();
                     this.updateButtonStates();
                  },
                  class_2561.method_43471("screen.keyshift.delete.title"),
                  class_2561.method_43469("screen.keyshift.delete.message", selected.name)
               )
            );
      }
   }

   /**
    * Direction is -1 from move-up and +1 from move-down. The screen refreshes only when move
    * returns true.
    */
   private void moveSelected(int direction) {
      Profile selected = this.selectedProfile();
      if (selected != null && this.profiles().move(selected, direction)) {
         this.rebuildList();
         this.updateButtonStates();
      }
   }

   private void editBindingsOfSelected() {
      Profile selected = this.selectedProfile();
      if (selected != null) {
         this.field_22787.method_1507(new KeybindEditorScreen(this, selected));
      }
   }

   /**
    * The captured key is stored on the profile captured at click time. rebuildList recreates the
    * rows so the new hotkey text is drawn.
    */
   private void captureHotkeyForSelected() {
      Profile selected = this.selectedProfile();
      if (selected != null) {
         this.field_22787
            .method_1507(
               new KeyCaptureScreen(
                  this,
                  true,
                  hotkey -> {
                     this.profiles().setHotkey(selected, hotkey);
                     this.rebuildList();
                  }
               )
            );
      }
   }

   @Override
   public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
      super.method_25394(graphics, mouseX, mouseY, delta);
      // The title goes at y 8 and the active profile line at y 22, both centred. The conflict
      // warning is drawn 88 above the bottom only while hasHotkeyConflicts returns true.
      graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 8, -1);
      graphics.method_27534(
         this.field_22793,
         class_2561.method_43469("screen.keyshift.active", this.profiles().getActive().name).method_27692(class_124.field_1075),
         this.field_22789 / 2,
         22,
         0xFF55FFFF
      );
      if (this.profiles().hasHotkeyConflicts()) {
         graphics.method_27534(
            this.field_22793,
            class_2561.method_43471("screen.keyshift.hotkey_conflict_warning").method_27692(class_124.field_1061),
            this.field_22789 / 2,
            this.field_22790 - 88,
            0xFFFF5555
         );
      }
   }

   public void method_25419() {
      this.field_22787.method_1507(this.parent);
   }

   @Environment(EnvType.CLIENT)
   private final class ProfileList extends class_4280<ProfileList.ProfileEntry> {
      ProfileList(class_310 minecraft, int width, int height, int y, int itemHeight) {
         super(minecraft, width, height, y, itemHeight);
      }

      void rebuild() {
         // Clears every entry and adds one per profile in manager order. It then selects the entry
         // whose id equals selectedProfileId, or null when none does, as after a deletion.
         ProfileEntry reselect = null;
         this.method_25339();

         for (Profile profile : KeyShiftConfigScreen.this.profiles().getProfiles()) {
            ProfileEntry entry = new ProfileEntry(profile);
            this.method_25321(entry);
            if (profile.id.equals(KeyShiftConfigScreen.this.selectedProfileId)) {
               reselect = entry;
            }
         }

         this.method_25313(reselect);
      }

      public int method_25322() {
         // Capped at 340 and kept 40 below field_22758: 854 gives 340, and 300 gives 260.
         return Math.min(340, this.field_22758 - 40);
      }

      @Override
      public void method_25313(ProfileEntry entry) {
         super.method_25313(entry);
         KeyShiftConfigScreen.this.selectedProfileId = entry != null ? entry.profile.id : null;
         KeyShiftConfigScreen.this.updateButtonStates();
      }

      public @Nullable class_364 method_25399() {
         return super.method_25336();
      }

      @Environment(EnvType.CLIENT)
      private final class ProfileEntry extends class_4280.class_4281<ProfileEntry> {
         final Profile profile;

         ProfileEntry(Profile profile) {
            this.profile = profile;
         }

         public void method_25343(class_332 graphics, int mouseX, int mouseY, boolean hovered, float delta) {
            // The active profile gets a triangle prefix, and both parts carry the same formatting.
            // Other profiles show only their plain name.
            boolean active = this.profile.id.equals(KeyShiftConfigScreen.this.profiles().getActiveId());
            class_2561 nameText = active
               ? class_2561.method_43470("\u25b6 ").method_27692(class_124.field_1060)
                  .method_10852(class_2561.method_43470(this.profile.name).method_27692(class_124.field_1060))
               : class_2561.method_43470(this.profile.name);
            // Text is centred vertically in the row.
            graphics.method_27535(KeyShiftConfigScreen.this.field_22793, nameText, this.method_73380() + 4, this.method_73382() + (this.method_73384() - KeyShiftConfigScreen.this.field_22793.field_2000) / 2, -1);
            // Profiles without a hotkey use method_43473 text. Any hotkey text is placed 4 pixels
            // in from the row's right edge: with x 257, row width 340 and text width 30, it starts
            // at 563.
            class_2561 hotkeyText = this.profile.hotkey != null
               ? KeySerializer.describeHotkey(this.profile.hotkey).method_27661().method_27692(class_124.field_1080)
               : class_2561.method_43473();
            int hotkeyWidth = KeyShiftConfigScreen.this.field_22793.method_27525(hotkeyText);
            // Nothing is drawn unless the measured width is positive.
            if (hotkeyWidth > 0) {
               graphics.method_27535(
                  KeyShiftConfigScreen.this.field_22793,
                  hotkeyText,
                  this.method_73380() + this.method_73387() - hotkeyWidth - 4,
                  this.method_73382() + (this.method_73384() - KeyShiftConfigScreen.this.field_22793.field_2000) / 2,
                  0xFFAAAAAA
               );
            }
         }

         /**
          * Any click selects this entry, and a double click then also activates it. It always
          * returns true.
          */
         public boolean method_25402(class_11909 event, boolean doubleClick) {
            ProfileList.this.method_25313(this);
            if (doubleClick) {
               KeyShiftConfigScreen.this.activateSelected();
            }

            return true;
         }

         /**
          * Returns the plain profile name, without the active marker or the hotkey.
          */
         public class_2561 method_37006() {
            return class_2561.method_43470(this.profile.name);
         }
      }
   }
}
