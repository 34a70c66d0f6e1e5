/*
 * Runs the game loop on its own thread: each pass updates the current screen and renders it into
 * the offscreen image, then asks for a repaint that only copies that image to the display. The
 * subclass fills screens and switches state through setState, and key and visibility events go to
 * whichever screen state picks. frame and the key handlers are synchronized on the canvas, so a
 * key never lands in the middle of an update or render.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The full-screen canvas: about 15 frames a second it updates screens[state] and renders it into
 * an offscreen image, through one Painter, and hands it the keys.
 */
public abstract class GameCore extends Canvas implements Runnable {
    protected Screen[] screens;
    protected byte state;

    private MIDlet midlet;
    private Image buffer;
    private Painter painter;
    private boolean running;

    protected GameCore(MIDlet midlet, short width, short height) {
        setFullScreenMode(true);
        this.midlet = midlet;
        buffer = Image.createImage(width, height);
        painter = new Painter(buffer.getGraphics());
    }

    public final byte getState() {
        return state;
    }

    public abstract void setState(byte state);

    public final void run() {
        running = true;
        while (running) {
            long start = System.currentTimeMillis();
            frame();
            try {
                // Pads each pass to about 66 ms, or about 15 frames a second: a 20 ms frame sleeps
                // 46 ms, and an 80 ms frame still sleeps 1 ms, which lets other threads run.
                Thread.sleep(Math.max(1, 66 - (System.currentTimeMillis() - start)));
            } catch (InterruptedException e) {
                // Do nothing
            }
        }
    }

    final synchronized void frame() {
        screens[state].update();
        screens[state].render(painter);
        repaint();
    }

    protected final void paint(Graphics g) {
        g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    protected final synchronized void keyPressed(int key) {
        screens[state].onKey(key);
    }

    protected final synchronized void keyReleased(int key) {
        screens[state].resetKey(key);
    }

    protected final void hideNotify() {
        screens[state].stopSound();
    }

    protected final void showNotify() {
        screens[state].playStateSound();
    }

    /** Leaves the game for the phone's own menu. */
    public final void showMainMenu() {
        running = false;
        midlet.notifyDestroyed();
    }
}
