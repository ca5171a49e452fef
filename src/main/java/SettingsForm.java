/*
 * A settings screen with two checkboxes, for sound and vibration, preset from static flags on
 * SoundManager and SoundPlayer. Pressing OK copies the checked states back to those flags and
 * saves each as "1" or "0" through the midlet's saveRecord, passing 1 for sound and 2 for
 * vibration. It then stops music if sound is off and returns to the screen it was opened from.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class SettingsForm extends Form implements CommandListener {
    private ChoiceGroup options;
    private Displayable previousScreen;
    private StairMIDlet midlet;
            
    public SettingsForm(StairMIDlet midlet, Displayable previous) {
        super("Settings");      //screen title
        
        this.midlet = midlet;
        
        previousScreen = previous;
        // Index 0 is sound and index 1 is vibration, and commandAction reads them by those same
        // indexes.
        options = new ChoiceGroup("", Choice.MULTIPLE);
        options.append("Sound", null);
        options.append("Vibration", null);
        options.setSelectedIndex(0, SoundManager.soundEnabled);
        options.setSelectedIndex(1, SoundPlayer.vibrationEnabled);
        append(options);
        addCommand(new Command("OK", Command.EXIT, 1));
        setCommandListener(this);
    }
    
    public void commandAction(Command c, Displayable d) {
        // The command is matched by its label, so renaming "OK" where it is added would leave this
        // branch unreachable.
        if (c.getLabel().equals("OK")) {
            SoundManager.soundEnabled = options.isSelected(0);
            SoundPlayer.vibrationEnabled = options.isSelected(1);
            
            //save settings to persistent memory
            if (SoundManager.soundEnabled) midlet.saveRecord("1", 1);
            else midlet.saveRecord("0", 1);
            if (SoundPlayer.vibrationEnabled) midlet.saveRecord("1", 2);
            else midlet.saveRecord("0", 2);
            
            // Music is only stopped here; checking sound again does not restart it.
            if (SoundManager.soundEnabled==false) StairMIDlet.sound.stopMusic();
            
            midlet.showScreen(previousScreen);
        }
    }
}
