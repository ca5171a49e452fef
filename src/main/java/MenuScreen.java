/*
 * Builds the implicit-choice list that serves as both the title menu and the in-game pause menu.
 * One listener handles every command from the list and from its Instructions and About forms. The
 * list has no items until populate picks one of the two item sets, and setGame must supply the
 * running game before Resume game or Back to title is chosen. Each branch in the listener calls
 * back into the midlet to change screens.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

public class MenuScreen
  extends List
  implements CommandListener {

  private StairMIDlet midlet;
  private PlayCanvas game;
  private boolean idle = true;
  /**
   * Stops a second game from starting after repeated New game selections; populate clears it.
   */
  private boolean newGameStarted = false;

  private Command selectCommand;
  private Command exitCommand;

  private SettingsForm settingsScreen;
  private Form instructionsForm;
  private Form aboutForm;

  /**
   * The labels double as keys, because commandAction compares the selected text with these arrays.
   * Renaming an entry here changes which branch runs.
   */
  private final String[] menuItems = {
    "New game", "Settings", "High scores", "Instructions", "About", "Exit game"};

  /**
   * Settings has the same label as menuItems[1], so the pause menu's Settings entry is handled by
   * that branch.
   */
  private final String[] gameMenuItems = {
    "Resume game", "Settings", "Back to title"};

  private final String instructionsText =
      "<Jump!Jump!Jump!> Instructions\n\n" +
      "You need to jump from one platform to another platform and " +
      "at the same time avoiding falling down and being caught by the " +
      "spikes at the top of the screen. " +
      "Beware that some of the platforms are not stable and even some " +
      "platforms may have traps on them. " +
      "Step onto the golden platforms to collect gold.\n\n" +
      "- 4/left - Move or jump left\n" +
      "- 6/right - Move or jump right";

  private final String aboutText =
      "examplesoft\n" +
      "Jump!Jump!Jump!\n" +
      "v.1.00\n\n" +
      "Program by examplesoft\n" +
      "(c) examplesoft 2003.\n" +
      "All rights reserved.";

  public MenuScreen(StairMIDlet midlet) {
    super("Menu", List.IMPLICIT);
    this.midlet = midlet;
    settingsScreen = new SettingsForm(midlet, this);
    instructionsForm = new Form("Instructions");
    instructionsForm.append(instructionsText);
    // The Back commands on both forms are recognised by label in commandAction and return to this
    // list.
    instructionsForm.addCommand(new Command("Back", Command.OK, 1));
    instructionsForm.setCommandListener(this);
    aboutForm = new Form("About");
    aboutForm.append(aboutText);
    aboutForm.addCommand(new Command("Back", Command.OK, 1));
    aboutForm.setCommandListener(this);

    selectCommand = new Command("Select", Command.OK, 1);
    exitCommand = new Command("Exit", Command.EXIT, 1);
    addCommand(selectCommand);
    addCommand(exitCommand);
    setCommandListener(this);
  }

  public void setGame(PlayCanvas game) {
    this.game = game;
  }

  public void populate(boolean isIdle) {
    idle = isIdle;
    newGameStarted = false;
    // Items are deleted from index 0 until the list is empty, so each call rebuilds it from
    // scratch.
    while (this.size() > 0) {
      this.delete(0);
    }
    if (isIdle) {
      for (int i = 0; i < menuItems.length; i++) {
        this.append(menuItems[i], null);
      }
    }
    else {
      for (int i = 0; i < gameMenuItems.length; i++) {
        this.append(gameMenuItems[i], null);
      }
    }
  }

  public void commandAction(Command command, Displayable currentScreen) {
    // Accepts both the explicit Select command and the implicit SELECT_COMMAND sent when an item
    // is activated directly.
    if (command.getLabel().equals("Select") || command == List.SELECT_COMMAND) {
      String currentSelection = getString(getSelectedIndex());
      if (currentSelection.equals(menuItems[0]) && !newGameStarted) {
        newGameStarted = true;
        midlet.showMap();
      }
      else if (currentSelection.equals(menuItems[1])) {
        midlet.showScreen(settingsScreen);
      }
      else if (currentSelection.equals(menuItems[2])) {
        midlet.showHighScores();
      }
      else if (currentSelection.equals(menuItems[3])) {
        midlet.showScreen(instructionsForm);
      }
      else if (currentSelection.equals(menuItems[4])) {
        midlet.showScreen(aboutForm);
      }
      else if (currentSelection.equals(menuItems[5])) {
        midlet.quit();
      }
      else if (currentSelection.equals(gameMenuItems[0])) {
        midlet.showScreen(game);
      }
      else if (currentSelection.equals(gameMenuItems[2])) {
        game.endGame();
        midlet.showSplash();
      }
    }
    if (command.getLabel().equals("Exit")) {
      midlet.quit();
    }
    if (command.getLabel().equals("Back")) {
      midlet.showScreen(this);
    }
    System.gc();
  }
}
