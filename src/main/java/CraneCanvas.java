/*
 * Runs one game of crane stacking, one step each time the MIDlet's frame loop calls nextFrame. A
 * start is requested through startLevel and startPhase, and nextFrame turns that request into
 * openLevel on the next frame. After that, step moves the crane, and in the cities it also sinks
 * the crane and changes the wind. step hands a falling block to dropOnCity or dropOnTower, which
 * score it and may open the next city or end the game. keyPressed releases the block, swaps map
 * and site, or hands a state number to the menu canvas, as end also does.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * The game. A crane travels along the top with a block hanging from it, and FIRE/5 releases the
 * block. Levels 1 to 4 are the cities of Megacity and level 5 is Worlds Tallest Building. Phase 1
 * shows the city map and phase 2 the building site, where a game starts.
 */
public final class CraneCanvas extends FullCanvas {
    /**
     * Every block is this many pixels tall, falling or placed, and both landing and crash heights
     * are counted in it.
     */
    static final int BLOCK_HEIGHT = 8;
    /**
     * Width of a city building in site pixels; the map divides it by its scale.
     */
    static final int BUILDING_WIDTH = 30;
    /** Height of one block of the tallest building, in feet. */
    static final int FEET_PER_BLOCK = 40;
    /** How many of the tallest building's blocks stay in view. */
    static final int TOWER_VIEW = 12;

    MegacityMadness_N60 game;
    /**
     * Only step's wind draw uses it, so replacing it fixes the weather, as the tests do.
     */
    Random random = new Random();

    /** Level and phase to open on the next frame, set by CityCanvas when a game starts. */
    int startLevel;
    int startPhase;
    /**
     * 1 to 4 are cities and 5 is the tallest building; only openLevel sets it.
     */
    int level;
    /**
     * 0 after end, 1 the map, 2 the site. Only phase 2 runs step, so the map holds the crane
     * still.
     */
    int phase;
    /**
     * Steps since openLevel: the wind is redrawn every 100 and the crane sinks every 10.
     */
    int frame;

    /**
     * In the cities, blocks that landed on unfinished buildings; on the tower, blocks kept after
     * trimming.
     */
    int blocksComplete;
    int buildingsComplete;
    int citiesComplete;
    /** The current city's points: blocks x1, buildings x10, cities x20. */
    int levelScore;
    /**
     * In the cities, the sum of every score call; on the tower, overwritten with the height in
     * feet.
     */
    int totalScore;

    /**
     * Always twice the screen width, which makes the map's scale 2.
     */
    int cityWidth;
    /**
     * Per building: its left edge in city pixels, the blocks that finish it and the blocks on it
     * so far. openLevel replaces all three arrays for each city.
     */
    int[] buildingX;
    int[] blocksNeeded;
    int[] blocksPlaced;
    /** Pixels a frame that the weather blows a falling block aside, 0 in calm weather. */
    int wind;

    /** The hanging block's left edge along the city, and its top. */
    int craneX;
    int craneY;
    /**
     * Signed pixels per step; step flips the sign at either end of the run.
     */
    int craneSpeed;
    /**
     * 20 in the cities; on the tower, the width of the top block, so it shrinks as overhangs are
     * cut.
     */
    int blockWidth;
    /**
     * True from release until landing. While it holds, FIRE does nothing and the block is drawn
     * where it falls.
     */
    boolean falling;
    int blockX;
    int blockY;

    /** The tallest building's blocks in view by their edges, the top one at towerCount - 1. */
    int[] towerLeft = new int[TOWER_VIEW];
    int[] towerRight = new int[TOWER_VIEW];
    /**
     * Between 1 and TOWER_VIEW; blocks that scroll out below are forgotten.
     */
    int towerCount;

    CraneCanvas(MegacityMadness_N60 midlet) {
        this.game = midlet;
    }

    /** Clears the counts of the last game; the first frame opens city startLevel. */
    final void startMegacity() {
        this.blocksComplete = 0;
        this.buildingsComplete = 0;
        this.levelScore = 0;
    }

    /** Clears the counts of the last game and lays the building's foundation. */
    final void startTallestBuilding() {
        startMegacity();
        // The foundation is 60 pixels wide about the screen's middle: on a 176-pixel screen it
        // runs from 58 to 118, so the first block is 60 wide.
        this.towerCount = 1;
        this.towerLeft[0] = this.game.width / 2 - 30;
        this.towerRight[0] = this.game.width / 2 + 30;
    }

    /** Stops the music before the pause menu or a result screen. The game itself stays. */
    final void reset() {
        // If /music.mid did not load, player is null, and the NullPointerException is caught and
        // printed here like any other failure.
        try {
            this.game.player.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Starts the music again, when the sound is on. */
    final void resume() {
        if (this.game.soundState == 0) {
            try {
                this.game.player.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs each time this canvas is shown, so coming back from the menu canvas restarts the music.
     */
    protected void showNotify() {
        resume();
    }

    /** Called by the frame loop: one step of the game and one repaint. */
    public final void nextFrame() {
        // Levels count from 1, so 0 means no start is pending. Clearing it after the open stops
        // later frames from opening the level again and wiping its progress.
        if (this.startLevel != 0) {
            openLevel(this.startLevel);
            // Set after openLevel, which leaves phase alone.
            this.phase = this.startPhase;
            this.startLevel = 0;
        }
        // In phases 0 and 1 the game holds still but is still painted.
        if (this.phase == 2)
            step();

        repaint();
    }

    /**
     * The crane starts at the left end, 20 pixels down, moving right 4 pixels a step, in calm
     * weather. On level 5 the block width is taken from the tower's top block instead of being
     * set.
     */
    private void openLevel(int newLevel) {
        this.level = newLevel;
        this.levelScore = 0;
        this.frame = 0;
        this.wind = 0;
        this.falling = false;
        this.craneX = 0;
        this.craneY = 20;
        this.craneSpeed = 4;
        if (this.level == 5) {
            this.blockWidth = this.towerRight[this.towerCount - 1] - this.towerLeft[this.towerCount - 1];
            return;
        }
        // City n has n + 2 buildings of n + 1 blocks each, spread over two screens.
        this.blockWidth = 20;
        this.cityWidth = 2 * this.game.width;
        this.buildingX = new int[this.level + 2];
        this.blocksNeeded = new int[this.level + 2];
        this.blocksPlaced = new int[this.level + 2];
        for (int i = 0; i < this.buildingX.length; i++) {
            // Each building is centred in an equal slot. With a 176-pixel screen, city 1 is 352
            // wide with 3 slots of 117 pixels, so its buildings start at 43, 160 and 277.
            this.buildingX[i] = this.cityWidth * i / this.buildingX.length +
                                (this.cityWidth / this.buildingX.length - BUILDING_WIDTH) / 2;
            this.blocksNeeded[i] = this.level + 1;
        }
    }

    /**
     * The crash check comes before the fall, so a crashing step returns before a block can land.
     */
    private void step() {
        this.frame += 1;
        // The block's left edge may run from 0 to end, which keeps the whole block inside the
        // city, or inside the screen on the tower.
        int end = (this.level == 5 ? this.game.width : this.cityWidth) - this.blockWidth;
        // The next position is tested, so the crane turns without passing the end. At 332 with
        // speed 4 and end 332, the next position 336 is too far, so it turns and goes to 328.
        // craneX thus stays a multiple of 4.
        if ((this.craneX + this.craneSpeed < 0) || (this.craneX + this.craneSpeed > end))
            this.craneSpeed = -this.craneSpeed;

        this.craneX += this.craneSpeed;
        if (this.level < 5) {
            // Draws 0, 1 or 2 and maps it to -2, 0 or 2 pixels a step.
            if (this.frame % 100 == 0)
                this.wind = 2 * (this.random.nextInt(3) - 1);

            // The crane sinks a pixel every 10 frames and crashes when it reaches the highest
            // building.
            if (this.frame % 10 == 0)
                this.craneY += 1;

            // The limit is a finished building's top, level + 1 blocks above the ground line. The
            // crane crashes when the hanging block's bottom reaches it, wherever the crane is
            // along the city.
            if (this.craneY + BLOCK_HEIGHT >= this.game.height - 10 - (this.level + 1) * BLOCK_HEIGHT) {
                end(17);
                return;
            }
        }
        if (this.falling) {
            // One block height a step, so a landing is caught within 8 pixels of the surface.
            this.blockY += 8;
            if (this.level < 5) {
                // Wind moves only a falling block, one push each step.
                this.blockX += this.wind;
                dropOnCity();
            } else {
                dropOnTower();
            }
        }
    }

    /**
     * Uses the block's centre column to decide the landing. The building under the centre sets the
     * surface; otherwise the ground does. A block that lands beside every building, or on a
     * finished one, stops falling and counts for nothing.
     */
    private void dropOnCity() {
        int centre = this.blockX + this.blockWidth / 2;
        int building = -1;
        for (int i = 0; i < this.buildingX.length; i++) {
            // Buildings never overlap, so at most one matches.
            if ((centre >= this.buildingX[i]) && (centre < this.buildingX[i] + BUILDING_WIDTH))
                building = i;
        }
        int top = this.game.height - 10;
        if (building >= 0)
            top -= this.blocksPlaced[building] * BLOCK_HEIGHT;

        if (this.blockY + BLOCK_HEIGHT < top)
            return;

        // Cleared before the scoring checks, so even a lost block frees FIRE for the next one.
        this.falling = false;
        // A block counts only on a building that is still unfinished.
        if ((building < 0) || (this.blocksPlaced[building] == this.blocksNeeded[building]))
            return;

        // Points cascade: 1 for each block, 10 more for the block that finishes a building and 20
        // more for the one that finishes the city. City 1 is worth 3 × 2 + 3 × 10 + 20 = 56.
        this.blocksPlaced[building] += 1;
        this.blocksComplete += 1;
        score(1);
        if (this.blocksPlaced[building] < this.blocksNeeded[building])
            return;

        this.buildingsComplete += 1;
        score(10);
        for (int i = 0; i < this.buildingX.length; i++) {
            if (this.blocksPlaced[i] < this.blocksNeeded[i])
                return;
        }
        this.citiesComplete += 1;
        score(20);
        // Finishing the fourth city ends the game. Otherwise the next city opens at once, which
        // clears levelScore but keeps totalScore.
        if (this.level == 4)
            end(16);
        else
            openLevel(this.level + 1);
    }

    /**
     * The tower's top surface is towerCount blocks above the ground line, and only the overlap
     * with the top block is kept.
     */
    private void dropOnTower() {
        int top = this.towerCount - 1;
        if (this.blockY + BLOCK_HEIGHT < this.game.height - 10 - this.towerCount * BLOCK_HEIGHT)
            return;

        this.falling = false;
        // What overhangs the block below falls off, so the next block is no wider than what
        // stayed.
        int left = Math.max(this.blockX, this.towerLeft[top]);
        int right = Math.min(this.blockX + this.blockWidth, this.towerRight[top]);
        // No overlap, including edges that only touch, ends the game.
        if (right <= left) {
            end(17);
            return;
        }
        // When the view is full, the lowest block is dropped and the rest shift down one slot. The
        // new block still takes the top slot, and landings stay 12 blocks up from then on.
        if (this.towerCount == TOWER_VIEW) {
            System.arraycopy(this.towerLeft, 1, this.towerLeft, 0, TOWER_VIEW - 1);
            System.arraycopy(this.towerRight, 1, this.towerRight, 0, TOWER_VIEW - 1);
        } else {
            this.towerCount += 1;
        }
        this.towerLeft[this.towerCount - 1] = left;
        this.towerRight[this.towerCount - 1] = right;
        this.blockWidth = right - left;
        this.blocksComplete += 1;
        // The foundation does not count, so two kept blocks make 80 feet.
        this.totalScore = this.blocksComplete * FEET_PER_BLOCK;
    }

    private void score(int points) {
        this.levelScore += points;
        this.totalScore += points;
    }

    /** Ends the game: the menu canvas shows the given state. */
    private void end(int nextState) {
        // Phase 0 stops step and the 0 key, while the rest of the game's fields stay as they are.
        this.phase = 0;
        MegacityMadness_N60.state = nextState;
        this.game.display.setCurrent(this.game.menuCanvas);
    }

    protected void keyPressed(int keyCode) {
        switch (keyCode) {
            case KEY_NUM5:
            case -5:
                // The block leaves from exactly where it hangs.
                if ((this.phase == 2) && !this.falling) {
                    this.falling = true;
                    this.blockX = this.craneX;
                    this.blockY = this.craneY;
                }
                break;
            case KEY_NUM0:
                // 3 - phase swaps 1 and 2. This never applies on the tower or after the game has
                // ended.
                if ((this.level < 5) && (this.phase != 0))
                    this.phase = 3 - this.phase;

                break;
            case -6:
            case -7:
                // Both soft keys leave phase alone, so showing this canvas again carries on with
                // the same game.
                MegacityMadness_N60.state = 15;
                this.game.display.setCurrent(this.game.menuCanvas);
        }
    }

    protected void paint(Graphics g) {
        int width = this.game.width;
        int ground = this.game.height - 10;
        g.setFont(this.game.font);
        // A grey sky shows that the wind is blowing.
        if (this.wind == 0)
            g.setColor(91, 184, 255);
        else
            g.setColor(150, 160, 170);

        g.fillRect(0, 0, width, this.game.height);
        g.setColor(120, 80, 40);
        g.fillRect(0, ground, width, 10);
        if (this.level == 5) {
            g.setColor(139, 69, 19);
            for (int i = 0; i < this.towerCount; i++) {
                g.fillRect(this.towerLeft[i], ground - (i + 1) * BLOCK_HEIGHT,
                           this.towerRight[i] - this.towerLeft[i], BLOCK_HEIGHT - 1);
            }
            drawCrane(g, 0);
            TextRenderer.drawText(g, this.totalScore + " ft", 4, 2, 0);
            return;
        }
        // Before the first city opens, there are no buildings to draw.
        if (this.buildingX == null)
            return;

        // The map squeezes the whole city into the screen; the site follows the crane.
        int scale = this.phase == 1 ? this.cityWidth / width : 1;
        // The site keeps the hanging block centred, clamped to the city. With width 176 and a
        // block centre at 300, 300 - 88 = 212 is clamped to 176.
        int view = this.phase == 1 ? 0 : Math.max(0, Math.min(this.cityWidth - width,
                                     this.craneX + this.blockWidth / 2 - width / 2));
        for (int i = 0; i < this.buildingX.length; i++) {
            // On the map, x is divided by cityWidth / width, which is always 2, while heights stay
            // in pixels.
            int x = (this.buildingX[i] - view) / scale;
            g.setColor(60, 60, 60);
            // The outline is the finished height and the filled part is what has been placed.
            g.drawRect(x, ground - this.blocksNeeded[i] * BLOCK_HEIGHT, BUILDING_WIDTH / scale,
                       this.blocksNeeded[i] * BLOCK_HEIGHT);
            g.setColor(139, 69, 19);
            g.fillRect(x, ground - this.blocksPlaced[i] * BLOCK_HEIGHT, BUILDING_WIDTH / scale,
                       this.blocksPlaced[i] * BLOCK_HEIGHT);
        }
        if (this.phase == 1) {
            g.setColor(255, 215, 0);
            g.fillRect(this.craneX / scale, this.craneY, this.blockWidth / scale, BLOCK_HEIGHT);
            TextRenderer.drawText(g, "City map", width / 2, 2, 20);
        } else {
            drawCrane(g, view);
            TextRenderer.drawText(g, "City " + this.level + "  Score " + this.totalScore, 4, 2, 0);
            if (this.wind != 0)
                TextRenderer.drawText(g, "Windy", width - 40, 2, 0);
        }
    }

    /** The jib, the cable and the block, hanging or falling. */
    private void drawCrane(Graphics g, int view) {
        g.setColor(255, 215, 0);
        // The jib spans the screen 12 pixels above the block. The 10-pixel cable hangs from it to
        // the block's centre.
        g.fillRect(0, this.craneY - 12, this.game.width, 3);
        g.drawLine(this.craneX - view + this.blockWidth / 2, this.craneY - 10,
                   this.craneX - view + this.blockWidth / 2, this.craneY);
        g.setColor(139, 69, 19);
        if (this.falling)
            g.fillRect(this.blockX - view, this.blockY, this.blockWidth, BLOCK_HEIGHT);
        else
            g.fillRect(this.craneX - view, this.craneY, this.blockWidth, BLOCK_HEIGHT);
    }
}
