/*
 * Builds every screen once, prepares the looping music and runs a frame loop on its own thread.
 * Each pass calls nextFrame on the menu or game canvas, whichever is shown. The screens reach one
 * another through this object's fields, and the static state is the one value all of them share.
 * Clearing frameLoop stops the loop.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. It creates the screens once, shows the menu canvas and runs the frame loop that
 * drives whichever canvas is shown.
 */
public final class MegacityMadness_N60 extends MIDlet implements Runnable {
    /** The screen that CityCanvas draws; 0 is the loading bar. */
    static int state = 0;

    Display display;
    Font font;
    /**
     * The menu canvas's size; the game canvas takes its city width, ground line and foundation
     * from it.
     */
    int width;
    int height;

    CityCanvas menuCanvas;
    CraneCanvas gameCanvas;
    Splash splash;
    NameForm nameForm;
    Form infoForm;
    ScorecardScreen scorecardScreen;
    String scoreSuffix;

    /** 0 while the sound is on. */
    int soundState;
    Player player;

    /** The thread of the frame loop; destroyApp clears it to end the loop. */
    Thread frameLoop;

    protected void startApp() {
        // startApp can run again after a pause. The screens already exist then, so nothing is
        // built twice and no second loop starts.
        if (this.menuCanvas != null)
            return;

        this.display = Display.getDisplay(this);
        this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.splash = new Splash();
        this.menuCanvas = new CityCanvas(this);
        this.width = this.menuCanvas.getWidth();
        this.height = this.menuCanvas.getHeight();
        this.gameCanvas = new CraneCanvas(this);
        this.nameForm = new NameForm(this);
        this.infoForm = new Form("Megacity Madness");
        this.scorecardScreen = new ScorecardScreen(this);
        try {
            // Created but not started here; showing the game canvas starts it when the sound is
            // on. A loop count of -1 repeats the tune without end. If the resource cannot be
            // loaded, player stays null.
            this.player = Manager.createPlayer(getClass().getResourceAsStream("/music.mid"),
                                               "audio/midi");
            this.player.setLoopCount(-1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.display.setCurrent(this.menuCanvas);
        // Started only after the menu canvas is current, so the first pass has a screen to drive.
        this.frameLoop = new Thread(this);
        this.frameLoop.start();
    }

    /** Calls nextFrame on the shown canvas every 70 ms. */
    public void run() {
        // The loop runs only while it is the thread held in frameLoop. Clearing the field, or
        // putting another thread there, ends it after the current pass.
        while (this.frameLoop == Thread.currentThread()) {
            // Other screens, such as the forms and the scorecard, get no frames.
            if (this.display.getCurrent() == this.menuCanvas) {
                this.menuCanvas.nextFrame();
            } else if (this.display.getCurrent() == this.gameCanvas) {
                this.gameCanvas.nextFrame();
            }
            try {
                // 70 ms plus the frame's own work, so somewhat under 14 frames a second.
                Thread.sleep(70);
            } catch (InterruptedException e) {
            }
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        this.frameLoop = null;
    }
}
