/*
 * Holds the static text helpers that every screen uses. Both helpers pass the anchor through
 * position, which maps 20 to top-centre and anything else to top-left.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Draws the screens' texts with the Graphics's font. Anchor 0 puts the text's left edge at x and
 * anchor 20 centres it on x; both hang the text from y.
 */
public final class TextRenderer {
    /** Colour of menu texts, drawn over the buttons. */
    static int menuStyle = 0xFFFFFF;

    static void drawText(Graphics g, String text, int x, int y, int anchor) {
        // Plain texts are always black, and that colour stays set for whatever is drawn next.
        g.setColor(0, 0, 0);
        g.drawString(text, x, y, position(anchor));
    }

    /** Draws a menu text in the given colour over a one-pixel shadow. */
    static void drawMenuText(Graphics g, String text, int x, int y, int anchor, int shadowColor,
                             int color) {
        // The shadow goes down first, so the text covers it except at the one-pixel offset.
        g.setColor(shadowColor);
        g.drawString(text, x + 1, y + 1, position(anchor));
        g.setColor(color);
        g.drawString(text, x, y, position(anchor));
    }

    private static int position(int anchor) {
        return anchor == 20 ? Graphics.TOP | Graphics.HCENTER : Graphics.TOP | Graphics.LEFT;
    }
}
