import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;

/**
 * What the screens share: the mode between them, the game and its save, the one text renderer and
 * the panels that they draw.
 */
public final class GameData {
    // Frames of image 8: 0 the list cursor, 1 the title menu's arrow
    public static final int[] frameWidths = { 5, 4 };
    public static final int[] frameHeights = { 7, 9 };
    public static final int[] frameOffsets = { 0, 5 };

    public TextRenderer textRenderer = new TextRenderer(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
            Font.SIZE_SMALL));

    public boolean hasSave = Resources.hasRecord("GameSave");

    // Rows of map, entity id, x, y
    public short[][] entityPositions = new short[0][];

    // Rows of map, entity id, what the entity carries
    private short[][] drops = new short[0][];

    private byte mode;
    private byte mapId;

    public GameData() {
        // Sounds: 0 title, 1 map music, 2 key click, 3 ending, 4 game over
        new SoundManager((short) 5);
    }

    public final void setMode(byte mode) {
        this.mode = mode;
    }

    public final byte getMode() {
        return mode;
    }

    public final byte getMapId() {
        return mapId;
    }

    public final void newGame() {
        mapId = 0;
        entityPositions = new short[0][];
        drops = new short[0][];
    }

    /** Reaching a map saves the game. */
    public final void setMapId(byte id) {
        mapId = id;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeByte(id);
            write(out, entityPositions);
            write(out, drops);
            Resources.deleteRecord("GameSave");
            Resources.addRecord("GameSave", bytes.toByteArray());
            hasSave = true;
        } catch (IOException e) {
            // Do nothing
        }
    }

    public final void loadGame() {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(Resources.readRecord("GameSave", 1)));
            mapId = in.readByte();
            entityPositions = read(in, 4);
            drops = read(in, 3);
        } catch (IOException e) {
            // Do nothing
        }
    }

    private static final void write(DataOutputStream out, short[][] rows) throws IOException {
        out.writeShort(rows.length);
        for (int i = 0; i < rows.length; i++) {
            for (int j = 0; j < rows[i].length; j++) {
                out.writeShort(rows[i][j]);
            }
        }
    }

    private static final short[][] read(DataInputStream in, int width) throws IOException {
        short[][] rows = new short[in.readShort()][width];
        for (int i = 0; i < rows.length; i++) {
            for (int j = 0; j < width; j++) {
                rows[i][j] = in.readShort();
            }
        }
        return rows;
    }

    /** What entity id of the map carries, -1 for nothing. */
    public final int getDrop(int map, int id) {
        for (int i = 0; i < drops.length; i++) {
            if (drops[i][0] == map && drops[i][1] == id) {
                return drops[i][2];
            }
        }
        return -1;
    }

    /** A panel with one top corner cut off: the right one in style 0, the left one in style 1. */
    public final void drawPanel(Painter painter, int x, int y, int width, int height, byte style, int fill,
            int border) {
        int cut = Math.min(width, height) / 3;
        int[] xs = { x, x, x + width - 1 - cut, x + width - 1, x + width - 1 };
        int[] ys = { y + height - 1, y, y, y + cut, y + height - 1 };
        for (int i = 0; style == 1 && i < xs.length; i++) {
            xs[i] = 2 * x + width - 1 - xs[i];
        }
        painter.setColor(fill);
        painter.fillPolygon(xs, ys);
        painter.setColor(border);
        for (int i = 0; i < xs.length; i++) {
            painter.drawLine(xs[i], ys[i], xs[(i + 1) % xs.length], ys[(i + 1) % xs.length]);
        }
    }

    /** A panel with its title in a tab above it. */
    public final void drawTitledPanel(Painter painter, int x, int y, int width, int height, byte style, String title) {
        int tab = textRenderer.height() + 2;
        drawPanel(painter, x, y - tab, textRenderer.textWidth(title) + 8, tab + 1, style, 0xffffcc, 0);
        textRenderer.drawString(painter, x + 4, y - tab + 1, title);
        drawPanel(painter, x, y, width, height, style, 0xffffcc, 0);
    }
}
