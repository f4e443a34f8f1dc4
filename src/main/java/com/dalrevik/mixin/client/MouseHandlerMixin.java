package com.dalrevik.mixin.client;

import com.dalrevik.input.ProfileHotkeyManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11910;
import net.minecraft.class_312;
import org.lwjgl.glfw.GLFW;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Intercepts raw mouse-button presses to drive keyshift's profile hotkeys.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_312.class)
abstract class MouseHandlerMixin {

    /**
     * Injected at HEAD and cancellable, so a matched hotkey can stop vanilla from handling the
     * click.
     */
    @Inject(method = "method_1601", at = @At("HEAD"), cancellable = true)
    private void keyshift$onMouseButton(long window, class_11910 input, int action, CallbackInfo ci) {
        // Only a press triggers hotkeys; releases are ignored.
        if (action != GLFW.GLFW_PRESS) {
            return;
        }
        // true keeps mouse button codes apart from keyboard codes that have the same number.
        if (ProfileHotkeyManager.handleRawInput(true, input.comp_4801())) {
            // The hotkey fired, so stop vanilla from also handling the press.
            ci.cancel();
        }
    }
}
