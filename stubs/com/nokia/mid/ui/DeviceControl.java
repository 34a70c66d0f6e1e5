package com.nokia.mid.ui;

/**
 * Stand-in for the Nokia UI API's DeviceControl, which no registry serves; the vibrator is the
 * phone's, and nothing vibrates.
 */
public class DeviceControl {
    public static void startVibra(int frequency, long duration) {
    }
}
