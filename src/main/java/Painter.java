import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Draws into the game's offscreen image. Images go by number, each loaded once from "/id.png". */
public final class Painter {
    final Graphics g;

    private Image[] images = new Image[26];

    Painter(Graphics g) {
        this.g = g;
    }

    private final Image image(int id) {
        if (images[id] == null) {
            try {
                images[id] = Image.createImage("/" + id + ".png");
            } catch (IOException e) {
                throw new RuntimeException("/" + id + ".png");
            }
        }
        return images[id];
    }

    public final void setColor(int rgb) {
        g.setColor(rgb);
    }

    public final void fillRect(int x, int y, int width, int height) {
        g.fillRect(x, y, width, height);
    }

    public final void drawLine(int x1, int y1, int x2, int y2) {
        g.drawLine(x1, y1, x2, y2);
    }

    public final void clipRect(int x, int y, int width, int height) {
        g.setClip(x, y, width, height);
    }

    /** Fills a convex polygon, as a fan of triangles from its first point. */
    public final void fillPolygon(int[] xs, int[] ys) {
        for (int i = 2; i < xs.length; i++) {
            g.fillTriangle(xs[0], ys[0], xs[i - 1], ys[i - 1], xs[i], ys[i]);
        }
    }

    public final void drawImage(int id, int x, int y) {
        g.drawImage(image(id), x, y, Graphics.TOP | Graphics.LEFT);
    }

    public final int imageWidth(int id) {
        return image(id).getWidth();
    }

    public final int imageHeight(int id) {
        return image(id).getHeight();
    }

    /** Draws image id clipped to the rectangle, with its origin at (x + dx, y + dy). */
    public final void drawRegion(int id, int x, int y, int width, int height, int dx, int dy) {
        drawRegionTransformed(id, x, y, width, height, dx, dy, 0);
    }

    /** The same as drawRegion; transform 8192 mirrors the region left to right. */
    public final void drawRegionTransformed(int id, int x, int y, int width, int height, int dx, int dy,
            int transform) {
        g.drawRegion(image(id), -dx, -dy, width, height,
                transform == 8192 ? javax.microedition.lcdui.game.Sprite.TRANS_MIRROR : 0, x, y,
                Graphics.TOP | Graphics.LEFT);
    }
}
