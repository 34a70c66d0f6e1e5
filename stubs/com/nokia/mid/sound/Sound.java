package com.nokia.mid.sound;

/**
 * Stand-in for the Nokia UI API's Sound, which no registry serves; the sound chip is the phone's.
 * It keeps its data and whether it plays, and tells its listener (event 1) when it stops. Nothing
 * is heard.
 */
public class Sound {
    private byte[] data;
    private int type;
    private boolean playing;
    private SoundListener listener;

    public Sound(byte[] data, int type) {
        init(data, type);
    }

    public void init(byte[] data, int type) {
        this.data = data;
        this.type = type;
    }

    public void setSoundListener(SoundListener listener) {
        this.listener = listener;
    }

    /** Plays loop times, 0 for ever. */
    public void play(int loop) {
        playing = true;
    }

    public void stop() {
        playing = false;
        if (listener != null) {
            listener.soundStateChanged(this, 1);
        }
    }
}
