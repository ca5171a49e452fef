import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertArrayEquals;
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
}
