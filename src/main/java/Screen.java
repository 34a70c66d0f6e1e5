/**
 * One state of the game, run by GameCore: set up when entered, released when left, updated and
 * rendered each frame, and told of keys and of the phone taking the screen away and giving it back.
 */
public interface Screen {
    void setup();

    void release();

    void update();

    void render(Painter painter);

    void onKey(int key);

    void resetKey(int key);

    void stopSound();

    void playStateSound();
}
