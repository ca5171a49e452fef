/*
 * Wraps the device Sound and DeviceControl APIs to give the game a looping background tune, short
 * fixed-frequency effect tones and vibration. Each is gated by a public static on/off flag. The
 * constructor builds every Sound once. The play methods start playback only when soundEnabled is
 * true, and vibrate runs only when vibrationEnabled is true. IllegalArgumentException from
 * construction or playback, and IllegalStateException from vibration, are caught and ignored so
 * they do not reach the game.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;

class SoundPlayer {

  private Sound bgmSound;
  private Sound bumpSound;
  private Sound jumpSound;
  private Sound landSound;
  private Sound fallSound;
  private Sound trapSound;
  private Sound goldSound;

  /**
   * Tune data passed unchanged to Sound with FORMAT_TONE.
   */
  private final byte[] melodyData = {
      2, 74, 58, 64, 4, 1, -1, 36, -125, 104, 54, -126, 12, 44, -61, 108, 50, 82, 8, 32, -62,
      -24, 46, -126, 12, 46, -62, -116, 46, -61, 13, 40, -45, 77, 52, -62, 100, 32, -62, 108, 40, -62, -84, 44,
      82, 8, 48, 66, 12, 52, -61, 108, 73, 22, 19, 41, 4, 20, 33, 6, 24, 65, 102, 20, 41, 4, 17, 33, 6, 20, 65,
      54, 32, -39, 8, 48, -61, 11, 48, -93, 9, -112, -125, 9, -80, -93, 10, -80, -79, 72, 32, -63, 8, 48, -45, 13,
      -79, 36, 88, 76, -92, 16, 80, -124, 24, 97, 5, -104, 80, -92, 16, 68, -124, 24, 81, 4, -40, 88, -92, 16,
      -125, 104, 54, -126, 12, 44, -61, 108, 50, 82, 8, 32, -62, -24, 46, -126, 12, 46, -62, -116, 46, -61, 13,
      40, -45, 77, 52, -62, 100, 32, -62, 108, 40, -62, -84, 44, 82, 8, 48, 66, 12, 52, -61, 108, 73, 22, 19, 41,
      4, 20, 33, 6, 24, 65, 102, 20, 41, 4, 17, 33, 6, 20, 65, 54, 32, -39, 8, 48, -61, 11, 48, -93, 9, -112,
      -125, 9, -80, -93, 10, -80, -79, 72, 32, -63, 8, 48, -45, 13, -79, 36, 88, 76, -92, 16, 80, -124, 24, 97, 5,
      -104, 80, -92, 16, 68, -124, 24, 81, 4, -40, 88, -92, 16, -125, 104, 54, -126, 12, 44, -61, 108, 50, 82, 8,
      32, -62, -24, 46, -126, 12, 46, -62, -116, 46, -61, 13, 40, -45, 77, 52, -62, 100, 32, -62, 108, 40, -62,
      -84, 44, 82, 8, 48, 66, 12, 52, -61, 108, 73, 22, 19, 41, 4, 20, 33, 6, 24, 65, 102, 20, 41, 4, 17, 33, 6,
      20, 65, 54, 32, -39, 8, 48, -61, 11, 48, -93, 9, -112, -125, 9, -80, -93, 10, -80, -79, 72, 32, -63, 8, 48,
      -45, 13, -79, 36, 88, 76, -92, 16, 80, -124, 24, 97, 5, -104, 80, -92, 16, 68, -124, 24, 81, 4, -40, 88,
      -92, 16, -125, 104, 54, -126, 12, 44, -61, 108, 50, 82, 8, 32, -62, -24, 46, -126, 12, 46, -62, -116, 46,
      -61, 13, 40, -45, 77, 52, -62, 100, 32, -62, 108, 40, -64, 0
  };

  /**
   * These flags are static, so they are shared by every instance and read at each call rather than
   * fixed at construction.
   */
  public static boolean soundEnabled = true;
  public static boolean vibrationEnabled = true;

  public SoundPlayer() {
    try {
      this.bgmSound = new Sound(melodyData, Sound.FORMAT_TONE);
      // Each effect is a plain tone given as a frequency in Hz and a duration in ms, for example
      // 400 Hz for 50 ms.
      this.bumpSound = new Sound(400, 50);
      this.jumpSound = new Sound(1200, 40);
      this.landSound = new Sound(700, 40);
      this.fallSound = new Sound(800, 40);
      this.trapSound = new Sound(1000, 40);
      this.goldSound = new Sound(1400, 40);
    }
    catch (IllegalArgumentException e) {
    }
  }

  /**
   * Unlike the play methods, this ignores soundEnabled, so it stops the tune even after sound has
   * been switched off.
   */
  public void stopMusic() {
    bgmSound.stop();
  }

  public void playMusic() {
    if (soundEnabled) {
      try {
        // A loop count of 0 repeats the tune until it is stopped, while the effect methods pass 1
        // for a single play.
        this.bgmSound.play(0);
      }
      catch (IllegalArgumentException e) {
      }
    }
  }

  public void playJump() {
    if (soundEnabled) {
      try {
        this.jumpSound.play(1);
      }
      catch (IllegalArgumentException e) {
      }
    }
  }

  public void playFall() {
    if (soundEnabled) {
      try {
        this.fallSound.play(1);
      }
      catch (IllegalArgumentException e) {
      }
    }
  }

  public void playTrap() {
    if (soundEnabled) {
      try {
        this.trapSound.play(1);
      }
      catch (IllegalArgumentException e) {
      }
    }
  }

  public void playGold() {
    if (soundEnabled) {
      try {
        this.goldSound.play(1);
      }
      catch (IllegalArgumentException e) {
      }
    }
  }

  public void vibrate(int duration) {
    if (vibrationEnabled) {
      try {
        // The first argument is the vibration frequency on the API's 0–100 scale, and duration is
        // in milliseconds.
        DeviceControl.startVibra(50, duration);
      }
      catch (IllegalStateException e) {
      }
    }
  }
}
