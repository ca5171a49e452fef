/*
 * Serves as the game's implicit menu, filled by buildMenu with either six title-screen items or
 * three in-game items, and dispatches a selection by comparing the selected item's text with those
 * arrays. It also owns the settings screen and the instructions and about forms; the two forms
 * route their Back command to this same listener, which shows the list again. All navigation goes
 * through StairMIDlet calls such as showMap, showScreen, showHighScores, showSplash and quit.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

public class MenuList extends List implements CommandListener {
    private StairMIDlet midlet;
    /**
     * Set through setGameScreen; used by Resume game and Back to title, so it must be set before
     * either item is chosen.
     */
    private GameScreen gameScreen;
    private boolean newGameMode = true;
    /**
     * Blocks a second New game selection until buildMenu clears it, so showMap runs at most once
     * per built menu.
     */
    private boolean newGameSelected = false;
    private Command selectCommand;
    private Command exitCommand;
    private SettingsScreen settingsScreen;
    private Form instructionsForm;
    private Form aboutForm;
    private final String[] mainItems = { "New game", "Settings", "High scores", "Instructions", "About", "Exit game" };
    private final String[] resumeItems ={ "Resume game", "Settings", "Back to title" };
    private final String instructionsText = "<Jump!Jump!Jump!> Instructions\n\n" +
        "You need to jump from one platform to another platform and " +
        "at the same time avoiding falling down and being caught by " +
        "the spikes at the top of the screen. Beware that some of the " +
        "platforms are not stable and even some platforms may have traps " +
        "on them. Step onto the golden platforms to collect gold.\n\n" +
        "- 4/left - Move or jump left\n- 6/right - Move or jump right";
    private final String aboutText = "Example Games\nJump!Jump!Jump!\nv.1.00\n\n" +
        "Program by Example Games\n(c) Example Games 2003.\nAll rights reserved.";

    public MenuList(StairMIDlet midlet) {
        // An implicit list sends List.SELECT_COMMAND to the listener when an item is chosen.
        super("Menu", List.IMPLICIT);
        this.midlet = midlet;
        this.settingsScreen = new SettingsScreen(midlet, this);
        this.instructionsForm = new Form("Instructions");
        this.instructionsForm.append(this.instructionsText);
        // The Back label matches the check at the end of commandAction, which shows this list
        // again.
        this.instructionsForm.addCommand(new Command("Back", Command.OK, 1));
        this.instructionsForm.setCommandListener(this);

        this.aboutForm = new Form("About");
        this.aboutForm.append(this.aboutText);
        this.aboutForm.addCommand(new Command("Back", Command.OK, 1));
        this.aboutForm.setCommandListener(this);
        this.selectCommand = new Command("Select", Command.OK, 1);
        this.exitCommand = new Command("Exit", Command.EXIT, 1);
        this.addCommand(this.selectCommand);
        this.addCommand(this.exitCommand);
        this.setCommandListener(this);
    }

    public void setGameScreen(GameScreen screen) {
        this.gameScreen = screen;
    }

    /**
     * Removes items from the front until none are left, then appends the set for the mode, so
     * repeated calls never stack items.
     */
    public void buildMenu(boolean newGameMode) {
        this.newGameMode = newGameMode;
        this.newGameSelected = false;
        while (this.size() > 0) {
            this.delete(0);
        }
        if (newGameMode) {
            for (int i = 0; i < this.mainItems.length; i++) {
                this.append(this.mainItems[i], null);
            }
        }
        else {
            for (int i = 0; i < this.resumeItems.length; i++) {
                this.append(this.resumeItems[i], null);
            }
        }
    }

    public void commandAction(Command cmd, Displayable disp) {
        // Accepts either the Select command or the implicit select. Settings sits at index 1 of
        // both arrays, so the mainItems[1] test also handles it in the in-game menu.
        if (cmd.getLabel().equals("Select") || cmd == List.SELECT_COMMAND) {
            String item = this.getString(this.getSelectedIndex());
            if (item.equals(this.mainItems[0]) && !this.newGameSelected) {
                this.newGameSelected = true;
                this.midlet.showMap();
            }
            else if (item.equals(this.mainItems[1])) {
                this.midlet.showScreen(this.settingsScreen);
            }
            else if (item.equals(this.mainItems[2])) {
                this.midlet.showHighScores();
            }
            else if (item.equals(this.mainItems[3])) {
                this.midlet.showScreen(this.instructionsForm);
            }
            else if (item.equals(this.mainItems[4])) {
                this.midlet.showScreen(this.aboutForm);
            }
            else if (item.equals(this.mainItems[5])) {
                this.midlet.quit();
            }
            else if (item.equals(this.resumeItems[0])) {
                this.midlet.showScreen(this.gameScreen);
            }
            else if (item.equals(this.resumeItems[2])) {
                this.gameScreen.stop();
                this.midlet.showSplash();
            }
        }
        // These label checks are separate ifs after the select branch, so Exit or Back from any
        // screen using this listener acts here.
        if (cmd.getLabel().equals("Exit")) {
            this.midlet.quit();
        }
        if (cmd.getLabel().equals("Back")) {
            this.midlet.showScreen(this);
        }
        System.gc();
    }
}
