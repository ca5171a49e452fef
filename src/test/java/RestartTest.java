/*
 * Checks what survives an exit. Each test starts StairMIDlet through Emulator with a file-backed
 * record store and waits for the main menu before acting. Tests run in name order and share the
 * home folder set once in freshHome. job11 checks that Exit game closes the store and ends the
 * midlet. job12 saves a sound setting and a record, exits, clears the static fields a new run
 * starts without, starts again, and expects both back from the files.
 */
import java.nio.file.Files;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStoreNotOpenException;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.fail;

/**
 * Exit and the next start, in an emulator of their own whose record store is kept in files, as on
 * a phone, under a fresh home folder.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RestartTest {
    /**
     * Runs once before both tests and points user.home at a new temporary folder, so the only
     * stored data these tests can read back is what they write themselves.
     */
    @BeforeClass
    public static void freshHome() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("stair-home").toString());
    }

    @Test
    public void job11ExitGameClosesTheStoreAndEndsTheMidlet() throws Exception {
        StairMIDlet midlet = start();
        // The store is taken from the midlet before exit because after exit this reference is the
        // only way left to check it.
        RecordStorage store = (RecordStorage) Emulator.get(midlet, "recordStore");
        Emulator.select("Exit game");
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
        // Any call on a closed record store throws RecordStoreNotOpenException; reaching fail
        // means the store stayed open.
        try {
            store.rs.getNumRecords();
            fail("the record store is still open");
        } catch (RecordStoreNotOpenException closed) {}
    }

    @Test
    public void job12NextStartReadsSoundAndBestResultBack() throws Exception {
        StairMIDlet midlet = start();
        // Unticking the first choice of the settings form turns sound off, and OK saves it before
        // the menu returns.
        Emulator.select("Settings");
        ((ChoiceGroup) Emulator.waitFor(SettingsScreen.class, 1000).get(0)).setSelectedIndex(0, false);
        Emulator.command("OK");
        Emulator.waitFor(MenuList.class, 1000);
        // Nothing is stored yet, so 70 is a new best and the record form opens; its second item is
        // the name field.
        midlet.submitScore(70);
        ((TextField) Emulator.waitFor(Form.class, 1000).get(1)).setString("Bo");
        Emulator.command("Confirm");
        Emulator.waitFor(ResultScreen.class, 1000);
        // -6 is the left soft key, as FullCanvas names it, and takes the result screen back to the
        // menu.
        Emulator.keyPressed(-6);
        Emulator.waitFor(MenuList.class, 1000);
        Emulator.command("Exit");
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());

        // a phone starts the next run with none of these in memory
        SoundManager.soundEnabled = true;
        StairMIDlet.playerName = null;
        StairMIDlet.bestScore = null;
        // The new start must fill soundEnabled, playerName and bestScore from the files, since
        // they were reset just above.
        start();
        assertFalse(SoundManager.soundEnabled);
        Emulator.select("Settings");
        // The settings form must show the stored choice as well as the static field.
        assertFalse(((ChoiceGroup) Emulator.waitFor(SettingsScreen.class, 1000).get(0)).isSelected(0));
        Emulator.command("OK");
        Emulator.waitFor(MenuList.class, 1000);
        Emulator.select("High scores");
        Emulator.waitFor(ResultScreen.class, 1000);
        // Opening High scores is what loads the name and score back into these static fields.
        assertEquals("Bo", StairMIDlet.playerName);
        assertEquals("70", StairMIDlet.bestScore);
    }

    /**
     * 8000 ms leaves time for the logo and splash before the main menu appears.
     */
    private static StairMIDlet start() throws Exception {
        StairMIDlet midlet = Emulator.start("file");
        Emulator.waitFor(MenuList.class, 8000);
        return midlet;
    }
}
