/*
 * Checks that a scorecard request to a port nobody listens on ends with "Connection failed" on the
 * scorecard screen, and that one FIRE press then leaves it for the main menu in state 2.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.net.ServerSocket;

import org.junit.Test;

public class ScorecardFailureTest {
    @Test
    public void failedConnectionIsShownAndAKeyReturnsToTheMainMenu() throws Exception {
        // Binding to port 0 and closing the socket at once gives a local port that was just free,
        // so the phone's connection to it should be refused.
        ServerSocket unused = new ServerSocket(0);
        unused.close();
        Phone.start(Phone.jadWithScorecard("http://localhost:" + unused.getLocalPort() + "/scorecard"));
        Phone.choose(4);
        Phone.press(Phone.LEFT_SOFT, Phone.FIRE);
        assertSame(Phone.midlet.scorecardScreen, Phone.display.getCurrent());
        // The message arrives after the key press returns, so this polls every 20 ms for at most
        // 250 tries, about five seconds.
        for (int i = 0; i < 250 && !"Connection failed".equals(Phone.midlet.scorecardScreen.message); i++)
            Thread.sleep(20);

        assertEquals("Connection failed", Phone.midlet.scorecardScreen.message);
        Phone.press(Phone.FIRE);
        assertEquals(2, MegacityMadness_N60.state);
        assertSame(Phone.midlet.menuCanvas, Phone.display.getCurrent());
    }
}
