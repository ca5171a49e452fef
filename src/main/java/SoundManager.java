import com.nokia.mid.sound.Sound;

/**
 * The flags are static, so all references to them share one value.
 */
class SoundManager {
	public static boolean soundEnabled = true;
	public static boolean musicEnabled = true;
	private Sound backgroundMusic;
	private Sound jumpSound;
	private Sound landSound;
	private Sound tickSound;
	private Sound goldSound;
	private Sound hitSound;
	/**
	 * Tone-format data for the background music, passed to Sound with FORMAT_TONE.
	 */
	private final byte[] melody = {
		(byte) 2, (byte) 74, (byte) 58, (byte) 64, (byte) 4,
		(byte) 1, (byte) -1, (byte) 36, (byte) -125, (byte) 104,
		(byte) 54, (byte) -126, (byte) 12, (byte) 44, (byte) -61,
		(byte) 108, (byte) 50, (byte) 82, (byte) 8, (byte) 32,
		(byte) -62, (byte) -24, (byte) 46, (byte) -126, (byte) 12,
		(byte) 46, (byte) -62, (byte) -116, (byte) 46, (byte) -61,
		(byte) 13, (byte) 40, (byte) -45, (byte) 77, (byte) 52,
		(byte) -62, (byte) 100, (byte) 32, (byte) -62, (byte) 108,
		(byte) 40, (byte) -62, (byte) -84, (byte) 44, (byte) 82,
		(byte) 8, (byte) 48, (byte) 66, (byte) 12, (byte) 52,
		(byte) -61, (byte) 108, (byte) 73, (byte) 22, (byte) 19,
		(byte) 41, (byte) 4, (byte) 20, (byte) 33, (byte) 6, (byte) 24,
		(byte) 65, (byte) 102, (byte) 20, (byte) 41, (byte) 4,
		(byte) 17, (byte) 33, (byte) 6, (byte) 20, (byte) 65, (byte) 54,
		(byte) 32, (byte) -39, (byte) 8, (byte) 48, (byte) -61,
		(byte) 11, (byte) 48, (byte) -93, (byte) 9, (byte) -112,
		(byte) -125, (byte) 9, (byte) -80, (byte) -93,
		(byte) 10, (byte) -80, (byte) -79, (byte) 72, (byte) 32,
		(byte) -63, (byte) 8, (byte) 48, (byte) -45, (byte) 13,
		(byte) -79, (byte) 36, (byte) 88, (byte) 76, (byte) -92,
		(byte) 16, (byte) 80, (byte) -124, (byte) 24, (byte) 97,
		(byte) 5, (byte) -104, (byte) 80, (byte) -92, (byte) 16,
		(byte) 68, (byte) -124, (byte) 24, (byte) 81, (byte) 4,
		(byte) -40, (byte) 88, (byte) -92, (byte) 16, (byte) -125,
		(byte) 104, (byte) 54, (byte) -126, (byte) 12, (byte) 44,
		(byte) -61, (byte) 108, (byte) 50, (byte) 82, (byte) 8,
		(byte) 32, (byte) -62, (byte) -24, (byte) 46, (byte) -126,
		(byte) 12, (byte) 46, (byte) -62, (byte) -116, (byte) 46,
		(byte) -61, (byte) 13, (byte) 40, (byte) -45, (byte) 77,
		(byte) 52, (byte) -62, (byte) 100, (byte) 32, (byte) -62,
		(byte) 108, (byte) 40, (byte) -62, (byte) -84, (byte) 44,
		(byte) 82, (byte) 8, (byte) 48, (byte) 66, (byte) 12,
		(byte) 52, (byte) -61, (byte) 108, (byte) 73, (byte) 22, (byte) 19,
		(byte) 41, (byte) 4, (byte) 20, (byte) 33, (byte) 6, (byte) 24,
		(byte) 65, (byte) 102, (byte) 20, (byte) 41, (byte) 4,
		(byte) 17, (byte) 33, (byte) 6, (byte) 20, (byte) 65, (byte) 54,
		(byte) 32, (byte) -39, (byte) 8, (byte) 48, (byte) -61,
		(byte) 11, (byte) 48, (byte) -93, (byte) 9, (byte) -112,
		(byte) -125, (byte) 9, (byte) -80, (byte) -93,
		(byte) 10, (byte) -80, (byte) -79, (byte) 72, (byte) 32,
		(byte) -63, (byte) 8, (byte) 48, (byte) -45, (byte) 13,
		(byte) -79, (byte) 36, (byte) 88, (byte) 76, (byte) -92,
		(byte) 16, (byte) 80, (byte) -124, (byte) 24, (byte) 97,
		(byte) 5, (byte) -104, (byte) 80, (byte) -92, (byte) 16,
		(byte) 68, (byte) -124, (byte) 24, (byte) 81, (byte) 4,
		(byte) -40, (byte) 88, (byte) -92, (byte) 16, (byte) -125,
		(byte) 104, (byte) 54, (byte) -126, (byte) 12, (byte) 44,
		(byte) -61, (byte) 108, (byte) 50, (byte) 82, (byte) 8,
		(byte) 32, (byte) -62, (byte) -24, (byte) 46, (byte) -126,
		(byte) 12, (byte) 46, (byte) -62, (byte) -116, (byte) 46,
		(byte) -61, (byte) 13, (byte) 40, (byte) -45, (byte) 77,
		(byte) 52, (byte) -62, (byte) 100, (byte) 32, (byte) -62,
		(byte) 108, (byte) 40, (byte) -62, (byte) -84, (byte) 44,
		(byte) 82, (byte) 8, (byte) 48, (byte) 66, (byte) 12,
		(byte) 52, (byte) -61, (byte) 108, (byte) 73, (byte) 22, (byte) 19,
		(byte) 41, (byte) 4, (byte) 20, (byte) 33, (byte) 6, (byte) 24,
		(byte) 65, (byte) 102, (byte) 20, (byte) 41, (byte) 4,
		(byte) 17, (byte) 33, (byte) 6, (byte) 20, (byte) 65, (byte) 54,
		(byte) 32, (byte) -39, (byte) 8, (byte) 48, (byte) -61,
		(byte) 11, (byte) 48, (byte) -93, (byte) 9, (byte) -112,
		(byte) -125, (byte) 9, (byte) -80, (byte) -93, (byte) 10,
		(byte) -80, (byte) -79, (byte) 72, (byte) 32, (byte) -63,
		(byte) 8, (byte) 48, (byte) -45, (byte) 13, (byte) -79,
		(byte) 36, (byte) 88, (byte) 76, (byte) -92, (byte) 16,
		(byte) 80, (byte) -124, (byte) 24, (byte) 97, (byte) 5, (byte) -104,
		(byte) 80, (byte) -92, (byte) 16, (byte) 68, (byte) -124,
		(byte) 24, (byte) 81, (byte) 4, (byte) -40, (byte) 88,
		(byte) -92, (byte) 16, (byte) -125, (byte) 104, (byte) 54,
		(byte) -126, (byte) 12, (byte) 44, (byte) -61, (byte) 108,
		(byte) 50, (byte) 82, (byte) 8, (byte) 32, (byte) -62,
		(byte) -24, (byte) 46, (byte) -126, (byte) 12, (byte) 46,
		(byte) -62, (byte) -116, (byte) 46, (byte) -61, (byte) 13,
		(byte) 40, (byte) -45, (byte) 77, (byte) 52, (byte) -62,
		(byte) 100, (byte) 32, (byte) -62, (byte) 108, (byte) 40,
		(byte) -64, (byte) 0
	};

	public SoundManager() {
		// If one constructor throws, the sounds after it stay null.
		try {
			this.backgroundMusic = new Sound(this.melody, Sound.FORMAT_TONE);
			// Frequency in hertz and duration in milliseconds.
			this.jumpSound = new Sound(1200, 20);
			this.landSound = new Sound(700, 20);
			this.tickSound = new Sound(800, 5);
			this.goldSound = new Sound(1000, 20);
			this.hitSound = new Sound(1400, 5);
		} catch(IllegalArgumentException ex) {}
	}

	public void stopMusic() {
		this.backgroundMusic.stop();
	}

	/**
	 * Music starts only when soundEnabled is set.
	 */
	public void playMusic() {
		if (this.soundEnabled) {
			try {
				// a loop count of 0 repeats forever
				this.backgroundMusic.play(0);
			} catch(IllegalArgumentException ex) {}
		}
	}

	public void playJump() {
		if (this.soundEnabled) {
			try {
				// A loop count of 1 plays the sound once.
				this.jumpSound.play(1);
			} catch(IllegalArgumentException ex) {}
		}
	}

	public void playTick() {
		if (this.soundEnabled) {
			try {
				this.tickSound.play(1);
			} catch(Exception ex) {}
		}
	}

	public void playGold() {
		if (this.soundEnabled) {
			try {
				this.goldSound.play(1);
			} catch(IllegalArgumentException ex) {}
		}
	}

	public void playHit() {
		if (this.soundEnabled) {
			try {
				this.hitSound.play(1);
			} catch(Exception ex) {}
		}
	}
}
