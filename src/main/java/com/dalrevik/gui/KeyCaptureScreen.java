/*
 * A modal screen that turns the next key or mouse press into a HotkeyData, passes it to the
 * callback and reopens the parent. Key presses arrive through method_25404. Mouse clicks arrive
 * through method_25402, but only after the screen's own buttons have had the chance to handle
 * them. Both paths build the result the same way and read ModifierState only when allowModifiers
 * is set. The clear/unbind button finishes with null. Escape, the cancel button and method_25419
 * return to the parent without calling the callback.
 */
package com.dalrevik.gui;

import com.dalrevik.config.HotkeyData;
import com.dalrevik.input.ModifierState;
import com.dalrevik.keybind.KeySerializer;

import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;
import org.lwjgl.glfw.GLFW;

/**
 * A minimal modal screen that waits for the next physical key or mouse button press.
 *
 * <p>Escape cancels the capture. When {@code allowModifiers} is {@code true}, holding
 * Ctrl/Shift/Alt while pressing a key or button records those modifiers into the resulting
 * {@link HotkeyData}.
 */
@Environment(EnvType.CLIENT)
public final class KeyCaptureScreen extends class_437 {

    private final class_437 parent;
    private final boolean allowModifiers;
    /**
     * Receives the captured hotkey, or null from the clear/unbind button; cancelling never invokes
     * it.
     */
    private final Consumer<HotkeyData> callback;

    public KeyCaptureScreen(class_437 parent, boolean allowModifiers, Consumer<HotkeyData> callback) {
        super(class_2561.method_43471("screen.keyshift.capture.prompt"));
        this.parent = parent;
        this.allowModifiers = allowModifiers;
        this.callback = callback;
    }

    @Override
    protected void method_25426() {
        // Only the label depends on allowModifiers; the button calls finish(null) in both cases.
        class_2561 clearLabel = allowModifiers
                ? class_2561.method_43471("screen.keyshift.capture.clear")
                : class_2561.method_43471("screen.keyshift.capture.unbind");

        // Both buttons are 100 wide and sit 40 below centre with a 4-pixel gap between them; with
        // width 400 this one spans x 98 to 198 and the cancel button spans 202 to 302.
        this.method_37063(class_4185.method_46430(clearLabel, button -> finish(null))
                .method_46433(this.field_22789 / 2 - 102, this.field_22790 / 2 + 40)
                .method_46437(100, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_5244.field_24335, button -> cancel())
                .method_46433(this.field_22789 / 2 + 2, this.field_22790 / 2 + 40)
                .method_46437(100, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        super.method_25394(context, mouseX, mouseY, deltaTicks);
        // The prompt is drawn 30 above centre, the cancel hint 16 above, and the held-modifier
        // line at centre.
        context.method_27534(this.field_22793, this.field_22785,
                this.field_22789 / 2, this.field_22790 / 2 - 30, -1);
        context.method_27534(this.field_22793,
                class_2561.method_43471("screen.keyshift.capture.cancel_hint").method_27692(class_124.field_1080),
                this.field_22789 / 2, this.field_22790 / 2 - 16, 0xFFAAAAAA);

        // The held line is recomputed on every call and appears only when allowModifiers is true
        // and at least one modifier is down.
        if (allowModifiers) {
            String held = describeHeldModifiers();
            if (!held.isEmpty()) {
                context.method_27534(this.field_22793,
                        class_2561.method_43469("screen.keyshift.capture.held", held).method_27692(class_124.field_1054),
                        this.field_22789 / 2, this.field_22790 / 2, 0xFFFFFF55);
            }
        }
    }

    @Override
    public boolean method_25404(class_11908 input) {
        int key = input.comp_4795();
        // Escape is checked first, so it can never be captured as a hotkey, even with modifiers
        // held.
        if (key == GLFW.GLFW_KEY_ESCAPE) {
            cancel();
            return true;
        }
        // Modifier-only presses are not a valid hotkey; wait for a real key.
        if (allowModifiers && isModifierKey(key)) {
            // Super keys are skipped here too, although they are never recorded. With
            // allowModifiers false this branch is bypassed, and a press such as Left Shift is
            // captured as a plain key.
            return true;
        }
        // Each flag is ANDed with allowModifiers, so Ctrl+5 yields key 5 with ctrl true only when
        // modifiers are allowed; otherwise all three flags stay false.
        HotkeyData result = new HotkeyData(HotkeyData.TYPE_KEY, key,
                allowModifiers && ModifierState.isControlDown(),
                allowModifiers && ModifierState.isShiftDown(),
                allowModifiers && ModifierState.isAltDown());
        finish(result);
        return true;
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // Passing the click to super first lets the two buttons work instead of their clicks being
        // recorded as mouse bindings.
        if (super.method_25402(click, doubled)) {
            return true;
        }
        HotkeyData result = new HotkeyData(HotkeyData.TYPE_MOUSE, click.method_74245(),
                allowModifiers && ModifierState.isControlDown(),
                allowModifiers && ModifierState.isShiftDown(),
                allowModifiers && ModifierState.isAltDown());
        finish(result);
        return true;
    }

    @Override
    public boolean method_25422() {
        return false;
    }

    @Override
    public void method_25419() {
        // Closing this way behaves like cancel: the parent is reopened and the callback is not
        // called.
        cancel();
    }

    private void finish(HotkeyData result) {
        // The parent is restored before the callback runs, so any screen change the callback makes
        // comes after this one.
        this.field_22787.method_1507(parent);
        callback.accept(result);
    }

    private void cancel() {
        this.field_22787.method_1507(parent);
    }

    /**
     * Modifiers are always listed in Ctrl, Shift, Alt order, so Shift and Alt held gives "Shift +
     * Alt"; an empty result tells the render method to skip the line.
     */
    private String describeHeldModifiers() {
        StringBuilder held = new StringBuilder();
        if (ModifierState.isControlDown()) {
            held.append("Ctrl");
        }
        if (ModifierState.isShiftDown()) {
            held.append(held.isEmpty() ? "Shift" : " + Shift");
        }
        if (ModifierState.isAltDown()) {
            held.append(held.isEmpty() ? "Alt" : " + Alt");
        }
        return held.toString();
    }

    private static boolean isModifierKey(int key) {
        return key == GLFW.GLFW_KEY_LEFT_CONTROL || key == GLFW.GLFW_KEY_RIGHT_CONTROL
                || key == GLFW.GLFW_KEY_LEFT_SHIFT || key == GLFW.GLFW_KEY_RIGHT_SHIFT
                || key == GLFW.GLFW_KEY_LEFT_ALT || key == GLFW.GLFW_KEY_RIGHT_ALT
                || key == GLFW.GLFW_KEY_LEFT_SUPER || key == GLFW.GLFW_KEY_RIGHT_SUPER;
    }

    /** Builds a display name for a captured {@link HotkeyData} using vanilla's key lookup. */
    public static String toKeyName(HotkeyData captured) {
        // A null capture is shown as the unbound key's name.
        if (captured == null) {
            return KeySerializer.UNBOUND;
        }
        // Every capture that is not of mouse type, including an unrecognised type string, takes
        // the keyboard branch, and code is passed to method_1447 unchanged.
        class_3675.class_307 type = captured.isMouse() ? class_3675.class_307.field_1672 : class_3675.class_307.field_1668;
        return type.method_1447(captured.code).method_1441();
    }
}
