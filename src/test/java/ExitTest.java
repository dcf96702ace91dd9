/*
 * Checks that the main menu's last row, row 6, releases the splash image and ends the MIDlet, so
 * the emulator no longer reports it as current.
 */
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void exitEndsTheMidlet() throws Exception {
        Phone.mainMenu();
        assertNotNull(Phone.midlet.splash.image);
        Phone.choose(6);
        assertNull(Phone.midlet.splash.image);
        assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
