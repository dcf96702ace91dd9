/*
 * Pauses a Megacity game with a soft key and tries each row of the menu canvas's state 100. The
 * first row returns to the same game. The third leads to the main menu, whose first row then reads
 * Continue and returns to it too. The second leads to state 20 with no game in progress. The kept
 * block count and frame counter show that pausing resets nothing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class PauseTest {
    @Test
    public void pauseMenuContinuesStartsAnewOrLeavesForTheMainMenu() throws Exception {
        CraneCanvas game = GameTest.startCalmMegacity();
        GameTest.dropOn(0);
        Phone.press(Phone.LEFT_SOFT);
        Phone.framesUntil(100, 5);
        int frame = game.frame;
        Phone.press(Phone.FIRE);
        assertSame(game, Phone.display.getCurrent());
        assertEquals(1, game.blocksComplete);
        // Only the frame that press runs after FIRE has stepped the game.
        assertEquals(frame + 1, game.frame);

        Phone.press(Phone.RIGHT_SOFT);
        Phone.framesUntil(100, 5);
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertEquals(2, MegacityMadness_N60.state);
        assertEquals("Continue", Phone.midlet.menuCanvas.mainMenuItems[0]);
        Phone.press(Phone.FIRE);
        assertSame(game, Phone.display.getCurrent());
        assertEquals(1, game.blocksComplete);

        Phone.press(Phone.LEFT_SOFT);
        Phone.framesUntil(100, 5);
        Phone.press(Phone.DOWN, Phone.FIRE);
        Phone.framesUntil(20, 30);
        assertFalse(Phone.midlet.menuCanvas.gameInProgress);
    }
}
