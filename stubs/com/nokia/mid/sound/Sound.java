package com.nokia.mid.sound;

/**
 * Stand-in for the Nokia UI API's tone player, a device that no registry serves: each play and
 * stop prints one line saying what would sound.
 */
public class Sound {
    public static final int FORMAT_TONE = 1;

    private final String description;

    public Sound(byte[] data, int type) {
        this.description = "tone sequence of " + data.length + " bytes";
    }

    public Sound(int freq, long duration) {
        this.description = "tone of " + freq + " Hz for " + duration + " ms";
    }

    public void play(int loop) {
        System.out.println("Sound: play " + this.description
                           + (loop == 0 ? ", repeating" : ", " + loop + " time(s)"));
    }

    public void stop() {
        System.out.println("Sound: stop " + this.description);
    }
}
