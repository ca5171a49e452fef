/*
 * Shows the win screen, blinking the background between two colours about once a second on a
 * thread started by the constructor, and holds the final score for submission. The left soft key
 * ends the blink loop, drops the image and submits the score; if submitScore did not show the name
 * form, the screen returns to the splash.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class WinCanvas extends FullCanvas implements Runnable {
    private StairMIDlet midlet;
    private long score;
    /**
     * Toggled between 0 and 1 by run; paint picks the background colour from it.
     */
    private int blinkPhase = 0;
    private Image winImage;
    private Thread thread;
    /**
     * Set by the soft-key handler; run's loop ends once it sees it.
     */
    private boolean finished = false;
    private String headline = "Congratulations!";
    private String message = "You got the treasure...";

    public WinCanvas(StairMIDlet midlet, long score) {
        this.midlet = midlet;
        this.score = score;
        try {
            this.winImage = Image.createImage("/img/win.png");
        } catch (Exception e) {}
        this.thread = new Thread(this);
        this.thread.start();
    }

    public void paint(Graphics g) {
        // Phase 0 fills a red shade and phase 1 yellow; the fill stops 20 pixels above the bottom.
        if (this.blinkPhase == 0) {
            g.setColor(0xff, 0xa, 0xa);
        }
        else {
            g.setColor(0xff, 0xff, 0x0);
        }
        g.fillRect(0, 0, this.getWidth(), this.getHeight() - 20);
        g.setColor(0xff, 0xff, 0x0);
        g.drawImage(this.winImage, 0, 77, 0);

        g.setColor(0xff, 0xff, 0xff);
        // Drawn in white one pixel right and down, then in blue on top, which gives both lines a
        // shadow.
        g.drawString(this.headline, this.getWidth() / 2 + 1,
                     10, Graphics.TOP | Graphics.HCENTER);
        g.drawString(this.message, this.getWidth() / 2 + 1,
                     30, Graphics.TOP | Graphics.HCENTER);
        g.setColor(0x0, 0x0, 0xff);
        g.drawString(this.headline, this.getWidth() / 2 ,
                     9, Graphics.TOP | Graphics.HCENTER);
        g.drawString(this.message, this.getWidth() / 2 ,
                     29, Graphics.TOP | Graphics.HCENTER);

        g.setColor(0x0, 0x0, 0x0);
        g.drawRoundRect(0, 187, 60, 20, 5, 5);
        g.drawString("OK", 30, 190, Graphics.TOP | Graphics.HCENTER);
    }

    public void keyPressed(int keyCode) {
        switch (keyCode) {
        case FullCanvas.KEY_SOFTKEY1:
            this.finished = true;
            this.winImage = null;
            System.gc();
            // submitScore returns true once it has shown the name form, which then handles
            // navigation; otherwise this screen goes to the splash.
            if (!this.midlet.submitScore(this.score)) {
                this.midlet.showSplash();
            }
            break;
        }
    }

    public void run() {
        while (!this.finished) {
            try {
                // The wait comes before each repaint, so the first change shows after a second;
                // serviceRepaints blocks until that paint is done, and only then does the phase
                // flip for the next one.
                this.thread.sleep(1000);
                this.repaint();
                this.serviceRepaints();
                if (this.blinkPhase == 1) {
                    this.blinkPhase = 0;
                }
                else {
                    this.blinkPhase = 1;
                }
            } catch (Exception e) {}
            Runtime.getRuntime().gc();
        }
    }
}
