import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** The game's MIDlet: shows the StateManager and sets its loop going. */
public final class GameMidlet extends MIDlet {
    private StateManager game;

    protected final void startApp() {
        if (game == null) {
            game = new StateManager(this, (byte) 0, (short) 176, (short) 208);
            new Thread(game).start();
        }
        Display.getDisplay(this).setCurrent(game);
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
    }
}
