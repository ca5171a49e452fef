/*
 * Victory screen whose background flashes between red and yellow once a second on its own thread,
 * behind a congratulation message and an OK soft-key label. Pressing the left soft key stops the
 * flashing loop, frees the image and passes the score to the midlet. Only a false result from
 * submitScore sends this screen on to the splash screen.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class WinScreen
  extends FullCanvas
  implements Runnable {

  private StairMIDlet midlet;
  private long score;
  private int blinkPhase = 0;

  private Image winImage;

  private Thread thread;
  /**
   * run checks this on each pass; once it is set, the thread exits after its current sleep.
   */
  private boolean stopped = false;
  private String message = "Congratulations!";

  public WinScreen(StairMIDlet midlet, long score) {
    this.midlet = midlet;
    this.score = score;
    try {
      winImage = Image.createImage("/img/win.png");
    }
    catch (Exception e) {
    }
    thread = new Thread(this);
    thread.start();
  }

  public void paint(Graphics g) {
    g.setFont(midlet.smallFont);
    if (blinkPhase == 0) {
      g.setColor(0xff, 0x0a, 0x0a);
    }
    else {
      g.setColor(0xff, 0xff, 0x00);
    }
    // The bottom 12 pixels are left unfilled, which is the strip where the OK label is drawn.
    g.fillRect(0, 0, getWidth(), getHeight() - 12);
    g.setColor(0xff, 0xff, 0x00);
    g.drawImage(winImage, 0, -10, Graphics.TOP | Graphics.LEFT);
    g.setColor(0xff, 0xff, 0xff);
    // The message is drawn twice, white and then blue one pixel up and to the left, to give the
    // text a shadow.
    g.drawString(message, getWidth() / 2 + 1, 1,
                 Graphics.TOP | Graphics.HCENTER);
    g.setColor(0x00, 0x00, 0xff);
    g.drawString(message, getWidth() / 2, 0,
                 Graphics.TOP | Graphics.HCENTER);
    g.setColor(0x00, 0x00, 0x00);
    g.drawString("OK", 15, getHeight() - 9, Graphics.TOP | Graphics.HCENTER);
  }

  public void keyPressed(int keyCode) {
    switch (keyCode) {
      case KEY_SOFTKEY1:
        stopped = true;
        winImage = null;
        System.gc();
        if (!midlet.submitScore(score)) {
        // if high score achieved then midlet goes in to name request screen
          midlet.showSplash();
        }
      default:
        break;
    }
  }

  public void run() {
    while (!stopped) {
      try {
        Thread.sleep(1000);
        repaint();
        if (blinkPhase == 1) {
          blinkPhase = 0;
        }
        else {
          blinkPhase = 1;
        }
      }
      catch (Exception e) {
      }
      Runtime.getRuntime().gc();
    }
  }

}
