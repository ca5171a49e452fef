/*
 * Draws a full-screen difficulty chooser and keeps the chosen level in a static field that
 * StairMIDlet.startGame reads when a game begins. Key 2 or up and key 8 or down move through
 * levels 1 to 3 with wraparound, then repaint. The left soft key starts the game and the right
 * soft key returns to the splash. The three labels are cut from one image strip by clipping, and
 * the selected row is redrawn from another slice of the same strip.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DifficultyCanvas extends FullCanvas {
    private StairMIDlet midlet;
    private int width;
    private int height;
    private Image modeImage;
    private Image modeWordImage;
    /**
     * Static, so the choice is shared and outlives this screen; keyPressed keeps it within 1 to 3
     * by wrapping at both ends.
     */
    public static int difficulty = 1;

    public DifficultyCanvas(StairMIDlet midlet) {
        this.midlet = midlet;
        // Load errors are ignored, leaving the image field null.
        try {
            this.modeImage = Image.createImage("/img/mode.png");
            this.modeWordImage = Image.createImage("/img/modeword.png");
        } catch (Exception e) {}
        // Size is read once here and reused for the clip and for centring the title in paint.
        this.width = this.getWidth();
        this.height = this.getHeight();
    }

    public void paint(Graphics g) {
        // The label steps below narrow the clip, so the whole canvas is set first for the
        // background and title.
        g.setClip(0, 0, this.width, this.height);
        g.drawImage(this.modeImage, 0, 0, 0);

        g.setFont(StairMIDlet.defaultFont);
        g.setColor(0xff, 0xff, 0xff);
        // Drawn in white one pixel right and down, then in red on top, which gives the title a
        // shadow.
        g.drawString("GAME DIFFICULTY", this.width / 2 + 1, 21,
                     Graphics.TOP | Graphics.HCENTER);
        g.setColor(0xff, 0x0, 0x0);
        g.drawString("GAME DIFFICULTY", this.width / 2, 20,
                     Graphics.TOP | Graphics.HCENTER);

        g.setColor(0xff, 0xff, 0xff);
        // Soft-key captions sit at fixed x positions 20 and 156 on row 193.
        g.drawString("Select", 20, 193, Graphics.TOP | Graphics.HCENTER);
        g.drawString("Back", 156, 193, Graphics.TOP | Graphics.HCENTER);

        // each difficulty label is a 64x15 slice of the word strip
        g.setClip(56, 80, 64, 15);
        // The strip column shown is clip x minus draw x: 56 - (-72) = 128, so this row shows
        // columns 128 to 191; the next rows show 64 to 127 and 0 to 63.
        g.drawImage(this.modeWordImage, -72, 80, 0);
        g.setClip(56, 100, 64, 15);
        g.drawImage(this.modeWordImage, -8, 100, 0);
        g.setClip(56, 120, 64, 15);
        g.drawImage(this.modeWordImage, 56, 120, 0);

        // The selected row is painted over its plain label with a further slice: level 1 shows
        // columns 320 to 383 (56 + 264), level 2 columns 256 to 319, level 3 columns 192 to 255.
        // Any other value adds no overlay.
        switch (this.difficulty) {
        case 1:
            g.setClip(56, 80, 64, 15);
            g.drawImage(this.modeWordImage, -264, 80,
                        0);
            break;
        case 2:
            g.setClip(56, 100, 64, 15);
            g.drawImage(this.modeWordImage, -200, 100,
                        0);
            break;
        case 3:
            g.setClip(56, 120, 64, 15);
            g.drawImage(this.modeWordImage, -136, 120,
                        0);
            break;
        }
    }

    /**
     * Soft keys leave this screen; digit keys and game actions only change the level.
     */
    public void keyPressed(int keyCode) {
        switch (keyCode) {
        case FullCanvas.KEY_SOFTKEY1:
            this.midlet.startGame();
            break;

        case FullCanvas.KEY_SOFTKEY2:
            this.midlet.showSplash();
            break;

        // Key 2 moves up one level, wrapping from 1 to 3.
        case Canvas.KEY_NUM2:
            if (this.difficulty > 1) {
                this.difficulty --;
            }
            else {
                this.difficulty = 3;
            }
            break;

        // Key 8 moves down one level, wrapping from 3 to 1.
        case Canvas.KEY_NUM8:
            if (this.difficulty < 3) {
                this.difficulty ++;
            }
            else {
                this.difficulty = 1;
            }
            break;

        // Keys not matched above fall back to their game action, so up and down behave like 2 and
        // 8.
        default:
            switch (this.getGameAction(keyCode)) {
            case Canvas.UP:
                if (this.difficulty > 1) {
                    this.difficulty --;
                }
                else {
                    this.difficulty = 3;
                }
                break;

            case Canvas.DOWN:
                if (this.difficulty < 3) {
                    this.difficulty ++;
                }
                else {
                    this.difficulty = 1;
                }
                break;
            }
            break;
        }

        // Repaints after every key, including the soft keys that have already asked for another
        // screen.
        this.repaint();
    }
}
