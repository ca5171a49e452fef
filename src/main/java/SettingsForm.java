import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class SettingsForm extends Form implements CommandListener {
    private ChoiceGroup options;
    private MenuList previousScreen;
    private StairMIDlet midlet;
            
    public SettingsForm(StairMIDlet midlet_, MenuList previous) {
        super("Settings");      //screen title
        
        midlet = midlet_;
        
        previousScreen = previous;
        options = new ChoiceGroup("", Choice.MULTIPLE);
        options.append("Sound", null);
        options.append("Vibration", null);
        // Index 0 is Sound and index 1 is Vibration; the save in commandAction relies on this
        // order.
        options.setSelectedIndex(0, SoundManager.soundOn);
        options.setSelectedIndex(1, SoundManager.vibrationOn);
        append(options);
        addCommand(new Command("OK", Command.EXIT, 1));
        setCommandListener(this);
    }
    
    public void commandAction(Command c, Displayable d) {
        String cName = c.getLabel();
        if (cName.equals("OK")) {
            // Both flags are stored as "1" or "0", sound in record 1 and vibration in record 2.
            SoundManager.soundOn = options.isSelected(0);
            SoundManager.vibrationOn = options.isSelected(1);
            
            //save settings to persistent memory
            if (SoundManager.soundOn) midlet.writeRecord("1", 1);
            else midlet.writeRecord("0", 1);
            if (SoundManager.vibrationOn) midlet.writeRecord("1", 2);
            else midlet.writeRecord("0", 2);
            
            // Turning sound off also stops anything already playing.
            if (SoundManager.soundOn==false) midlet.state.stopSound();
            
            midlet.setScreen(previousScreen);
        }
    }
}
