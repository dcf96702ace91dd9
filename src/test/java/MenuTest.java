/*
 * Drives the menu canvas by key presses from the main menu. Each test checks the state number and
 * menu fields that a screen leaves behind, not what it draws.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MenuTest {
    @Test
    public void mainMenuMovesAndWraps() throws Exception {
        Phone.mainMenu();
        // Row 0 comes first, wherever an earlier test in this class left the cursor on the shared
        // phone.
        while (Phone.midlet.menuCanvas.mainMenuIndex != 0)
            Phone.press(Phone.DOWN);

        // UP from row 0 wraps to the last row, 6.
        Phone.press(Phone.UP);
        assertEquals(6, Phone.midlet.menuCanvas.mainMenuIndex);
        // DOWN wraps back to 0. 56 is the key code of the 8 key, which also moves down, twice, to
        // 2.
        Phone.press(Phone.DOWN, 56, 56);
        assertEquals(2, Phone.midlet.menuCanvas.mainMenuIndex);
        // 50, the key code of the 2 key, moves up.
        Phone.press(50);
        assertEquals(1, Phone.midlet.menuCanvas.mainMenuIndex);
    }

    @Test
    public void startGameOpensTheModeMenuAndEachModesText() throws Exception {
        // Row 0 opens state 20. FIRE on its first row gives state 201 at page 1, and DOWN and UP
        // change the page.
        Phone.choose(0);
        assertEquals(20, MegacityMadness_N60.state);
        Phone.press(Phone.FIRE);
        assertEquals(201, MegacityMadness_N60.state);
        assertEquals(1, Phone.midlet.menuCanvas.page);
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN);
        assertEquals(3, Phone.midlet.menuCanvas.page);
        Phone.press(Phone.UP);
        assertEquals(2, Phone.midlet.menuCanvas.page);

        Phone.choose(0);
        // The second row gives state 202, paged by subPage instead.
        Phone.press(Phone.DOWN, Phone.FIRE);
        assertEquals(202, MegacityMadness_N60.state);
        assertEquals(0, Phone.midlet.menuCanvas.subPage);
        Phone.press(Phone.DOWN);
        assertEquals(1, Phone.midlet.menuCanvas.subPage);
        Phone.press(Phone.UP);
        assertEquals(0, Phone.midlet.menuCanvas.subPage);
    }

    @Test
    public void instructionsAndAboutShowTheirTextAndReturn() throws Exception {
        Phone.choose(1);
        assertEquals(21, MegacityMadness_N60.state);
        Phone.press(Phone.DOWN);
        assertEquals(1, Phone.midlet.menuCanvas.page);
        Phone.press(Phone.FIRE);
        assertEquals(2, MegacityMadness_N60.state);
        Phone.choose(5);
        assertEquals(25, MegacityMadness_N60.state);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(2, MegacityMadness_N60.state);
    }

    @Test
    public void topScoreShowsBothTables() throws Exception {
        // The two rows of row 3's menu give 231 and 232, the same states NameForm and the
        // scorecard screen set after filling the local or world table.
        Phone.choose(3);
        assertEquals(23, MegacityMadness_N60.state);
        Phone.press(Phone.FIRE);
        assertEquals(231, MegacityMadness_N60.state);
        Phone.choose(3);
        Phone.press(Phone.DOWN, Phone.FIRE);
        assertEquals(232, MegacityMadness_N60.state);
        Phone.press(Phone.FIRE);
        assertEquals(2, MegacityMadness_N60.state);
    }

    @Test
    public void globalScorecardNoticeGoesBackOrOn() throws Exception {
        // Row 4's notice returns to state 2 with the right soft key and moves on to state 244 with
        // the left.
        Phone.choose(4);
        assertEquals(24, MegacityMadness_N60.state);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(2, MegacityMadness_N60.state);
        Phone.choose(4);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(244, MegacityMadness_N60.state);
    }
}
