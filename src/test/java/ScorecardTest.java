import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ScorecardTest {
    static Process server;
    static String url;

    @BeforeClass
    public static void startTheStandInAndThePhone() throws Exception {
        // Passing the .java file to the java launcher runs it from source, and port 0 lets the
        // server pick a free port. Merging stderr into stdout means a startup error shows up as
        // the line read below.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                                    "stubs/ScorecardServer.java", "0").redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        // The server's first line ends with its port after the last space, so "listening on port
        // 51234" gives 51234.
        url = "http://localhost:" + line.substring(line.lastIndexOf(' ') + 1) + "/scorecard";
        Phone.start(Phone.jadWithScorecard(url));
    }

    @AfterClass
    public static void stopTheStandIn() {
        server.destroy();
    }

    @Test
    public void submittedScoreComesBackInRank() throws Exception {
        Phone.mainMenu();
        TopScoreTest.playTallestBuilding(2);
        Phone.press(Phone.STAR);
        TopScoreTest.enterName("ZED");
        // Two blocks score 80, as in TopScoreTest. By state 232 the name has been posted and the
        // world table holds the server's reply.
        Phone.waitFor(232);
        assertEquals("ZED", Phone.midlet.menuCanvas.worldTopNames[0]);
        assertEquals(80, Phone.midlet.menuCanvas.worldTopScores[0]);
    }

    @Test
    public void globalScorecardRetrievesTheServersTable() throws Exception {
        // Posts straight to table 0, score on the first line and name on the second, so BOB with
        // 500 is on the server before the phone asks.
        HttpURLConnection post = (HttpURLConnection) new URL(url + "?table=0").openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write("500\nBOB".getBytes("UTF-8"));
        }
        assertEquals(200, post.getResponseCode());
        // Main menu item 4, then the left soft key and FIRE, sends the request. The table is only
        // read once state 231 is reached.
        Phone.choose(4);
        Phone.press(Phone.LEFT_SOFT, Phone.FIRE);
        Phone.waitFor(231);
        assertEquals("BOB", Phone.midlet.menuCanvas.topNames[0]);
        assertEquals(500, Phone.midlet.menuCanvas.topScores[0]);
    }

    @Test
    public void replyIsReadWithAndWithoutItsSuffix() throws Exception {
        Phone.mainMenu();
        CityCanvas menu = Phone.midlet.menuCanvas;
        // Names and scores are split by the separator characters in turn, and text after the sixth
        // score becomes scoreSuffix. The second reply has no suffix, and the earlier "hello" is
        // kept.
        menu.loadTopScores("a@6/b*5~c^4(d)3!e#2%f&1$hello");
        assertArrayEquals(new String[] {"a", "b", "c", "d", "e", "f"}, menu.topNames);
        assertArrayEquals(new int[] {6, 5, 4, 3, 2, 1}, menu.topScores);
        assertEquals("hello", Phone.midlet.scoreSuffix);
        menu.loadWorldTopScores("u@60/v*50~w^40(x)30!y#20%z&10");
        assertArrayEquals(new String[] {"u", "v", "w", "x", "y", "z"}, menu.worldTopNames);
        assertArrayEquals(new int[] {60, 50, 40, 30, 20, 10}, menu.worldTopScores);
        assertEquals("hello", Phone.midlet.scoreSuffix);
    }
}
