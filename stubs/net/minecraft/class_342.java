// Stand-in for the game's class_342 (TextFieldWidget) so the mod runs here; not the game's code.
// The cursor stays at the end: typed characters are appended and Backspace takes the last one.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private Consumer<String> changedListener;
    private class_2561 placeholder;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) {
            setTextAndNotify(text.substring(0, maxLength));
        }
    }

    public void method_1852(String text) {
        setTextAndNotify(text.length() > maxLength ? text.substring(0, maxLength) : text);
    }

    public void method_1863(Consumer<String> changedListener) {
        this.changedListener = changedListener;
    }

    public String method_1882() {
        return text;
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    private void setTextAndNotify(String newText) {
        this.text = newText;
        if (changedListener != null) {
            changedListener.accept(newText);
        }
    }

    @Override
    public boolean method_25400(class_11905 input) {
        if (!method_25370()) {
            return false;
        }
        String typed = Character.toString(input.codepoint());
        if (text.length() + typed.length() <= maxLength) {
            setTextAndNotify(text + typed);
        }
        return true;
    }

    @Override
    public boolean method_25404(class_11908 input) {
        if (!method_25370() || input.comp_4795() != 259) {
            return false;
        }
        if (!text.isEmpty()) {
            setTextAndNotify(text.substring(0, text.length() - 1));
        }
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        int x = method_46426();
        int y = method_46427();
        context.method_25294(x, y, x + field_22758, y + field_22759, method_25370() ? 0xFFFFFFFF : 0xFFA0A0A0);
        context.method_25294(x + 1, y + 1, x + field_22758 - 1, y + field_22759 - 1, 0xFF000000);
        class_327 font = class_310.method_1551().field_1772;
        if (text.isEmpty() && placeholder != null) {
            context.method_27535(font, placeholder, x + 4, y + (field_22759 - 8) / 2, 0xFF707070);
        } else {
            context.method_27535(font, class_2561.method_43470(text + (method_25370() ? "_" : "")), x + 4,
                    y + (field_22759 - 8) / 2, 0xFFE0E0E0);
        }
    }
}
