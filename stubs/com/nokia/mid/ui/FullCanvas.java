package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Stand-in for the Nokia UI API's FullCanvas, which no registry serves: a Canvas shown full screen,
 * with the key codes of the two soft keys.
 */
public abstract class FullCanvas extends Canvas {
    /** Left soft key. */
    public static final int KEY_SOFTKEY1 = -6;
    /** Right soft key. */
    public static final int KEY_SOFTKEY2 = -7;

    protected FullCanvas() {
        this.setFullScreenMode(true);
    }
}
