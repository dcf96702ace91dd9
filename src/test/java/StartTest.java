/*
 * Walks startup from state 0 through the loading bar (8888) and the splash, which state 1 shows
 * once. It then runs the menu intro and reaches the main menu in state 2.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {
    @Test
    public void loadingBarSplashAndIntroLeadToTheMainMenu() throws Exception {
        Phone.start("target/megacity.jad");
        assertEquals(0, MegacityMadness_N60.state);
        Phone.framesUntil(8888, 30);
        Phone.framesUntil(1, 30);
        assertEquals(1, Phone.midlet.splash.shownCount);
        // FIRE is ignored while the crane is still moving.
        Phone.frames(10);
        Phone.press(Phone.FIRE);
        assertEquals(1, MegacityMadness_N60.state);
        // Steps at most 200 frames until the intro reaches step 13, the point where FIRE is taken
        // and moves to state 2.
        for (int i = 0; i < 200 && Phone.midlet.menuCanvas.introStep != 13; i++)
            Phone.frames(1);

        Phone.press(Phone.FIRE);
        assertEquals(2, MegacityMadness_N60.state);
    }
}
