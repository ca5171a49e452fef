/*
 * Shows a map image until a key is pressed or five seconds pass, then moves on to the difficulty
 * screen through showGame. startMap must be called before each display: it reloads the image and
 * starts a fresh thread. The dismissed flag is tested and set under this object's lock by both the
 * key handler and the thread, so only the first of the two triggers navigates.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class MapCanvas extends FullCanvas implements Runnable {
    private StairMIDlet midlet;
    private Image mapImage;
    private Thread thread;
    private boolean running = true;
    /**
     * Reset by startMap; once true, later key presses and the thread's own exit do nothing.
     */
    private boolean dismissed = false;

    public MapCanvas(StairMIDlet midlet) {
        this.midlet = midlet;
    }

    public void startMap() {
        this.dismissed = false;
        try {
            this.mapImage = Image.createImage("/img/map.png");
        } catch (Exception e) {}
        this.running = true;
        this.thread = null;
        System.gc();
        if (this.thread == null) {
            this.thread = new Thread(this);
        }
        this.thread.start();
    }

    public void paint(Graphics g) {
        g.drawImage(this.mapImage, 0, 0, 0);
    }

    public synchronized void keyPressed(int keyCode) {
        if (!this.dismissed) {
            this.dismissed = true;
            this.stopMap();
            this.midlet.showGame();
        }
    }

    public void run() {
        while (this.running) {
            try {
                this.repaint();
                this.thread.sleep(5000);
                // The loop body runs once, because stopMap clears running after the first wait and
                // the loop then exits.
                this.stopMap();
            } catch (Exception e) {}
            Runtime.getRuntime().gc();
        }
        // Reached both on timeout and after a key press has stopped the map; the flag check keeps
        // the second path from navigating again.
        synchronized (this) {
            if (!this.dismissed) {
                this.dismissed = true;
                this.midlet.showGame();
            }
        }
    }

    private void stopMap() {
        this.running = false;
        this.mapImage = null;
        System.gc();
    }
}
