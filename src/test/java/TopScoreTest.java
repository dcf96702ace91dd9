/*
 * Plays Worlds Tallest Building games to the score prompt in state 13 and checks what happens to
 * the score there. HASH or the right soft key opens the name form, and submitting it ranks the
 * score in the world table. A score too low for the local table sends HASH straight back to the
 * main menu.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class TopScoreTest {
    /** Plays a Worlds Tallest Building game of so many blocks to the submit prompt. */
    static void playTallestBuilding(int blocks) throws Exception {
        Phone.startTallestBuilding();
        for (int i = 0; i < blocks; i++)
            Phone.dropAt(60);

        // The drop at 0 ends the run: state 9 follows within ten frames, and two FIREs then reach
        // the prompt.
        Phone.dropAt(0);
        Phone.framesUntil(9, 10);
        Phone.press(Phone.FIRE, Phone.FIRE);
        assertEquals(13, MegacityMadness_N60.state);
    }

    static void enterName(String name) {
        Phone.midlet.nameForm.nameField.setString(name);
        // Invoking the form's commandAction with a null command submits the entered name without
        // any key press.
        Phone.midlet.nameForm.commandAction(null, Phone.midlet.nameForm);
    }

    @Test
    public void scoreEnteredWithHashTakesItsRankAboveEqualOlderScores() throws Exception {
        Phone.mainMenu();
        playTallestBuilding(1);
        Phone.press(Phone.HASH);
        assertSame(Phone.midlet.nameForm, Phone.display.getCurrent());
        enterName("ANN");
        playTallestBuilding(2);
        Phone.press(Phone.RIGHT_SOFT);
        enterName("BOB");
        playTallestBuilding(1);
        Phone.press(Phone.HASH);
        enterName("CAT");
        Phone.frames(1);
        // CAT's 40 ties ANN's older 40 and is placed above it, so newer equal scores rank first.
        // "A", "B" and "C" with 0 are the entries the table starts with.
        assertEquals(232, MegacityMadness_N60.state);
        assertSame(Phone.midlet.menuCanvas, Phone.display.getCurrent());
        assertArrayEquals(new String[] {"BOB", "CAT", "ANN", "A", "B", "C"},
                          Phone.midlet.menuCanvas.worldTopNames);
        assertArrayEquals(new int[] {80, 40, 40, 0, 0, 0}, Phone.midlet.menuCanvas.worldTopScores);
        // Main menu item 3, then DOWN and FIRE, shows the world table again in state 232.
        Phone.choose(3);
        Phone.press(Phone.DOWN, Phone.FIRE);
        assertEquals(232, MegacityMadness_N60.state);
    }

    @Test
    public void scoreBelowTheTop5GoesBackToTheMainMenu() throws Exception {
        Phone.mainMenu();
        // Local scores running from 5 down to 0 leave this game's score outside the table, so HASH
        // at the prompt returns to state 2 without opening the name form.
        Phone.midlet.menuCanvas.topScores = new int[] {5, 4, 3, 2, 1, 0};
        Phone.startMegacity();
        Phone.framesUntil(9, 2000);
        Phone.press(Phone.FIRE, Phone.FIRE, Phone.HASH);
        assertEquals(2, MegacityMadness_N60.state);
        assertSame(Phone.midlet.menuCanvas, Phone.display.getCurrent());
    }
}
