/*
 * Plays sounds packed in /sound.dat through the Nokia Sound API. Each sound is loaded the first
 * time it is played, and at most one is marked current. The sound and vibration switches persist
 * in the GameEffect record store and are read when the instance is built. That constructor must
 * run before play, because it allocates the sound array and sets the instance that becomes each
 * loaded Sound's listener.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.sound.SoundListener;
import com.nokia.mid.ui.DeviceControl;

import java.io.DataInputStream;

public final class SoundManager implements SoundListener {

    /*
     * Settings
     */
    private static boolean soundOn = true;
    private static boolean vibrationOn = false;

    private static Sound sounds[];
    /**
     * Index of the sound started last, or -1 when none is current. play and stop use it to avoid
     * restarting a track or stopping the wrong one.
     */
    private static int currentSound = -1;
    private static SoundManager instance;
    /**
     * True while the current track should loop. The listener reads it to decide whether to restart
     * a sound that has stopped.
     */
    private static boolean looping;

    protected SoundManager(short count) {
        sounds = new Sound[count];
        loadSettings();
        instance = this;
    }

    /**
     * The file starts with a count n, followed by n + 1 offsets. Sound i is the bytes between
     * offsets i and i + 1, measured from the end of the offset table, because skip moves forward
     * from there. Example: with offsets 0, 100 and 250, sound 1 is 150 bytes starting at 100. On
     * any error the slot stays null.
     */
    private final static void loadSound(int type) {
        DataInputStream stream = null;
        try {
            stream = Resources.open("/sound.dat");
            int[] offsets = new int[stream.readInt() + 1];
            for (int i = 0; i < offsets.length; i++) {
                offsets[i] = stream.readInt();
            }

            byte[] data = new byte[offsets[type + 1] - offsets[type]];
            stream.skip(offsets[type]);
            stream.read(data);
            sounds[type] = new Sound(data, 1);
            sounds[type].init(data, 1);
            sounds[type].setSoundListener(instance);
        } catch (Exception e) {
            // Do nothing
        } finally {
            try {
                if (stream != null)
                    stream.close();
            } catch (Exception e) {
                // Do nothing
            }
        }
    }

    public static final void play(int type, boolean loop) {
        if (soundOn) {
            try {
                // A looping request for the sound that is already current is ignored, so repeated
                // calls from menus do not restart the music. A one-shot sound is always restarted.
                if (currentSound != type || !loop) {
                    if (currentSound != -1)
                        stop(currentSound);
                    if (sounds[type] == null)
                        loadSound(type);
                    looping = loop;
                    // If loading failed, the null slot throws here inside the try, nothing plays,
                    // and currentSound remains -1.
                    sounds[type].play(loop ? 0 : 1);
                    currentSound = type;
                }
            } catch (Exception e) {
                // Do nothing
            }
        }
    }

    public static final void stop(int type) {
        // Stops the given sound only if it is the current one, but clears currentSound in every
        // case.
        if (type != -1 && currentSound == type && sounds[type] != null) {
            looping = false;
            sounds[type].stop();
        }
        currentSound = -1;
    }

    public static final void stopAll() {
        for (int i = 0; i < sounds.length; i++) {
            if (sounds[i] != null) {
                looping = false;
                sounds[i].stop();
            }
        }
        currentSound = -1;
    }

    public static final void vibrate() {
        if (vibrationOn) {
            try {
                DeviceControl.startVibra(100, 200);
            } catch (Exception e) {
                // Do nothing
            }
        }
    }

    private final static void loadSettings() {
        // Record 1 holds the sound flag and record 2 the vibration flag, one byte each. The
        // setters called here also write the values back.
        if (Resources.hasRecord("GameEffect")) {
            byte[] sound = Resources.readRecord("GameEffect", 1);
            byte[] vibration = Resources.readRecord("GameEffect", 2);
            setSoundOn(sound[0] != 0);
            setVibrationOn(vibration[0] != 0);
        } else {
            // Default profiles
            Resources.deleteRecord("GameEffect");
            // Defaults are sound on and vibration off, added in the same order the reads above
            // expect.
            Resources.addRecord("GameEffect", new byte[] { 1 });
            Resources.addRecord("GameEffect", new byte[1]);
        }
    }

    public static final boolean isSoundOn() {
        return soundOn;
    }

    public static final void setSoundOn(boolean on) {
        Resources.writeRecord("GameEffect", 1, new byte[] { (byte) (on ? 1 : 0) });

        soundOn = on;
        if (!on)
            stop(currentSound);
    }

    public static final void setVibrationOn(boolean on) {
        Resources.writeRecord("GameEffect", 2, new byte[] { (byte) (on ? 1 : 0) });
        vibrationOn = on;
    }

    public final void soundStateChanged(Sound sound, int event) {
        // Restart a looping sound once it has stopped
        if (looping && event == 1 && currentSound != -1) {
            if (sounds[currentSound] != null && sound.equals(sounds[currentSound])) {
                sound.play(0);
            }
        }
    }
}
