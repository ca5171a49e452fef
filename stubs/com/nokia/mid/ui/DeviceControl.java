package com.nokia.mid.ui;

/**
 * Stand-in for the Nokia UI API's DeviceControl, the phone's vibrator, a device that no registry
 * serves: startVibra prints one line saying what would vibrate.
 */
public class DeviceControl {
    public static void startVibra(int freq, long duration) {
        System.out.println("Vibra: " + freq + " for " + duration + " ms");
    }
}
