// Stand-in for the game's class_332 (DrawContext) so the mod runs here; not the game's code.
// Draws into a java.awt BufferedImage at the window's GUI scale, through the JOML pose.
package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.List;
import org.joml.Matrix3x2fStack;

public final class class_332 {
    private final Graphics2D graphics;
    private final int guiScale;
    private final int scaledWidth;
    private final int scaledHeight;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);

    public class_332(BufferedImage image, int guiScale) {
        this.graphics = image.createGraphics();
        this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        this.graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        this.guiScale = guiScale;
        this.scaledWidth = image.getWidth() / guiScale;
        this.scaledHeight = image.getHeight() / guiScale;
    }

    public Matrix3x2fStack method_51448() {
        return pose;
    }

    public int method_51421() {
        return scaledWidth;
    }

    public int method_51443() {
        return scaledHeight;
    }

    /** fill, colour as ARGB. */
    public void method_25294(int x1, int y1, int x2, int y2, int argb) {
        applyPose();
        graphics.setColor(new Color(argb, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** drawCenteredTextWithShadow. */
    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int argb) {
        method_27535(font, text, centerX - font.method_27525(text) / 2, y, argb);
    }

    /** drawTextWithShadow: a formatting colour replaces the given colour, the given alpha stays. */
    public void method_27535(class_327 font, class_2561 text, int x, int y, int argb) {
        applyPose();
        int[] cursor = {x};
        text.visitStyled(List.of(), (run, formats) -> {
            int rgb = argb & 0xFFFFFF;
            for (class_124 format : formats) {
                rgb = format.color >= 0 ? format.color : rgb;
            }
            boolean bold = formats.contains(class_124.field_1067);
            graphics.setFont(bold ? class_327.BOLD : class_327.FONT);
            int alpha = argb & 0xFF000000;
            graphics.setColor(new Color(alpha | ((rgb >> 2) & 0x3F3F3F), true));
            graphics.drawString(run, cursor[0] + 1, y + 8);
            graphics.setColor(new Color(alpha | rgb, true));
            graphics.drawString(run, cursor[0], y + 7);
            cursor[0] += font.width(run, bold);
        });
    }

    private void applyPose() {
        AffineTransform transform = AffineTransform.getScaleInstance(guiScale, guiScale);
        transform.concatenate(new AffineTransform(pose.m00(), pose.m01(), pose.m10(), pose.m11(), pose.m20(), pose.m21()));
        graphics.setTransform(transform);
    }
}
