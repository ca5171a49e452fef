/*
 * Drives one StairMIDlet through each player job and checks screens, private game fields and saved
 * records. It is started once with an in-memory record store. Tests run in name order and share
 * the emulator, the midlet and its static fields, so later tests rely on earlier ones: job07
 * expects no record yet, and job08 stores a best of 120 that job09 stays under. Helpers first
 * bring the game back to the main menu or into a running game. Emulator.get and Emulator.set read
 * and write fields by reflection while the game threads change them.
 */
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The player's jobs, in their order, in one emulator: the start is only seen once. Exit and the
 * next start are in RestartTest.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StairMIDletTest {
    /**
     * The main menu's items in their order; job01 and job07 compare the shown list with it.
     */
    private static final String[] MAIN_MENU =
        { "New game", "Settings", "High scores", "Instructions", "About", "Exit game" };

    /**
     * A memory store writes no files, so each run begins with no stored setting or record.
     */
    @BeforeClass
    public static void startEmulator() {
        Emulator.start("memory");
    }

    @Test
    public void job01StartShowsLogoThenSplashThenMainMenu() throws Exception {
        Emulator.waitFor(LogoCanvas.class, 2000);
        long logo = System.currentTimeMillis();
        Emulator.waitFor(StairMIDlet.SplashCanvas.class, 5000);
        // The splash must come more than two seconds after the logo was first seen, so the logo
        // stays up at least that long.
        assertTrue(System.currentTimeMillis() - logo > 2000);
        List menu = Emulator.waitFor(MenuList.class, 5000);
        assertArrayEquals(MAIN_MENU, Emulator.items(menu));
    }

    @Test
    public void job02NewGameShowsMapThenDifficultyAfterFiveSecondsOrAnyKey() throws Exception {
        toMenu();
        Emulator.select("New game");
        Emulator.waitFor(MapCanvas.class, 2000);
        Thread.sleep(4000);
        // After four of the map's five seconds the map must still be shown, and the difficulty
        // screen must follow within two more.
        Emulator.waitFor(MapCanvas.class, 0);
        Emulator.waitFor(DifficultyCanvas.class, 2000);

        toMenu();
        Emulator.select("New game");
        Emulator.waitFor(MapCanvas.class, 2000);
        // Any key leaves the map at once; 5 is used here.
        Emulator.keyPressed(Canvas.KEY_NUM5);
        Emulator.waitFor(DifficultyCanvas.class, 1000);
    }

    @Test
    public void job03DifficultyWrapsAndStartsTheGameAtTheChoice() throws Exception {
        DifficultyCanvas screen = toDifficulty();
        // -7, the right soft key in FullCanvas, backs out of the difficulty screen through the
        // splash to the menu.
        Emulator.keyPressed(-7);
        Emulator.waitFor(StairMIDlet.SplashCanvas.class, 2000);
        Emulator.waitFor(MenuList.class, 5000);

        screen = toDifficulty();
        // difficulty is static, so a known start is set. Key 2 steps up from 1 and wraps to 3, and
        // key 8 steps down from 3 and wraps to 1.
        DifficultyCanvas.difficulty = 1;
        Emulator.keyPressed(Canvas.KEY_NUM2);
        Emulator.waitUntil("2 wraps from 1 to 3", 1000, () -> DifficultyCanvas.difficulty == 3);
        Emulator.keyPressed(Canvas.KEY_NUM8);
        Emulator.waitUntil("8 wraps from 3 to 1", 1000, () -> DifficultyCanvas.difficulty == 1);
        // getKeyCode turns the DOWN game action into this device's key, so it moves the choice
        // like 8 does.
        Emulator.keyPressed(screen.getKeyCode(Canvas.DOWN));
        Emulator.waitUntil("down moves to 2", 1000, () -> DifficultyCanvas.difficulty == 2);
        Emulator.keyPressed(-6);
        GameScreen game = Emulator.waitFor(GameScreen.class, 2000);
        // difficulty 2 plays at 40 ms a tick, 10 ms faster than difficulty 1
        assertEquals(40, Emulator.get(game, "frameDelay"));
        endGame(game);
    }

    @Test
    public void job04PlayMovesThePlayerScoresBoardsAndEndsWithTheRecordForm() throws Exception {
        GameScreen game = startGame();
        // player is the live Coordinate the game thread moves, so the waits below see its changes.
        Coordinate player = (Coordinate) Emulator.get(game, "player");
        int x = player.getX();
        Emulator.keyPressed(Canvas.KEY_NUM6);
        Emulator.waitUntil("6 moves right", 1000, () -> player.getX() >= x + 6);
        // Each key is released before the next so two directions are not held at once.
        Emulator.keyReleased(Canvas.KEY_NUM6);
        int right = player.getX();
        Emulator.keyPressed(game.getKeyCode(Canvas.LEFT));
        Emulator.waitUntil("left moves left", 1000, () -> player.getX() <= right - 6);
        Emulator.keyReleased(game.getKeyCode(Canvas.LEFT));
        // Passing a board adds at least 10 to the score.
        Emulator.waitUntil("a board passed", 3000, () -> (Long) Emulator.get(game, "score") >= 10);

        Emulator.waitUntil("falling off the bottom ends the game", 1000, () -> {
            // y is set to 209 again on every poll, so the player stays below the bottom even if
            // the game thread moves him; the wait ends once gameOver is true.
            player.setY(209);
            return (Boolean) Emulator.get(game, "gameOver");
        });
        // The record form may take up to seven seconds after game over, and Cancel leaves it for
        // the splash without saving.
        Form form = Emulator.waitFor(Form.class, 7000);
        assertEquals("Best Score", form.getTitle());
        Emulator.command("Cancel");
        Emulator.waitFor(StairMIDlet.SplashCanvas.class, 1000);
        Emulator.waitFor(MenuList.class, 5000);
    }

    @Test
    public void job04RulesBoardTypesActOnThePlayerStandingOnThem() throws Exception {
        GameScreen game = startGame();
        Coordinate player = (Coordinate) Emulator.get(game, "player");
        int x = player.getX();
        // Every wait checks one type's effect: 3 carries left, 4 carries right, 6 adds 2 on top of
        // the tens boards give (score 20 becomes 22, and 22 % 10 is 2), and 1 takes a life.
        boardsUnderPlayer(game, 3);
        Emulator.waitUntil("conveyor 3 carries left", 1000, () -> player.getX() <= x - 3);
        int left = player.getX();
        boardsUnderPlayer(game, 4);
        Emulator.waitUntil("conveyor 4 carries right", 1000, () -> player.getX() >= left + 3);
        boardsUnderPlayer(game, 6);
        Emulator.waitUntil("the coin pays 2", 1000, () -> (Long) Emulator.get(game, "score") % 10 == 2);
        boardsUnderPlayer(game, 1);
        Emulator.waitUntil("spikes cost a life", 1000, () -> (Integer) Emulator.get(game, "lives") < 3);
        endGame(game);
    }

    @Test
    public void job04RulesEachBoardPassedScoresAndRaisesSpeedStageAndLives() throws Exception {
        GameScreen game = startGame();
        int delay = (Integer) Emulator.get(game, "frameDelay");
        // steps is set one short of difficulty × 100, for example 199 at difficulty 2. With lives
        // at 2, the next passed board must bring stage 1, three lives and a frameDelay one lower
        // than before.
        Emulator.set(game, "steps", DifficultyCanvas.difficulty * 100 - 1);
        Emulator.set(game, "platformCounter", 4);
        Emulator.set(game, "lives", 2);
        Emulator.waitUntil("a board passed gives the stage and a life", 3000,
                           () -> (Integer) Emulator.get(game, "stage") == 1 && (Integer) Emulator.get(game, "lives") == 3);
        assertEquals(delay - 1, Emulator.get(game, "frameDelay"));
        assertTrue((Long) Emulator.get(game, "score") >= 10);
        endGame(game);
    }

    @Test
    public void job05InGameMenuResumesOrGoesBackToTitle() throws Exception {
        GameScreen game = startGame();
        // The left soft key during play opens the in-game menu of three items.
        Emulator.keyPressed(-6);
        List menu = Emulator.waitFor(MenuList.class, 2000);
        assertArrayEquals(new String[] { "Resume game", "Settings", "Back to title" }, Emulator.items(menu));
        // a player reads the menu for a moment while the hidden game waits
        Thread.sleep(1500);
        Emulator.select("Resume game");
        // Resume must show the same GameScreen object, not a new game.
        assertSame(game, Emulator.waitFor(GameScreen.class, 2000));
        // The game thread must keep ticking after resume, and again after the app is paused and
        // started.
        goesOn(game);
        Emulator.pauseAndResume();
        goesOn(game);

        // The right soft key in play also opens the in-game menu.
        Emulator.keyPressed(-7);
        Emulator.waitFor(MenuList.class, 2000);
        Emulator.select("Back to title");
        Emulator.waitFor(StairMIDlet.SplashCanvas.class, 2000);
        Thread thread = (Thread) Emulator.get(game, "gameThread");
        // Back to title must end the game thread; join waits up to two seconds for it.
        thread.join(2000);
        assertFalse(thread.isAlive());
        Emulator.waitFor(MenuList.class, 5000);
        // the splash is not shown again when the phone resumes the game on the menu
        Emulator.pauseAndResume();
        // 300 ms gives a splash time to appear, and the wait with 0 ms then fails at once unless
        // the menu is still shown.
        Thread.sleep(300);
        Emulator.waitFor(MenuList.class, 0);
    }

    private static void goesOn(GameScreen game) throws Exception {
        long ticks = (Long) Emulator.get(game, "tickCount");
        // tickCount must rise by more than 5 within a second.
        Emulator.waitUntil("the game goes on", 1000, () -> (Long) Emulator.get(game, "tickCount") > ticks + 5);
    }

    @Test
    public void job06SettingsSavesSoundAndTurningItOffStopsTheMusic() throws Exception {
        RecordStorage store = (RecordStorage) Emulator.get(Emulator.midlet, "recordStore");
        ChoiceGroup sound = toSettings();
        assertTrue(sound.isSelected(0));
        sound.setSelectedIndex(0, false);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is captured around OK because the tone player prints a line for each stop;
        // finally puts it back even if the command fails.
        System.setOut(new PrintStream(printed, true));
        try {
            Emulator.command("OK");
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("Sound: stop tone sequence"));
        assertFalse(SoundManager.soundEnabled);
        // Record 1 holds the sound setting as "0" or "1".
        assertEquals("0", store.readString(1));
        Emulator.waitFor(MenuList.class, 1000);

        // Turning sound back on leaves the shared state the later tests run with.
        toSettings().setSelectedIndex(0, true);
        Emulator.command("OK");
        assertTrue(SoundManager.soundEnabled);
        assertEquals("1", store.readString(1));
    }

    @Test
    public void job07HighScoresShowNoPlayerBeforeAnyRecord() throws Exception {
        toMenu();
        Emulator.select("High scores");
        Emulator.waitFor(ResultScreen.class, 1000);
        // ResultScreen draws "No Player" for the name "null", then the score and " pts"
        assertEquals("null", StairMIDlet.playerName);
        assertEquals("0", StairMIDlet.bestScore);
        Emulator.keyPressed(-6);
        assertArrayEquals(MAIN_MENU, Emulator.items(Emulator.waitFor(MenuList.class, 1000)));
    }

    @Test
    public void job08NewRecordSavesNameAndScoreAndOnlyAHigherScoreAsks() throws Exception {
        RecordStorage store = (RecordStorage) Emulator.get(Emulator.midlet, "recordStore");
        // submitScore returns true only for a score above the best, here 120 over 0, and opens the
        // record form.
        assertTrue(Emulator.midlet.submitScore(120));
        Form form = Emulator.waitFor(Form.class, 1000);
        ((TextField) form.get(1)).setString("Ann");
        Emulator.command("Confirm");
        Emulator.waitFor(ResultScreen.class, 1000);
        // Record 3 holds the name, then the score between ~! and !~.
        assertEquals("Ann~!120!~", store.readString(3));
        assertEquals("Ann", StairMIDlet.playerName);
        assertEquals("120", StairMIDlet.bestScore);

        // an equal score is no record
        assertFalse(Emulator.midlet.submitScore(120));
        // After 200 ms the result screen must still be shown, so no record form opened.
        Thread.sleep(200);
        Emulator.waitFor(ResultScreen.class, 0);
    }

    @Test
    public void job09WinShowsTheBlinkingScreenThenTheSplash() throws Exception {
        GameScreen game = startGame();
        // With stage at 3, the game must reach the win screen within 12 seconds.
        Emulator.set(game, "stage", 3);
        WinCanvas win = Emulator.waitFor(WinCanvas.class, 12000);
        int phase = (Integer) Emulator.get(win, "blinkPhase");
        // blinkPhase must change and then return, each within 2.5 s, so at least one full blink is
        // seen.
        Emulator.waitUntil("the win screen blinks", 2500, () -> (Integer) Emulator.get(win, "blinkPhase") != phase);
        Emulator.waitUntil("and blinks back", 2500, () -> (Integer) Emulator.get(win, "blinkPhase") == phase);
        // the score is below the best of 120, so no record form
        Emulator.keyPressed(-6);
        Emulator.waitFor(StairMIDlet.SplashCanvas.class, 1000);
        Emulator.waitFor(MenuList.class, 5000);
    }

    @Test
    public void job10InstructionsAndAboutGoBackToTheMenu() throws Exception {
        toMenu();
        Emulator.select("Instructions");
        assertEquals("Instructions", Emulator.waitFor(Form.class, 1000).getTitle());
        Emulator.command("Back");
        Emulator.waitFor(MenuList.class, 1000);
        Emulator.select("About");
        assertEquals("About", Emulator.waitFor(Form.class, 1000).getTitle());
        Emulator.command("Back");
        Emulator.waitFor(MenuList.class, 1000);
    }

    private static void toMenu() throws Exception {
        // Brings the main menu up directly from whatever screen the last test left.
        Emulator.midlet.showMenu(true);
        Emulator.waitFor(MenuList.class, 1000);
    }

    private static DifficultyCanvas toDifficulty() throws Exception {
        // the last map's 5 s timer runs out first, or it opens the difficulty screen on the new map
        Thread timer = (Thread) Emulator.get(Emulator.get(Emulator.midlet, "mapScreen"), "thread");
        // No map thread means no map was shown yet in this run; otherwise the wait allows up to 6
        // s for its timer to end.
        if (timer != null) {
            timer.join(6000);
        }
        toMenu();
        Emulator.select("New game");
        Emulator.waitFor(MapCanvas.class, 2000);
        Emulator.keyPressed(Canvas.KEY_NUM5);
        return Emulator.waitFor(DifficultyCanvas.class, 2000);
    }

    /** From the main menu to a game whose countdown is over. */
    private static GameScreen startGame() throws Exception {
        toDifficulty();
        Emulator.keyPressed(-6);
        GameScreen game = Emulator.waitFor(GameScreen.class, 2000);
        // Tests begin only once cannotMove is false, so the countdown does not hold back moves or
        // board effects.
        Emulator.waitUntil("the countdown ends", 3000, () -> !(Boolean) Emulator.get(game, "cannotMove"));
        return game;
    }

    private static void endGame(GameScreen game) throws Exception {
        // stop ends the game, and the join waits for its thread so it cannot change state during
        // the next test.
        game.stop();
        ((Thread) Emulator.get(game, "gameThread")).join(2000);
        toMenu();
    }

    /** Gives every board the type, so the one under the player has it whichever it is. */
    private static void boardsUnderPlayer(GameScreen game, int type) throws Exception {
        // platformTypes holds each board's type as a String, so the number is stored as text.
        Vector types = (Vector) Emulator.get(game, "platformTypes");
        for (int i = 0; i < types.size(); i++) {
            types.setElementAt(String.valueOf(type), i);
        }
    }

    private static ChoiceGroup toSettings() throws Exception {
        toMenu();
        Emulator.select("Settings");
        // The settings form's first item is the sound choice.
        return (ChoiceGroup) Emulator.waitFor(SettingsScreen.class, 1000).get(0);
    }
}
