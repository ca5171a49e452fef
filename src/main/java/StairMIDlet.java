/*
 * Acts as the MIDlet entry point and screen router: the constructor builds the screens, opens the
 * record store, loads the sound flags and best score, then shows the logo. Screen changes go
 * through showScreen, while the splash and map are reached by setting a flag and re-entering
 * startApp, which starts that screen's thread and sets the music. The store keeps the sound flag,
 * the music flag and the best-score string, and submitScore, saveScore and loadBestScore keep that
 * score string in the layout loadBestScore parses. Shared state such as the sound manager, fonts,
 * player name and best score is held in static fields.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class StairMIDlet extends MIDlet implements CommandListener {
    private SplashCanvas splashScreen;
    private DifficultyCanvas difficultyScreen;
    private GameScreen gameScreen;
    private MapCanvas mapScreen;
    private MenuList menu;
    private Display display;
    private RecordStorage recordStore;
    private ResultScreen highScoreScreen;
    private Form bestScoreForm;
    private TextField nameField;
    /**
     * Set by showSplash and showMap; startApp reads them to pick the screen to start, checking the
     * splash first.
     */
    private boolean splashPending = false;
    private boolean showingMap = false;
    /**
     * Set on start and cleared on pause and destroy; volatile makes the latest value visible to
     * other threads.
     */
    public volatile boolean active = false;
    public static SoundManager sound;
    public static SoundPlayer soundPlayer;
    public static String playerName;
    public static String bestScore;
    /**
     * Small proportional font created once for every screen to share.
     */
    public static Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL,
                                                Font.STYLE_PLAIN,
                                                Font.SIZE_SMALL);
    public static Font defaultFont = Font.getDefaultFont();

    public StairMIDlet() {
        this.splashScreen = new SplashCanvas(this);
        this.gameScreen = new GameScreen(this);
        this.difficultyScreen = new DifficultyCanvas(this);
        this.mapScreen = new MapCanvas(this);
        this.highScoreScreen = new ResultScreen(this);
        this.display = Display.getDisplay(this);
        StairMIDlet.sound = new SoundManager();
        try {
            this.recordStore = new RecordStorage("jumpjumpjump_n60_db");
            // Any count other than three appends three defaults: sound on, music on, and a
            // high-score entry.
            if (this.recordStore.getRecordCount() != 3) {
                this.recordStore.appendString("1");
                this.recordStore.appendString("1");
                // default high score entry
                this.recordStore.appendString("null~!0!~");
            }
            // "1" turns sound on; any other value turns it off.
            if (this.recordStore.readString(1).equals("1")) {
                StairMIDlet.sound.soundEnabled = true;
            }
            else {
                StairMIDlet.sound.soundEnabled = false;
            }
            if (this.recordStore.readString(2).equals("1")) {
                StairMIDlet.sound.musicEnabled = true;
            }
            else {
                StairMIDlet.sound.musicEnabled = false;
            }
            this.loadBestScore();
        } catch (Exception ex) {}

        // Name entry is limited to 10 characters.
        this.nameField = new TextField("Name:", "", 10, TextField.ANY);
        this.bestScoreForm = new Form("Best Score");
        this.bestScoreForm.append("Congratulations! You break the record...");
        this.bestScoreForm.append(this.nameField);
        // Both commands are BACK type, so commandAction tells them apart by label.
        this.bestScoreForm.addCommand(new Command("Confirm", Command.BACK, 1));
        this.bestScoreForm.addCommand(new Command("Cancel", Command.BACK, 1));
        this.bestScoreForm.setCommandListener(this);

        this.menu = new MenuList(this);
        // The logo canvas runs its own timer thread, which later calls showSplash.
        this.showScreen(new LogoCanvas(this));
    }

    public void startApp() throws MIDletStateChangeException {
        this.active = true;
        // The splash is checked first, so if both flags are set the map waits for a later
        // startApp.
        if (this.splashPending && this.splashScreen != null) {
            // Cleared so that a later startApp from the platform does not replay the splash.
            this.splashPending = false;
            StairMIDlet.sound.playMusic();
            this.splashScreen.startSplash();
            this.showScreen(this.splashScreen);
        }
        else if (this.showingMap && this.mapScreen != null) {
            StairMIDlet.sound.stopMusic();
            this.showingMap = false;
            this.mapScreen.startMap();
            this.showScreen(this.mapScreen);
        }
    }

    public void pauseApp() {
        this.active = false;
        this.notifyPaused();
    }

    public void destroyApp(boolean unconditional) {
        this.active = false;
        try {
            this.recordStore.close();
        } catch (Exception ex) {}
        this.notifyDestroyed();
    }

    /**
     * Calls startApp directly to reuse its screen-starting logic; the catch exists only for its
     * checked exception.
     */
    public void showSplash() {
        this.splashPending = true;
        try {
            this.startApp();
        } catch (MIDletStateChangeException ex) {}
    }

    public void showMap() {
        // Clears the splash flag so startApp takes the map branch.
        this.splashPending = false;
        this.showingMap = true;
        try {
            this.startApp();
        } catch (MIDletStateChangeException ex) {}
    }

    public void quit() {
        this.destroyApp(true);
    }

    public void showScreen(Displayable screen) {
        this.display.setCurrent(screen);
    }

    public void showMenu(boolean newGameMode) {
        this.menu.buildMenu(newGameMode);
        this.showScreen(this.menu);
    }

    public void setGameScreen(GameScreen screen) {
        this.menu.setGameScreen(screen);
    }

    public void showGame() {
        this.showScreen(this.difficultyScreen);
    }

    /**
     * The game is reset with the level chosen on the difficulty screen before it is shown.
     */
    public void startGame() {
        this.gameScreen.reset(DifficultyCanvas.difficulty);
        this.showScreen(this.gameScreen);
    }

    public void commandAction(Command cmd, Displayable disp) {
        if (cmd.getLabel().equals("Confirm")) {
            // Saves the typed name with the score that submitScore placed in bestScore.
            this.saveScore(this.nameField.getString(), this.bestScore);
        }
        if (cmd.getLabel().equals("Cancel")) {
            // Reloading restores the stored name and score over the higher value submitScore put
            // into bestScore.
            this.loadBestScore();
            this.showSplash();
        }
    }

    public void showHighScores() {
        this.loadBestScore();
        this.showScreen(this.highScoreScreen);
    }

    private void loadBestScore() {
        // high score record is stored as "name~!score!~"
        String record = this.recordStore.readString(3);
        // pos starts at -2 so the first pos += 2 gives 0. Arguments run left to right, so each
        // start is read before indexOf moves pos. For "null~!0!~" the name is chars 0 to 4,
        // "null"; pos becomes 4, then 6, and the score is chars 6 to 7, "0".
        int pos = - 2;
        StairMIDlet.playerName = record.substring(pos += 2,
                                                 pos = record.indexOf("~!", pos));
        StairMIDlet.bestScore = record.substring(pos += 2,
                                                 pos = record.indexOf("!~", pos));
    }

    /**
     * Only a strictly higher score replaces the record. Throws if bestScore is not numeric. Returns
     * true when the name form has been shown, so the caller must not navigate further.
     */
    public boolean submitScore(long score) {
        if (Long.parseLong(this.bestScore) < score) {
            this.bestScore = String.valueOf(score);
            this.showScreen(this.bestScoreForm);
            return true;
        }
        return false;
    }

    /**
     * Must produce the layout loadBestScore parses.
     */
    private void saveScore(String playerName, String playerScore) {
        String content = playerName + "~!" + playerScore + "!~";
        this.saveRecord(content, 3);
        // The high-score screen reloads the record just written, so it shows the new entry.
        this.showHighScores();
    }

    public void saveRecord(String record, int id) {
        // Overwrites the record with the given id; the constructor reads id 1 as the sound flag, 2
        // as the music flag and 3 as the best score.
        this.recordStore.updateRecord(record, id);
    }

    /**
     * Shows the splash image while a thread, new for each startSplash call, waits three seconds
     * and then opens the title menu.
     */
    class SplashCanvas extends FullCanvas implements Runnable {
        private StairMIDlet midlet;
        private Image splashImage;
        private Thread thread;

        public SplashCanvas(StairMIDlet midlet) {
            this.midlet = midlet;
            try {
                this.splashImage = Image.createImage("/img/splash.png");
            } catch (Exception e) {}
        }

        public void paint(Graphics g) {
            g.drawImage(this.splashImage, 0, 0, 0);
        }

        public void startSplash() {
            this.thread = null;
            System.gc();
            this.thread = new Thread(this);
            this.thread.start();
        }

        public void run() {
            try {
                this.thread.sleep(3000);
            } catch (Exception e) {}
            Runtime.getRuntime().gc();
            // showMenu(true) builds the six-item title menu on the enclosing midlet.
            StairMIDlet.this.showMenu(true);
        }
    }
}
