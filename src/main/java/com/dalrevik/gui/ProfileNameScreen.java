/*
 * Collects a profile name in one text field and checks it with ProfileNameValidator against the
 * given taken names on every edit. The result sets the error text and whether Done is enabled.
 * Done, Enter or keypad Enter go back to the parent screen and pass the trimmed name to the
 * callback. Cancel or closing go back without calling it.
 */
package com.dalrevik.gui;

import com.dalrevik.profile.ProfileNameValidator;

import java.util.Collection;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11908;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;
import org.lwjgl.glfw.GLFW;

/** Asks for a profile name. */
@Environment(EnvType.CLIENT)
public final class ProfileNameScreen extends class_437 {
    private final class_437 parent;
    private final String initialValue;
    /**
     * Names the validator is given for its duplicate check.
     */
    private final Collection<String> takenNames;
    /**
     * Called only from confirm, after the parent screen has been reopened.
     */
    private final Consumer<String> onConfirmed;

    private class_342 nameField;
    private class_4185 doneButton;
    private class_2561 errorText;

    public ProfileNameScreen(class_437 parent, class_2561 title, String initialValue,
                             Collection<String> takenNames, Consumer<String> onConfirmed) {
        super(title);
        this.parent = parent;
        this.initialValue = initialValue;
        this.takenNames = takenNames;
        this.onConfirmed = onConfirmed;
    }

    @Override
    protected void method_25426() {
        this.nameField = new class_342(this.field_22793, this.field_22789 / 2 - 100,
                this.field_22790 / 2 - 20, 200, 20, class_2561.method_43471("screen.keyshift.name.label"));
        this.nameField.method_1880(40);
        this.nameField.method_1852(initialValue);
        // Re-validates on every change.
        this.nameField.method_1863(text -> validate());
        this.method_37063(this.nameField);

        this.doneButton = this.method_37063(class_4185.method_46430(class_5244.field_24334,
                        b -> confirm())
                .method_46433(this.field_22789 / 2 - 102, this.field_22790 / 2 + 20).method_46437(100, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_5244.field_24335,
                        b -> this.method_25419())
                .method_46433(this.field_22789 / 2 + 2, this.field_22790 / 2 + 20).method_46437(100, 20).method_46431());

        this.method_48265(this.nameField);
        // Validates the initial value once, so Done and the error start in the right state; this
        // has to come after doneButton is created because validate writes to it.
        validate();
    }

    private void validate() {
        ProfileNameValidator.Result result = ProfileNameValidator.validate(nameField.method_1882(), takenNames);
        // Each validator result maps to one message key, and OK maps to none.
        this.errorText = switch (result) {
            case OK -> null;
            case EMPTY -> class_2561.method_43471("screen.keyshift.name.empty");
            case TOO_LONG -> class_2561.method_43471("screen.keyshift.name.too_long");
            case INVALID_CHARACTERS -> class_2561.method_43471("screen.keyshift.name.invalid");
            case DUPLICATE -> class_2561.method_43471("screen.keyshift.name.duplicate");
        };
        this.doneButton.field_22763 = result == ProfileNameValidator.Result.OK;
    }

    private void confirm() {
        // Checks the flag again so that a disabled Done never confirms.
        if (doneButton.field_22763) {
            // Trimmed only here; the validator was given the untrimmed text.
            String name = nameField.method_1882().trim();
            // The parent is reopened before the callback runs, so a screen the callback opens
            // replaces the parent rather than this one.
            this.field_22787.method_1507(parent);
            onConfirmed.accept(name);
        }
    }

    @Override
    public boolean method_25404(class_11908 event) {
        // Enter is taken only when the name is valid; otherwise the key goes to the default
        // handling.
        if ((event.comp_4795() == GLFW.GLFW_KEY_ENTER || event.comp_4795() == GLFW.GLFW_KEY_KP_ENTER) && doneButton.field_22763) {
            confirm();
            return true;
        }
        return super.method_25404(event);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float deltaTicks) {
        super.method_25394(graphics, mouseX, mouseY, deltaTicks);
        graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, this.field_22790 / 2 - 50, 0xFFFFFFFF);
        // No error is shown while the field is empty, even though EMPTY is invalid.
        if (errorText != null && !nameField.method_1882().isEmpty()) {
            graphics.method_27534(this.field_22793,
                    errorText.method_27661().method_27692(class_124.field_1061), this.field_22789 / 2, this.field_22790 / 2 + 6, 0xFFFF5555);
        }
    }

    @Override
    public void method_25419() {
        this.field_22787.method_1507(parent);
    }
}
