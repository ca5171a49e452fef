/*
 * Shows a logo centred on a white screen for about three seconds on a thread started from the
 * constructor, then drops the image, requests garbage collection and hands over to the midlet's
 * splash.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LogoCanvas extends FullCanvas implements Runnable {
    private StairMIDlet midlet;
    private Image logoImage;
    private Thread thread;

    public LogoCanvas(StairMIDlet midlet) {
        this.midlet = midlet;
        try {
          this.logoImage = Image.createImage("/img/logo.png");
        } catch(Exception e){}
        this.thread = new Thread(this);
        this.thread.start();
  }

	public void paint(Graphics g) {
        g.setColor(0xff, 0xff, 0xff);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        g.drawImage(this.logoImage, this.getWidth() / 2,
                this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
  }

  public void run() {
		try {
			this.repaint();
			// sleep is static and pauses the logo thread itself; if it is interrupted, the catch
			// ends the wait early and the handover still runs.
			this.thread.sleep(3000);
		} catch (Exception e) {}
        this.logoImage = null;
		System.gc();
		this.midlet.showSplash();
	}
}
