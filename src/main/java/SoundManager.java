/*
 * Wraps the Nokia Sound API: one tune built from tone-format bytes and five short fixed tones, all
 * created once in the constructor. Each play method first checks the static soundEnabled flag and
 * catches playback errors, so callers need no checks of their own. The tune loops until stopMusic
 * is called.
 */
import com.nokia.mid.sound.Sound;

class SoundManager {
	/**
	 * Static and shared by every instance; StairMIDlet sets both flags from the first two records
	 * at startup.
	 */
	public static boolean soundEnabled = true;
	public static boolean musicEnabled = true;
	private Sound backgroundMusic;
	private Sound jumpSound;
	private Sound landSound;
	private Sound tickSound;
	private Sound goldSound;
	private Sound hitSound;
	/**
	 * Passed as-is to Sound with FORMAT_TONE in the constructor.
	 */
	private final byte[] melody = {
		2, 74, 58, 64, 4,
		1, -1, 36, -125, 104,
		54, -126, 12, 44, -61,
		108, 50, 82, 8, 32,
		-62, -24, 46, -126, 12,
		46, -62, -116, 46, -61,
		13, 40, -45, 77, 52,
		-62, 100, 32, -62, 108,
		40, -62, -84, 44, 82,
		8, 48, 66, 12, 52,
		-61, 108, 73, 22, 19,
		41, 4, 20, 33, 6, 24,
		65, 102, 20, 41, 4,
		17, 33, 6, 20, 65, 54,
		32, -39, 8, 48, -61,
		11, 48, -93, 9, -112,
		-125, 9, -80, -93,
		10, -80, -79, 72, 32,
		-63, 8, 48, -45, 13,
		-79, 36, 88, 76, -92,
		16, 80, -124, 24, 97,
		5, -104, 80, -92, 16,
		68, -124, 24, 81, 4,
		-40, 88, -92, 16, -125,
		104, 54, -126, 12, 44,
		-61, 108, 50, 82, 8,
		32, -62, -24, 46, -126,
		12, 46, -62, -116, 46,
		-61, 13, 40, -45, 77,
		52, -62, 100, 32, -62,
		108, 40, -62, -84, 44,
		82, 8, 48, 66, 12,
		52, -61, 108, 73, 22, 19,
		41, 4, 20, 33, 6, 24,
		65, 102, 20, 41, 4,
		17, 33, 6, 20, 65, 54,
		32, -39, 8, 48, -61,
		11, 48, -93, 9, -112,
		-125, 9, -80, -93,
		10, -80, -79, 72, 32,
		-63, 8, 48, -45, 13,
		-79, 36, 88, 76, -92,
		16, 80, -124, 24, 97,
		5, -104, 80, -92, 16,
		68, -124, 24, 81, 4,
		-40, 88, -92, 16, -125,
		104, 54, -126, 12, 44,
		-61, 108, 50, 82, 8,
		32, -62, -24, 46, -126,
		12, 46, -62, -116, 46,
		-61, 13, 40, -45, 77,
		52, -62, 100, 32, -62,
		108, 40, -62, -84, 44,
		82, 8, 48, 66, 12,
		52, -61, 108, 73, 22, 19,
		41, 4, 20, 33, 6, 24,
		65, 102, 20, 41, 4,
		17, 33, 6, 20, 65, 54,
		32, -39, 8, 48, -61,
		11, 48, -93, 9, -112,
		-125, 9, -80, -93, 10,
		-80, -79, 72, 32, -63,
		8, 48, -45, 13, -79,
		36, 88, 76, -92, 16,
		80, -124, 24, 97, 5, -104,
		80, -92, 16, 68, -124,
		24, 81, 4, -40, 88,
		-92, 16, -125, 104, 54,
		-126, 12, 44, -61, 108,
		50, 82, 8, 32, -62,
		-24, 46, -126, 12, 46,
		-62, -116, 46, -61, 13,
		40, -45, 77, 52, -62,
		100, 32, -62, 108, 40,
		-64, 0
	};

	public SoundManager() {
		// All sounds share one catch, so if one constructor throws IllegalArgumentException, it
		// and every sound after it stay null.
		try {
			this.backgroundMusic = new Sound(this.melody, Sound.FORMAT_TONE);
			// Sound(frequency, duration) makes a single tone, here 1200 Hz for 20 ms.
			this.jumpSound = new Sound(1200, 20);
			this.landSound = new Sound(700, 20);
			this.tickSound = new Sound(800, 5);
			this.hitSound = new Sound(1000, 20);
			this.goldSound = new Sound(1400, 5);
		} catch(IllegalArgumentException ex) {}
	}

	/**
	 * Stops the tune whatever soundEnabled is; StairMIDlet calls it before showing the map.
	 */
	public void stopMusic() {
		this.backgroundMusic.stop();
	}

	public void playMusic() {
		// Gated on soundEnabled, not musicEnabled.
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
				// A loop count of 1 plays the tone once.
				this.jumpSound.play(1);
			} catch(IllegalArgumentException ex) {}
		}
	}

	public void playTick() {
		if (this.soundEnabled) {
			try {
				// Catches any exception, where jump and hit catch only IllegalArgumentException.
				this.tickSound.play(1);
			} catch(Exception ex) {}
		}
	}

	public void playHit() {
		if (this.soundEnabled) {
			try {
				this.hitSound.play(1);
			} catch(IllegalArgumentException ex) {}
		}
	}

	public void playGold() {
		if (this.soundEnabled) {
			try {
				this.goldSound.play(1);
			} catch(Exception ex) {}
		}
	}
}
