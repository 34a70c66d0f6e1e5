import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** Measures, wraps and draws text in one font, in a colour that reads on black and on the panels. */
public final class TextRenderer {
    // Anchors of align 0 left, 1 centred and 2 right of x
    private static final int[] ANCHORS = { Graphics.LEFT, Graphics.HCENTER, Graphics.RIGHT };

    private Font font;

    public TextRenderer(Font font) {
        this.font = font;
    }

    /** The line height: the letters above the baseline, as the layouts are made for a phone's small font. */
    public final int height() {
        return font.getBaselinePosition();
    }

    public final int textWidth(String s) {
        return font.stringWidth(s);
    }

    /** Breaks text into lines at '\n' and between words, so that each line fits the width. */
    public final String[] wrap(char[] text, int width) {
        Vector lines = new Vector();
        int start = 0;
        int space = -1;
        for (int i = 0; i <= text.length; i++) {
            if (i == text.length || text[i] == '\n') {
                lines.addElement(new String(text, start, i - start));
                start = i + 1;
            } else if (text[i] == ' ') {
                space = i;
            } else if (font.charsWidth(text, start, i - start + 1) > width && space > start) {
                lines.addElement(new String(text, start, space - start));
                start = space + 1;
            }
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    public final void drawString(Painter painter, int x, int y, String s) {
        drawStringAligned(painter, x, y, s, (byte) 0);
    }

    public final void drawStringAligned(Painter painter, int x, int y, String s, byte align) {
        painter.g.setFont(font);
        painter.setColor(0xcc3300);
        painter.g.drawString(s, x, y, Graphics.TOP | ANCHORS[align]);
    }
}
