package com.nokia.mid.sound;

/**
 * Stand-in for the Nokia UI API's SoundListener, which no registry serves: what a Sound tells when
 * its state changes (event 1: stopped).
 */
public interface SoundListener {
    void soundStateChanged(Sound sound, int event);
}
