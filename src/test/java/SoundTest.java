/*
 * Checks that game music follows the sound toggle on main menu item 2. With sound off a started
 * game leaves the player stopped, with sound on it plays, and the right soft key, leading to state
 * 100, stops it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import javax.microedition.media.Player;

import org.junit.Test;

public class SoundTest {
    @Test
    public void gameMusicPlaysOnlyWithSoundOn() throws Exception {
        Phone.choose(2);
        assertEquals("Sound Off", Phone.midlet.menuCanvas.mainMenuItems[2]);
        Phone.startMegacity();
        assertNotEquals(Player.STARTED, Phone.midlet.player.getState());
        Phone.press(Phone.LEFT_SOFT);
        Phone.framesUntil(100, 5);
        // Picks the third entry of the state-100 screen, which leads back to the main menu where
        // item 2 is toggled again.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);
        Phone.choose(2);
        assertEquals("Sound On", Phone.midlet.menuCanvas.mainMenuItems[2]);
        Phone.choose(0);
        assertEquals(Player.STARTED, Phone.midlet.player.getState());
        Phone.press(Phone.RIGHT_SOFT);
        Phone.framesUntil(100, 5);
        assertNotEquals(Player.STARTED, Phone.midlet.player.getState());
    }
}
