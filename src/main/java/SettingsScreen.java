import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

// Menu screen for audio settings
public class SettingsScreen extends Form implements CommandListener {
private StairMIDlet midlet; 
private MenuList previousScreen; 
private ChoiceGroup soundChoice; // UI element for toggling sound

// Constructor receives main app and previous screen for return navigation
public SettingsScreen(StairMIDlet midlet, MenuList previousScreen) {
    super("Settings"); // Set title
    this.midlet = midlet;
    this.previousScreen = previousScreen;

    // Create ChoiceGroup with a single checkbox for Sound
    soundChoice = new ChoiceGroup("", Choice.MULTIPLE);
    soundChoice.append("Sound", null);
    soundChoice.setSelectedIndex(0, SoundManager.soundEnabled); // Set current state

    append(soundChoice); // Add checkbox to form
    addCommand(new Command("OK", Command.EXIT, 1)); // Add OK button
    setCommandListener(this); // Handle button click
}

// Called when user selects a command
public void commandAction(Command c, Displayable d) {
    // Commands are matched by label, so renaming the OK command disables this handler.
    if (c.getLabel().equals("OK")) {
        // Update sound setting based on checkbox selection
        SoundManager.soundEnabled = soundChoice.isSelected(0);

        // Save updated setting (1 = sound record, 2 = music record)
        if (SoundManager.soundEnabled) {
            midlet.saveRecord("1", 1); // Sound ON
        } else {
            midlet.saveRecord("0", 1); // Sound OFF
        }

        // Both records are rewritten on every OK, with the music flag saved as it was.
        if (SoundManager.musicEnabled) {
            midlet.saveRecord("1", 2); // Music ON (not actually toggled here)
        } else {
            midlet.saveRecord("0", 2); // Music OFF
        }

        // If sound is off, stop any playing music
        if (!SoundManager.soundEnabled) {
            // Turning sound off also stops music, though musicEnabled is left unchanged.
            StairMIDlet.sound.stopMusic();
        }

        // Return to previous screen
        midlet.showScreen(previousScreen);
    }
}

}
