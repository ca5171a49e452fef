import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The player's jobs, in their order, in one emulator: the start is only seen once.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StairMIDletTest {
    @BeforeClass
    public static void startEmulator() {
        Emulator.start("memory");
    }

    @Test
    public void job01StartShowsLogoThenSplashThenMainMenu() throws Exception {
        Emulator.waitFor(LogoCanvas.class, 2000);
        long logo = System.currentTimeMillis();
        Emulator.waitFor(StairMIDlet.SplashCanvas.class, 5000);
        assertTrue(System.currentTimeMillis() - logo > 2000);
        List menu = Emulator.waitFor(MenuList.class, 5000);
        assertArrayEquals(new String[] { "New game", "Settings", "High scores", "Instructions", "About", "Exit game" },
                          Emulator.items(menu));
    }

    @Test
    public void job05InGameMenuResumesOrGoesBackToTitle() throws Exception {
        GameScreen game = startGame();
        Emulator.keyPressed(-6);
        List menu = Emulator.waitFor(MenuList.class, 2000);
        assertArrayEquals(new String[] { "Resume game", "Settings", "Back to title" }, Emulator.items(menu));
        Emulator.select("Resume game");
        assertSame(game, Emulator.waitFor(GameScreen.class, 2000));

        Emulator.keyPressed(-7);
        Emulator.waitFor(MenuList.class, 2000);
        Emulator.select("Back to title");
        Emulator.waitFor(StairMIDlet.SplashCanvas.class, 2000);
        Thread thread = (Thread) Emulator.get(game, "gameThread");
        thread.join(2000);
        assertFalse(thread.isAlive());
        Emulator.waitFor(MenuList.class, 5000);
    }

    /** From the main menu: New game, any key on the map, the left soft key on the difficulty. */
    private static GameScreen startGame() throws Exception {
        Emulator.midlet.showMenu(true);
        Emulator.select("New game");
        Emulator.waitFor(MapCanvas.class, 2000);
        Emulator.keyPressed(Canvas.KEY_NUM5);
        Emulator.waitFor(DifficultyCanvas.class, 2000);
        Emulator.keyPressed(-6);
        return Emulator.waitFor(GameScreen.class, 2000);
    }
}
