/*
 * Shows the best player's name and score on a green screen, read from the midlet's fields on every
 * paint, and returns to the menu on the left softkey.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

public class BestResultCanvas extends FullCanvas {

	private final StairMIDlet midlet;
	
    public BestResultCanvas(StairMIDlet midlet) {
    	this.midlet = midlet;
    }

    public void paint(Graphics g) {
        g.setColor(0, 180, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
        
        g.setFont(midlet.smallFont);

        // The title is drawn three times under narrowing clips: fully red, then rows 5 to 7
        // orange, then rows 8 to 10 yellow, which gives horizontal colour bands across the text.
        g.setColor(255, 10, 18);
        g.drawString("BEST RESULT", getWidth() / 2, 2, Graphics.HCENTER|Graphics.TOP);
        
        g.setClip(0, 5, 96, 3);

        g.setColor(255, 145, 20);
        g.drawString("BEST RESULT", getWidth() / 2, 2, Graphics.HCENTER|Graphics.TOP);

        g.setClip(0, 8, 96, 3);

        g.setColor(255, 255, 20);
        g.drawString("BEST RESULT", getWidth() / 2, 2, Graphics.HCENTER|Graphics.TOP);

        // The clip is reset so the panel and text below are not cut to the last band.
        g.setClip(0, 0, getWidth(), getHeight());

        g.setColor(0, 120, 0);
        g.fillRect(0, 13, getWidth(), 42);
        g.setColor(255, 255, 0);
        
        g.drawString("Score is: ", getWidth() / 2, 32, Graphics.HCENTER|Graphics.TOP);

        g.setColor(255, 255, 255);
        // The name is compared with the literal text "null", and that case is shown as No Player.
        if (midlet.playerName.equals("null"))
        	g.drawString("No Player", getWidth() / 2, 18, Graphics.HCENTER|Graphics.TOP);
        else
        	g.drawString(midlet.playerName, getWidth() / 2, 18, Graphics.HCENTER|Graphics.TOP);
        
        g.drawString(midlet.bestScore + " pts", getWidth() / 2, 44, Graphics.HCENTER|Graphics.TOP);
        
        g.setColor(255, 255, 255);
        
        g.drawString("OK", 15, getHeight() - 10, Graphics.HCENTER|Graphics.TOP);
    }

    public void keyPressed(int keyCode) {
        switch (keyCode) {
	        // left softkey
	        case KEY_SOFTKEY1:
	        	midlet.showMenu(true);
	        	break;
	        default:
	        	break;
        }
    }
    
}
