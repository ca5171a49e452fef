import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

// Displays the best result screen
public class ResultScreen extends FullCanvas {
private final StairMIDlet midlet; 

// Constructor: stores reference to main application
public ResultScreen(StairMIDlet midlet) {
    this.midlet = midlet;
}

// Draws UI to the screen
public void paint(Graphics g) {
    // Background
    g.setColor(0, 180, 0);
    g.fillRect(0, 0, this.getWidth(), this.getHeight());

    // Use shared font from main app
    g.setFont(StairMIDlet.defaultFont);

    // Title text drawing with layering color effect
    g.setColor(255, 10, 18); // Red
    g.drawString("BEST RESULT", getWidth() / 2, 5, Graphics.HCENTER | Graphics.TOP);

    // The title is drawn three times. Each later draw recolors only the band inside its clip, rows
    // 11-15 orange and 15-19 yellow, so the red draw must come first.
    g.setClip(0, 11, 128, 5); // Partial layer
    g.setColor(255, 145, 20); // Orange
    g.drawString("BEST RESULT", getWidth() / 2, 5, Graphics.HCENTER | Graphics.TOP);

    g.setClip(0, 15, 128, 5); // Lower band
    g.setColor(255, 255, 20); // Yellow
    g.drawString("BEST RESULT", getWidth() / 2, 5, Graphics.HCENTER | Graphics.TOP);

    // Reset clip for the rest of UI
    g.setClip(0, 0, getWidth(), getHeight());

    // Box background
    g.setColor(0, 120, 0);
    g.fillRect(10, 30, 156, 148);

    // Labels
    g.setColor(255, 255, 0); // Yellow
    g.drawString("Player Name:", getWidth() / 2, getHeight() / 2 - 45, Graphics.HCENTER | Graphics.TOP);
    g.drawString("Score is: ", getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.TOP);

    // Reuse shared font for name and score
    g.setFont(StairMIDlet.defaultFont);
    g.setColor(255, 255, 255); // White

    // Show player name (or default if none)
    if (midlet.playerName.equals("null")) {
        g.drawString("No Player", getWidth() / 2, getHeight() / 2 - 24, Graphics.HCENTER | Graphics.TOP);
    } else {
        g.drawString(midlet.playerName, getWidth() / 2, getHeight() / 2 - 24, Graphics.HCENTER | Graphics.TOP);
    }

    // Show best score
    g.drawString(midlet.bestScore + " pts", getWidth() / 2, getHeight() / 2 + 21, Graphics.HCENTER | Graphics.TOP);

    // Draw "OK" button box
    g.setColor(255, 255, 255);
    g.drawRoundRect(0, 185, 60, 20, 5, 5);
    g.drawString("OK", 30, 190, Graphics.HCENTER | Graphics.TOP);
}

// Left soft key returns to the main menu
public void keyPressed(int keyCode) {
    // Only the left soft key acts; every other key is ignored.
    switch (keyCode) {
        case FullCanvas.KEY_SOFTKEY1:
            midlet.showMenu(true); // Return to menu
            break;
    }
}
}
