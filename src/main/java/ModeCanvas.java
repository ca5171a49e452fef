/*
 * Shows a full-screen menu of three modes and lets the user move a highlight between them. The
 * static mode field, kept in 1..3, records the choice. paint draws the background, the softkey
 * captions and the three plain labels cut from a word strip image, then redraws the chosen row
 * highlighted. keyPressed either hands control to the midlet or moves mode with wrap-around, then
 * asks for a repaint.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ModeCanvas extends FullCanvas {    
    private StairMIDlet midlet;
    private int width;
    private int height;
    private Image image; 
    private Image wordImage;

    /**
     * Static, so the chosen value is shared by all instances and stays after this canvas is left.
     */
    public static int mode = 1;
    
    public ModeCanvas(StairMIDlet midlet) {
        this.midlet = midlet;     
        try {
            image = Image.createImage("/img/mode.png");
            wordImage = Image.createImage("/img/modeword.png");
        }
        catch (Exception e) {
        }
        // Screen size is read once here and paint clips to these stored values.
        width = getWidth();
        height = getHeight();
    }
    
    public void paint(Graphics g) {
        g.setClip(0, 0, width, height);        
        g.drawImage(image, 0, 0, 0);
        
        g.setFont(midlet.smallFont);
        g.setColor(255, 255, 255);
        g.drawString("Select", 20, 113, Graphics.TOP | Graphics.HCENTER);
        g.drawString("Back", 108, 113, Graphics.TOP | Graphics.HCENTER);
        
        // unselected labels are slices of the word strip
        g.setClip(31, 40, 64, 15);
        // Each label is a 64-pixel slice: shifting the strip left puts the wanted slice at x=31,
        // e.g. drawing at -97 starts the clip at strip column 31+97=128.
        g.drawImage(wordImage, -97, 40, 0);
        g.setClip(31, 60, 64, 15);
        g.drawImage(wordImage, -33, 60, 0);
        g.setClip(31, 80, 64, 15);
        g.drawImage(wordImage, 31, 80, 0);
        
        // The highlighted label for each row lies 192 columns further along the strip, e.g. row 1
        // plain at 128, highlighted at 320, and is drawn over the plain one.
        switch (mode) {
            case 1: {
                g.setClip(31, 40, 64, 15);
                g.drawImage(wordImage, -289, 40, 0);
                break;
            }
            case 2: {
                g.setClip(31, 60, 64, 15);
                g.drawImage(wordImage, -225, 60, 0);
                break;
            }
            case 3: {
                g.setClip(31, 80, 64, 15);
                g.drawImage(wordImage, -161, 80, 0);
                break;
            }
        }
    }
        
    public void keyPressed(int key) {
        switch (key) {        
            case KEY_SOFTKEY2:
                midlet.showSplash();
                break;
            case KEY_SOFTKEY1:
                midlet.showGame();
                break;
            // Keys 2 and 8 act as up and down; moving past either end wraps, so 2 at mode 1 gives
            // 3.
            case KEY_NUM2:
                if (mode > 1) mode--;
                else mode = 3;
                break;
            case KEY_NUM8:
                if (mode < 3) mode++;
                else mode = 1;
                break;
            default:
                // Other keys are mapped to game actions, so the arrow keys move the highlight the
                // same way.
                switch (getGameAction(key)) {
                    case UP:
                        if (mode > 1) mode--;
                        else mode = 3;
                        break;
                    case DOWN:
                        if (mode < 3) mode++;
                        else mode = 1;
                        break;
                }
                break;
        }
        repaint();
    }
}
