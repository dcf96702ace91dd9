/*
 * Plays games on the emulated phone through Phone, stepping frames by hand and reading the game
 * canvas's fields. The weather is fixed by replacing the canvas's Random. Blocks are released only
 * when the crane is over a chosen building, so drops and scores come out exact every run.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.Random;

import org.junit.Test;

public class GameTest {
    /** The weather that the game draws: always calm, or always wind to the right. */
    static Random weather(final int wind) {
        return new Random() {
            public int nextInt(int bound) {
                // Whatever the bound, this returns wind / 2 + 1, which step turns back into 2 ×
                // (wind / 2) = wind for 0 or 2.
                return wind / 2 + 1;
            }
        };
    }

    /** A Megacity game in calm weather, after its first frame. */
    static CraneCanvas startCalmMegacity() throws Exception {
        Phone.mainMenu();
        // Set before the game starts, so every wind draw is calm.
        Phone.midlet.gameCanvas.random = weather(0);
        Phone.startMegacity();
        Phone.frames(1);
        return Phone.midlet.gameCanvas;
    }

    /** Whether the hanging block is over the building's middle. */
    static boolean over(int building) {
        CraneCanvas game = Phone.midlet.gameCanvas;
        // Within 2 pixels of the building's middle. The crane moves 4 pixels a step, so its centre
        // always lands in this 5-pixel window on each pass.
        return Math.abs(game.craneX + game.blockWidth / 2 - game.buildingX[building] -
                        CraneCanvas.BUILDING_WIDTH / 2) <= 2;
    }

    /** Waits for the hanging block to be over the building, then drops it. */
    static void dropOn(int building) throws InterruptedException {
        for (int i = 0; i < 3000; i++) {
            if (over(building)) {
                // The crane is already at craneX, so dropAt presses FIRE at once and waits for the
                // landing.
                Phone.dropAt(Phone.midlet.gameCanvas.craneX);
                return;
            }
            Phone.frames(1);
        }
        fail("the crane never came over building " + building);
    }

    @Test
    public void megacityGameCountsPlacedBlocksUntilTheCraneCrashes() throws Exception {
        CraneCanvas game = startCalmMegacity();
        assertSame(game, Phone.display.getCurrent());
        dropOn(0);
        dropOn(1);
        // Two blocks on different buildings finish nothing, and the crane then sinks until it
        // crashes.
        Phone.framesUntil(9, 2000);
        Phone.press(Phone.FIRE);
        assertEquals(99, MegacityMadness_N60.state);
        assertEquals(2, game.blocksComplete);
        assertEquals(2, game.totalScore);
        Phone.press(Phone.FIRE);
        assertEquals(13, MegacityMadness_N60.state);
        assertEquals("Play Again", Phone.midlet.menuCanvas.mainMenuItems[0]);
    }

    @Test
    public void megacityScoresBlocksBuildingsAndCitiesOnlyOnUnfinishedBuildings() throws Exception {
        CraneCanvas game = startCalmMegacity();
        assertEquals(3, game.buildingX.length);
        dropOn(0);
        dropOn(0);
        assertEquals(1, game.buildingsComplete);
        // Building 0 is finished: 1 + 1 + 10.
        assertEquals(12, game.levelScore);
        dropOn(0);
        // The third block landed on a finished building and counted for nothing.
        assertEquals(2, game.blocksComplete);
        dropOn(1);
        dropOn(1);
        dropOn(2);
        dropOn(2);
        assertEquals(2, game.level);
        assertEquals(1, game.citiesComplete);
        assertEquals(0, game.levelScore);
        // City 1 gave 6 blocks, 3 buildings and the city bonus, and opening city 2 cleared
        // levelScore.
        assertEquals(6 + 30 + 20, game.totalScore);
        // Bad weather blows a falling block aside.
        game.random = weather(2);
        // Runs up to the next multiple of 100, where step draws the wind from the replaced Random.
        Phone.frames(100 - game.frame % 100);
        Phone.press(Phone.FIRE);
        int x = game.blockX;
        Phone.frames(1);
        // One step carries the falling block 2 pixels with the wind.
        assertEquals(x + 2, game.blockX);
    }

    @Test
    public void completingTheFourthCityEndsTheGameOnTheSubmitPrompt() throws Exception {
        CraneCanvas game = startCalmMegacity();
        // Each block goes onto the first unfinished building that the crane brings it over.
        while (Phone.display.getCurrent() == game) {
            // The !falling test allows at most one release per frame.
            for (int i = 0; (i < game.buildingX.length) && !game.falling; i++) {
                if (over(i) && (game.blocksPlaced[i] < game.blocksNeeded[i]))
                    Phone.press(Phone.FIRE);
            }
            Phone.frames(1);
        }
        Phone.framesUntil(13, 5);
        assertEquals(4, game.citiesComplete);
        assertEquals(6 + 12 + 20 + 30, game.blocksComplete);
        assertEquals(3 + 4 + 5 + 6, game.buildingsComplete);
        // 68 blocks at 1 point, 18 buildings at 10 and 4 cities at 20.
        assertEquals(68 + 180 + 80, game.totalScore);
    }

    @Test
    public void tallestBuildingCutsTheOverhangAndEndsOnAMiss() throws Exception {
        Phone.startTallestBuilding();
        CraneCanvas game = Phone.midlet.gameCanvas;
        Phone.frames(1);
        // 58 = width / 2 - 30, so the emulated screen is 176 wide.
        assertEquals(58, game.towerLeft[0]);
        Phone.dropAt(60);
        // The first block is 60 wide; dropped at 60, it keeps 60 to 118.
        assertEquals(58, game.blockWidth);
        Phone.dropAt(72);
        assertEquals(46, game.blockWidth);
        assertEquals(72, game.towerLeft[2]);
        assertEquals(80, game.totalScore);
        // A 46-wide block at 0 ends at 46, short of the top block at 72, so it misses and the
        // height stays at 80 feet.
        Phone.dropAt(0);
        Phone.framesUntil(9, 10);
        assertEquals(80, game.totalScore);
        Phone.press(Phone.FIRE);
        assertEquals(99, MegacityMadness_N60.state);
    }
}
