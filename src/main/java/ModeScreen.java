/*
 * Full-screen mode picker that draws three mode labels from one strip image and highlights the
 * chosen one. Keys 2/8 or up/down cycle the choice with wrap-around. The left soft key starts the
 * game and the right one returns to the splash screen. The choice is kept in the public static
 * selectedMode, which outlives any instance of this screen.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ModeScreen
  extends FullCanvas {

  private StairMIDlet midlet;

  private int screenWidth;
  private int screenHeight;

  private Image background;
  private Image modeWords;

  /**
   * Valid values are 1 to 3. Moving up from 1 wraps to 3, and moving down from 3 wraps to 1.
   */
  public static int selectedMode = 1;

  public ModeScreen(StairMIDlet midlet) {
    this.midlet = midlet;
    try {
      background = Image.createImage("/img/mode.png");
      modeWords = Image.createImage("/img/modeword.png");
    }
    catch (Exception e) {
    }
    screenWidth = getWidth();
    screenHeight = getHeight();
  }

  public void paint(Graphics g) {
    g.setClip(0, 0, screenWidth, screenHeight);
    g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
    g.setFont(midlet.smallFont);
    g.setColor(0xff, 0xff, 0xff);
    g.drawString("Select", 16, 55, Graphics.TOP | Graphics.HCENTER);
    g.drawString("Back", 80, 55, Graphics.TOP | Graphics.HCENTER);
    // Each label is drawn through a 64x15 clip window, with the strip shifted left so only the
    // wanted section shows. For example, x = -112 with a clip starting at x = 16 exposes strip
    // columns 128 to 191.
    g.setClip(16, 5, 64, 15);
    g.drawImage(modeWords, -112, 5, Graphics.TOP | Graphics.LEFT);
    g.setClip(16, 23, 64, 15);
    g.drawImage(modeWords, -48, 23, Graphics.TOP | Graphics.LEFT);
    g.setClip(16, 41, 64, 15);
    g.drawImage(modeWords, 16, 41, Graphics.TOP | Graphics.LEFT);
    // The selected row is redrawn on top using a different offset into the same strip. A value
    // outside 1 to 3 leaves no row highlighted.
    switch (selectedMode) {
      case 1:
        g.setClip(16, 5, 64, 15);
        g.drawImage(modeWords, -304, 5, Graphics.TOP | Graphics.LEFT);
        break;
      case 2:
        g.setClip(16, 23, 64, 15);
        g.drawImage(modeWords, -240, 23, Graphics.TOP | Graphics.LEFT);
        break;
      case 3:
        g.setClip(16, 41, 64, 15);
        g.drawImage(modeWords, -176, 41, Graphics.TOP | Graphics.LEFT);
        break;
      default:
        break;
    }
  }

  public void keyPressed(int keyCode) {
    switch (keyCode) {
      case KEY_SOFTKEY2:
        midlet.showSplash();
        break;
      case KEY_SOFTKEY1:
        midlet.showGame();
        break;
      case KEY_NUM2:
        if (selectedMode > 1) {
          selectedMode--;
        }
        else {
          selectedMode = 3;
        }
        break;
      case KEY_NUM8:
        if (selectedMode < 3) {
          selectedMode++;
        }
        else {
          selectedMode = 1;
        }
        break;
      default:
        switch (this.getGameAction(keyCode)) {
          case UP:
            if (selectedMode > 1) {
              selectedMode--;
            }
            else {
              selectedMode = 3;
            }
            break;
          case DOWN:
            if (selectedMode < 3) {
              selectedMode++;
            }
            else {
              selectedMode = 1;
            }
            break;
          default:
            break;
        }
    }
    // Repaints after every key, including keys that change nothing.
    repaint();
  }

}
