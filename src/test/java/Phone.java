/*
 * Provides static helpers that drive one emulated MIDlet from the test thread. start boots the
 * MIDlet from a JAD. press, frames and the menu shortcuts then call methods on whichever screen is
 * shown. settle comes first in each of them, so screen changes and repaints asked of the display
 * are done before the next key or frame.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The real MIDlet in MicroEmulator's headless mode, one per test class (each has a JVM of its
 * own). The test stops the frame loop and runs the frames itself: a frame is the shown canvas's
 * nextFrame and the paint that it asks for, as the loop does every 70 ms.
 */
final class Phone {
    /**
     * Key codes as the canvases receive them: negative codes for the arrows, FIRE and the soft
     * keys, and character codes for * and #.
     */
    static final int UP = -1, DOWN = -2, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, STAR = 42,
                     HASH = 35;

    static MegacityMadness_N60 midlet;
    static Display display;

    static void start(String jad) throws Exception {
        // Record stores live in memory, so each JVM starts with empty ones. The system class
        // loader lets the cast below see the same classes as the tests.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                                    "MegacityMadness_N60", "--propertiesjad", jad});
        midlet = (MegacityMadness_N60) MIDletBridge.getCurrentMIDlet();
        display = Display.getDisplay(midlet);
        // Ends the MIDlet's own loop; the 200 ms sleep outlasts its 70 ms nap, so it has stopped
        // before the tests run frames.
        midlet.frameLoop = null;
        Thread.sleep(200);
        settle();
    }

    /** The build's JAD with the global scorecard at the given URL. */
    static String jadWithScorecard(String url) throws IOException {
        Path jad = Files.createTempFile("megacity", ".jad");
        String text = new String(Files.readAllBytes(Paths.get("target/megacity.jad")), "UTF-8");
        // The pattern stops at the line's end, so only the Scorecard-URL value changes. The copy
        // goes to a temporary file and the build's JAD is left as it is.
        Files.write(jad, text.replaceAll("Scorecard-URL: .*", "Scorecard-URL: " + url).getBytes("UTF-8"));
        return jad.toString();
    }

    /** Waits for another thread to bring the MIDlet to the state. */
    static void waitFor(int state) throws InterruptedException {
        // Up to 250 × 20 ms, 5 seconds in all, then the assertion reports the state reached.
        for (int i = 0; i < 250 && MegacityMadness_N60.state != state; i++)
            Thread.sleep(20);

        assertEquals(state, MegacityMadness_N60.state);
    }

    /** Waits until the display has handled what it was asked, or has ended with its MIDlet. */
    static void settle() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        display.callSerially(done::countDown);
        // The wait is capped at a second and its result is ignored, so a display that no longer
        // runs callbacks only slows the test.
        done.await(1, TimeUnit.SECONDS);
    }

    static void frames(int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            settle();
            Displayable shown = display.getCurrent();
            if (shown == midlet.menuCanvas) {
                midlet.menuCanvas.nextFrame();
                // Makes the paint that nextFrame asked for run now, so each frame is drawn before
                // the next one.
                midlet.menuCanvas.serviceRepaints();
            } else if (shown == midlet.gameCanvas) {
                midlet.gameCanvas.nextFrame();
                midlet.gameCanvas.serviceRepaints();
            }
        }
        settle();
    }

    static void framesUntil(int state, int most) throws InterruptedException {
        // Stops as soon as the state matches, so most is only an upper bound.
        for (int i = 0; i < most && MegacityMadness_N60.state != state; i++)
            frames(1);

        if (MegacityMadness_N60.state != state)
            fail("state " + MegacityMadness_N60.state + " instead of " + state);
    }

    /** Presses each key on the shown screen, each followed by a frame. */
    static void press(int... keys) throws InterruptedException {
        for (int key : keys) {
            settle();
            Displayable shown = display.getCurrent();
            // Keys go straight to keyPressed, and the forms get none.
            if (shown == midlet.menuCanvas)
                midlet.menuCanvas.keyPressed(key);
            else if (shown == midlet.gameCanvas)
                midlet.gameCanvas.keyPressed(key);
            else if (shown == midlet.scorecardScreen)
                midlet.scorecardScreen.keyPressed(key);
            frames(1);
        }
    }

    /** Starts the phone if needed and shows the main menu, as the pause menu's Main Menu does. */
    static void mainMenu() throws Exception {
        if (midlet == null)
            start("target/megacity.jad");

        // Sets the state and screen directly, whatever was showing before.
        MegacityMadness_N60.state = 2;
        display.setCurrent(midlet.menuCanvas);
        frames(1);
    }

    /** Selects a row of the main menu. */
    static void choose(int row) throws Exception {
        mainMenu();
        // The menu wraps, so DOWN reaches any row.
        while (midlet.menuCanvas.mainMenuIndex != row)
            press(DOWN);

        press(FIRE);
    }

    /** Waits for the crane to bring the hanging block to x, drops it and lets it land. */
    static void dropAt(int x) throws InterruptedException {
        CraneCanvas game = midlet.gameCanvas;
        // craneX stays a multiple of 4, so x must be one; after 500 frames, the block drops
        // wherever the crane is.
        for (int i = 0; i < 500 && game.craneX != x; i++)
            frames(1);

        press(FIRE);
        // Runs frames until dropOnCity or dropOnTower clears falling.
        while (game.falling)
            frames(1);
    }

    /** From the main menu to the first frame of a Megacity game. */
    static void startMegacity() throws Exception {
        choose(0);
        framesUntil(20, 30);
        press(FIRE, DOWN, DOWN, FIRE);
    }

    /** From the main menu to the first frame of a Worlds Tallest Building game. */
    static void startTallestBuilding() throws Exception {
        choose(0);
        framesUntil(20, 30);
        // Differs from startMegacity only in its first keys: DOWN before FIRE on the mode menu.
        press(DOWN, FIRE, DOWN, FIRE);
    }
}
