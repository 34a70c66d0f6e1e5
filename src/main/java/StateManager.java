/*
 * Switches the game between screens by state number. One Screen per state is held in a 17-slot
 * array: slot 16 holds gameplay and every other state gets a menu screen. The gameData mode
 * decides whether the old screen is discarded and whether a new one is built.
 */
import javax.microedition.midlet.MIDlet;

public final class StateManager extends GameCore {
    private static GameData gameData;

    public StateManager(MIDlet midlet, byte initialState, short width, short height) {
        super(midlet, width, height);
        // Created before the first setState, because setState reads its mode.
        gameData = new GameData();
        screens = new Screen[17];
        setState(initialState);
    }

    /**
     * Releases the outgoing screen and discards it unless the mode is 2. Then, unless the mode is
     * 3, builds a screen for the target state, except that mode 2 keeps the existing gameplay
     * screen. setup always runs on whatever screen the target slot holds.
     */
    public final synchronized void setState(byte state) {
        if (screens[this.state] != null) {
            screens[this.state].release();
        }
        if (gameData.getMode() != 2) {
            screens[this.state] = null;
        }

        this.state = state;

        if (gameData.getMode() != 3) {
            switch (state) {
            case 16:
                if (gameData.getMode() != 2) {
                    screens[16] = new GameplayScreen(this, gameData);
                }
                break;

            default:
                screens[state] = new MenuScreen(this, gameData);
                break;
            }
        }
        screens[state].setup();
    }
}
