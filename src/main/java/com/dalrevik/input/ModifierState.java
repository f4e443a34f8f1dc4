package com.dalrevik.input;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1041;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

/**
 * Reads the live state of the Ctrl, Shift and Alt modifier keys from the
 * window, checking both the left and the right key of each.
 */
@Environment(EnvType.CLIENT)
public final class ModifierState {

	/**
	 * Static helpers only; never instantiated.
	 */
	private ModifierState() {
	}

	public static boolean isControlDown() {
		final class_1041 window = class_310.method_1551().method_22683();
		// A key counts as held if either the left or the right one is down.
		return class_3675.method_15987(window, GLFW.GLFW_KEY_LEFT_CONTROL)
				|| class_3675.method_15987(window, GLFW.GLFW_KEY_RIGHT_CONTROL);
	}

	public static boolean isShiftDown() {
		final class_1041 window = class_310.method_1551().method_22683();
		return class_3675.method_15987(window, GLFW.GLFW_KEY_LEFT_SHIFT)
				|| class_3675.method_15987(window, GLFW.GLFW_KEY_RIGHT_SHIFT);
	}

	public static boolean isAltDown() {
		final class_1041 window = class_310.method_1551().method_22683();
		return class_3675.method_15987(window, GLFW.GLFW_KEY_LEFT_ALT)
				|| class_3675.method_15987(window, GLFW.GLFW_KEY_RIGHT_ALT);
	}
}
