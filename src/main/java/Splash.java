/*
 * Loads the splash image at construction and records in mode whether it loaded; close releases it.
 */
import javax.microedition.lcdui.Image;

/**
 * The sponsor splash. It is shown (mode 1) only when its image, /splash.png, loads.
 */
public final class Splash {
    int mode;
    Image image;
    int shownCount;

    Splash() {
        try {
            this.image = Image.createImage("/splash.png");
            // Reached only when createImage returns, so a missing image leaves mode 0.
            this.mode = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Lets go of the image on exit. */
    void close() {
        this.image = null;
        this.mode = 0;
    }
}
