/*
 * Lists every registered binding for one profile, grouped under category headers and filtered by a
 * search box, and lets the user set or reset each one. A key change, a per-row reset or a
 * confirmed Reset All writes through the ProfileManager, then calls applyIfActive so the live
 * bindings follow. It then rebuilds the list from the current search text so that labels and Reset
 * buttons are recomputed from stored state. The nested row classes call back into the outer
 * screen's methods for all reads and writes.
 */
package com.dalrevik.gui;

import com.dalrevik.KeyShiftClient;
import com.dalrevik.keybind.KeyBindingRegistry;
import com.dalrevik.keybind.KeySerializer;
import com.dalrevik.profile.Profile;
import com.dalrevik.profile.ProfileManager;

import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_410;
import net.minecraft.class_4185;
import net.minecraft.class_4265;
import net.minecraft.class_437;
import net.minecraft.class_5244;
import net.minecraft.class_6379;

import org.jspecify.annotations.Nullable;

/**
 * Screen for editing the keybindings within a single profile. Each edit is stored and,
 * for the active profile, applied immediately, with no modal accept/cancel step. For a
 * custom profile the edits are stored as that profile's own bindings; the "Reset All"
 * button clears them.
 */
@Environment(EnvType.CLIENT)
public final class KeybindEditorScreen extends class_437 {
    /**
     * Screen reopened by method_25419 when this editor closes.
     */
    private final class_437 parent;
    /**
     * Profile whose bindings are shown and written; each override call passes it.
     */
    private final Profile profile;

    private class_342 searchBox;
    private BindingList bindingList;

    public KeybindEditorScreen(class_437 parent, Profile profile) {
        super(class_2561.method_43469("screen.keyshift.editor.title", profile.name));
        this.parent = parent;
        this.profile = profile;
    }

    private ProfileManager profiles() {
        return KeyShiftClient.getProfileManager();
    }

    /**
     * The list spans from y 48 down to 36 px above the bottom, which leaves room for the legend
     * and the two bottom buttons; with a 240 px tall screen it is 156 px high in 22 px rows.
     */
    @Override
    protected void method_25426() {
        this.searchBox = new class_342(this.field_22793, this.field_22789 / 2 - 100, 22, 200, 20,
                class_2561.method_43471("screen.keyshift.editor.search"));
        this.searchBox.method_47404(class_2561.method_43471("screen.keyshift.editor.search").method_27692(class_124.field_1063));
        // Each text change rebuilds the list with the new query, so filtering is live.
        this.searchBox.method_1863(query -> this.bindingList.rebuild(query));
        this.method_37063(this.searchBox);

        int listTop = 48;
        int listBottom = this.field_22790 - 36;
        this.bindingList = new BindingList(this.field_22787, this.field_22789, listBottom - listTop, listTop, 22);
        this.method_37063(this.bindingList);

        // Reset All starts 154 px left of centre and Done 4 px right of it, both 150 wide, so an 8
        // px gap sits on the centre line; on a 400 px wide screen they cover 46 to 196 and 204 to
        // 354.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.keyshift.editor.reset_all"),
                        b -> confirmResetAll())
                .method_46433(this.field_22789 / 2 - 154, this.field_22790 - 28).method_46437(150, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_5244.field_24334,
                        b -> this.method_25419())
                .method_46433(this.field_22789 / 2 + 4, this.field_22790 - 28).method_46437(150, 20).method_46431());

        // The search box was just created empty, so this first fill lists every binding.
        this.bindingList.rebuild(this.searchBox.method_1882());
        // Focus starts in the search box so typing filters straight away.
        this.method_48265(this.searchBox);
    }

    /**
     * Opens a class_410 screen whose callback gets a boolean. On true, Default is rewritten to
     * vanilla keys and a custom profile loses its overrides, then the result is applied if needed.
     */
    private void confirmResetAll() {
        class_2561 message = profile.isDefault()
                ? class_2561.method_43471("screen.keyshift.editor.reset_all_default.message")
                : class_2561.method_43469("screen.keyshift.editor.reset_all.message", profile.name);
        this.field_22787.method_1507(new class_410(confirmed -> {
            if (confirmed) {
                if (profile.isDefault()) {
                    resetDefaultToVanilla();
                } else {
                    profiles().clearOverrides(profile);
                }
                applyIfActive();
            }
            // Runs for both answers, so declining also comes back to this editor.
            this.field_22787.method_1507(this);
        }, class_2561.method_43471("screen.keyshift.editor.reset_all.title"), message));
    }

    /**
     * Restores the Default profile to the game's own defaults by writing an explicit
     * override for every registered binding, set to its vanilla default key.
     */
    private void resetDefaultToVanilla() {
        // Explicit entries are written instead of being removed, so afterwards isOverridden sees
        // each stored key equal to the vanilla one and reports false.
        for (class_304 mapping : KeyBindingRegistry.all()) {
            profiles().setBindingOverride(profile, mapping.method_1431(),
                    KeySerializer.serialize(mapping.method_1429()));
        }
    }

    /**
     * Re-apply only when the profile being edited is the one currently in use, or is Default, whose
     * bindings the active profile uses wherever it stores none.
     */
    private void applyIfActive() {
        // If there is no active id, equals returns false and only the Default check can trigger
        // the re-apply.
        if (profile.id.equals(profiles().getActiveId()) || profile.isDefault()) {
            KeyShiftClient.getProfileSwitcher().reapplyActiveProfile();
        }
    }

    /**
     * The capture callback stores the captured key's name as this profile's override, re-applies
     * if needed, and rebuilds with the current query so the row's label and Reset state are
     * recomputed.
     */
    private void startCapture(class_304 mapping) {
        this.field_22787.method_1507(new KeyCaptureScreen(this, false, key -> {
            profiles().setBindingOverride(profile, mapping.method_1431(), KeyCaptureScreen.toKeyName(key));
            applyIfActive();
            this.bindingList.rebuild(this.searchBox.method_1882());
        }));
    }

    /**
     * Default gets its vanilla key written back, the same way resetDefaultToVanilla does for all
     * bindings, whereas a custom profile's entry is set to null instead.
     */
    private void resetBinding(class_304 mapping) {
        if (profile.isDefault()) {
            profiles().setBindingOverride(profile, mapping.method_1431(),
                    KeySerializer.serialize(mapping.method_1429()));
        } else {
            profiles().setBindingOverride(profile, mapping.method_1431(), null);
        }
        applyIfActive();
        this.bindingList.rebuild(this.searchBox.method_1882());
    }

    /**
     * For a custom profile, a binding counts as overridden when this profile has its own
     * entry for it. For the Default profile, "overridden" instead means its stored key
     * differs from the vanilla default key.
     */
    private boolean isOverridden(class_304 mapping) {
        if (profile.isDefault()) {
            String stored = profiles().getDefault().bindings.get(mapping.method_1431());
            // A missing entry counts as not overridden, and so does a stored key equal to the
            // serialized vanilla default.
            return stored != null && !stored.equals(KeySerializer.serialize(mapping.method_1429()));
        }
        return profile.bindings.containsKey(mapping.method_1431());
    }

    /**
     * Uses the key the ProfileManager resolves for this profile; when that is null it falls back
     * to the key the registry reports as bound, so each row still names a key.
     */
    private class_2561 effectiveKeyText(class_304 mapping) {
        String key = profiles().effectiveKeyName(profile, mapping.method_1431());
        if (key == null) {
            key = KeySerializer.serialize(KeyBindingRegistry.boundKey(mapping));
        }
        return KeySerializer.describeKeyName(key);
    }

    /**
     * Screen elements get the key first, and only when none handles it does it go to the search
     * box.
     */
    @Override
    public boolean method_25404(class_11908 event) {
        if (super.method_25404(event)) {
            return true;
        }
        return searchBox.method_25404(event);
    }

    /**
     * Characters follow the same order, falling back to the search box.
     */
    @Override
    public boolean method_25400(class_11905 event) {
        if (super.method_25400(event)) {
            return true;
        }
        return searchBox.method_25400(event);
    }

    /**
     * Draws the title centred at y 8 and a legend 35 px above the bottom. When the ProfileManager
     * counts unavailable overrides, a separator and that count are appended, so a count of 2 adds
     * the unavailable message with 2.
     */
    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float deltaTicks) {
        super.method_25394(graphics, mouseX, mouseY, deltaTicks);
        graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 8, 0xFFFFFFFF);

        int unavailable = profiles().countUnavailableOverrides(profile);
        class_2561 legend = profile.isDefault()
                ? class_2561.method_43471("screen.keyshift.editor.legend_default")
                : class_2561.method_43471("screen.keyshift.editor.legend");
        if (unavailable > 0) {
            legend = legend.method_27661().method_27693("  •  ")
                    .method_10852(class_2561.method_43469("screen.keyshift.editor.unavailable", unavailable));
        }
        graphics.method_27534(this.field_22793,
                legend.method_27661().method_27692(class_124.field_1080),
                this.field_22789 / 2, this.field_22790 - 35, 0xFFAAAAAA);
    }

    /**
     * Closing goes back to the screen that opened this editor.
     */
    @Override
    public void method_25419() {
        this.field_22787.method_1507(parent);
    }

    /**
     * Scrolling list whose rows are either category headers or binding rows.
     */
    @Environment(EnvType.CLIENT)
    private final class BindingList extends class_4265<BindingList.AbstractEntry> {
        BindingList(class_310 minecraft, int width, int height, int top, int itemHeight) {
            super(minecraft, width, height, top, itemHeight);
        }

        /**
         * Clears all rows and re-adds them in KeyBindingRegistry.sorted() order. A header is
         * inserted whenever a kept mapping's category differs from the previous kept one, so each
         * run of same-category mappings gets a single header. A category whose mappings all fail
         * the search gets no header.
         */
        void rebuild(String query) {
            this.method_25339();
            // A null or blank query becomes empty, which turns filtering off; matching is
            // case-insensitive using the ROOT locale.
            String needle = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
            class_304.class_11900 lastCategory = null;
            for (class_304 mapping : KeyBindingRegistry.sorted()) {
                if (!needle.isEmpty() && !matchesSearch(mapping, needle)) {
                    continue;
                }
                // Categories are compared by reference, not with equals.
                if (mapping.method_1423() != lastCategory) {
                    lastCategory = mapping.method_1423();
                    this.method_25321(new CategoryEntry(categoryLabel(lastCategory)));
                }
                this.method_25321(new BindingEntry(mapping));
            }
        }

        /**
         * Builds a translation key from the category id: minecraft:foo gives key.categories.foo,
         * while other:foo gives key.category.other.foo.
         */
        private class_2561 categoryLabel(class_304.class_11900 category) {
            class_2960 id = category.comp_4879();
            String key = "minecraft".equals(id.method_12836())
                    ? "key.categories." + id.method_12832()
                    : "key.category." + id.method_12836() + "." + id.method_12832();
            return class_2561.method_43471(key);
        }

        /**
         * Tests for a substring in three strings in turn: the translated binding name, the
         * translated category label, then the raw binding name, so an untranslated id can still be
         * found.
         */
        private boolean matchesSearch(class_304 mapping, String needle) {
            if (class_2561.method_43471(mapping.method_1431()).getString().toLowerCase(Locale.ROOT).contains(needle)) {
                return true;
            }
            if (categoryLabel(mapping.method_1423()).getString().toLowerCase(Locale.ROOT).contains(needle)) {
                return true;
            }
            return mapping.method_1431().toLowerCase(Locale.ROOT).contains(needle);
        }

        /**
         * Returns 360 or field_22758 minus 40, whichever is smaller; 300 gives 260 and 500 gives
         * 360.
         */
        @Override
        public int method_25322() {
            return Math.min(360, this.field_22758 - 40);
        }

        @Nullable
        public class_364 method_25399() {
            return super.method_25336();
        }

        /**
         * Shared row type so headers and binding rows can sit in one list.
         */
        @Environment(EnvType.CLIENT)
        abstract class AbstractEntry extends class_4265.class_4266<AbstractEntry> {
        }

        @Environment(EnvType.CLIENT)
        final class CategoryEntry extends AbstractEntry {
            /**
             * Styled once when the header is built.
             */
            private final class_2561 label;

            CategoryEntry(class_2561 label) {
                this.label = label.method_27661().method_27695(class_124.field_1067, class_124.field_1054);
            }

            @Override
            public void method_25343(class_332 graphics, int mouseX, int mouseY, boolean hovered, float deltaTicks) {
                // Centred vertically: 9 px text in a 22 px row gives an offset of 6.
                graphics.method_27534(KeybindEditorScreen.this.field_22793, this.label,
                        this.method_73380() + this.method_73387() / 2, this.method_73382() + (this.method_73384() - KeybindEditorScreen.this.field_22793.field_2000) / 2, 0xFFFFFF55);
            }

            /**
             * Headers expose no child elements in either list.
             */
            @Override
            public List<? extends class_364> method_25396() {
                return List.of();
            }

            @Override
            public List<? extends class_6379> method_37025() {
                return List.of();
            }
        }

        /**
         * One row per mapping. Its button label and Reset state are fixed when the row is built,
         * which is why each edit rebuilds the list instead of updating rows in place.
         */
        @Environment(EnvType.CLIENT)
        final class BindingEntry extends AbstractEntry {
            private final class_304 mapping;
            private final class_4185 changeButton;
            private final class_4185 resetButton;

            BindingEntry(class_304 mapping) {
                this.mapping = mapping;
                this.changeButton = class_4185.method_46430(buildKeyLabel(), b -> startCapture(mapping))
                        .method_46437(110, 20).method_46431();
                this.resetButton = class_4185.method_46430(class_2561.method_43471("screen.keyshift.editor.reset"),
                                b -> resetBinding(mapping))
                        .method_46437(50, 20).method_46431();
                // Reset's field_22763 flag follows isOverridden at build time.
                this.resetButton.field_22763 = isOverridden(mapping);
            }

            /**
             * An overridden binding gets a "* " prefix, and both parts take the same colour
             * formatting; any other binding shows the plain key text.
             */
            private class_2561 buildKeyLabel() {
                class_2561 key = effectiveKeyText(mapping);
                if (isOverridden(mapping)) {
                    return class_2561.method_43470("* ").method_27692(class_124.field_1075)
                            .method_10852(key.method_27661().method_27692(class_124.field_1075));
                }
                return key;
            }

            @Override
            public void method_25343(class_332 graphics, int mouseX, int mouseY, boolean hovered, float deltaTicks) {
                // Draws the binding's translated name 4 px in from the row's left, centred
                // vertically in the same way as the header.
                graphics.method_27535(KeybindEditorScreen.this.field_22793,
                        class_2561.method_43471(mapping.method_1431()), this.method_73380() + 4, this.method_73382() + (this.method_73384() - KeybindEditorScreen.this.field_22793.field_2000) / 2, 0xFFFFFFFF);
                // Change sits 166 px from the right edge and is 110 wide, Reset sits 52 px from
                // the right edge and is 50 wide, leaving a 4 px gap between them.
                changeButton.method_48229(this.method_73380() + this.method_73387() - 166, this.method_73382());
                changeButton.method_25394(graphics, mouseX, mouseY, deltaTicks);
                resetButton.method_48229(this.method_73380() + this.method_73387() - 52, this.method_73382());
                resetButton.method_25394(graphics, mouseX, mouseY, deltaTicks);
            }

            /**
             * Both buttons are returned so the list can route events to them.
             */
            @Override
            public List<? extends class_364> method_25396() {
                return List.of(changeButton, resetButton);
            }

            @Override
            public List<? extends class_6379> method_37025() {
                return List.of(changeButton, resetButton);
            }
        }
    }
}
