/*
 * Static helpers shared across the game: system fonts in three sizes, plain and italic, a shared
 * Random, a clock measured from startTime, and two routines that draw text with a dark offset copy
 * behind it. The drawing routines paint the shadow colour first and the main colour last, so the
 * main text always ends up on top. GameCanvas.start sets startTime, and elapsedMillis counts from
 * that moment.
 */
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

class TextUtil {
    public static boolean initialized = false;
    public static long startTime = 0;
    public static Random random = new Random();
    private static long lastTime = 0;
    private static long elapsedBase = 0;
    public static Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    public static Font mediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static Font largeItalicFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_LARGE);
    public static Font mediumItalicFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_MEDIUM);
    public static Font smallItalicFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_SMALL);

    /**
     * Six shadow copies at offsets (1,0), (0,1), (1,1), (2,1), (1,2) and (2,2) form a shadow up to
     * two pixels down and right; the text itself is then drawn once at (x, y). Colour arguments
     * are 0..255 per channel.
     */
    public static void drawOutlinedText(Graphics g, String text, int x, int y, int anchor, int r, int gr, int b, int shR, int shG, int shB) {
        g.setColor(shR, shG, shB);
        g.drawString(text, x + 1, y, anchor);
        g.drawString(text, x, y + 1, anchor);
        g.drawString(text, x + 1, y + 1, anchor);
        g.drawString(text, x + 2, y + 1, anchor);
        g.drawString(text, x + 1, y + 2, anchor);
        g.drawString(text, x + 2, y + 2, anchor);
        g.setColor(r, gr, b);
        g.drawString(text, x, y, anchor);
    }

    /**
     * Same shadow as drawOutlinedText, but the main colour is drawn at (x, y) plus three copies
     * one pixel up and left, which thickens the strokes.
     */
    public static void drawThickOutlinedText(Graphics g, String text, int x, int y, int anchor, int r, int gr, int b, int shR, int shG, int shB) {
        g.setColor(shR, shG, shB);
        g.drawString(text, x + 1, y, anchor);
        g.drawString(text, x, y + 1, anchor);
        g.drawString(text, x + 1, y + 1, anchor);
        g.drawString(text, x + 2, y + 1, anchor);
        g.drawString(text, x + 1, y + 2, anchor);
        g.drawString(text, x + 2, y + 2, anchor);
        g.setColor(r, gr, b);
        g.drawString(text, x, y, anchor);
        g.drawString(text, x - 1, y - 1, anchor);
        g.drawString(text, x - 1, y, anchor);
        g.drawString(text, x, y - 1, anchor);
    }

    /**
     * The long difference is cast to int, so the result wraps negative after 2^31 ms, about 24.8
     * days.
     */
    public static int elapsedMillis() {
        return (int)(System.currentTimeMillis() - startTime);
    }
}
