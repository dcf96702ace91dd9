/*
 * Draws every screen outside play itself: loading, splash, intro, menus, help, result tables and
 * top scores. It also turns key presses into changes of the shared static
 * MegacityMadness_N60.state, which paint reads to choose what to draw. keyPressed and handleSelect
 * set the next state and sometimes make another displayable current; the next repaint draws it. A
 * few states act inside paint itself: 15 to 19 reset the game and move on, and 26 exits. Menu
 * cursors, page numbers and score tables live in fields shared by the input methods, paint and
 * drawPagedText, and the two loaders fill the score tables from delimited text.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the intro, menus, help and score screens. What is shown depends on
 * MegacityMadness_N60.state.
 */
public final class CityCanvas extends FullCanvas {
    int spareCounter = 0;

    /**
     * Owning midlet. It supplies screen width and height, the font, the display, the other
     * screens, and the sound, splash and score-suffix fields that this canvas reads or writes.
     */
    MegacityMadness_N60 game;
    /**
     * These images are loaded once, in the constructor, from the root of the application's
     * resources; an image whose load is reached only after a failed one stays null.
     */
    Image loadingImage;
    Image introImage;
    Image selectedButtonImage;
    Image buttonImage;
    Image footerImage;
    Image logoImage;
    Image gameFrameImage;
    Image titleImage;
    Image craneImage;
    Image blockImage;
    Image workerImage;

    /**
     * Local top table. Entries 0 to 4 are shown on state 231. Entry 5 holds the latest total while
     * keyPressed checks whether it qualifies, and loadTopScores also fills it.
     */
    String[] topNames;
    int[] topScores;

    /**
     * Same six-entry layout for the Tallest Building mode, shown on state 232 and filled by
     * loadWorldTopScores.
     */
    String[] worldTopNames;
    int[] worldTopScores;

    /**
     * Row order matters: handleSelect maps row i to state 20 + i, except for row 2 (the sound
     * toggle) and for row 0 when it is labelled Continue or Play Again. The labels of rows 0 and 2
     * are rewritten at run time and act as state.
     */
    String[] mainMenuItems;
    String[] modeMenuItems;
    String[] pauseMenuItems;

    /**
     * Cursor rows of the main and pause menus; up and down wrap them within the length of their
     * menu.
     */
    int mainMenuIndex;
    int pauseMenuIndex;

    /**
     * Set to 0 by the transition states 15 to 19 and to 2 whenever the game canvas is made
     * current; state 23 draws its menu only while it is 0.
     */
    int navigationState;
    /**
     * Shared by every two-row menu (states 3, 20, 23 and 244). handleSelect sets it back to 0
     * after each selection, so each such menu opens on its first row.
     */
    int modeMenuIndex;


    /**
     * Parallel ten-entry tables: index i describes rank i + 1. The name and city are drawn on two
     * lines of one table row, and the height goes in the Ft column.
     */
    String[] buildingNames;
    String[] cityNames;
    String[] buildingHeights;

    /**
     * Scratch buffer for the current text screen. Most text states replace it on each paint, but
     * state 9/91 keeps the previous contents when gameMode is neither 0 nor 1.
     */
    String[] messageLines;

    /**
     * Counts nextFrame calls; handleSelect resets it to 0.
     */
    public int animationTick;
    /**
     * One-based page of the paged text screens 21, 25 and 201. The key handlers may push it to 0
     * or past the last page, drawPagedText clamps it on the next paint, and handleSelect resets it
     * to 0.
     */
    public int page;
    /**
     * On state 202, 0 selects the text page and 1 the rank table. Down stops it at 1 and up at 0.
     */
    public int subPage;
    /**
     * Written by drawPagedText on every call; it is not read anywhere else in this class.
     */
    int pageCount;
    /**
     * 0 for Megacity and 1 for Tallest Building. It chooses the game-over text, the state 99
     * layout and the score table that state 13 checks.
     */
    int gameMode;
    /**
     * Number of ranks the state 99 rank table is scrolled down, from 0 to 2.
     */
    int scrollOffset;

    /**
     * Bar width in pixels for the loading and splash states. It grows by 5 per paint and is reset
     * on reaching 120, so each timed screen lasts 24 paints; a byte is enough because it never
     * passes 120.
     */
    byte progress;
    /**
     * Vertical reference for the intro crane. The crane image's top edge is drawn at craneY minus
     * the crane height.
     */
    int craneY;
    /**
     * Shift applied to the intro title. It only decreases, in steps of 8, as the title slides up
     * from below the screen.
     */
    int titleOffset;
    /**
     * Intro phase. Values 0 to 4 only count idle paints, 5 to 7 run the crane and title movements,
     * 8 jumps to 13, and 13 means the intro has finished and select may leave it.
     */
    int introStep;

    /**
     * While true, select and the menu cursor moves are ignored; the star and hash keys still act.
     */
    boolean inputLocked;
    /**
     * Set when star opens infoForm or nameForm from state 11 or 13, and cleared when hash is
     * pressed on state 13.
     */
    boolean returningFromDialog;
    /**
     * Set by state 15 when it puts up the pause menu; state 20 then returns straight to the game
     * canvas instead of drawing the mode menu. Both new-game choices clear it.
     */
    boolean gameInProgress;

    /**
     * Builds the menu and table data, then loads every image. All the loads share one try, so when
     * an image fails, the ones after it stay null and the exception is only printed.
     */
    public CityCanvas(MegacityMadness_N60 midlet) {
        topNames = new String[]{"A","B","C","D","E","F"};

        // With all zeros, any non-negative total qualifies for the local table until loadTopScores
        // replaces these values.
        topScores = new int[]{0, 0, 0, 0, 0, 0};
        worldTopNames = new String[]{"A","B","C","D","E","F"};

        worldTopScores = new int[6];
        mainMenuItems = new String[]{"Start Game",
            "Instructions",
            "Sound On",
            "Top Score",
            "Global Scorecard",
            "About Acme Games",
            "Exit"
        };
        modeMenuItems = new String[]{"Megacity",
            "Worlds Tallest Building"
        };
        pauseMenuItems = new String[]{"Continue",
            "New Game",
            "Main Menu",
            "Exit"
        };
        buildingNames = new String[]{"Taipei 101,",
            "Petronas Tower 1,",
            "Petronas Tower 2,",
            "Sears Tower,",
            "Jin Mao Building,",
            "Two International",
            "CITIC Plaza,",
            "Shun Hing Square,",
            "Empire State",
            "Central Plaza,"
        };

        cityNames = new String[]{"Taipei",
            "Kuala Lumpur",
            "Kuala Lumpur",
            "Chicago",
            "Shanghai",
            "Finance Centre, HK",
            "Guangzhou",
            "Shenzhen",
            "New York",
            "HK"
        };

        buildingHeights = new String[]{"1,667",
            "1,483",
            "1,483",
            "1,451",
            "1,381",
            "1,362",
            "1,283",
            "1,260",
            "1,250",
            "1,227"
        };
        this.game = midlet;
        try {
            // Any failure here skips the remaining loads, so later states that draw these images
            // depend on every earlier load succeeding.
            this.logoImage = Image.createImage("/menu.png");
            this.introImage = Image.createImage("/intro.png");
            this.gameFrameImage = Image.createImage("/gf.png");
            this.loadingImage = Image.createImage("/loading.gif");
            this.footerImage = Image.createImage("/p.png");
            this.selectedButtonImage = Image.createImage("/btn2.png");
            this.buttonImage = Image.createImage("/btn1.png");
            this.titleImage = Image.createImage("/ititle.png");
            this.craneImage = Image.createImage("/idc.png");
            this.blockImage = Image.createImage("/l.png");
            this.workerImage = Image.createImage("/worker.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the virtual machine for a garbage collection. System.gc is only a request and may
     * return without freeing anything.
     */
    public static void collectGarbage()
    {
        System.gc();
    }


    /**
     * Puts the game canvas back in its starting condition; each of the transition states 15 to 19
     * calls it before leaving for a menu.
     */
    private void resetGame() {
        this.game.gameCanvas.reset();
    }

    /**
     * Every state draws from scratch on each call. Counters such as progress and introStep
     * advance once per paint, so the rate of repaints sets the animation speed.
     */
    public final void paint(Graphics graphics) {
        // The black fill covers a fixed 250 by 250 area. Most states then paint their own
        // background over the full game width and height.
        graphics.setFont(this.game.font);
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, 250, 250);
        switch (MegacityMadness_N60.state) {
            case 0:
                // Loading screen: a bar 120 pixels wide under the centred image fills by 5 pixels
                // per paint, so it takes 24 paints. When it is full, splash.mode picks the next
                // state: 0 goes to the intro, and 1 shows the splash image first through state
                // 8888. Any other mode leaves the state at 0 with an empty bar, so loading
                // repeats.
                graphics.setColor(255, 255, 255);
                graphics.fillRect(0, 0, this.game.width, this.game.height);
                graphics.drawImage(this.loadingImage, this.game.width / 2, this.game.height / 2,
                                        3);
                graphics.setColor(255, 255, 255);
                graphics.fillRect(this.game.width / 2 - 60, this.game.height - 20, 120, 10);
                graphics.setColor(255, 0, 0);
                this.progress += 5;
                // The red bar starts at the same left edge as the white frame, which is the centre
                // minus 60, so at 120 it exactly fills the frame.
                graphics.fillRect(this.game.width / 2 - 60, this.game.height - 20, this.progress, 10);
                graphics.setColor(0, 0, 0);
                graphics.drawRect(this.game.width / 2 - 60, this.game.height - 20, 120, 10);
                if (this.progress >= 120) {
                    this.progress = 0;
                    switch (this.game.splash.mode) {
                        case 0:
                            MegacityMadness_N60.state = 1;
                            break;
                        case 1:
                            MegacityMadness_N60.state = 8888;
                            break;

                    }
                }
                break;
            case 1:
                // Intro, driven by introStep. Example with height 200 and a crane 40 pixels tall:
                // phase 5 lowers craneY from 0 in steps of 8 until the crane top reaches 200,
                // which is craneY 240 after 30 paints. Phase 6 lifts crane and title together
                // until the title top, 230 plus titleOffset, is 10 or less; that takes 28 paints,
                // ends at offset -224 and leaves craneY at 16. Phase 7 needs two more paints to
                // bring craneY to 0.
                graphics.drawImage(this.introImage, this.game.width / 2, 0, 17);
                // Thirteen blocks stack upward from the crane's top edge, each one block height
                // above the last, so the whole column moves with craneY.
                for (int j = 0; j < 13; j++) {
                    graphics.drawImage(this.blockImage, this.game.width / 2,
                                            this.craneY - this.craneImage.getHeight() - this.blockImage.getHeight() *
                                            j, 17);
                }
                graphics.drawImage(this.craneImage, this.game.width / 2,
                                        this.craneY - this.craneImage.getHeight(), 17);
                // The title starts 10 pixels above height plus the crane height, below the visible
                // area, and rises only through titleOffset in phase 6.
                graphics.drawImage(this.titleImage, this.game.width / 2,
                                        this.game.height + this.craneImage.getHeight() - 10 + this.titleOffset,
                                        17);
                // Phases 0 to 4 only count paints, which gives a short pause before any motion
                // starts.
                if (this.introStep < 5) {
                    this.introStep += 1;
                }
                switch (this.introStep) {
                    case 5:
                        // The crane keeps moving down until its top edge is at or below the bottom
                        // of the screen, so it has left the view before phase 6 starts.
                        if (this.craneY - this.craneImage.getHeight() < this.game.height)
                            this.craneY += 8;

                        else this.introStep = 6;

                        break;
                    case 6:
                        // This compares the title's top edge, not the crane's, so the crane moves
                        // up exactly as far as the title does.
                        if (this.game.height + this.craneImage.getHeight() + this.titleOffset - 10 > 10) {
                            this.craneY -= 8;
                            this.titleOffset -= 8;
                        } else {
                            this.introStep = 7;
                        }
                        break;
                    case 7:
                        if (this.craneY > 0)
                            this.craneY -= 8;

                        else this.introStep = 8;
                        break;
                    case 8:
                        this.introStep = 13;
                        break;
                    case 13:
                        // Anchor 36 puts the worker's bottom-left corner at the screen's
                        // bottom-left corner. It is drawn on every paint once introStep stays at
                        // 13.
                        graphics.drawImage(this.workerImage, 0, this.game.height, 36);
                }
                break;
            case 2:
                // Main menu, rows 20 pixels apart. The button top is at height/6 - 16 + 41 + 20k
                // and the text 6 pixels lower. With height 200, row 0 has its button at 58 and
                // text at 64, and row 6 has its button at 178.
                graphics.setColor(91, 184, 255);
                graphics.fillRect(0, 0, this.game.width, this.game.height);
                graphics.drawImage(this.logoImage, this.game.width / 2, 5, 17);
                for (int k = 0; k < this.mainMenuItems.length; k++) {
                    // The cursor row uses the highlighted button image; every other row uses the
                    // plain one.
                    if (k == this.mainMenuIndex) {
                        graphics.drawImage(this.selectedButtonImage, this.game.width / 2,
                                                this.game.height / 6 - 16 + k * 20 +
                                                41, 17);
                        TextRenderer.drawMenuText(graphics, this.mainMenuItems[k],
                                       this.game.width / 2, this.game.height / 6 - 16 +
                                       k * 20 + 47, 20, 0,
                                       TextRenderer.menuStyle);
                    } else {
                        TextRenderer.drawMenuText(graphics, this.mainMenuItems[k],
                                       this.game.width / 2, this.game.height / 6 - 16 +
                                       k * 20 + 47, 20, 0,
                                       TextRenderer.menuStyle);
                        graphics.drawImage(this.buttonImage, this.game.width / 2,
                                                this.game.height / 6 - 16 + k * 20 +
                                                41, 17);
                    }
                }
                break;
            case 3:
                // Two-row mode menu with rows 31 pixels apart: button top at height/4 + 14 + 31k
                // and text at height/4 + 20 + 31k, so height 200 puts the buttons at 64 and 95.
                // States 20, 23 and 244 draw the same layout.
                graphics.setColor(91, 184, 255);
                graphics.fillRect(0, 0, this.game.width, this.game.height);
                graphics.drawImage(this.logoImage, this.game.width / 2, 5, 17);
                for (int k = 0; k < this.modeMenuItems.length; k++) {
                    if (k == this.modeMenuIndex) {
                        graphics.drawImage(this.selectedButtonImage, this.game.width / 2,
                                                this.game.height / 4 - 6 + k * 31 +
                                                20, 17);
                        TextRenderer.drawMenuText(graphics, this.modeMenuItems[k],
                                       this.game.width / 2, this.game.height / 4 +
                                       k * 31 + 20, 20, 0,
                                       TextRenderer.menuStyle);
                    } else {
                        TextRenderer.drawMenuText(graphics, this.modeMenuItems[k],
                                       this.game.width / 2, this.game.height / 4 +
                                       k * 31 + 20, 20, 0,
                                       TextRenderer.menuStyle);
                        graphics.drawImage(this.buttonImage, this.game.width / 2,
                                                this.game.height / 4 - 6 + k * 31 +
                                                20, 17);
                    }
                }
                break;
            case 9:
            case 91:
                // Game-over screen. Anchor 33 puts the frame's bottom centre at the middle of the
                // screen; the message starts 10 pixels below the middle with 6 lines per page, and
                // the footer's bottom sits 4 pixels above the screen bottom.
                graphics.setColor(91, 184, 255);
                graphics.fillRect(0, 0, this.game.width, this.game.height);
                graphics.drawImage(this.gameFrameImage, this.game.width / 2,
                                        this.game.height / 2, 33);
                // gameMode picks the game-over text. Any other value keeps messageLines from the
                // previous screen.
                switch (this.gameMode) {
                    case 0:
                        this.messageLines = new String[]{"You took too much time",
                                                         "to construct the city.", "The crane crashed",
                                                         "into the buildings.", "Better luck next time!"
                                                        };
                        break;
                    case 1:
                        this.messageLines = new String[]{"Did you make it to",
                                                         "the top ten tallest", "buildings in the world?",
                                                         "Check out your", "scorecard to see",
                                                         "how you performed."
                                                        };
                        break;
                }

                // Both game-over texts fit on one page of six lines (five and six lines), so no
                // page marks appear.
                drawPagedText(graphics, this.messageLines,
                              this.game.height / 2 + 10, 6);
                graphics.drawImage(this.footerImage, this.game.width / 2,
                                        this.game.height - 4, 33);
                break;
            case 10:
                // Both fills are black, since the colour is still black from the clear at the top
                // of paint. Select from this screen leads to the submit prompt, state 13.
                graphics.fillRect(0, 0, this.game.width, this.game.height);
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, this.game.width, this.game.height);
                graphics.drawImage(this.logoImage, this.game.width / 2, 5, 17);
                graphics.drawImage(this.footerImage, this.game.width / 2,
                                        this.game.height - 4, 33);
                break;
            case 13:
                graphics.setColor(91, 184, 255);
                graphics.fillRect(0, 0, this.game.width, this.game.height);

                // Seven lines on one page of seven. Star opens nameForm and hash declines and
                // checks the local or world table instead; keyPressed handles both.
                this.messageLines = new String[]{"Submit your score",
                                                      "to compete with gamers",
                                                      "all round the globe.", "(This feature will",
                                                      "depend on carrier", "networks and handset",
                                                      "compatibility.)"
                                                     };
                drawPagedText(graphics, this.messageLines, 65, 7);
                // The Yes and No hints are placed next to the screen's left and right bottom
                // corners to match the star and hash keys.
                TextRenderer.drawText(graphics, "No(#)", this.game.width - 25,
                               this.game.height - 15, 20);
                TextRenderer.drawText(graphics, "Yes(*)", 35,
                               this.game.height - 15, 20);
                break;
            case 15:
                // Transition states 15 to 19 run once inside paint. Each shows the loading strip,
                // resets the game canvas, sets the label of main menu row 0 and moves to its
                // target state, then makes menuCanvas current so that the target is drawn next.
                drawLoading(graphics);
                resetGame();
                // The label Continue makes main menu row 0 resume the game in handleSelect.
                this.mainMenuItems[0] = "Continue";
                this.gameInProgress = true;
                // The pause menu (state 100) opens on its first row, Continue.
                this.pauseMenuIndex = 0;
                MegacityMadness_N60.state = 100;
                this.navigationState = 0;
                this.game.display.setCurrent(this.game.menuCanvas);
                break;
            case 16:
                drawLoading(graphics);
                resetGame();
                // The label Play Again makes row 0 start a fresh game through the mode menu
                // instead of the rule that maps row i to state 20 + i.
                this.mainMenuItems[0] = "Play Again";
                MegacityMadness_N60.state = 13;
                this.navigationState = 0;
                this.game.display.setCurrent(this.game.menuCanvas);
                break;
            case 17:
                // soundState 0 means the sound is on, so the player is stopped only then; any
                // exception from stopping it is ignored.
                if (this.game.soundState == 0) {
                    try {
                        this.game.player.stop();
                    }
                    catch
                            (Exception e){
                    }
                }
                drawLoading(graphics);
                resetGame();
                this.mainMenuItems[0] = "Play Again";
                this.navigationState = 0;
                MegacityMadness_N60.state = 9;
                this.game.display.setCurrent(this.game.menuCanvas);
                break;
            case 18:
                drawLoading(graphics);
                resetGame();
                this.mainMenuItems[0] = "Play Again";
                this.navigationState = 0;
                MegacityMadness_N60.state = 10;
                this.game.display.setCurrent(this.game.menuCanvas);
                break;
            case 19:
                drawLoading(graphics);
                resetGame();
                this.mainMenuItems[0] = "Play Again";
                this.navigationState = 0;
                MegacityMadness_N60.state = 91;
                this.game.display.setCurrent(this.game.menuCanvas);
                break;
            case 20:
                // Mode selection for a new game. After a game has been paused (gameInProgress),
                // nothing is drawn; the game canvas is made current instead.
                if (!this.gameInProgress) {
                    graphics.setColor(91, 184, 255);
                    graphics.fillRect(0, 0, this.game.width, this.game.height);
                    graphics.drawImage(this.logoImage, this.game.width / 2, 5, 17);
                    for (int k = 0; k < this.modeMenuItems.length; k++) {
                        if (k == this.modeMenuIndex) {
                            graphics.drawImage(this.selectedButtonImage, this.game.width / 2,
                                                    this.game.height / 4 - 6 + k * 31 +
                                                    20, 17);
                            TextRenderer.drawMenuText(graphics, this.modeMenuItems[k],
                                           this.game.width / 2, this.game.height / 4 +
                                           k * 31 + 20, 20, 0,
                                           TextRenderer.menuStyle);
                        } else {
                            TextRenderer.drawMenuText(graphics, this.modeMenuItems[k],
                                           this.game.width / 2, this.game.height / 4 +
                                           k * 31 + 20, 20, 0,
                                           TextRenderer.menuStyle);
                            graphics.drawImage(this.buttonImage, this.game.width / 2,
                                                    this.game.height / 4 - 6 + k * 31 +
                                                    20, 17);
                        }
                    }
                } else {
                    // Value 2 marks that the game canvas has been made current.
                    this.navigationState = 2;
                    this.game.display.setCurrent(this.game.gameCanvas);
                }
                break;
            case 21:
                // Nine lines on one page of ten, so drawPagedText shows no page marks here.
                this.messageLines = new String[]{"", "", "Key FIRE/5 to", "release the blocks",
                                                      "from the crane", "Key 0 to see", "to the city map",
                                                      "", ""
                                                     };
                graphics.setColor(91, 184, 255);
                graphics.fillRect(0, 0, this.game.width, this.game.height);
                graphics.drawImage(this.logoImage, this.game.width / 2, 5, 17);
                drawPagedText(graphics, this.messageLines, 75, 10);
                TextRenderer.drawMenuText(graphics, "Instructions", this.game.width / 2, 60, 20, 0,
                               TextRenderer.menuStyle);
                break;
            case 23:
                // Top-score mode menu, drawn only while navigationState is 0; otherwise this state
                // shows just the black clear.
                if (this.navigationState == 0) {
                    graphics.setColor(91, 184, 255);
                    graphics.fillRect(0, 0, this.game.width, this.game.height);
                    graphics.drawImage(this.logoImage, this.game.width / 2, 5, 17);
                    for (int k = 0; k < this.modeMenuItems.length; k++) {
                        if (k == this.modeMenuIndex) {
                            graphics.drawImage(this.selectedButtonImage, this.game.width / 2,
                                                    this.game.height / 4 - 6 + k * 31 +
                                                    20, 17);
                            TextRenderer.drawMenuText(graphics, this.modeMenuItems[k],
                                           this.game.width / 2, this.game.height / 4 +
                                           k * 31 + 20, 20, 0,
                                           TextRenderer.menuStyle);
                        } else {
                            TextRenderer.drawMenuText(graphics, this.modeMenuItems[k],
                                           this.game.width / 2, this.game.height / 4 +
                                           k * 31 + 20, 20, 0,
                                           TextRenderer.menuStyle);
                            graphics.drawImage(this.buttonImage, this.game.width / 2,
                                                    this.game.height / 4 - 6 + k * 31 +
                                                    20, 17);
                        }
                    }
                }
                break;
            case 24:
                // Global scorecard notice. Select or star leads to the mode menu 244, and hash
                // returns to the main menu.
                this.messageLines = new String[]{"Retrieval of", "Global Scorecard",
                                                      "will depend on", "carrier networks",
                                                      "and handset", "compatibility"
                                                     };
                graphics.setColor(91, 184, 255);
                graphics.fillRect(0, 0, this.game.width, this.game.height);
                graphics.drawImage(this.logoImage, this.game.width / 2, 5, 17);
                drawPagedText(graphics, this.messageLines, 90, 6);
                TextRenderer.drawMenuText(graphics, "Global Scorecard", this.game.width / 2, 60, 20, 0,
                               TextRenderer.menuStyle);
                TextRenderer.drawText(graphics, "Back", this.game.width - 25,
                               this.game.height - 15, 20);
                TextRenderer.drawText(graphics, "Continue", 35,
                               this.game.height - 15, 20);
                break;
            case 25:
                // About screen: nine lines on one page of nine, under a fixed heading.
                this.messageLines = new String[]{"Did you know that",
                                                      "Fugu is a fatal delicacy?",
                                                      "Now experience the same", "heart pounding ",
                                                      "but yet deliciously",
                                                      "prepared menu of games",
                                                      "@ www.acmegames.example.",
                                                      "What are you waiting for?",
                                                      "Get Hooked!"
                                                     };
                graphics.setColor(91, 184, 255);
                graphics.fillRect(0, 0, this.game.width, this.game.height);
                graphics.drawImage(this.logoImage, this.game.width / 2, 5, 17);
                TextRenderer.drawMenuText(graphics, "About Acme Games", this.game.width / 2, 60, 20, 0,
                               TextRenderer.menuStyle);
                drawPagedText(graphics, this.messageLines, 80, 9);
                break;
            case 26:
                // Exit runs from paint: the splash is closed, destroyApp(false) runs, and
                // notifyDestroyed tells the platform the midlet has ended.
                this.game.splash.close();
                this.game.destroyApp(false);
                this.game.notifyDestroyed();
                break;
            case 99:
                graphics.setColor(91, 184, 255);
                graphics.fillRect(0, 0, this.game.width, this.game.height);
                // Result table after a game, laid out by gameMode; any other gameMode value draws
                // only the background and footer.
                switch (this.gameMode) {
                    case 0:
                        // Seven horizontal rules 10 pixels apart from y 50 make six rows. The
                        // extra divider at x 110 is drawn only for rows 1 to 3, which hold the
                        // block, building and city counts.
                        graphics.setColor(0, 125, 200);
                        for (int k = 0; k < 7; k++) {
                            graphics.fillRect(5, 50 + 10 * k, this.game.width
                                                   - 10, 1);
                            if (k < 6) {
                                graphics.fillRect(5, 50 + 10 * k, 1, 10);
                                graphics.fillRect(this.game.width - 5 -
                                        1, 50 + 10 * k, 1, 10);
                                graphics.fillRect(129, 50 + 10 * k, 1, 10);
                                if ((k > 0) && (k < 4)) {
                                    graphics.fillRect(110, 50 + 10 * k, 1, 10);
                                }
                            }
                        }
                        // The x1, x10 and x20 cells are labels built from the counts. The level
                        // and total scores are read ready-made from the game canvas, not computed
                        // here.
                        TextRenderer.drawText(graphics, "Construction", 8, 53, 0);
                        TextRenderer.drawText(graphics, "score", 132, 53, 0);
                        TextRenderer.drawText(graphics, "Blocks complete", 8, 63, 0);
                        TextRenderer.drawText(graphics, "Building complete", 8, 73, 0);
                        TextRenderer.drawText(graphics, "Cities complete", 8, 83, 0);
                        TextRenderer.drawText(graphics, "level score", 8, 93, 0);
                        TextRenderer.drawText(graphics, "total score", 8, 103, 0);
                        TextRenderer.drawText(graphics, "" + this.game.gameCanvas.blocksComplete, 113, 63, 0);
                        TextRenderer.drawText(graphics, "" + this.game.gameCanvas.buildingsComplete, 113, 73, 0);
                        TextRenderer.drawText(graphics, "" + this.game.gameCanvas.citiesComplete, 113, 83, 0);
                        TextRenderer.drawText(graphics, this.game.gameCanvas.blocksComplete + "x1", 132, 63, 0);
                        TextRenderer.drawText(graphics, this.game.gameCanvas.buildingsComplete + "x10", 132, 73, 0);
                        TextRenderer.drawText(graphics, this.game.gameCanvas.citiesComplete + "x20", 132, 83, 0);
                        TextRenderer.drawText(graphics, "" + this.game.gameCanvas.levelScore, 132, 93, 0);
                        TextRenderer.drawText(graphics, "" + this.game.gameCanvas.totalScore, 132, 103, 0);
                        break;
                    case 1:
                        graphics.setColor(0, 125, 200);
                        // Rows 1 to 8 show ranks scrollOffset + 1 to scrollOffset + 8. With
                        // scrollOffset 2 that is ranks 3 to 10, index 9, the last entry of the
                        // ten-entry arrays.
                        for (int k = 0; k < 12; k++) {
                            // Twelve rules 17 pixels apart from y 5 make eleven rows: a header,
                            // eight ranks, then two rows that both show totalScore.
                            graphics.fillRect(5, 5 + 17 * k, this.game.width - 10, 1);
                            if (k < 11) {
                                if (k == 0) {
                                    TextRenderer.drawText(graphics, "building", 24, 5 + 17 * k + 6, 0);
                                    TextRenderer.drawText(graphics, "Ft", 135, 5 + 17 * k + 6, 0);
                                } else if ((k > 0) && (k < 9)) {
                                    // The rank number is k plus scrollOffset, and the table index
                                    // is one less. Example: scrollOffset 1 on row 1 shows rank 2
                                    // from index 1.
                                    TextRenderer.drawText(graphics, "" + (k + this.scrollOffset), 13, 5 + 17 * k + 6, 20);
                                    TextRenderer.drawText(graphics, this.buildingNames[(k + this.scrollOffset - 1)], 24, 5 + 17 * k + 3, 0);
                                    TextRenderer.drawText(graphics, this.cityNames[(k + this.scrollOffset - 1)], 24, 5 + 17 * k + 10, 0);
                                    TextRenderer.drawText(graphics, this.buildingHeights[(k + this.scrollOffset - 1)], 135, 5 + 17 * k + 6, 0);
                                } else if (k == 9) {
                                    TextRenderer.drawText(graphics, "your building", 24, 5 + 17 * k + 6, 0);
                                    TextRenderer.drawText(graphics, "" + this.game.gameCanvas.totalScore, 135, 5 + 17 * k + 6, 0);
                                } else if (k == 10) {
                                    TextRenderer.drawText(graphics, "score", 24, 5 + 17 * k + 6, 0);
                                    TextRenderer.drawText(graphics, "" + this.game.gameCanvas.totalScore, 135, 5 + 17 * k + 6, 0);
                                }
                                graphics.fillRect(5, 5 + 17 * k, 1, 17);
                                graphics.fillRect(this.game.width - 5 - 1, 5 + 17 * k, 1, 17);
                                graphics.fillRect(21, 5 + 17 * k, 1, 17);
                                graphics.fillRect(132, 5 + 17 * k, 1, 17);
                            }
                        }
                        graphics.drawImage(this.footerImage, this.game.width / 2, this.game.height - 4, 33);
                        // Arrow hints follow scrollOffset: 0 shows only the down mark, 1 falls
                        // through and shows both, and 2 shows only the up mark.
                        switch (this.scrollOffset) {
                            case 0:
                                TextRenderer.drawText(graphics, "}", this.game.width - 11, 159, 20);
                                break;

                            case 1:
                                TextRenderer.drawText(graphics, "}", this.game.width - 11, 159, 20);
                            case 2:
                                TextRenderer.drawText(graphics, "{", this.game.width - 11, 16, 20);
                        }
                }
                graphics.drawImage(this.footerImage, this.game.width / 2, this.game.height - 4, 33);
                break;
            case 100:
                // Pause menu, with the same row layout as the mode menu but four rows; height 200
                // puts the buttons at 64, 95, 126 and 157.
                graphics.setColor(91, 184, 255);
                graphics.fillRect(0, 0, this.game.width, this.game.height);
                graphics.drawImage(this.logoImage, this.game.width / 2, 5, 17);
                for (int k = 0; k < this.pauseMenuItems.length; k++) {
                    if (k == this.pauseMenuIndex) {
                        graphics.drawImage(this.selectedButtonImage, this.game.width / 2,
                                                this.game.height / 4 - 6 + k * 31 +
                                                20, 17);
                        TextRenderer.drawMenuText(graphics, this.pauseMenuItems[k],
                                       this.game.width / 2, this.game.height / 4 +
                                       k * 31 + 20, 20, 0,
                                       TextRenderer.menuStyle);
                    } else {
                        TextRenderer.drawMenuText(graphics, this.pauseMenuItems[k],
                                       this.game.width / 2, this.game.height / 4 +
                                       k * 31 + 20, 20, 0,
                                       TextRenderer.menuStyle);
                        graphics.drawImage(this.buttonImage, this.game.width / 2,
                                                this.game.height / 4 - 6 + k * 31 +
                                                20, 17);
                    }
                }
                break;
            case 201:
                // Megacity instructions: 26 lines at 10 per page make 3 pages. Page 3 shows the
                // footer and is the only page where select starts the game.
                graphics.setColor(91, 184, 255);
                graphics.fillRect(0, 0, this.game.width, this.game.height);
                graphics.drawImage(this.logoImage, this.game.width / 2, 5, 17);
                this.messageLines = new String[]{"CITIES- The pillars", "of modern civilization!",
                                                      "They have stood tall", "through history",
                                                      "and withered away", "scars of time.",
                                                      "Now is your chance", "to build a Megacity",
                                                      "of your own.", "",
                                                      "Go through the city", "map and place the blocks",
                                                      "on the correct buildings.", "Keep an eye on the",
                                                      "weather condition.", "Bad weather can create",
                                                      "havoc on your", "construction plans.",
                                                      "", "", "As time goes by,",
                                                      "the crane starts falling", "towards the buildings.",
                                                      "Complete your city", "before the crane crashes",
                                                      "into the buildings."
                                                     };
                // The array is rebuilt on every paint, but page is kept in a field, so the
                // reader's position survives repaints.
                drawPagedText(graphics, this.messageLines, 70, 10);
                if (this.page == 3) {
                    graphics.drawImage(this.footerImage, this.game.width / 2,
                                            this.game.height - 4, 33);
                }
                break;
            case 202:
                graphics.setColor(91, 184, 255);
                graphics.fillRect(0, 0, this.game.width, this.game.height);
                // subPage 0 shows the text and 1 the rank table; select starts the game only from
                // the table.
                switch (this.subPage) {
                    case 0:
                        graphics.drawImage(this.logoImage, this.game.width / 2, 5, 17);
                        this.messageLines = new String[]{"Taipei 101, Petronas",
                                                     "Towers, Sears Tower", "- Do you have what it",
                                                     "takes to beat these", "giants? Build the world",
                                                     "tallest building and", "break into the top 10.",
                                                     "One simple rule to the", "game-The more accurately",
                                                     "you place the blocks,", "the taller you build."
                                                    };
                        drawPagedText(graphics, this.messageLines, 70, 10);
                        break;
                    case 1:
                        graphics.setColor(0, 125, 200);
                        // The table is built from the bottom up. Rule k sits at height - 15 - 17k,
                        // and row k holds rank 10 - k, so rank 10 is at the bottom, rank 1 near
                        // the top, and row 10 is the header. With height 200, the rank 10 row
                        // spans y 168 to 185.
                        for (int k = 0; k < 12; k++) {
                            graphics.fillRect(5, this.game.height - 5 - 10 - 17 *
                                                   k, this.game.width - 10, 1);
                            if (k < 11) {
                                if (k < 10) {
                                    TextRenderer.drawText(graphics, "" + (10 - k), 13, this.game.height - 5 - 10 - 17 * (k + 1) + 6, 20);
                                    TextRenderer.drawText(graphics, this.buildingNames[(9 - k)], 24, this.game.height - 5 - 10 - 17 * (k + 1) + 3, 0);
                                    TextRenderer.drawText(graphics, this.cityNames[(9 - k)], 24, this.game.height - 5 - 10 - 17 * (k + 1) + 10, 0);
                                    TextRenderer.drawText(graphics, this.buildingHeights[(9 - k)], 135, this.game.height - 5 - 10 - 17 * (k + 1) + 6, 0);
                                } else {
                                    TextRenderer.drawText(graphics, "building", 24, this.game.height - 5 - 10 - 17 * (k + 1) + 6, 0);
                                    TextRenderer.drawText(graphics, "Ft", 135, this.game.height - 5 - 10 - 17 * (k + 1) + 6, 0);
                                }
                                graphics.fillRect(5, this.game.height - 5 - 10 - 17 * (k + 1), 1, 17);
                                graphics.fillRect(this.game.width- 5 - 1, this.game.height - 5 - 10 - 17 * (k + 1), 1, 17);
                                graphics.fillRect(21, this.game.height - 5 - 10 - 17 * (k + 1), 1, 17);
                                graphics.fillRect(132, this.game.height - 5 - 10 - 17 *(k + 1), 1, 17);
                            }
                        }
                        graphics.drawImage(this.footerImage, this.game.width / 2, this.game.height - 4, 33);
                        // Only the up mark is drawn, because subPage 1 is the last view.
                        TextRenderer.drawText(graphics, "{", this.game.width - 18, this.game.height - 12, 20);
                }
                break;
            case 231: {
                // Rows start at y 95 and step by 20. Each row has a rule 3 pixels above its y and
                // text 4 pixels below it, so height 200 puts the five rows at 95, 115, 135, 155
                // and 175.
                graphics.setColor(91, 184, 255);
                graphics.fillRect(0, 0, this.game.width, this.game.height);
                graphics.drawImage(this.logoImage, this.game.width / 2, 5, 17);
                int k = 95;
                TextRenderer.drawMenuText(graphics, "Megacity", this.game.width / 2, 60, 20, 0,
                               TextRenderer.menuStyle);
                TextRenderer.drawText(graphics, "Top 5", 10, 80, 0);
                TextRenderer.drawText(graphics, "Name", 55, 80, 0);
                TextRenderer.drawText(graphics, "Score", 125, 80, 0);
                // The loop bound of length minus one shows indices 0 to 4 and leaves slot 5, the
                // score under test, off the screen.
                for (int i = 0; i < this.topScores.length - 1; i++) {
                    graphics.setColor(0, 0, 0);
                    graphics.drawLine(10, k - 3, this.game.width - 10, k - 3);
                    TextRenderer.drawText(graphics, "" + (i + 1), 13, k + 4, 0);
                    TextRenderer.drawText(graphics, "" + this.topNames[i], 55, k + 4, 0);
                    TextRenderer.drawText(graphics, "" + this.topScores[i], 125, k + 4, 0);
                    k += 20;
                }
                break;
            }
            case 232: {
                graphics.setColor(91, 184, 255);
                graphics.fillRect(0, 0, this.game.width, this.game.height);
                graphics.drawImage(this.logoImage, this.game.width / 2, 5, 17);
                int k = 95;
                TextRenderer.drawMenuText(graphics, "Worlds Tallest Building", this.game.width / 2, 60, 20, 0,
                               TextRenderer.menuStyle);
                TextRenderer.drawText(graphics, "Top 5", 10, 80, 0);
                TextRenderer.drawText(graphics, "Name", 55, 80, 0);
                TextRenderer.drawText(graphics, "Score", 125, 80, 0);
                // The bound is taken from topScores, which has the same length, six, as the world
                // arrays read inside the loop.
                for (int i = 0; i < this.topScores.length - 1; i++) {
                    graphics.setColor(0, 0, 0);
                    graphics.drawLine(10, k - 3, this.game.width - 10, k - 3);
                    TextRenderer.drawText(graphics, "" + (i + 1), 13, k + 4, 0);
                    TextRenderer.drawText(graphics, "" + this.worldTopNames[i], 55, k + 4, 0);
                    TextRenderer.drawText(graphics, "" + this.worldTopScores[i], 125, k + 4, 0);
                    k += 20;
                }
                break;
            }
            case 244:
                // Mode choice for the global scorecard. Select stores the row in gameMode and
                // opens scorecardScreen.
                graphics.setColor(91, 184, 255);
                graphics.fillRect(0, 0, this.game.width, this.game.height);
                graphics.drawImage(this.logoImage, this.game.width / 2, 5, 17);
                for (int k = 0; k < this.modeMenuItems.length; k++) {
                    if (k == this.modeMenuIndex) {
                        graphics.drawImage(this.selectedButtonImage, this.game.width / 2,
                                                this.game.height / 4 - 6 + k * 31 +
                                                20, 17);
                        TextRenderer.drawMenuText(graphics, this.modeMenuItems[k],
                                       this.game.width / 2, this.game.height / 4 +
                                       k * 31 + 20, 20, 0,
                                       TextRenderer.menuStyle);
                    } else {
                        TextRenderer.drawMenuText(graphics, this.modeMenuItems[k],
                                       this.game.width / 2, this.game.height / 4 +
                                       k * 31 + 20, 20, 0,
                                       TextRenderer.menuStyle);
                        graphics.drawImage(this.buttonImage, this.game.width / 2,
                                                this.game.height / 4 - 6 + k * 31 +
                                                20, 17);
                    }
                }
                break;
            case 999:
                // Holding state drawn while the game canvas is being made current; handleSelect
                // sets it for Continue.
                drawLoading(graphics);
                break;
            case 8888:
                // The splash image is shown for 24 paints (progress up to 120) and then the intro
                // starts; shownCount goes up by one each time.
                graphics.setColor(255, 255, 255);
                graphics.fillRect(0, 0, this.game.width, this.game.height);
                graphics.drawImage(this.game.splash.image, this.game.width / 2,
                                        this.game.height / 2, 3);
                this.progress += 5;
                if (this.progress >= 120) {
                    this.progress = 0;
                    MegacityMadness_N60.state = 1;
                    this.game.splash.shownCount += 1;
                }
                break;
            case 88888:
                // Same splash timing, but it leads to the mode menu, state 20. handleSelect uses
                // it to start a new game when splash.mode is 1.
                graphics.setColor(255, 255, 255);
                graphics.fillRect(0, 0, this.game.width, this.game.height);
                graphics.drawImage(this.game.splash.image, this.game.width / 2,
                                        this.game.height / 2, 3);
                this.progress += 5;
                if (this.progress >= 120) {
                    this.progress = 0;
                    MegacityMadness_N60.state = 20;
                    this.game.splash.shownCount += 1;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Advances the tick and asks for a repaint. Each call leads to a paint, and paint moves the
     * bar and intro animations.
     */
    public final void nextFrame() {
        this.animationTick += 1;


        repaint();
    }

    /**
     * Dispatches by key and current state. Up and down fall through into the numeric 2 and 8
     * cases, so one press both pages or scrolls where the state has pages and moves any menu
     * cursor.
     */
    public final void keyPressed(int keyCode) {
        switch (keyCode) {
            // -5, -1, -2, -6 and -7 are the negative codes used for select, up, down and the two
            // soft keys.
            case KEY_NUM5:
            case -5:
                // Select on the result and prompt states is handled here, not in handleSelect: 10
                // goes to the prompt 13 and 9 to the result table 99, while 7, 11 and 13 ignore
                // it.
                if (!this.inputLocked) {
                    if ((MegacityMadness_N60.state == 10) || (MegacityMadness_N60.state == 7) ||
                            (MegacityMadness_N60.state == 13) || (MegacityMadness_N60.state == 11) ||
                            (MegacityMadness_N60.state == 9)) {
                        if (MegacityMadness_N60.state == 10) {
                            MegacityMadness_N60.state = 13;
                            this.game.display.setCurrent(this.game.menuCanvas);
                        } else if (MegacityMadness_N60.state == 9) {
                            MegacityMadness_N60.state = 99;
                            this.game.display.setCurrent(this.game.menuCanvas);
                        }
                    } else handleSelect();

                }
                break;
            case KEY_STAR:
            case -6:

                // Star opens a form only from the two prompt states and records that a dialog is
                // open.
                if (MegacityMadness_N60.state == 11) {
                    this.returningFromDialog = true;
                    this.game.display.setCurrent(this.game.infoForm);
                } else if (MegacityMadness_N60.state == 13) {
                    this.returningFromDialog = true;
                    this.game.display.setCurrent(this.game.nameForm);
                }
                // In every other state star acts as select, without the inputLocked check that
                // select itself has.
                if ((MegacityMadness_N60.state != 10) && (MegacityMadness_N60.state != 7) &&
                        (MegacityMadness_N60.state != 13) && (MegacityMadness_N60.state != 11))
                    handleSelect();
                break;
            case -1:
                // On the paged text screens, up turns back a page. In the table views it scrolls
                // instead: subPage stops at 0 and scrollOffset at 0.
                if ((MegacityMadness_N60.state != 25) && (MegacityMadness_N60.state != 21) &&
                        (MegacityMadness_N60.state != 201)) {
                    if (MegacityMadness_N60.state == 202) {
                        if (this.subPage > 0)
                            this.subPage -= 1;
                    } else if ((MegacityMadness_N60.state == 99) && (this.scrollOffset > 0)) {
                        this.scrollOffset -= 1;
                    }
                } else {
                    this.page -= 1;
                }
                // falls through to move the selection up
            case KEY_NUM2:
                // Only states 2, 20, 23, 244 and 100 have a movable selection. Moving up from the
                // first row wraps to the last.
                if (!this.inputLocked) {
                    if (MegacityMadness_N60.state == 2) {
                        // Example: moving up from row 0 gives -1, which wraps to 6 in the
                        // seven-row main menu.
                        this.mainMenuIndex -= 1;
                        if (this.mainMenuIndex < 0) {
                            this.mainMenuIndex = this.mainMenuItems.length - 1;
                        }
                    } else {
                        if ((MegacityMadness_N60.state == 20) ||
                                (MegacityMadness_N60.state == 23) ||
                                (MegacityMadness_N60.state == 244)) {
                            this.modeMenuIndex -= 1;
                            if (this.modeMenuIndex < 0) {
                                this.modeMenuIndex = this.modeMenuItems.length - 1;
                            }
                        } else {
                            if (MegacityMadness_N60.state == 100) {
                                this.pauseMenuIndex -= 1;
                                if (this.pauseMenuIndex < 0) {
                                    this.pauseMenuIndex = this.pauseMenuItems.length - 1;
                                }
                            }
                        }
                    }
                }
                break;
            case -2:
                // Down turns pages on 25, 21 and 201 without an upper limit, because drawPagedText
                // clamps page. scrollOffset stops at 2, enough for the 8 visible rows to reach rank
                // 10, and subPage stops at 1.
                switch (MegacityMadness_N60.state) {
                    case 25:
                    case 21:
                    case 201:
                        this.page += 1;
                        break;
                    case 99:
                        if (this.scrollOffset < 2)
                            this.scrollOffset += 1;

                        break;
                    case 202:
                        if (this.subPage < 1)
                            this.subPage += 1;

                        break;
                }
                // falls through to move the selection down
            case KEY_NUM8:
                // Moving down past the last row wraps back to row 0 for all three menus.
                if (!this.inputLocked)
                    if (MegacityMadness_N60.state == 2) {
                        this.mainMenuIndex += 1;
                        if (this.mainMenuIndex > this.mainMenuItems.length - 1)
                            this.mainMenuIndex = 0;
                    } else {
                        if ((MegacityMadness_N60.state == 20) ||
                                (MegacityMadness_N60.state == 23) ||
                                (MegacityMadness_N60.state == 244)) {
                            this.modeMenuIndex += 1;
                            if (this.modeMenuIndex > this.modeMenuItems.length - 1)
                                this.modeMenuIndex = 0;
                        } else {
                            if (MegacityMadness_N60.state == 100) {
                                this.pauseMenuIndex += 1;
                                if (this.pauseMenuIndex > this.pauseMenuItems.length - 1)
                                    this.pauseMenuIndex = 0;
                            }
                        }
                    }

                break;
            case -7:
            case KEY_POUND:

                // Hash returns from the global notice to the main menu, or declines submission on
                // state 13; in other states it does nothing.
                if (MegacityMadness_N60.state == 24)
                    MegacityMadness_N60.state = 2;
                else {
                    if (MegacityMadness_N60.state == 13) {
                        this.returningFromDialog = false;
                        switch (this.gameMode) {
                            case 0:
                                // Slot 5 receives the new total before the check. Example with top
                                // scores 50, 40, 30, 20, 10: a total of 10 ties the fifth entry
                                // and opens nameForm, while 9 returns to the main menu.
                                this.topScores[5] = this.game.gameCanvas.totalScore;
                                // below all top five scores: back to the menu, otherwise ask for a name
                                if ((this.game.gameCanvas.totalScore < this.topScores[0]) &&
                                        (this.game.gameCanvas.totalScore < this.topScores[1]) &&
                                        (this.game.gameCanvas.totalScore < this.topScores[2]) &&
                                        (this.game.gameCanvas.totalScore < this.topScores[3]) &&
                                        (this.game.gameCanvas.totalScore < this.topScores[4])) {
                                    MegacityMadness_N60.state = 2;
                                    this.game.display.setCurrent(this.game.menuCanvas);
                                } else
                                    this.game.display.setCurrent(this.game.nameForm);

                                break;
                            case 1:
                                // Same check against the world table. The total is compared with
                                // entries 0 to 4 only, and a tie with any of them opens nameForm.
                                this.worldTopScores[5] = this.game.gameCanvas.totalScore;
                                if ((this.game.gameCanvas.totalScore < this.worldTopScores[0]) &&
                                        (this.game.gameCanvas.totalScore < this.worldTopScores[1]) &&
                                        (this.game.gameCanvas.totalScore < this.worldTopScores[2]) &&
                                        (this.game.gameCanvas.totalScore < this.worldTopScores[3]) &&
                                        (this.game.gameCanvas.totalScore < this.worldTopScores[4])) {
                                    MegacityMadness_N60.state = 2;
                                    this.game.display.setCurrent(this.game.menuCanvas);
                                } else
                                    this.game.display.setCurrent(this.game.nameForm);

                        }

                    }
                }
                break;
        }
    }

    /**
     * Applies select to the current state: it picks the next state and may make another
     * displayable current or start a game. Every call ends by resetting the tick, paging, scroll
     * and mode cursor, so each screen it leads to opens on its first page and row.
     */
    private void handleSelect() {
        if ((MegacityMadness_N60.state == 1) || (MegacityMadness_N60.state == 231) ||
                (MegacityMadness_N60.state == 232) || (MegacityMadness_N60.state == 21) ||
                (MegacityMadness_N60.state == 25)) {
            // The intro can only be left after it has finished (introStep 13). The top-score,
            // instructions and about screens return to the main menu at once.
            if (MegacityMadness_N60.state == 1) {
                if (this.introStep == 13)
                    MegacityMadness_N60.state = 2;

            } else MegacityMadness_N60.state = 2;
        } else {
            if ((MegacityMadness_N60.state == 2) && (this.mainMenuIndex == 2)) {
                // The sound row's own label holds the toggle state, and soundState follows it: 0
                // while the sound is on.
                if (this.mainMenuItems[2].equals("Sound On")) {
                    this.mainMenuItems[2] = "Sound Off";
                    this.game.soundState = 1;
                } else if (this.mainMenuItems[2].equals("Sound Off")) {
                    this.mainMenuItems[2] = "Sound On";
                    this.game.soundState = 0;
                }
            } else if (MegacityMadness_N60.state == 2) {
                // Row 0 has three meanings, set by its label. Start Game reaches state 20 through
                // the general rule, Play Again starts a new game (through the splash when
                // splash.mode is 1), and Continue resumes the paused game.
                if ((this.mainMenuItems[0].equals("Play Again")) &&
                        (this.mainMenuIndex == 0)) {
                    this.gameInProgress = false;
                    if (this.game.splash.mode == 1)
                        MegacityMadness_N60.state = 88888;
                    else {
                        MegacityMadness_N60.state = 20;
                    }
                } else {
                    // Row i maps to state 20 + i: 20 mode menu, 21 instructions, 23 top-score
                    // menu, 24 global notice, 25 about, 26 exit. Row 2 was handled above.
                    MegacityMadness_N60.state = (20 + this.mainMenuIndex);
                    if ((this.mainMenuItems[0].equals("Continue")) &&
                            (this.mainMenuIndex == 0)) {
                        // Continue overrides the state 20 just set, resumes the game canvas and
                        // makes it current.
                        MegacityMadness_N60.state = 999;
                        this.game.gameCanvas.resume();
                        this.navigationState = 2;
                        this.game.display.setCurrent(this.game.gameCanvas);
                    }
                }
            } else {
                if (MegacityMadness_N60.state == 100) {
                    // Pause menu rows: continue, new game, main menu, exit. Exit only sets state
                    // 26, and paint carries it out.
                    switch (this.pauseMenuIndex) {
                        case 0:
                            MegacityMadness_N60.state = 999;
                            this.navigationState = 2;
                            this.game.display.setCurrent(this.game.gameCanvas);
                            break;
                        case 1:
                            this.gameInProgress = false;
                            // When splash.mode is 1, the new game first shows the splash (88888),
                            // which then leads to the mode menu 20.
                            MegacityMadness_N60.state = this.game.splash.
                                    mode ==
                                    1 ? 88888 : 20;
                            this.game.display.setCurrent(this.game.menuCanvas);
                            break;
                        case 2:
                            MegacityMadness_N60.state = 2;
                            this.game.display.setCurrent(this.game.menuCanvas);
                            break;
                        case 3:
                            MegacityMadness_N60.state = 26;
                    }
                } else if (MegacityMadness_N60.state == 20) {
                    switch (this.modeMenuIndex) {
                        case 0:
                            MegacityMadness_N60.state = 201;
                            this.game.display.setCurrent(this.game.menuCanvas);
                            break;
                        case 1:
                            MegacityMadness_N60.state = 202;
                            this.game.display.setCurrent(this.game.menuCanvas);
                    }
                } else if (MegacityMadness_N60.state == 201) {
                    // Only the last of the three instruction pages starts the game. Select on an
                    // earlier page leaves the state alone, and the reset below sends it back to
                    // page 1.
                    if (this.page == 3) {
                        // gameMode 0 marks the Megacity mode for the score tables and the result
                        // screens.
                        this.gameMode = 0;
                        // The total and city count are cleared before the mode is started; the
                        // start level and phase are set after it.
                        this.game.gameCanvas.totalScore = 0;
                        this.game.gameCanvas.citiesComplete = 0;
                        this.game.gameCanvas.startMegacity();
                        this.game.gameCanvas.startLevel = 1;
                        this.game.gameCanvas.startPhase = 2;
                        this.navigationState = 2;
                        this.game.display.setCurrent(this.game.gameCanvas);
                    }
                } else if (MegacityMadness_N60.state == 202) {
                    if (this.subPage == 1) {
                        // gameMode 1 marks the Tallest Building mode. Later screens use it to
                        // pick the world score table, the table layout on state 99 and the message
                        // on state 9/91.
                        this.gameMode = 1;
                        // Same setup as the Megacity start, but with start level 5.
                        this.game.gameCanvas.totalScore = 0;
                        this.game.gameCanvas.citiesComplete = 0;
                        this.game.gameCanvas.startTallestBuilding();
                        this.game.gameCanvas.startLevel = 5;
                        this.game.gameCanvas.startPhase = 2;
                        this.navigationState = 2;
                        this.game.display.setCurrent(this.game.gameCanvas);
                    }
                } else if (MegacityMadness_N60.state == 23) {
                    switch (this.modeMenuIndex) {
                        case 0:
                            MegacityMadness_N60.state = 231;
                            this.game.display.setCurrent(this.game.menuCanvas);
                            break;
                        case 1:
                            MegacityMadness_N60.state = 232;
                            this.game.display.setCurrent(this.game.menuCanvas);
                    }
                } else if (MegacityMadness_N60.state == 24) {
                    MegacityMadness_N60.state = 244;
                    this.game.display.setCurrent(this.game.menuCanvas);
                } else if (MegacityMadness_N60.state == 244) {
                    switch (this.modeMenuIndex) {
                        case 0:
                            this.gameMode = 0;
                            break;
                        case 1:
                            this.gameMode = 1;
                    }

                    // State 12 has no drawing branch in this canvas; scorecardScreen is made
                    // current with mode 1, and gameMode keeps the chosen row for later reads.
                    MegacityMadness_N60.state = 12;
                    this.game.scorecardScreen.mode = 1;
                    this.game.display.setCurrent(this.game.scorecardScreen);
                } else if ((MegacityMadness_N60.state == 99) ||
                        (MegacityMadness_N60.state == 91)) {
                    // From the result table or the game-over screen, select leads to the submit
                    // prompt.
                    MegacityMadness_N60.state = 13;
                    this.game.display.setCurrent(this.game.menuCanvas);
                }
            }
        }
        // Runs after every branch. Branches that read page, subPage or modeMenuIndex do so above,
        // before these resets.
        this.animationTick = 0;
        this.scrollOffset = 0;
        this.page = 0;
        this.subPage = 0;
        this.modeMenuIndex = 0;
    }

    /**
     * Paints a white strip 20 pixels high along the bottom with LOADING... in black, anchored top
     * and horizontal centre (17). The rest of the screen keeps what was already painted.
     */
    private void drawLoading(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, this.game.height - 20, this.game.width, 20);
        g.setColor(0, 0, 0);
        g.drawString("LOADING...", this.game.width / 2, this.game.height - 18, 17);
    }

    /** Draws the current page of the given lines and the markers for the other pages. */
    public final void drawPagedText(Graphics g, String[] text, int y, int linesPerPage) {
        // pageCount is text.length divided by linesPerPage, rounded up; for example, 26 lines at
        // 10 per page give 3.
        if (text.length % linesPerPage == 0)
            this.pageCount = (text.length / linesPerPage);

        else {
            this.pageCount = (text.length / linesPerPage + 1);
        }
        // Clamping here lets the key handlers step page past either end; the corrected value stays
        // in the field.
        if (this.page < 1)
            this.page = 1;

        if (this.page > this.pageCount) {
            this.page = this.pageCount;
        }

        for (int i = this.page * linesPerPage - linesPerPage; i < this.page * linesPerPage; i++) {
            TextRenderer.drawText(g, text[i], this.game.width / 2, y + (i - this.page * linesPerPage + linesPerPage) * 13, 20);
            // stop after the last line on a partly filled page
            if (i == text.length - 1) {
                // Setting i to 100 ends the loop while page times linesPerPage is at most 101; the
                // largest value for any text drawn in this class is 30.
                i = 100;
            }
        }
        // The first page of several shows only the down mark, the last page only the up mark, and
        // a middle page both; a single page shows none.
        if ((this.page == 1) && (this.pageCount > 1))
            TextRenderer.drawText(g, "}", this.game.width - 18, this.game.height - 20, 20);

        else if ((this.page == this.pageCount) && (this.pageCount >
                1))
            TextRenderer.drawText(g, "{", this.game.width - 18, this.game.height - 25, 20);

        else if (this.pageCount > 1) {
            TextRenderer.drawText(g, "{", this.game.width - 18, this.game.height - 25, 20);
            TextRenderer.drawText(g, "}", this.game.width - 18, this.game.height - 20, 20);
        }
    }

    /** Reads six name/score pairs separated by @ / * ~ ^ ( ) ! # % &, optionally followed by $ and extra text. */
    final void loadTopScores(String data) {
        // Each delimiter is found by its first occurrence in the whole string, so the delimiters
        // must appear in this order and no name may contain any of them. Example:
        // AB@50/CD*40~EF^30(GH)20!IJ#10%KL&5 gives names AB, CD, EF, GH, IJ, KL and scores 50, 40,
        // 30, 20, 10, 5.
        try {
            this.topNames[0] = data.substring(0, data.indexOf('@'));
            this.topScores[0] = Integer.parseInt(data.substring(data.indexOf('@') + 1, data.indexOf('/')));

            this.topNames[1] = data.substring(data.indexOf('/') + 1, data.indexOf('*'));
            this.topScores[1] = Integer.parseInt(data.substring(data.indexOf('*') + 1, data.indexOf('~')));

            this.topNames[2] = data.substring(data.indexOf('~') + 1, data.indexOf('^'));
            this.topScores[2] = Integer.parseInt(data.substring(data.indexOf('^') + 1, data.indexOf('(')));

            this.topNames[3] = data.substring(data.indexOf('(') + 1, data.indexOf(')'));
            this.topScores[3] = Integer.parseInt(data.substring(data.indexOf(')') + 1, data.indexOf('!')));

            this.topNames[4] = data.substring(data.indexOf('!') + 1, data.indexOf('#'));
            this.topScores[4] = Integer.parseInt(data.substring(data.indexOf('#') + 1, data.indexOf('%')));

            this.topNames[5] = data.substring(data.indexOf('%') + 1, data.indexOf('&'));

            // With a $ present, the sixth score ends at it and the rest becomes game.scoreSuffix;
            // without one, the sixth score runs to the end. Example: a string ending in &5$xy sets
            // score 5 and suffix xy.
            if (data.indexOf("$") != -1) {
                this.topScores[5] = Integer.parseInt(data.substring(data.indexOf('&') + 1, data.indexOf('$')));

                this.game.scoreSuffix = data.substring(data.indexOf('$') + 1, data.length());
            } else {
                this.topScores[5] = Integer.parseInt(data.substring(data.indexOf('&') + 1, data.length()));
            }
        } catch (Exception e) {
            // A missing delimiter or a non-numeric score throws, and the exception is only
            // printed. Entries parsed before the failure keep their new values and later ones keep
            // their old values.
            e.printStackTrace();
        }
    }

    /**
     * Parses the same format in the same way as loadTopScores, but fills the Tallest Building
     * table; a $ part overwrites the same game.scoreSuffix.
     */
    final void loadWorldTopScores(String data) {
        try {
            this.worldTopNames[0] = data.substring(0, data.indexOf('@'));
            this.worldTopScores[0] = Integer.parseInt(data.substring(data.indexOf('@') + 1, data.indexOf('/')));

            this.worldTopNames[1] = data.substring(data.indexOf('/') + 1, data.indexOf('*'));
            this.worldTopScores[1] = Integer.parseInt(data.substring(data.indexOf('*') + 1, data.indexOf('~')));

            this.worldTopNames[2] = data.substring(data.indexOf('~') + 1, data.indexOf('^'));
            this.worldTopScores[2] = Integer.parseInt(data.substring(data.indexOf('^') + 1, data.indexOf('(')));

            this.worldTopNames[3] = data.substring(data.indexOf('(') + 1, data.indexOf(')'));
            this.worldTopScores[3] = Integer.parseInt(data.substring(data.indexOf(')') + 1, data.indexOf('!')));

            this.worldTopNames[4] = data.substring(data.indexOf('!') + 1, data.indexOf('#'));
            this.worldTopScores[4] = Integer.parseInt(data.substring(data.indexOf('#') + 1, data.indexOf('%')));

            this.worldTopNames[5] = data.substring(data.indexOf('%') + 1, data.indexOf('&'));

            if (data.indexOf("$") != -1) {
                this.worldTopScores[5] = Integer.parseInt(data.substring(data.indexOf('&') + 1, data.indexOf('$')));

                this.game.scoreSuffix = data.substring(data.indexOf('$') + 1, data.length());
            } else {
                this.worldTopScores[5] = Integer.parseInt(data.substring(data.indexOf('&') + 1, data.length()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
