// Stand-in for the game's class_327 (TextRenderer) so the mod runs here; not the game's code.
// Measures with a small system font in place of the game's bitmap font.
package net.minecraft;

import java.awt.Font;
import java.awt.font.FontRenderContext;

public final class class_327 {
    static final Font FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 8);
    static final Font BOLD = FONT.deriveFont(Font.BOLD);
    /** Antialiased, with fractional metrics, as class_332 draws. */
    private static final FontRenderContext METRICS = new FontRenderContext(null, true, true);

    /** fontHeight. */
    public final int field_2000 = 9;

    /** getWidth in scaled pixels. */
    public int method_27525(class_5348 text) {
        if (!(text instanceof class_2561 styled)) {
            return width(text.getString(), false);
        }
        int[] width = {0};
        styled.visitStyled(java.util.List.of(), (run, formats) -> width[0] += width(run, formats.contains(class_124.field_1067)));
        return width[0];
    }

    int width(String run, boolean isBold) {
        return (int) Math.ceil((isBold ? BOLD : FONT).getStringBounds(run, METRICS).getWidth());
    }
}
