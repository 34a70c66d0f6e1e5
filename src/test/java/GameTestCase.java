import javax.microedition.lcdui.Image;

import org.junit.Before;

/**
 * Runs the game as GameMidlet creates it, on MicroEmulator's headless phone with its record stores
 * in memory, one frame at a time.
 */
public abstract class GameTestCase {
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

    static {
        System.setProperty("java.awt.headless", "true");
        org.microemu.app.Headless.main(new String[] { "--appclassloader", "system" });
    }

    StateManager game;

    @Before
    public void clearRecords() {
        Resources.deleteRecord("GameEffect");
        Resources.deleteRecord("GameSave");
        start();
    }

    /** Starts the game afresh, as after a restart of the phone: its record stores stay. */
    final void start() {
        game = new StateManager(new GameMidlet(), (byte) 0, (short) 176, (short) 208);
    }

    final void frames(int count) {
        for (int i = 0; i < count; i++) {
            game.frame();
        }
    }

    final void press(int key) {
        game.keyPressed(key);
        game.keyReleased(key);
        game.frame();
    }

    final void hold(int key, int frames) {
        game.keyPressed(key);
        frames(frames);
        game.keyReleased(key);
    }

    /** From the sound prompt through the logo and the title to the title menu. */
    final void toTitleMenu() {
        press(LEFT_SOFT);
        frames(31);
        press(FIRE);
        frames(1);
    }

    /** Turns the title menu right that many times and selects. */
    final void choose(int turns) {
        for (int i = 0; i < turns; i++) {
            press(RIGHT);
        }
        press(FIRE);
    }

    final GameplayScreen play() {
        return (GameplayScreen) game.screens[16];
    }

    final int savedMap() {
        return Resources.readRecord("GameSave", 1)[0];
    }

    /** What the current screen draws. */
    final int[] pixels() {
        Image image = Image.createImage(176, 208);
        game.screens[game.getState()].render(new Painter(image.getGraphics()));
        int[] rgb = new int[176 * 208];
        image.getRGB(rgb, 0, 176, 0, 0, 176, 208);
        return rgb;
    }
}
