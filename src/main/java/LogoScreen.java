/*
 * Shows a logo image centred on a white full-screen canvas for about three seconds on a background
 * thread. It then drops the image and hands control to the midlet's splash screen.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LogoScreen
  extends FullCanvas
  implements Runnable {

  private StairMIDlet midlet;
  private Image logoImage;
  private Thread thread;

  public LogoScreen(StairMIDlet midlet) {
    this.midlet = midlet;
    try {
      logoImage = Image.createImage("/img/logo.png");
    }
    catch (Exception e) {
    }
    // Started from the constructor, so the three-second timer runs as soon as the screen is built,
    // whether or not it is on display yet.
    thread = new Thread(this);
    thread.start();
  }

  public void paint(Graphics g) {
    g.setColor(0xff, 0xff, 0xff);
    g.fillRect(0, 0, getWidth(), getHeight());
    g.drawImage(logoImage, getWidth() / 2, getHeight() / 2,
                Graphics.HCENTER | Graphics.VCENTER);
  }

  public void run() {
    try {
      repaint();
      // If the sleep is interrupted, the exception is caught and the code still falls through to
      // showSplash.
      thread.sleep(3000L);
    }
    catch (Exception e) {
    }
    logoImage = null;
    System.gc();
    midlet.showSplash();
  }

}
