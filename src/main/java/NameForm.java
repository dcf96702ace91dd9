/*
 * Takes the player's name once a game has ended and routes it. With the menu canvas's
 * returningFromDialog set, the name goes to the scorecard screen to be submitted. Otherwise it is
 * sorted into the menu canvas's local table for the current game mode. Either way, the form ends
 * by showing another screen under a new state.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Asks for the player's name after a game. OK puts the score into the local Top 5 table, or,
 * after the submit prompt's Yes, hands it to the scorecard screen for the global scorecard.
 */
public final class NameForm extends Form implements CommandListener {
    MegacityMadness_N60 game;
    TextField nameField;

    NameForm(MegacityMadness_N60 midlet) {
        super("Your name");
        this.game = midlet;
        // Names are at most 10 characters.
        this.nameField = new TextField("Name", "", 10, TextField.ANY);
        append(this.nameField);
        addCommand(new Command("OK", Command.OK, 1));
        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d) {
        CityCanvas menu = this.game.menuCanvas;
        // The submit path leaves the local tables alone; the scorecard screen reads the name from
        // nameField itself.
        if (menu.returningFromDialog) {
            MegacityMadness_N60.state = 12;
            // Mode 0 makes the scorecard screen post the score rather than fetch the table.
            this.game.scorecardScreen.mode = 0;
            this.game.display.setCurrent(this.game.scorecardScreen);
            return;
        }
        String[] names = menu.gameMode == 0 ? menu.topNames : menu.worldTopNames;
        int[] scores = menu.gameMode == 0 ? menu.topScores : menu.worldTopScores;
        // The new entry waits in slot 5 and climbs over every score that is not higher, so it
        // stands above an equal older score.
        names[5] = this.nameField.getString();
        // Example: with 50, 40, 30, 20, 10 and a new 30 in slot 5, the new entry passes 10, 20 and
        // the older 30 and stops under 40, at index 2. 10 ends up in slot 5.
        for (int i = 5; i > 0 && scores[i] >= scores[i - 1]; i--) {
            String name = names[i];
            names[i] = names[i - 1];
            names[i - 1] = name;
            int score = scores[i];
            scores[i] = scores[i - 1];
            scores[i - 1] = score;
        }
        MegacityMadness_N60.state = menu.gameMode == 0 ? 231 : 232;
        this.game.display.setCurrent(menu);
    }
}
