package com.dalrevik.mixin.client;

import com.dalrevik.input.ProfileHotkeyManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11908;
import net.minecraft.class_309;
import org.lwjgl.glfw.GLFW;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Intercepts raw key presses to drive keyshift's profile hotkeys.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_309.class)
abstract class KeyboardHandlerMixin {

    /**
     * Injected at HEAD and cancellable, so the hotkey check runs before vanilla and can stop it.
     */
    @Inject(method = "method_1466", at = @At("HEAD"), cancellable = true)
    private void keyshift$onKeyPress(long window, int action, class_11908 input, CallbackInfo ci) {
        // Ignore a release and a repeated press: hotkeys
        // fire on the initial press, not on every repeat.
        if (action != GLFW.GLFW_PRESS) {
            return;
        }
        // false marks this as a keyboard code. While a screen is open the handler returns false,
        // so the press goes to vanilla.
        if (ProfileHotkeyManager.handleRawInput(false, input.comp_4795())) {
            // The hotkey fired, so stop vanilla from also handling the press.
            ci.cancel();
        }
    }
}
