import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/**
 * Runs StairMIDlet in MicroEmulator's headless mode and acts on it as a player does: keys go
 * through the emulator's event queue, commands through the display as a soft key would send them.
 */
class Emulator {
    static StairMIDlet midlet;

    static StairMIDlet start(String rms) {
        Headless.main(new String[] { "--rms", rms, "--appclassloader", "system", "StairMIDlet" });
        midlet = (StairMIDlet) MIDletBridge.getCurrentMIDlet();
        return midlet;
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /** Waits until a screen of the given class is shown, and returns it. */
    static <T> T waitFor(Class<T> screen, long millis) throws Exception {
        waitUntil(screen.getSimpleName() + " shown", millis, () -> screen.isInstance(current()));
        return screen.cast(current());
    }

    interface Check {
        boolean ok() throws Exception;
    }

    /** Waits until the check holds: the game changes on its own threads. */
    static void waitUntil(String what, long millis, Check check) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) {
                fail(what + " within " + millis + " ms");
            }
            Thread.sleep(20);
        }
    }

    /** What the emulator's window does when it is minimized and brought back. */
    static void pauseAndResume() throws Exception {
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        MIDletBridge.getMIDletAccess(midlet).startApp();
    }

    static void keyPressed(int key) {
        display().keyPressed(key);
    }

    static void keyReleased(int key) {
        display().keyReleased(key);
    }

    /** Sends the shown screen's command with this label. */
    static void command(String label) throws Exception {
        Displayable screen = current();
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        for (Object cmd : (Vector<?>) commands.invoke(screen)) {
            if (((Command) cmd).getLabel().equals(label)) {
                display().commandAction((Command) cmd, screen);
                return;
            }
        }
        fail("no command " + label + " on " + screen);
    }

    /** Picks an item of the shown list. */
    static void select(String item) throws Exception {
        List list = (List) current();
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).equals(item)) {
                list.setSelectedIndex(i, true);
                display().commandAction(List.SELECT_COMMAND, list);
                return;
            }
        }
        fail("no item " + item + " in the list");
    }

    static String[] items(List list) {
        String[] items = new String[list.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = list.getString(i);
        }
        return items;
    }

    static Object get(Object owner, String name) throws Exception {
        return field(owner, name).get(owner);
    }

    static void set(Object owner, String name, Object value) throws Exception {
        field(owner, name).set(owner, value);
    }

    private static Field field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
