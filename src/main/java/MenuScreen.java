/*
 * Runs the game's front-end menus. These are a blinking title screen, a main list that slides in,
 * a character screen, help, settings, best-time and best-score tables, credits, and a pre-game
 * flow of prompt, restart dialog, stage list and briefing. keyPressed and paintState both switch
 * on the shared state field: key handlers only change fields, and the next paint shows the result.
 * States 1, 2, 5 and 7 are one-frame steps that paintState performs and leaves at once. In states
 * 0, 3, 4 and 6, drawFrame first replays recorded positions, and renderFrame cycles five camera
 * setups before drawing road, shadow and character. reset() must run before any key or paint call,
 * because it supplies gameState and textTable.
 */
import com.welvelor.nf3d.FixedMath;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Image2D;

class MenuScreen {
    /**
     * Stage row on the stage list and briefing, 1 to 8. Rows 1 to 4 are the time rows and 5 to 8
     * the point rows drawn by paintDetail. It is seeded from player.tier when the two-line prompt
     * opens, and set to 1 when the briefing opens directly for a fresh start or after a confirmed
     * restart.
     */
    public int selectedIndex;
    /**
     * Screen state shared by keyPressed and paintState. 0 is the main list and its sub-screens, 1
     * the intro step, 2 the start-of-play step, 3 the pre-game flow, 4 the main-list slide-in, 5
     * the slide-in setup, 6 the title and 7 a one-frame step into the title. Both reset() and the
     * constructor start at 5, so the first paint primes the slide-in.
     */
    public int state;
    /**
     * In state 0, false shows the numbered main list and true shows the sub-screen picked by
     * cursor. handleMainKey and paintMain both branch on this flag before anything else, so the
     * two must always agree on its meaning.
     */
    boolean active;
    /**
     * Main-list row 1 to 6; row 6 exits the application. While active is true the same value picks
     * the sub-screen: 1 character, 2 help, 3 settings, 4 high scores, 5 credits. The constructor
     * leaves it 0; reset() sets it to 1.
     */
    int cursor;
    /**
     * Upper clamp for cursor when DOWN is pressed on the main list. reset() sets it to 6. The
     * constructor never assigns it, so it stays 0 until reset() runs.
     */
    int cursorLimit;
    /**
     * Highlighted settings row: 1 music, 2 vibration, 3 difficulty, 4 language. UP and DOWN keep
     * it in 1 to 4 without wrapping, digit keys 1 to 4 jump to a row, and the back keys put it
     * back on 1 when settings close.
     */
    int subCursor;
    boolean detailOpen;
    /**
     * Which pre-game screen shows while detailOpen is true: 1 restart dialog, 2 stage list, 3
     * briefing. paintDetail and handleDetailKey must use the same numbering.
     */
    int detailMode;
    boolean chooseLevelHighlighted;
    /**
     * Index of the next recorded frame drawFrame will show, running from 0 up to frameCount and
     * then wrapping back to 0. reset() zeroes it so playback restarts from the first frame.
     */
    int drawIndex;
    /**
     * Number of recorded frames one playback pass covers. startRound computes it from replayCount
     * and replayThreshold, and drawFrame wraps drawIndex once it reaches this value.
     */
    int frameCount;
    /**
     * Background camera sequence used by renderFrame, 1 to 5, visited in the order 1, 2, 5, 3, 4
     * and back to 1. phaseTick counts frames spent in the current sequence and is zeroed at each
     * switch.
     */
    int phase;
    int phaseTick;
    /**
     * Swinging value in the 65536-per-unit fixed point used throughout, moved one unit per call
     * between −655360 and 655360. It is used as the x of carDir. renderSceneA, B and F all step
     * it, so it is shared across those cameras rather than restarting per scene.
     */
    int angle;
    boolean angleDirUp;
    /**
     * Which character model renderFrame draws: 1 boyModel, 2 girlModel, and any other value falls
     * back to girlModel. Each phase sets it, so it follows the camera sequence rather than the
     * chosen character.
     */
    int renderMode;
    /**
     * Camera yaw for renderSceneC and renderSceneE. C raises it and E lowers it. Neither reset()
     * nor startRound clears it, so its value carries over from one playback pass to the next.
     */
    int cameraYaw;
    boolean dirty;
    boolean initialized;
    int centerX;
    /**
     * Horizontal offsets of the eight character-info lines on the character screen. Odd letters
     * start at −120 and even letters at +120, so alternate lines come in from opposite sides.
     * paintMain moves each by 20 toward 0 per frame. Every code path that restarts the slide sets
     * all eight together, and paintMain tests only slideOffsetA.
     */
    int slideOffsetA;
    int slideOffsetB;
    int slideOffsetC;
    int slideOffsetD;
    int slideOffsetE;
    int slideOffsetF;
    int slideOffsetG;
    int slideOffsetH;
    /**
     * Horizontal offsets of the six main-list lines during the state 4 slide-in. State 5 primes
     * them to ±120 in the same alternating pattern as the slide offsets, and state 4 moves them 20
     * per frame toward 0.
     */
    int introOffsetA;
    int introOffsetB;
    int introOffsetC;
    int introOffsetD;
    int introOffsetE;
    int introOffsetF;
    /**
     * Frame counter for the blinking prompt on the title screen (state 6). paintState increments
     * it on every title frame and resets it on a 15-frame cycle.
     */
    int blinkTick;
    /**
     * Restart-dialog choice: true highlights the confirm side and false the cancel side. Every
     * exit from the dialog clears it, and handleMainKey clears it on the way into state 3, so the
     * dialog reopens on cancel.
     */
    public boolean choiceYes;
    public boolean enabled;
    /**
     * Arrow images drawn beside the highlighted settings row. Nothing in this class assigns them.
     * Graphics.drawImage rejects a null image, so both must be set before the settings screen is
     * painted.
     */
    public Image arrowRightImage;
    public Image arrowLeftImage;
    /**
     * Shared game data fetched from GameCanvas.instance by reset() and cleared by release().
     * Nearly every key and paint path reads it, so it must be non-null whenever those run.
     */
    public GameState gameState;
    public LocaleStrings textTable;

    /**
     * Prepares the menus to be shown. State 5 makes the next paint restart the main-list slide-in,
     * initialized false makes drawFrame call startRound again, and drawIndex 0 restarts playback
     * from its first frame. Cursor returns to row 1 and choiceYes to cancel. It also fetches
     * gameState and textTable from GameCanvas.instance, which is why it must run before any key or
     * paint call and again after release().
     */
    public void reset() {
        this.state = 5;
        this.active = false;
        this.cursor = 1;
        this.cursorLimit = 6;
        this.drawIndex = 0;
        this.initialized = false;
        this.choiceYes = false;
        this.gameState = GameCanvas.instance.state;
        this.textTable = GameCanvas.instance.texts;
    }

    /**
     * Drops the arrow images and the references to the shared game data, then requests a garbage
     * collection through Runtime.gc. Afterward gameState and textTable are null, so keyPressed and
     * every paint method would throw NullPointerException until reset() is called again.
     */
    public void release() {
        if (this.arrowRightImage != null) {
            this.arrowRightImage = null;
        }
        if (this.arrowLeftImage != null) {
            this.arrowLeftImage = null;
        }
        this.gameState = null;
        this.textTable = null;
        Runtime.getRuntime().gc();
    }

    /**
     * Sets the animation and settings defaults only. gameState, textTable, cursor and cursorLimit
     * are left for reset() to supply. Phase 1 with angleDirUp true makes the first background
     * frame start the camera cycle at renderSceneA with the swinging angle rising from 0.
     */
    public MenuScreen() {
        this.state = 5;
        this.active = false;
        this.subCursor = 1;
        this.detailOpen = false;
        this.chooseLevelHighlighted = false;
        this.drawIndex = 0;
        this.phase = 1;
        this.phaseTick = 0;
        this.angle = 0;
        this.angleDirUp = true;
        this.renderMode = 1;
        this.cameraYaw = 0;
        this.dirty = false;
        this.initialized = false;
        this.centerX = 1;
        this.blinkTick = 0;
        this.choiceYes = false;
        this.enabled = true;
        this.arrowRightImage = null;
        this.arrowLeftImage = null;
    }

    /**
     * Routes a key to the handler for the current state. Keys are ignored while gameState.paused
     * is set, and in states 1, 2, 4, 5 and 7, so the slide-in and the one-frame steps cannot be
     * cut short. On the title screen (state 6) any key moves to state 5, which restarts the
     * main-list slide-in, and frees the title images that state 6 draws.
     */
    public void keyPressed(int keyCode) {
        if (this.gameState.paused) {
            return;
        }
        switch (this.state) {
            case 0:
                handleMainKey(keyCode);
                break;
            case 3:
                handleDetailKey(keyCode);
                break;
            case 6:
                this.state = 5;
                GameCanvas.instance.titleMenu.releaseImages();
                break;
        }
    }

    /**
     * Handles keys for state 0. While a sub-screen is open (active) it switches on cursor;
     * otherwise it moves through the six-row main list. Digit keys arrive as Canvas.KEY_NUM0 to
     * KEY_NUM9, codes 48 to 57, and are matched before getGameAction is consulted. The negative
     * codes −6, −7 and −8 are also matched by value. Every path returns, so none of the outer
     * cursor cases falls through to the next.
     */
    public void handleMainKey(int key) {
        if (this.active) {
            switch (this.cursor) {
                case 1:
                    switch (key) {
                        // Back on the character screen still commits character 1 before closing.
                        // It also restarts the slide-in, so the text animates when the screen is
                        // next opened.
                        case -8:
                        case -6:
                            this.gameState.character = 1;
                            this.active = false;
                            this.slideOffsetA = -120;
                            this.slideOffsetB = 120;
                            this.slideOffsetC = -120;
                            this.slideOffsetD = 120;
                            this.slideOffsetE = -120;
                            this.slideOffsetF = 120;
                            this.slideOffsetG = -120;
                            this.slideOffsetH = 120;
                            return;
                        // Key −7 starts the pre-game flow according to progress. With player.level
                        // above 1 it opens the two-line prompt, choose-level highlighted, and
                        // seeds the stage list from player.tier. At exactly 1 it skips the prompt
                        // and opens the briefing for stage 1. Any lower level goes straight to
                        // state 2, so play starts with whatever credits and tier player already
                        // holds.
                        case -7:
                            if (this.gameState.player.level > 1) {
                                this.detailOpen = false;
                                this.detailMode = 1;
                                this.chooseLevelHighlighted = true;
                                this.choiceYes = false;
                                this.selectedIndex = this.gameState.player.tier;
                                this.state = 3;
                                return;
                            }
                            if (this.gameState.player.level == 1) {
                                this.detailOpen = true;
                                this.detailMode = 3;
                                this.chooseLevelHighlighted = true;
                                this.choiceYes = false;
                                this.selectedIndex = 1;
                                this.state = 3;
                                return;
                            }
                            this.state = 2;
                            return;
                        // Digit keys are swallowed before getGameAction runs, so a device that
                        // maps number keys to game actions cannot turn them into LEFT, RIGHT or
                        // FIRE on this screen.
                        case 48:
                        case 49:
                        case 50:
                        case 51:
                        case 52:
                        case 53:
                        case 54:
                        case 55:
                        case 56:
                        case 57:
                            return;
                        default:
                            switch (GameCanvas.instance.getGameAction(key)) {
                                // LEFT picks character 1 and RIGHT character 2. The slide only
                                // restarts when the value actually changes, so pressing toward the
                                // current choice does nothing.
                                case Canvas.LEFT:
                                    if (this.gameState.character == 2) {
                                        this.gameState.character = 1;
                                        this.slideOffsetA = -120;
                                        this.slideOffsetB = 120;
                                        this.slideOffsetC = -120;
                                        this.slideOffsetD = 120;
                                        this.slideOffsetE = -120;
                                        this.slideOffsetF = 120;
                                        this.slideOffsetG = -120;
                                        this.slideOffsetH = 120;
                                        return;
                                    }
                                    return;
                                case Canvas.RIGHT:
                                    if (this.gameState.character == 1) {
                                        this.gameState.character = 2;
                                        this.slideOffsetA = -120;
                                        this.slideOffsetB = 120;
                                        this.slideOffsetC = -120;
                                        this.slideOffsetD = 120;
                                        this.slideOffsetE = -120;
                                        this.slideOffsetF = 120;
                                        this.slideOffsetG = -120;
                                        this.slideOffsetH = 120;
                                        return;
                                    }
                                    return;
                                // FIRE repeats the −7 branch above exactly, with the same three
                                // level cases, so any change to how the pre-game flow starts must
                                // be made in both places.
                                case Canvas.FIRE:
                                    if (this.gameState.player.level > 1) {
                                        this.detailOpen = false;
                                        this.detailMode = 1;
                                        this.chooseLevelHighlighted = true;
                                        this.choiceYes = false;
                                        this.selectedIndex = this.gameState.player.tier;
                                        this.state = 3;
                                        return;
                                    }
                                    if (this.gameState.player.level == 1) {
                                        this.detailOpen = true;
                                        this.detailMode = 3;
                                        this.chooseLevelHighlighted = true;
                                        this.choiceYes = false;
                                        this.selectedIndex = 1;
                                        this.state = 3;
                                        return;
                                    }
                                    this.state = 2;
                                    return;
                                default:
                                    return;
                            }
                    }
                // Help screen: both back codes and FIRE only close it, returning to the main list
                // with cursor still on row 2. Digits are ignored.
                case 2:
                    switch (key) {
                        case -8:
                        case -6:
                            this.active = false;
                            return;
                        case 48:
                        case 49:
                        case 50:
                        case 51:
                        case 52:
                        case 53:
                        case 54:
                        case 55:
                        case 56:
                        case 57:
                            return;
                        default:
                            switch (GameCanvas.instance.getGameAction(key)) {
                                case Canvas.FIRE:
                                    this.active = false;
                                    return;
                                default:
                                    return;
                            }
                    }
                // Settings. gameState.language is passed to setLanguage here, so it works as a
                // language index kept in 0 to 4 with wrap-around. The back keys call
                // player.saveSettings(), reapply setLanguage, close the screen and put subCursor back on
                // row 1.
                case 3:
                    switch (key) {
                        case -8:
                        case -6:
                            this.gameState.player.saveSettings();
                            GameCanvas.instance.texts.setLanguage(this.gameState.language);
                            this.active = false;
                            this.subCursor = 1;
                            return;
                        case 48:
                        case 53:
                        case 54:
                        case 55:
                        case 56:
                        case 57:
                            return;
                        // Digit keys 1 to 4 jump to their settings row and toggle that setting in
                        // the same press. Music changes take effect at once: turning it on calls
                        // introSound.play() and turning it off calls introSound.stop().
                        case 49:
                            this.subCursor = 1;
                            if (this.gameState.musicOn) {
                                this.gameState.musicOn = false;
                                GameCanvas.instance.introSound.stop();
                                return;
                            } else {
                                this.gameState.musicOn = true;
                                GameCanvas.instance.introSound.play();
                                return;
                            }
                        case 50:
                            this.subCursor = 2;
                            if (this.gameState.vibrationOn) {
                                this.gameState.vibrationOn = false;
                                return;
                            } else {
                                this.gameState.vibrationOn = true;
                                // Turning vibration on calls vibrate2 with 1000 right away.
                                // Turning it off makes no call at all.
                                GameCanvas.instance.vibrate2(1000);
                                return;
                            }
                        case 51:
                            this.subCursor = 3;
                            // difficulty only toggles between 1 and 2. Any other stored value is left
                            // as is, and paintMain then draws no difficulty label.
                            if (this.gameState.difficulty == 1) {
                                this.gameState.difficulty = 2;
                                return;
                            } else if (this.gameState.difficulty == 2) {
                                this.gameState.difficulty = 1;
                                return;
                            } else {
                                return;
                            }
                        // Language steps forward and wraps after 4, so 4 becomes 0. The new index
                        // is handed to setLanguage straight away instead of waiting for the back
                        // key, which sets it again on exit.
                        case 52:
                            this.subCursor = 4;
                            this.gameState.language++;
                            if (this.gameState.language > 4) {
                                this.gameState.language = 0;
                            }
                            GameCanvas.instance.texts.setLanguage(this.gameState.language);
                            return;
                        default:
                            switch (GameCanvas.instance.getGameAction(key)) {
                                // UP and DOWN keep subCursor in 1 to 4 without wrapping: UP on row
                                // 1 stays on 1 and DOWN on row 4 stays on 4.
                                case Canvas.UP:
                                    this.subCursor--;
                                    if (this.subCursor < 1) {
                                        this.subCursor = 1;
                                        return;
                                    }
                                    return;
                                // LEFT sets the left-hand value (on, or difficulty 1) and RIGHT the
                                // right-hand one (off, or difficulty 2), matching the columns drawn at
                                // val1 and val2. Language steps back or forward instead. The music
                                // and vibration cases act only when the value changes, so the
                                // sound is not restarted.
                                case Canvas.LEFT:
                                    switch (this.subCursor) {
                                        case 1:
                                            if (!this.gameState.musicOn) {
                                                this.gameState.musicOn = true;
                                                GameCanvas.instance.introSound.play();
                                                return;
                                            }
                                            return;
                                        case 2:
                                            if (!this.gameState.vibrationOn) {
                                                this.gameState.vibrationOn = true;
                                                GameCanvas.instance.vibrate2(1000);
                                                return;
                                            }
                                            return;
                                        case 3:
                                            // Unlike the toggles, LEFT and RIGHT assign difficulty
                                            // outright, so on the difficulty row they also replace
                                            // a stored value other than 1 or 2.
                                            this.gameState.difficulty = 1;
                                            return;
                                        case 4:
                                            // Language steps back and wraps below 0, so 0 becomes
                                            // 4; RIGHT below steps forward the same way as digit 4
                                            // and FIRE.
                                            this.gameState.language--;
                                            if (this.gameState.language < 0) {
                                                this.gameState.language = 4;
                                            }
                                            GameCanvas.instance.texts.setLanguage(this.gameState.language);
                                            return;
                                        default:
                                            return;
                                    }
                                case Canvas.RIGHT:
                                    switch (this.subCursor) {
                                        case 1:
                                            if (this.gameState.musicOn) {
                                                this.gameState.musicOn = false;
                                                GameCanvas.instance.introSound.stop();
                                                return;
                                            }
                                            return;
                                        case 2:
                                            if (this.gameState.vibrationOn) {
                                                this.gameState.vibrationOn = false;
                                                return;
                                            }
                                            return;
                                        case 3:
                                            this.gameState.difficulty = 2;
                                            return;
                                        case 4:
                                            this.gameState.language++;
                                            if (this.gameState.language > 4) {
                                                this.gameState.language = 0;
                                            }
                                            GameCanvas.instance.texts.setLanguage(this.gameState.language);
                                            return;
                                        default:
                                            return;
                                    }
                                case Canvas.DOWN:
                                    this.subCursor++;
                                    if (this.subCursor > 4) {
                                        this.subCursor = 4;
                                        return;
                                    }
                                    return;
                                // FIRE toggles whichever row subCursor highlights. It has the same
                                // effect as that row's digit key but leaves subCursor where it is.
                                case Canvas.FIRE:
                                    switch (this.subCursor) {
                                        case 1:
                                            if (this.gameState.musicOn) {
                                                this.gameState.musicOn = false;
                                                GameCanvas.instance.introSound.stop();
                                                return;
                                            }
                                            this.gameState.musicOn = true;
                                            GameCanvas.instance.introSound.play();
                                            return;
                                        case 2:
                                            if (this.gameState.vibrationOn) {
                                                this.gameState.vibrationOn = false;
                                                return;
                                            }
                                            this.gameState.vibrationOn = true;
                                            GameCanvas.instance.vibrate2(1000);
                                            return;
                                        case 3:
                                            if (this.gameState.difficulty == 1) {
                                                this.gameState.difficulty = 2;
                                                return;
                                            } else if (this.gameState.difficulty == 2) {
                                                this.gameState.difficulty = 1;
                                                return;
                                            } else {
                                                return;
                                            }
                                        case 4:
                                            this.gameState.language++;
                                            if (this.gameState.language > 4) {
                                                this.gameState.language = 0;
                                            }
                                            GameCanvas.instance.texts.setLanguage(this.gameState.language);
                                            return;
                                        default:
                                            return;
                                    }
                                default:
                                    return;
                            }
                    }
                // High-score screen: both back codes and FIRE close it, and digits are ignored.
                // Nothing on this screen changes any stored data.
                case 4:
                    switch (key) {
                        case -8:
                        case -6:
                            this.active = false;
                            return;
                        case 48:
                        case 49:
                        case 50:
                        case 51:
                        case 52:
                        case 53:
                        case 54:
                        case 55:
                        case 56:
                        case 57:
                            return;
                        default:
                            switch (GameCanvas.instance.getGameAction(key)) {
                                case Canvas.FIRE:
                                    this.active = false;
                                    return;
                                default:
                                    return;
                            }
                    }
                // Credits screen, closed the same way as help and high scores.
                case 5:
                    switch (key) {
                        case -8:
                        case -6:
                            this.active = false;
                            return;
                        case 48:
                        case 49:
                        case 50:
                        case 51:
                        case 52:
                        case 53:
                        case 54:
                        case 55:
                        case 56:
                        case 57:
                            return;
                        default:
                            switch (GameCanvas.instance.getGameAction(key)) {
                                case Canvas.FIRE:
                                    this.active = false;
                                    return;
                                default:
                                    return;
                            }
                    }
                default:
                    return;
            }
        }
        // Main list. −7 and FIRE open the highlighted row, or exit on row 6. −6 and digit 1 open
        // row 1 whatever the cursor, and digits 2 to 5 open their rows directly. Digit 6 calls
        // exitApp without any confirmation. Digits 0, 7, 8 and 9 are ignored, and other codes fall
        // through to getGameAction.
        switch (key) {
            case -7:
                if (this.cursor == 6) {
                    GameCanvas.instance.midlet.exitApp();
                    return;
                } else {
                    this.active = true;
                    return;
                }
            case -6:
                this.cursor = 1;
                this.active = true;
                return;
            case 48:
            case 55:
            case 56:
            case 57:
                return;
            case 49:
                this.cursor = 1;
                this.active = true;
                return;
            case 50:
                this.cursor = 2;
                this.active = true;
                return;
            case 51:
                this.cursor = 3;
                this.active = true;
                return;
            case 52:
                this.cursor = 4;
                this.active = true;
                return;
            case 53:
                this.cursor = 5;
                this.active = true;
                return;
            case 54:
                GameCanvas.instance.midlet.exitApp();
                return;
            default:
                switch (GameCanvas.instance.getGameAction(key)) {
                    // UP and DOWN clamp rather than wrap. After reset(), cursorLimit is 6, so DOWN
                    // on row 6 stays on 6 and UP on row 1 stays on 1.
                    case Canvas.UP:
                        this.cursor--;
                        if (this.cursor < 1) {
                            this.cursor = 1;
                            return;
                        }
                        return;
                    case Canvas.DOWN:
                        this.cursor++;
                        if (this.cursor > this.cursorLimit) {
                            this.cursor = this.cursorLimit;
                            return;
                        }
                        return;
                    case Canvas.FIRE:
                        if (this.cursor == 6) {
                            GameCanvas.instance.midlet.exitApp();
                            return;
                        } else {
                            this.active = true;
                            return;
                        }
                    default:
                        return;
                }
        }
    }

    /**
     * Handles keys for state 3, the pre-game flow. With detailOpen false this is the two-line
     * prompt, where chooseLevelHighlighted true highlights choose-level and false highlights new-game. With
     * detailOpen true, detailMode picks the screen: 1 the restart confirmation, 2 the stage list,
     * 3 the stage briefing. As in handleMainKey, every path returns, so the outer cases never fall
     * through.
     */
    public void handleDetailKey(int key) {
        if (this.detailOpen) {
            switch (this.detailMode) {
                case 1:
                    switch (key) {
                        // Back keeps state 3 but clears detailOpen, so the next paint shows the
                        // two-line prompt. Setting active, cursor 1 and the restarted slide only
                        // has an effect once the prompt's own back key returns to state 0.
                        // choiceYes is cleared so the dialog reopens on cancel.
                        case -8:
                        case -6:
                            this.detailOpen = false;
                            this.active = true;
                            this.cursor = 1;
                            this.slideOffsetA = -120;
                            this.slideOffsetB = 120;
                            this.slideOffsetC = -120;
                            this.slideOffsetD = 120;
                            this.slideOffsetE = -120;
                            this.slideOffsetF = 120;
                            this.slideOffsetG = -120;
                            this.slideOffsetH = 120;
                            this.choiceYes = false;
                            return;
                        // Confirming yes calls player.resetProgress(), sets selectedIndex to 1 and
                        // switches to the briefing (mode 3) for stage 1. Confirming no behaves
                        // like back.
                        case -7:
                            if (this.choiceYes) {
                                this.gameState.player.resetProgress();
                                this.selectedIndex = 1;
                                this.detailMode = 3;
                                this.choiceYes = false;
                                return;
                            }
                            this.detailOpen = false;
                            this.active = true;
                            this.cursor = 1;
                            this.slideOffsetA = -120;
                            this.slideOffsetB = 120;
                            this.slideOffsetC = -120;
                            this.slideOffsetD = 120;
                            this.slideOffsetE = -120;
                            this.slideOffsetF = 120;
                            this.slideOffsetG = -120;
                            this.slideOffsetH = 120;
                            this.choiceYes = false;
                            return;
                        case 48:
                        case 49:
                        case 50:
                        case 51:
                        case 52:
                        case 53:
                        case 54:
                        case 55:
                        case 56:
                        case 57:
                            return;
                        default:
                            switch (GameCanvas.instance.getGameAction(key)) {
                                // LEFT selects confirm and RIGHT cancel, matching paintDetail,
                                // which draws confirmLabel at centerX − 40 and cancelLabel at
                                // centerX + 40. Neither key wraps, so pressing toward the current
                                // side changes nothing.
                                case Canvas.LEFT:
                                    if (!this.choiceYes) {
                                        this.choiceYes = true;
                                    }
                                    break;
                                case Canvas.RIGHT:
                                    if (this.choiceYes) {
                                        this.choiceYes = false;
                                    }
                                    break;
                                // FIRE mirrors key −7 above. Confirm resets progress and opens the
                                // stage 1 briefing; cancel behaves like back and returns to the
                                // prompt.
                                case Canvas.FIRE:
                                    if (this.choiceYes) {
                                        this.gameState.player.resetProgress();
                                        this.selectedIndex = 1;
                                        this.detailMode = 3;
                                        this.choiceYes = false;
                                        return;
                                    } else {
                                        this.detailOpen = false;
                                        this.active = true;
                                        this.cursor = 1;
                                        this.slideOffsetA = -120;
                                        this.slideOffsetB = 120;
                                        this.slideOffsetC = -120;
                                        this.slideOffsetD = 120;
                                        this.slideOffsetE = -120;
                                        this.slideOffsetF = 120;
                                        this.slideOffsetG = -120;
                                        this.slideOffsetH = 120;
                                        this.choiceYes = false;
                                        return;
                                    }
                            }
                            return;
                    }
                // Stage list. −7 and FIRE open the briefing for selectedIndex without changing it.
                // Back returns to the prompt with the same field setup as the restart dialog's
                // back.
                case 2:
                    switch (key) {
                        case -8:
                        case -6:
                            this.detailOpen = false;
                            this.active = true;
                            this.cursor = 1;
                            this.slideOffsetA = -120;
                            this.slideOffsetB = 120;
                            this.slideOffsetC = -120;
                            this.slideOffsetD = 120;
                            this.slideOffsetE = -120;
                            this.slideOffsetF = 120;
                            this.slideOffsetG = -120;
                            this.slideOffsetH = 120;
                            return;
                        case -7:
                            this.detailMode = 3;
                            return;
                        case 48:
                        case 49:
                        case 50:
                        case 51:
                        case 52:
                        case 53:
                        case 54:
                        case 55:
                        case 56:
                        case 57:
                            return;
                        default:
                            switch (GameCanvas.instance.getGameAction(key)) {
                                // selectedIndex is clamped to between 1 and player.level, the
                                // bound paintDetail uses to light rows. For example, with
                                // player.level 5, DOWN from 5 makes 6, which is clamped back to 5,
                                // and UP from 1 stays at 1.
                                case Canvas.UP:
                                    this.selectedIndex--;
                                    if (this.selectedIndex < 1) {
                                        this.selectedIndex = 1;
                                        return;
                                    }
                                    return;
                                case Canvas.DOWN:
                                    this.selectedIndex++;
                                    if (this.selectedIndex > this.gameState.player.level) {
                                        this.selectedIndex = this.gameState.player.level;
                                        return;
                                    }
                                    return;
                                case Canvas.FIRE:
                                    this.detailMode = 3;
                                    return;
                                default:
                                    return;
                            }
                    }
                // Briefing. Back depends on player.level. Above 1 it returns to the prompt with
                // selectedIndex back at player.tier. At exactly 1 it leaves for the character
                // screen (state 0), matching handleMainKey, which skips the prompt for that level.
                // Otherwise nothing happens.
                case 3:
                    switch (key) {
                        case -8:
                        case -6:
                            if (this.gameState.player.level > 1) {
                                this.detailOpen = false;
                                this.detailMode = 1;
                                this.chooseLevelHighlighted = true;
                                this.choiceYes = false;
                                this.selectedIndex = this.gameState.player.tier;
                                return;
                            }
                            if (this.gameState.player.level == 1) {
                                this.detailOpen = false;
                                this.detailMode = 1;
                                this.chooseLevelHighlighted = true;
                                this.choiceYes = false;
                                this.selectedIndex = 1;
                                this.state = 0;
                                return;
                            }
                            return;
                        case -7:
                            // Mapping: for selectedIndex n in 1 to 4, credits and tier become n
                            // and timeCourse true. For n in 5 to 8, credits becomes n−4, tier n and
                            // timeCourse false. For example, 6 gives credits 2, tier 6, timeCourse
                            // false. Any other value leaves player unchanged but still starts play
                            // through state 2.
                            switch (this.selectedIndex) {
                                case 1:
                                    this.gameState.player.timeCourse = true;
                                    this.gameState.player.credits = 1;
                                    this.gameState.player.tier = 1;
                                    break;
                                case 2:
                                    this.gameState.player.timeCourse = true;
                                    this.gameState.player.credits = 2;
                                    this.gameState.player.tier = 2;
                                    break;
                                case 3:
                                    this.gameState.player.timeCourse = true;
                                    this.gameState.player.credits = 3;
                                    this.gameState.player.tier = 3;
                                    break;
                                case 4:
                                    this.gameState.player.timeCourse = true;
                                    this.gameState.player.credits = 4;
                                    this.gameState.player.tier = 4;
                                    break;
                                case 5:
                                    this.gameState.player.timeCourse = false;
                                    this.gameState.player.credits = 1;
                                    this.gameState.player.tier = 5;
                                    break;
                                case 6:
                                    this.gameState.player.timeCourse = false;
                                    this.gameState.player.credits = 2;
                                    this.gameState.player.tier = 6;
                                    break;
                                case 7:
                                    this.gameState.player.timeCourse = false;
                                    this.gameState.player.credits = 3;
                                    this.gameState.player.tier = 7;
                                    break;
                                case 8:
                                    this.gameState.player.timeCourse = false;
                                    this.gameState.player.credits = 4;
                                    this.gameState.player.tier = 8;
                                    break;
                            }
                            // State 2 makes the next paintState call run the start-of-play step,
                            // using the credits and tier just written.
                            this.state = 2;
                            return;
                        case 48:
                        case 49:
                        case 50:
                        case 51:
                        case 52:
                        case 53:
                        case 54:
                        case 55:
                        case 56:
                        case 57:
                            return;
                        default:
                            switch (GameCanvas.instance.getGameAction(key)) {
                                // FIRE repeats the −7 selectedIndex mapping line for line, so the
                                // two copies must be kept in step.
                                case Canvas.FIRE:
                                    switch (this.selectedIndex) {
                                        case 1:
                                            this.gameState.player.timeCourse = true;
                                            this.gameState.player.credits = 1;
                                            this.gameState.player.tier = 1;
                                            break;
                                        case 2:
                                            this.gameState.player.timeCourse = true;
                                            this.gameState.player.credits = 2;
                                            this.gameState.player.tier = 2;
                                            break;
                                        case 3:
                                            this.gameState.player.timeCourse = true;
                                            this.gameState.player.credits = 3;
                                            this.gameState.player.tier = 3;
                                            break;
                                        case 4:
                                            this.gameState.player.timeCourse = true;
                                            this.gameState.player.credits = 4;
                                            this.gameState.player.tier = 4;
                                            break;
                                        case 5:
                                            this.gameState.player.timeCourse = false;
                                            this.gameState.player.credits = 1;
                                            this.gameState.player.tier = 5;
                                            break;
                                        case 6:
                                            this.gameState.player.timeCourse = false;
                                            this.gameState.player.credits = 2;
                                            this.gameState.player.tier = 6;
                                            break;
                                        case 7:
                                            this.gameState.player.timeCourse = false;
                                            this.gameState.player.credits = 3;
                                            this.gameState.player.tier = 7;
                                            break;
                                        case 8:
                                            this.gameState.player.timeCourse = false;
                                            this.gameState.player.credits = 4;
                                            this.gameState.player.tier = 8;
                                            break;
                                    }
                                    this.state = 2;
                                    return;
                                default:
                                    return;
                            }
                    }
                default:
                    return;
            }
        } else {
            // Back from the prompt leaves state 3 for the character screen: state 0 with active
            // true and cursor 1. The info-line slide is restarted so the text animates in again.
            switch (key) {
                case -8:
                case -6:
                    this.state = 0;
                    this.active = true;
                    this.cursor = 1;
                    this.slideOffsetA = -120;
                    this.slideOffsetB = 120;
                    this.slideOffsetC = -120;
                    this.slideOffsetD = 120;
                    this.slideOffsetE = -120;
                    this.slideOffsetF = 120;
                    this.slideOffsetG = -120;
                    this.slideOffsetH = 120;
                    return;
                // Confirm: chooseLevelHighlighted true opens the stage list (mode 2), false opens the restart
                // confirmation (mode 1).
                case -7:
                    this.detailOpen = true;
                    if (this.chooseLevelHighlighted) {
                        this.detailMode = 2;
                        return;
                    } else {
                        this.detailMode = 1;
                        return;
                    }
                case 48:
                case 49:
                case 50:
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                case 56:
                case 57:
                    return;
                default:
                    switch (GameCanvas.instance.getGameAction(key)) {
                        // UP highlights new-game (chooseLevelHighlighted false) and DOWN highlights
                        // choose-level (true); each does nothing if that line is already
                        // highlighted.
                        case Canvas.UP:
                            if (this.chooseLevelHighlighted) {
                                this.chooseLevelHighlighted = false;
                                return;
                            }
                            return;
                        case Canvas.DOWN:
                            if (!this.chooseLevelHighlighted) {
                                this.chooseLevelHighlighted = true;
                                return;
                            }
                            return;
                        case Canvas.FIRE:
                            this.detailOpen = true;
                            if (this.chooseLevelHighlighted) {
                                this.detailMode = 2;
                                return;
                            } else {
                                this.detailMode = 1;
                                return;
                            }
                        default:
                            return;
                    }
            }
        }
    }

    /**
     * Paints the current state, and for the one-frame states 1, 2, 5 and 7 performs that step and
     * moves on. States 0, 3, 4 and 6 call drawFrame first, so the replay background is rendered
     * before the menu text and images are drawn over it. States outside 0 to 7 draw nothing.
     */
    public void paintState(Graphics g) {
        switch (this.state) {
            case 0:
                drawFrame(g);
                paintMain(g);
                return;
            // Intro step: GameCanvas draws its intro once, and the next paint runs the
            // start-of-play step.
            case 1:
                GameCanvas.instance.drawIntro(g);
                this.state = 2;
                return;
            // Start of play. It resets the stage, puts skyImage on the background, and stops the
            // menu music only when musicOn is set, the same condition under which startRound plays
            // it. It zeroes replayCount, which startRound reads as the number of recorded frames,
            // and moves gameState.stage to 2. This menu is left in state 0.
            case 2:
                GameCanvas.instance.gameScreen.resetStage();
                GameCanvas.scene.background.setImage((Image2D) GameCanvas.instance.gameScreen.skyImage.getObject3D());
                GameCanvas.scene.background.setImageMode(33, 32);
                if (this.gameState.musicOn) {
                    GameCanvas.instance.introSound.stop();
                }
                this.gameState.player.replayCount = 0;
                this.gameState.stage = 2;
                this.state = 0;
                return;
            case 3:
                drawFrame(g);
                paintDetail(g);
                return;
            // Main-list slide-in. Each frame moves the offsets 20 toward 0 before drawing, so
            // starting from ±120 the lines are drawn 100, 80, 60, 40, 20 and then 0 px from centre
            // over six frames. On the seventh frame introOffsetA is no longer below 0, so no text
            // is drawn; state 0 takes over and the character-info slide is primed.
            case 4:
                drawFrame(g);
                g.setFont(TextUtil.mediumItalicFont);
                int y1 = 30;
                int y2 = 50;
                int y3 = 70;
                int y4 = 90;
                int y5 = 110;
                int y6 = 130;
                if (this.introOffsetA < 0) {
                    this.introOffsetA += 20;
                    this.introOffsetC += 20;
                    this.introOffsetE += 20;
                    this.introOffsetB -= 20;
                    this.introOffsetD -= 20;
                    this.introOffsetF -= 20;
                    TextUtil.drawThickOutlinedText(g, new StringBuffer().append("1.").append(this.textTable.startLabel).toString(), this.gameState.centerX + this.introOffsetA, y1, 1 | 16, 255, 255, 255, 0, 0, 0);
                    TextUtil.drawThickOutlinedText(g, new StringBuffer().append("2.").append(this.textTable.helpTitle).toString(), this.gameState.centerX + this.introOffsetB, y2, 1 | 16, 255, 255, 255, 0, 0, 0);
                    TextUtil.drawThickOutlinedText(g, new StringBuffer().append("3.").append(this.textTable.settingsTitle).toString(), this.gameState.centerX + this.introOffsetC, y3, 1 | 16, 255, 255, 255, 0, 0, 0);
                    TextUtil.drawThickOutlinedText(g, new StringBuffer().append("4.").append(this.textTable.highScoreTitle).toString(), this.gameState.centerX + this.introOffsetD, y4, 1 | 16, 255, 255, 255, 0, 0, 0);
                    TextUtil.drawThickOutlinedText(g, new StringBuffer().append("5.").append(this.textTable.aboutTitle).toString(), this.gameState.centerX + this.introOffsetE, y5, 1 | 16, 255, 255, 255, 0, 0, 0);
                    TextUtil.drawThickOutlinedText(g, new StringBuffer().append("6.").append(this.textTable.exitTitle).toString(), this.gameState.centerX + this.introOffsetF, y6, 1 | 16, 255, 255, 255, 0, 0, 0);
                    return;
                }
                this.state = 0;
                this.slideOffsetA = -120;
                this.slideOffsetB = 120;
                this.slideOffsetC = -120;
                this.slideOffsetD = 120;
                this.slideOffsetE = -120;
                this.slideOffsetF = 120;
                this.slideOffsetG = -120;
                this.slideOffsetH = 120;
                return;
            case 5:
                this.introOffsetA = -120;
                this.introOffsetB = 120;
                this.introOffsetC = -120;
                this.introOffsetD = 120;
                this.introOffsetE = -120;
                this.introOffsetF = 120;
                this.state = 4;
                return;
            case 6:
                drawFrame(g);
                // The anchors are MIDP Graphics constants: 1 | 16 is HCENTER | TOP and 1 | 32 is
                // HCENTER | BOTTOM. The title hangs from y 30. The logo and wait images stand 50
                // px either side of centre, with their bottom edges 30 px above the screen bottom.
                g.drawImage(GameCanvas.instance.titleMenu.titleImage, this.gameState.centerX, 30, 1 | 16);
                g.drawImage(GameCanvas.instance.titleMenu.logoImage, this.gameState.centerX - 50, this.gameState.screenHeight - 30, 1 | 32);
                g.drawImage(GameCanvas.instance.titleMenu.waitImage, this.gameState.centerX + 50, this.gameState.screenHeight - 30, 1 | 32);
                // pressAnyKey shows while blinkTick is below 10. When blinkTick reaches 15 it is
                // set to 0 and then incremented to 1. So after the first pass the text shows on
                // ticks 1 to 9 and is hidden on ticks 10 to 15: nine frames on and six off, a
                // 15-frame cycle.
                if (this.blinkTick < 10) {
                    g.setFont(TextUtil.smallFont);
                    TextUtil.drawOutlinedText(g, this.textTable.pressAnyKey, this.gameState.centerX, this.gameState.screenHeight - 50, 1 | 32, 255, 255, 0, 0, 0, 0);
                } else if (this.blinkTick == 15) {
                    this.blinkTick = 0;
                }
                this.blinkTick++;
                return;
            // One-frame step into the title screen; nothing is drawn on this frame.
            case 7:
                this.state = 6;
                return;
            default:
                return;
        }
    }

    /**
     * Draws the state 0 content over the replay background. Anchor values are MIDP Graphics
     * constants: 1 | 16 is HCENTER | TOP, 16 | 4 is TOP | LEFT, 4 | 32 is LEFT | BOTTOM and 8 | 32
     * is RIGHT | BOTTOM. So the corner labels sit two pixels above the bottom, one pixel from the
     * left edge and three from the right.
     */
    public void paintMain(Graphics g) {
        if (this.active) {
            switch (this.cursor) {
                // Character screen: the title, both portraits with a frame around the chosen one,
                // eight info lines for the chosen character, and the back and confirm labels.
                case 1:
                    g.setFont(TextUtil.mediumFont);
                    TextUtil.drawOutlinedText(g, this.textTable.characterSelectTitle, this.gameState.centerX, 4, 1 | 16, 0, 149, 185, 0, 0, 0);
                    // Highlight for character 1: a yellow rectangle with a blue one 2 px inside
                    // it leaves a 2 px yellow frame around the first portrait, which is drawn over
                    // the blue. Both portraits are drawn in both branches; only the frame moves.
                    if (this.gameState.character == 1) {
                        g.setColor(255, 255, 0);
                        g.fillRect(36, 19, GameCanvas.instance.gameScreen.boyFrames[0][2].getWidth() + 8, GameCanvas.instance.gameScreen.boyFrames[0][2].getHeight() + 5);
                        g.setColor(0, 149, 185);
                        g.fillRect(38, 21, GameCanvas.instance.gameScreen.boyFrames[0][2].getWidth() + 4, GameCanvas.instance.gameScreen.boyFrames[0][2].getHeight() + 1);
                        g.drawImage(GameCanvas.instance.gameScreen.boyFrames[0][2], 40, 21, 16 | 4);
                        g.drawImage(GameCanvas.instance.gameScreen.girlFrames[0][0], 110, 25, 16 | 4);
                        // Only slideOffsetA is tested. That holds because all eight offsets are
                        // reset together to ±120 and move by 20 together, so they reach 0 on the
                        // same frame. The info lines run down from y 60 in 13 px steps to y 151.
                        if (this.slideOffsetA < 0) {
                            this.slideOffsetA += 20;
                            this.slideOffsetC += 20;
                            this.slideOffsetE += 20;
                            this.slideOffsetG += 20;
                            this.slideOffsetB -= 20;
                            this.slideOffsetD -= 20;
                            this.slideOffsetF -= 20;
                            this.slideOffsetH -= 20;
                            TextUtil.drawOutlinedText(g, this.textTable.age1Info, this.gameState.centerX + this.slideOffsetA, 60, 1 | 16, 255, 255, 255, 0, 0, 0);
                            TextUtil.drawOutlinedText(g, this.textTable.heightInfo, this.gameState.centerX + this.slideOffsetB, 73, 1 | 16, 255, 255, 255, 0, 0, 0);
                            TextUtil.drawOutlinedText(g, this.textTable.weightInfo, this.gameState.centerX + this.slideOffsetC, 86, 1 | 16, 255, 255, 255, 0, 0, 0);
                            TextUtil.drawOutlinedText(g, this.textTable.bloodTypeInfo, this.gameState.centerX + this.slideOffsetD, 99, 1 | 16, 255, 255, 255, 0, 0, 0);
                            TextUtil.drawOutlinedText(g, this.textTable.personalityInfo, this.gameState.centerX + this.slideOffsetE, 112, 1 | 16, 255, 255, 255, 0, 0, 0);
                            TextUtil.drawOutlinedText(g, this.textTable.jobInfo, this.gameState.centerX + this.slideOffsetF, 125, 1 | 16, 255, 255, 255, 0, 0, 0);
                            TextUtil.drawOutlinedText(g, this.textTable.hobbyInfo, this.gameState.centerX + this.slideOffsetG, 138, 1 | 16, 255, 255, 255, 0, 0, 0);
                            TextUtil.drawOutlinedText(g, this.textTable.favoriteInfo, this.gameState.centerX + this.slideOffsetH, 151, 1 | 16, 255, 255, 255, 0, 0, 0);
                        } else {
                            TextUtil.drawOutlinedText(g, this.textTable.age1Info, this.gameState.centerX, 60, 1 | 16, 255, 255, 255, 0, 0, 0);
                            TextUtil.drawOutlinedText(g, this.textTable.heightInfo, this.gameState.centerX, 73, 1 | 16, 255, 255, 255, 0, 0, 0);
                            TextUtil.drawOutlinedText(g, this.textTable.weightInfo, this.gameState.centerX, 86, 1 | 16, 255, 255, 255, 0, 0, 0);
                            TextUtil.drawOutlinedText(g, this.textTable.bloodTypeInfo, this.gameState.centerX, 99, 1 | 16, 255, 255, 255, 0, 0, 0);
                            TextUtil.drawOutlinedText(g, this.textTable.personalityInfo, this.gameState.centerX, 112, 1 | 16, 255, 255, 255, 0, 0, 0);
                            TextUtil.drawOutlinedText(g, this.textTable.jobInfo, this.gameState.centerX, 125, 1 | 16, 255, 255, 255, 0, 0, 0);
                            TextUtil.drawOutlinedText(g, this.textTable.hobbyInfo, this.gameState.centerX, 138, 1 | 16, 255, 255, 255, 0, 0, 0);
                            TextUtil.drawOutlinedText(g, this.textTable.favoriteInfo, this.gameState.centerX, 151, 1 | 16, 255, 255, 255, 0, 0, 0);
                        }
                    } else if (this.gameState.character == 2) {
                        g.setColor(255, 255, 0);
                        g.fillRect(106, 21, GameCanvas.instance.gameScreen.girlFrames[0][0].getWidth() + 8, GameCanvas.instance.gameScreen.girlFrames[0][0].getHeight() + 8);
                        g.setColor(0, 149, 185);
                        g.fillRect(108, 23, GameCanvas.instance.gameScreen.girlFrames[0][0].getWidth() + 4, GameCanvas.instance.gameScreen.girlFrames[0][0].getHeight() + 4);
                        g.drawImage(GameCanvas.instance.gameScreen.boyFrames[0][2], 40, 21, 16 | 4);
                        g.drawImage(GameCanvas.instance.gameScreen.girlFrames[0][0], 110, 25, 16 | 4);
                        if (this.slideOffsetA < 0) {
                            this.slideOffsetA += 20;
                            this.slideOffsetC += 20;
                            this.slideOffsetE += 20;
                            this.slideOffsetG += 20;
                            this.slideOffsetB -= 20;
                            this.slideOffsetD -= 20;
                            this.slideOffsetF -= 20;
                            this.slideOffsetH -= 20;
                            TextUtil.drawOutlinedText(g, this.textTable.age2Info, this.gameState.centerX + this.slideOffsetA, 60, 1 | 16, 255, 255, 255, 0, 0, 0);
                            TextUtil.drawOutlinedText(g, this.textTable.height2Info, this.gameState.centerX + this.slideOffsetB, 73, 1 | 16, 255, 255, 255, 0, 0, 0);
                            TextUtil.drawOutlinedText(g, this.textTable.weight2Info, this.gameState.centerX + this.slideOffsetC, 86, 1 | 16, 255, 255, 255, 0, 0, 0);
                            TextUtil.drawOutlinedText(g, this.textTable.bloodType2Info, this.gameState.centerX + this.slideOffsetD, 99, 1 | 16, 255, 255, 255, 0, 0, 0);
                            TextUtil.drawOutlinedText(g, this.textTable.personality2Info, this.gameState.centerX + this.slideOffsetE, 112, 1 | 16, 255, 255, 255, 0, 0, 0);
                            TextUtil.drawOutlinedText(g, this.textTable.job2Info, this.gameState.centerX + this.slideOffsetF, 125, 1 | 16, 255, 255, 255, 0, 0, 0);
                            TextUtil.drawOutlinedText(g, this.textTable.hobby2Info, this.gameState.centerX + this.slideOffsetG, 138, 1 | 16, 255, 255, 255, 0, 0, 0);
                            TextUtil.drawOutlinedText(g, this.textTable.favorite2Info, this.gameState.centerX + this.slideOffsetH, 151, 1 | 16, 255, 255, 255, 0, 0, 0);
                        } else {
                            TextUtil.drawOutlinedText(g, this.textTable.age2Info, this.gameState.centerX, 60, 1 | 16, 255, 255, 255, 0, 0, 0);
                            TextUtil.drawOutlinedText(g, this.textTable.height2Info, this.gameState.centerX, 73, 1 | 16, 255, 255, 255, 0, 0, 0);
                            TextUtil.drawOutlinedText(g, this.textTable.weight2Info, this.gameState.centerX, 86, 1 | 16, 255, 255, 255, 0, 0, 0);
                            TextUtil.drawOutlinedText(g, this.textTable.bloodType2Info, this.gameState.centerX, 99, 1 | 16, 255, 255, 255, 0, 0, 0);
                            TextUtil.drawOutlinedText(g, this.textTable.personality2Info, this.gameState.centerX, 112, 1 | 16, 255, 255, 255, 0, 0, 0);
                            TextUtil.drawOutlinedText(g, this.textTable.job2Info, this.gameState.centerX, 125, 1 | 16, 255, 255, 255, 0, 0, 0);
                            TextUtil.drawOutlinedText(g, this.textTable.hobby2Info, this.gameState.centerX, 138, 1 | 16, 255, 255, 255, 0, 0, 0);
                            TextUtil.drawOutlinedText(g, this.textTable.favorite2Info, this.gameState.centerX, 151, 1 | 16, 255, 255, 255, 0, 0, 0);
                        }
                    }
                    // Back on the left and confirm on the right match handleMainKey, where −8 and
                    // −6 commit character 1 and −7 and FIRE start the pre-game flow.
                    TextUtil.drawOutlinedText(g, this.textTable.backLabel, 1, this.gameState.screenHeight - 2, 4 | 32, 0, 149, 185, 0, 0, 0);
                    TextUtil.drawOutlinedText(g, this.textTable.confirmLabel, this.gameState.screenWidth - 3, this.gameState.screenHeight - 2, 8 | 32, 0, 149, 185, 0, 0, 0);
                    return;
                // Seven key-label lines are left-aligned at x 60 in 15 px steps from y 25, with
                // two hint lines centred at y 135 and 150. Only a back label is drawn, though FIRE
                // also closes this screen.
                case 2:
                    g.setFont(TextUtil.mediumFont);
                    TextUtil.drawOutlinedText(g, this.textTable.helpTitle, this.gameState.centerX, 10, 1 | 16, 0, 149, 185, 0, 26, 68);
                    TextUtil.drawOutlinedText(g, this.textTable.key4Label, 60, 25, 16 | 4, 255, 255, 255, 0, 0, 0);
                    TextUtil.drawOutlinedText(g, this.textTable.key6Label, 60, 40, 16 | 4, 255, 255, 255, 0, 0, 0);
                    TextUtil.drawOutlinedText(g, this.textTable.key2Label, 60, 55, 16 | 4, 255, 255, 255, 0, 0, 0);
                    TextUtil.drawOutlinedText(g, this.textTable.key8Label, 60, 70, 16 | 4, 255, 255, 255, 0, 0, 0);
                    TextUtil.drawOutlinedText(g, this.textTable.key5Label, 60, 85, 16 | 4, 255, 255, 255, 0, 0, 0);
                    TextUtil.drawOutlinedText(g, this.textTable.key1Label, 60, 100, 16 | 4, 255, 255, 255, 0, 0, 0);
                    TextUtil.drawOutlinedText(g, this.textTable.key3Label, 60, 115, 16 | 4, 255, 255, 255, 0, 0, 0);
                    TextUtil.drawOutlinedText(g, this.textTable.keyHintLine1, this.gameState.centerX, 135, 1 | 16, 255, 255, 255, 0, 0, 0);
                    TextUtil.drawOutlinedText(g, this.textTable.keyHintLine2, this.gameState.centerX, 150, 1 | 16, 255, 255, 255, 0, 0, 0);
                    TextUtil.drawOutlinedText(g, this.textTable.backLabel, 1, this.gameState.screenHeight - 2, 4 | 32, 0, 149, 185, 0, 0, 0);
                    return;
                case 3:
                    g.setFont(TextUtil.mediumFont);
                    // Row labels are centred at x 35 on rows 50, 70, 90 and 110. The on/off and
                    // easy/hard values are centred at val1 95 and val2 140, and the single
                    // language name at valLang 117.
                    int col1 = 35;
                    int row1 = 50;
                    int col2 = 35;
                    int row2 = 70;
                    int col3 = 35;
                    int row3 = 90;
                    int col4 = 35;
                    int row4 = 110;
                    int val1 = 95;
                    int val2 = 140;
                    int valLang = 117;
                    TextUtil.drawOutlinedText(g, this.textTable.settingsTitle, this.gameState.centerX, 20, 1 | 16, 0, 149, 185, 0, 26, 68);
                    TextUtil.drawOutlinedText(g, new StringBuffer().append("1.").append(this.textTable.musicLabel).toString(), col1, row1, 1 | 16, 255, 255, 255, 0, 0, 0);
                    TextUtil.drawOutlinedText(g, new StringBuffer().append("2.").append(this.textTable.vibrationLabel).toString(), col2, row2, 1 | 16, 255, 255, 255, 0, 0, 0);
                    TextUtil.drawOutlinedText(g, new StringBuffer().append("3.").append(this.textTable.difficultyLabel).toString(), col3, row3, 1 | 16, 255, 255, 255, 0, 0, 0);
                    TextUtil.drawOutlinedText(g, new StringBuffer().append("4.").append(this.textTable.languageLabel).toString(), col4, row4, 1 | 16, 255, 255, 255, 0, 0, 0);
                    // Every row is first drawn white; the highlighted row is then redrawn in red
                    // over itself and flanked by the arrows. Music and vibration arrows sit 15 px
                    // outside the values (x 80 and 155), difficulty arrows 25 px outside (70 and
                    // 165), and language arrows at 90 and 142 around the name.
                    switch (this.subCursor) {
                        case 1:
                            TextUtil.drawOutlinedText(g, new StringBuffer().append("1.").append(this.textTable.musicLabel).toString(), col1, row1, 1 | 16, 255, 0, 0, 0, 26, 68);
                            g.drawImage(this.arrowLeftImage, val1 - 15, row1, 1 | 16);
                            g.drawImage(this.arrowRightImage, val2 + 15, row1, 1 | 16);
                            break;
                        case 2:
                            TextUtil.drawOutlinedText(g, new StringBuffer().append("2.").append(this.textTable.vibrationLabel).toString(), col2, row2, 1 | 16, 255, 0, 0, 0, 26, 68);
                            g.drawImage(this.arrowLeftImage, val1 - 15, row2, 1 | 16);
                            g.drawImage(this.arrowRightImage, val2 + 15, row2, 1 | 16);
                            break;
                        case 3:
                            TextUtil.drawOutlinedText(g, new StringBuffer().append("3.").append(this.textTable.difficultyLabel).toString(), col3, row3, 1 | 16, 255, 0, 0, 0, 26, 68);
                            g.drawImage(this.arrowLeftImage, val1 - 25, row3, 1 | 16);
                            g.drawImage(this.arrowRightImage, val2 + 25, row3, 1 | 16);
                            break;
                        case 4:
                            TextUtil.drawOutlinedText(g, new StringBuffer().append("4.").append(this.textTable.languageLabel).toString(), col4, row4, 1 | 16, 255, 0, 0, 0, 26, 68);
                            g.drawImage(this.arrowLeftImage, val1 - 5, row4, 1 | 16);
                            g.drawImage(this.arrowRightImage, valLang + 25, row4, 1 | 16);
                            break;
                    }
                    // The active value is drawn yellow and the other grey. With musicOn the left
                    // (on) label is lit, matching LEFT turning music on in handleMainKey.
                    if (this.gameState.musicOn) {
                        TextUtil.drawOutlinedText(g, this.textTable.onLabel, val1, row1, 1 | 16, 255, 255, 0, 0, 26, 68);
                        TextUtil.drawOutlinedText(g, this.textTable.offLabel, val2, row1, 1 | 16, 170, 170, 170, 0, 26, 68);
                    } else {
                        TextUtil.drawOutlinedText(g, this.textTable.onLabel, val1, row1, 1 | 16, 170, 170, 170, 0, 26, 68);
                        TextUtil.drawOutlinedText(g, this.textTable.offLabel, val2, row1, 1 | 16, 255, 255, 0, 0, 26, 68);
                    }
                    if (this.gameState.vibrationOn) {
                        TextUtil.drawOutlinedText(g, this.textTable.onLabel, val1, row2, 1 | 16, 255, 255, 0, 0, 26, 68);
                        TextUtil.drawOutlinedText(g, this.textTable.offLabel, val2, row2, 1 | 16, 170, 170, 170, 0, 26, 68);
                    } else {
                        TextUtil.drawOutlinedText(g, this.textTable.onLabel, val1, row2, 1 | 16, 170, 170, 170, 0, 26, 68);
                        TextUtil.drawOutlinedText(g, this.textTable.offLabel, val2, row2, 1 | 16, 255, 255, 0, 0, 26, 68);
                    }
                    // Only difficulties 1 and 2 are drawn; any other value shows no difficulty label.
                    switch (this.gameState.difficulty) {
                        case 1:
                            TextUtil.drawOutlinedText(g, this.textTable.easyLabel, val1, row3, 1 | 16, 255, 255, 0, 0, 26, 68);
                            TextUtil.drawOutlinedText(g, this.textTable.hardLabel, val2, row3, 1 | 16, 170, 170, 170, 0, 26, 68);
                            break;
                        case 2:
                            TextUtil.drawOutlinedText(g, this.textTable.easyLabel, val1, row3, 1 | 16, 170, 170, 170, 0, 26, 68);
                            TextUtil.drawOutlinedText(g, this.textTable.hardLabel, val2, row3, 1 | 16, 255, 255, 0, 0, 26, 68);
                            break;
                    }
                    // The language name is always yellow because there is no second choice to grey
                    // out. saveLabel takes the back label's corner, since the back keys on this
                    // screen call player.saveSettings().
                    TextUtil.drawOutlinedText(g, this.textTable.languageName, valLang, row4, 1 | 16, 255, 255, 0, 0, 26, 68);
                    TextUtil.drawOutlinedText(g, this.textTable.saveLabel, 1, this.gameState.screenHeight - 2, 4 | 32, 0, 149, 185, 0, 0, 0);
                    return;
                // Four best times under timeLabel, then four best scores under scoreLabel, with
                // rows 13 px apart. Ranks 0 to 3 are drawn at x 95 and ranks 4 to 7 at x 110, and
                // paintRankEntry shifts short scores and the empty marker a further 5 px right.
                case 4:
                    g.setFont(TextUtil.mediumFont);
                    TextUtil.drawOutlinedText(g, this.textTable.highScoreTitle, this.gameState.centerX, 10, 1 | 16, 0, 149, 185, 0, 26, 68);
                    TextUtil.drawOutlinedText(g, this.textTable.timeLabel, 48, 25, 16 | 4, 0, 149, 185, 0, 26, 68);
                    TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.stageKey).append("1").toString(), 45, 40, 16 | 4, 255, 255, 0, 0, 26, 68);
                    paintRankEntry(g, 0, 95, 40, 255, 255, 255);
                    TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.stageKey).append("2").toString(), 45, 53, 16 | 4, 255, 255, 0, 0, 26, 68);
                    paintRankEntry(g, 1, 95, 53, 255, 255, 255);
                    TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.stageKey).append("3").toString(), 45, 66, 16 | 4, 255, 255, 0, 0, 26, 68);
                    paintRankEntry(g, 2, 95, 66, 255, 255, 255);
                    TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.stageKey).append("4").toString(), 45, 79, 16 | 4, 255, 255, 0, 0, 26, 68);
                    paintRankEntry(g, 3, 95, 79, 255, 255, 255);
                    TextUtil.drawOutlinedText(g, this.textTable.scoreLabel, 45, 95, 16 | 4, 0, 149, 185, 0, 26, 68);
                    TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.stageKey).append("1").toString(), 45, 110, 16 | 4, 255, 255, 0, 0, 26, 68);
                    paintRankEntry(g, 4, 110, 110, 255, 255, 255);
                    TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.stageKey).append("2").toString(), 45, 123, 16 | 4, 255, 255, 0, 0, 26, 68);
                    paintRankEntry(g, 5, 110, 123, 255, 255, 255);
                    TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.stageKey).append("3").toString(), 45, 136, 16 | 4, 255, 255, 0, 0, 26, 68);
                    paintRankEntry(g, 6, 110, 136, 255, 255, 255);
                    TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.stageKey).append("4").toString(), 45, 149, 16 | 4, 255, 255, 0, 0, 26, 68);
                    paintRankEntry(g, 7, 110, 149, 255, 255, 255);
                    TextUtil.drawOutlinedText(g, this.textTable.backLabel, 1, this.gameState.screenHeight - 2, 4 | 32, 0, 149, 185, 0, 0, 0);
                    return;
                // Credits: a title and a fixed sequence of label and value lines from textTable,
                // with rows mostly 13 px apart. Labels are left-aligned at x 40 and values
                // centred. Only a back label is drawn.
                case 5:
                    g.setFont(TextUtil.mediumFont);
                    TextUtil.drawOutlinedText(g, this.textTable.aboutTitle, this.gameState.centerX, 5, 1 | 16, 0, 149, 185, 0, 26, 68);
                    TextUtil.drawOutlinedText(g, this.textTable.translatorCredit, this.gameState.centerX, 20, 1 | 16, 255, 255, 255, 0, 0, 0);
                    TextUtil.drawOutlinedText(g, this.textTable.websiteLabel, 40, 33, 16 | 4, 0, 149, 185, 0, 26, 68);
                    TextUtil.drawOutlinedText(g, this.textTable.websiteUrl, this.gameState.centerX, 46, 1 | 16, 255, 255, 255, 0, 0, 0);
                    TextUtil.drawOutlinedText(g, this.textTable.translatorLabel, 40, 59, 16 | 4, 0, 149, 185, 0, 26, 68);
                    TextUtil.drawOutlinedText(g, this.textTable.brandName, this.gameState.centerX, 72, 1 | 16, 255, 255, 255, 0, 0, 0);
                    TextUtil.drawOutlinedText(g, this.textTable.companyCredit, this.gameState.centerX, 88, 1 | 16, 255, 255, 255, 0, 0, 0);
                    TextUtil.drawOutlinedText(g, this.textTable.versionLabel, this.gameState.centerX, 101, 1 | 16, 255, 255, 255, 0, 0, 0);
                    TextUtil.drawOutlinedText(g, this.textTable.websiteLabel, 40, 114, 16 | 4, 0, 149, 185, 0, 26, 68);
                    TextUtil.drawOutlinedText(g, this.textTable.mobileSiteUrl, this.gameState.centerX, 127, 1 | 16, 255, 255, 255, 0, 0, 0);
                    TextUtil.drawOutlinedText(g, this.textTable.translatorLabel, 40, 140, 16 | 4, 0, 149, 185, 0, 26, 68);
                    TextUtil.drawOutlinedText(g, this.textTable.siteUrl, this.gameState.centerX, 153, 1 | 16, 255, 255, 255, 0, 0, 0);
                    TextUtil.drawOutlinedText(g, this.textTable.backLabel, 1, this.gameState.screenHeight - 2, 4 | 32, 0, 149, 185, 0, 0, 0);
                    return;
                default:
                    return;
            }
        } else {
            // All six rows are drawn white at y 30 to 130 in 20 px steps, then the cursor row is
            // redrawn in red on top. A cursor outside 1 to 6 leaves every row white.
            g.setFont(TextUtil.mediumItalicFont);
            int y1 = 30;
            int y2 = 50;
            int y3 = 70;
            int y4 = 90;
            int y5 = 110;
            int y6 = 130;
            TextUtil.drawThickOutlinedText(g, new StringBuffer().append("1.").append(this.textTable.startLabel).toString(), this.gameState.centerX, y1, 1 | 16, 255, 255, 255, 0, 0, 0);
            TextUtil.drawThickOutlinedText(g, new StringBuffer().append("2.").append(this.textTable.helpTitle).toString(), this.gameState.centerX, y2, 1 | 16, 255, 255, 255, 0, 0, 0);
            TextUtil.drawThickOutlinedText(g, new StringBuffer().append("3.").append(this.textTable.settingsTitle).toString(), this.gameState.centerX, y3, 1 | 16, 255, 255, 255, 0, 0, 0);
            TextUtil.drawThickOutlinedText(g, new StringBuffer().append("4.").append(this.textTable.highScoreTitle).toString(), this.gameState.centerX, y4, 1 | 16, 255, 255, 255, 0, 0, 0);
            TextUtil.drawThickOutlinedText(g, new StringBuffer().append("5.").append(this.textTable.aboutTitle).toString(), this.gameState.centerX, y5, 1 | 16, 255, 255, 255, 0, 0, 0);
            TextUtil.drawThickOutlinedText(g, new StringBuffer().append("6.").append(this.textTable.exitTitle).toString(), this.gameState.centerX, y6, 1 | 16, 255, 255, 255, 0, 0, 0);
            switch (this.cursor) {
                case 1:
                    TextUtil.drawThickOutlinedText(g, new StringBuffer().append("1.").append(this.textTable.startLabel).toString(), this.gameState.centerX, y1, 1 | 16, 255, 0, 0, 0, 0, 0);
                    break;
                case 2:
                    TextUtil.drawThickOutlinedText(g, new StringBuffer().append("2.").append(this.textTable.helpTitle).toString(), this.gameState.centerX, y2, 1 | 16, 255, 0, 0, 0, 0, 0);
                    break;
                case 3:
                    TextUtil.drawThickOutlinedText(g, new StringBuffer().append("3.").append(this.textTable.settingsTitle).toString(), this.gameState.centerX, y3, 1 | 16, 255, 0, 0, 0, 0, 0);
                    break;
                case 4:
                    TextUtil.drawThickOutlinedText(g, new StringBuffer().append("4.").append(this.textTable.highScoreTitle).toString(), this.gameState.centerX, y4, 1 | 16, 255, 0, 0, 0, 0, 0);
                    break;
                case 5:
                    TextUtil.drawThickOutlinedText(g, new StringBuffer().append("5.").append(this.textTable.aboutTitle).toString(), this.gameState.centerX, y5, 1 | 16, 255, 0, 0, 0, 0, 0);
                    break;
                case 6:
                    TextUtil.drawThickOutlinedText(g, new StringBuffer().append("6.").append(this.textTable.exitTitle).toString(), this.gameState.centerX, y6, 1 | 16, 255, 0, 0, 0, 0, 0);
                    break;
            }
            // The font is switched back from the italic list font so the corner labels match those
            // of the sub-screens. The left label reads startLabel because key −6 opens row 1 from
            // any cursor.
            g.setFont(TextUtil.mediumFont);
            TextUtil.drawOutlinedText(g, this.textTable.startLabel, 1, this.gameState.screenHeight - 2, 4 | 32, 0, 149, 185, 0, 0, 0);
            TextUtil.drawOutlinedText(g, this.textTable.confirmLabel, this.gameState.screenWidth - 3, this.gameState.screenHeight - 2, 8 | 32, 0, 149, 185, 0, 0, 0);
        }
    }

    /**
     * Paints state 3 to match handleDetailKey. With detailOpen false it draws the two-line prompt;
     * otherwise it draws the restart dialog, stage list or briefing chosen by detailMode. Each
     * screen ends with back and confirm labels in the bottom corners. A detailMode outside 1 to 3
     * draws nothing on top of the background.
     */
    public void paintDetail(Graphics g) {
        if (this.detailOpen) {
            switch (this.detailMode) {
                case 1:
                    g.setFont(TextUtil.mediumFont);
                    // Restart dialog: restartPrompt is centred at y 54 and the two choices at y
                    // 100, 40 px either side of centre.
                    TextUtil.drawOutlinedText(g, this.textTable.restartPrompt, this.gameState.centerX, 54, 1 | 16, 255, 255, 255, 0, 0, 0);
                    // The chosen side is yellow and the other grey, each with the same second
                    // colour. With choiceYes false, the state the dialog opens in, cancelLabel on
                    // the right is lit.
                    if (!this.choiceYes) {
                        TextUtil.drawOutlinedText(g, this.textTable.confirmLabel, this.gameState.centerX - 40, 100, 1 | 16, 170, 170, 170, 0, 26, 68);
                        TextUtil.drawOutlinedText(g, this.textTable.cancelLabel, this.gameState.centerX + 40, 100, 1 | 16, 255, 255, 0, 0, 26, 68);
                    } else {
                        TextUtil.drawOutlinedText(g, this.textTable.confirmLabel, this.gameState.centerX - 40, 100, 1 | 16, 255, 255, 0, 0, 26, 68);
                        TextUtil.drawOutlinedText(g, this.textTable.cancelLabel, this.gameState.centerX + 40, 100, 1 | 16, 170, 170, 170, 0, 26, 68);
                    }
                    TextUtil.drawOutlinedText(g, this.textTable.backLabel, 1, this.gameState.screenHeight - 2, 4 | 32, 0, 149, 185, 0, 0, 0);
                    TextUtil.drawOutlinedText(g, this.textTable.confirmLabel, this.gameState.screenWidth - 3, this.gameState.screenHeight - 2, 8 | 32, 0, 149, 185, 0, 0, 0);
                    break;
                case 2:
                    g.setFont(TextUtil.mediumFont);
                    // Stage list: a time-mode header at y 30 over four rows from y 43, then a
                    // point-mode header at y 100 over four rows from y 113, with rows 13 px apart.
                    // Both groups number their rows 1 to 4.
                    TextUtil.drawOutlinedText(g, this.textTable.chooseLevelTitle, this.gameState.centerX, 10, 1 | 16, 0, 149, 185, 0, 26, 68);
                    TextUtil.drawOutlinedText(g, new StringBuffer().append("< ").append(this.textTable.timeModeLabel).append(" >").toString(), this.gameState.centerX, 30, 1 | 16, 0, 149, 185, 0, 26, 68);
                    // Stage i (rows 1 to 8) is drawn yellow when player.level is at least i, grey
                    // otherwise. handleDetailKey clamps selectedIndex with the same bound, so grey
                    // rows cannot be selected. For example, player.level 5 lights the four time
                    // stages and the first point stage.
                    if (this.gameState.player.level > 0) {
                        TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.courseLabelSpaced).append(" 1").toString(), this.gameState.centerX, 43, 1 | 16, 255, 255, 0, 0, 26, 68);
                    } else {
                        TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.courseLabelSpaced).append(" 1").toString(), this.gameState.centerX, 43, 1 | 16, 170, 170, 170, 0, 26, 68);
                    }
                    if (this.gameState.player.level > 1) {
                        TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.courseLabelSpaced).append(" 2").toString(), this.gameState.centerX, 56, 1 | 16, 255, 255, 0, 0, 26, 68);
                    } else {
                        TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.courseLabelSpaced).append(" 2").toString(), this.gameState.centerX, 56, 1 | 16, 170, 170, 170, 0, 26, 68);
                    }
                    if (this.gameState.player.level > 2) {
                        TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.courseLabelSpaced).append(" 3").toString(), this.gameState.centerX, 69, 1 | 16, 255, 255, 0, 0, 26, 68);
                    } else {
                        TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.courseLabelSpaced).append(" 3").toString(), this.gameState.centerX, 69, 1 | 16, 170, 170, 170, 0, 26, 68);
                    }
                    if (this.gameState.player.level > 3) {
                        TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.courseLabelSpaced).append(" 4").toString(), this.gameState.centerX, 82, 1 | 16, 255, 255, 0, 0, 26, 68);
                    } else {
                        TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.courseLabelSpaced).append(" 4").toString(), this.gameState.centerX, 82, 1 | 16, 170, 170, 170, 0, 26, 68);
                    }
                    TextUtil.drawOutlinedText(g, new StringBuffer().append("< ").append(this.textTable.pointModeLabel).append(" >").toString(), this.gameState.centerX, 100, 1 | 16, 0, 149, 185, 0, 26, 68);
                    if (this.gameState.player.level > 4) {
                        TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.courseLabelSpaced).append(" 1").toString(), this.gameState.centerX, 113, 1 | 16, 255, 255, 0, 0, 26, 68);
                    } else {
                        TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.courseLabelSpaced).append(" 1").toString(), this.gameState.centerX, 113, 1 | 16, 170, 170, 170, 0, 26, 68);
                    }
                    if (this.gameState.player.level > 5) {
                        TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.courseLabelSpaced).append(" 2").toString(), this.gameState.centerX, 126, 1 | 16, 255, 255, 0, 0, 26, 68);
                    } else {
                        TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.courseLabelSpaced).append(" 2").toString(), this.gameState.centerX, 126, 1 | 16, 170, 170, 170, 0, 26, 68);
                    }
                    if (this.gameState.player.level > 6) {
                        TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.courseLabelSpaced).append(" 3").toString(), this.gameState.centerX, 139, 1 | 16, 255, 255, 0, 0, 26, 68);
                    } else {
                        TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.courseLabelSpaced).append(" 3").toString(), this.gameState.centerX, 139, 1 | 16, 170, 170, 170, 0, 26, 68);
                    }
                    if (this.gameState.player.level > 7) {
                        TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.courseLabelSpaced).append(" 4").toString(), this.gameState.centerX, 152, 1 | 16, 255, 255, 0, 0, 26, 68);
                    } else {
                        TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.courseLabelSpaced).append(" 4").toString(), this.gameState.centerX, 152, 1 | 16, 170, 170, 170, 0, 26, 68);
                    }
                    // The selected row is redrawn red over its yellow or grey copy. selectedIndex
                    // 5 to 8 maps to the second group, so 6 redraws the row labelled 2 at y 126.
                    switch (this.selectedIndex) {
                        case 1:
                            TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.courseLabelSpaced).append(" 1").toString(), this.gameState.centerX, 43, 1 | 16, 255, 0, 0, 0, 26, 68);
                            break;
                        case 2:
                            TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.courseLabelSpaced).append(" 2").toString(), this.gameState.centerX, 56, 1 | 16, 255, 0, 0, 0, 26, 68);
                            break;
                        case 3:
                            TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.courseLabelSpaced).append(" 3").toString(), this.gameState.centerX, 69, 1 | 16, 255, 0, 0, 0, 26, 68);
                            break;
                        case 4:
                            TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.courseLabelSpaced).append(" 4").toString(), this.gameState.centerX, 82, 1 | 16, 255, 0, 0, 0, 26, 68);
                            break;
                        case 5:
                            TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.courseLabelSpaced).append(" 1").toString(), this.gameState.centerX, 113, 1 | 16, 255, 0, 0, 0, 26, 68);
                            break;
                        case 6:
                            TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.courseLabelSpaced).append(" 2").toString(), this.gameState.centerX, 126, 1 | 16, 255, 0, 0, 0, 26, 68);
                            break;
                        case 7:
                            TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.courseLabelSpaced).append(" 3").toString(), this.gameState.centerX, 139, 1 | 16, 255, 0, 0, 0, 26, 68);
                            break;
                        case 8:
                            TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.courseLabelSpaced).append(" 4").toString(), this.gameState.centerX, 152, 1 | 16, 255, 0, 0, 0, 26, 68);
                            break;
                    }
                    TextUtil.drawOutlinedText(g, this.textTable.backLabel, 1, this.gameState.screenHeight - 2, 4 | 32, 0, 149, 185, 0, 0, 0);
                    TextUtil.drawOutlinedText(g, this.textTable.confirmLabel, this.gameState.screenWidth - 3, this.gameState.screenHeight - 2, 8 | 32, 0, 149, 185, 0, 0, 0);
                    break;
                case 3:
                    g.setFont(TextUtil.mediumFont);
                    // Briefing: a common title at y 10, then content for selectedIndex, then the
                    // corner labels. Confirming here starts play through state 2.
                    TextUtil.drawOutlinedText(g, this.textTable.courseIntroTitle, this.gameState.centerX, 10, 1 | 16, 0, 149, 185, 0, 26, 68);
                    // Briefing content by selectedIndex. Rows 1 to 4 show a time limit from
                    // spawnTable (difficulty 1) or dropTable (difficulty 2), at index selectedIndex−1. Rows
                    // 5 to 8 show a target from distances (difficulty 1) or intervals (difficulty 2), at
                    // index selectedIndex−5. With any other difficulty the limit line is left out.
                    switch (this.selectedIndex) {
                        // Time row 1: a medium-font heading at y 35, two course lines in the small
                        // font at 50 and 65, then the mission label and two objective lines. The
                        // time limit sits at y 130.
                        case 1:
                            g.setFont(TextUtil.mediumFont);
                            TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.timeChallengeLabel).append(" 1").toString(), this.gameState.centerX, 35, 1 | 16, 0, 149, 185, 0, 26, 68);
                            g.setFont(TextUtil.smallFont);
                            TextUtil.drawOutlinedText(g, this.textTable.race1Line1, this.gameState.centerX, 50, 1 | 16, 255, 255, 255, 0, 4, 34);
                            TextUtil.drawOutlinedText(g, this.textTable.race1Line2, this.gameState.centerX, 65, 1 | 16, 255, 255, 255, 0, 4, 34);
                            g.setFont(TextUtil.mediumFont);
                            TextUtil.drawOutlinedText(g, this.textTable.missionLabel, this.gameState.centerX, 85, 1 | 16, 0, 149, 185, 0, 26, 68);
                            TextUtil.drawOutlinedText(g, this.textTable.objectiveLine1, this.gameState.centerX, 100, 1 | 16, 255, 255, 255, 0, 4, 34);
                            TextUtil.drawOutlinedText(g, this.textTable.objectiveLine2, this.gameState.centerX, 115, 1 | 16, 255, 255, 255, 0, 4, 34);
                            if (this.gameState.difficulty == 1) {
                                // The limit prints minutes then the 分 marker, and seconds then the
                                // 秒 marker, with no zero padding, unlike paintRankEntry. For
                                // example, a spawnTable row of {1, 5} prints timerPrefix followed
                                // by 1分.5秒.
                                TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.timerPrefix).append(this.gameState.spawnTable[0][0]).append("分.").append(this.gameState.spawnTable[0][1]).append("秒.").toString(), this.gameState.centerX, 130, 1 | 16, 255, 0, 0, 0, 26, 68);
                                break;
                            }
                            if (this.gameState.difficulty == 2) {
                                TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.timerPrefix).append(this.gameState.dropTable[0][0]).append("分.").append(this.gameState.dropTable[0][1]).append("秒.").toString(), this.gameState.centerX, 130, 1 | 16, 255, 0, 0, 0, 26, 68);
                            }
                            break;
                        case 2:
                            g.setFont(TextUtil.mediumFont);
                            TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.timeChallengeLabel).append(" 2").toString(), this.gameState.centerX, 35, 1 | 16, 0, 149, 185, 0, 26, 68);
                            g.setFont(TextUtil.smallFont);
                            TextUtil.drawOutlinedText(g, this.textTable.race2Line1, this.gameState.centerX, 50, 1 | 16, 255, 255, 255, 0, 4, 34);
                            TextUtil.drawOutlinedText(g, this.textTable.race2Line2, this.gameState.centerX, 65, 1 | 16, 255, 255, 255, 0, 4, 34);
                            g.setFont(TextUtil.mediumFont);
                            TextUtil.drawOutlinedText(g, this.textTable.missionLabel, this.gameState.centerX, 85, 1 | 16, 0, 149, 185, 0, 26, 68);
                            TextUtil.drawOutlinedText(g, this.textTable.objectiveLine1, this.gameState.centerX, 100, 1 | 16, 255, 255, 255, 0, 4, 34);
                            TextUtil.drawOutlinedText(g, this.textTable.objectiveLine2, this.gameState.centerX, 115, 1 | 16, 255, 255, 255, 0, 4, 34);
                            if (this.gameState.difficulty == 1) {
                                TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.timerPrefix).append(this.gameState.spawnTable[1][0]).append("分.").append(this.gameState.spawnTable[1][1]).append("秒.").toString(), this.gameState.centerX, 130, 1 | 16, 255, 0, 0, 0, 26, 68);
                                break;
                            }
                            if (this.gameState.difficulty == 2) {
                                TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.timerPrefix).append(this.gameState.dropTable[1][0]).append("分.").append(this.gameState.dropTable[1][1]).append("秒.").toString(), this.gameState.centerX, 130, 1 | 16, 255, 0, 0, 0, 26, 68);
                            }
                            break;
                        case 3:
                            g.setFont(TextUtil.mediumFont);
                            TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.timeChallengeLabel).append(" 3").toString(), this.gameState.centerX, 35, 1 | 16, 0, 149, 185, 0, 26, 68);
                            g.setFont(TextUtil.smallFont);
                            TextUtil.drawOutlinedText(g, this.textTable.race3Line1, this.gameState.centerX, 50, 1 | 16, 255, 255, 255, 0, 4, 34);
                            TextUtil.drawOutlinedText(g, this.textTable.race3Line2, this.gameState.centerX, 65, 1 | 16, 255, 255, 255, 0, 4, 34);
                            g.setFont(TextUtil.mediumFont);
                            TextUtil.drawOutlinedText(g, this.textTable.missionLabel, this.gameState.centerX, 85, 1 | 16, 0, 149, 185, 0, 26, 68);
                            TextUtil.drawOutlinedText(g, this.textTable.objectiveLine1, this.gameState.centerX, 100, 1 | 16, 255, 255, 255, 0, 4, 34);
                            TextUtil.drawOutlinedText(g, this.textTable.objectiveLine2, this.gameState.centerX, 115, 1 | 16, 255, 255, 255, 0, 4, 34);
                            if (this.gameState.difficulty == 1) {
                                TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.timerPrefix).append(this.gameState.spawnTable[2][0]).append("分.").append(this.gameState.spawnTable[2][1]).append("秒.").toString(), this.gameState.centerX, 130, 1 | 16, 255, 0, 0, 0, 26, 68);
                                break;
                            }
                            if (this.gameState.difficulty == 2) {
                                TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.timerPrefix).append(this.gameState.dropTable[2][0]).append("分.").append(this.gameState.dropTable[2][1]).append("秒.").toString(), this.gameState.centerX, 130, 1 | 16, 255, 0, 0, 0, 26, 68);
                            }
                            break;
                        case 4:
                            g.setFont(TextUtil.mediumFont);
                            TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.timeChallengeLabel).append(" 4").toString(), this.gameState.centerX, 35, 1 | 16, 0, 149, 185, 0, 26, 68);
                            g.setFont(TextUtil.smallFont);
                            TextUtil.drawOutlinedText(g, this.textTable.race4Line1, this.gameState.centerX, 50, 1 | 16, 255, 255, 255, 0, 4, 34);
                            TextUtil.drawOutlinedText(g, this.textTable.race4Line2, this.gameState.centerX, 65, 1 | 16, 255, 255, 255, 0, 4, 34);
                            g.setFont(TextUtil.mediumFont);
                            TextUtil.drawOutlinedText(g, this.textTable.missionLabel, this.gameState.centerX, 85, 1 | 16, 0, 149, 185, 0, 26, 68);
                            TextUtil.drawOutlinedText(g, this.textTable.objectiveLine1, this.gameState.centerX, 100, 1 | 16, 255, 255, 255, 0, 4, 34);
                            TextUtil.drawOutlinedText(g, this.textTable.objectiveLine2, this.gameState.centerX, 115, 1 | 16, 255, 255, 255, 0, 4, 34);
                            if (this.gameState.difficulty == 1) {
                                TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.timerPrefix).append(this.gameState.spawnTable[3][0]).append("分.").append(this.gameState.spawnTable[3][1]).append("秒.").toString(), this.gameState.centerX, 130, 1 | 16, 255, 0, 0, 0, 26, 68);
                                break;
                            }
                            if (this.gameState.difficulty == 2) {
                                TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.timerPrefix).append(this.gameState.dropTable[3][0]).append("分.").append(this.gameState.dropTable[3][1]).append("秒.").toString(), this.gameState.centerX, 130, 1 | 16, 255, 0, 0, 0, 26, 68);
                            }
                            break;
                        // Point rows 5 to 8 share the same text and differ only in the heading
                        // number and the target index. objective3Line1 and objective3Line2 are
                        // drawn only when non-null, leaving a gap at y 98 and 110 otherwise.
                        case 5:
                            g.setFont(TextUtil.mediumFont);
                            TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.pointChallengeLabel).append(" 1").toString(), this.gameState.centerX, 35, 1 | 16, 0, 149, 185, 0, 26, 68);
                            g.setFont(TextUtil.smallFont);
                            TextUtil.drawOutlinedText(g, this.textTable.objectiveLine3, this.gameState.centerX, 50, 1 | 16, 255, 255, 255, 0, 4, 34);
                            TextUtil.drawOutlinedText(g, this.textTable.objectiveLine4, this.gameState.centerX, 62, 1 | 16, 255, 255, 255, 0, 4, 34);
                            TextUtil.drawOutlinedText(g, this.textTable.objective2Line1, this.gameState.centerX, 74, 1 | 16, 255, 255, 255, 0, 4, 34);
                            TextUtil.drawOutlinedText(g, this.textTable.objective2Line2, this.gameState.centerX, 86, 1 | 16, 255, 255, 255, 0, 4, 34);
                            if (this.textTable.objective3Line1 != null) {
                                TextUtil.drawOutlinedText(g, this.textTable.objective3Line1, this.gameState.centerX, 98, 1 | 16, 255, 255, 255, 0, 4, 34);
                            }
                            if (this.textTable.objective3Line2 != null) {
                                TextUtil.drawOutlinedText(g, this.textTable.objective3Line2, this.gameState.centerX, 110, 1 | 16, 255, 255, 255, 0, 4, 34);
                            }
                            g.setFont(TextUtil.mediumFont);
                            // The mission label and target appear only for difficulty 1 or 2.
                            // Difficulty 1 reads distances and difficulty 2 reads intervals, both
                            // at selectedIndex − 5, here 0.
                            if (this.gameState.difficulty == 1) {
                                TextUtil.drawOutlinedText(g, this.textTable.missionLabel, this.gameState.centerX, 130, 1 | 16, 0, 149, 185, 0, 26, 68);
                                TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.requiredPointsLabel).append(this.gameState.distances[0]).toString(), this.gameState.centerX, 145, 1 | 16, 255, 0, 0, 0, 26, 68);
                                break;
                            }
                            if (this.gameState.difficulty == 2) {
                                TextUtil.drawOutlinedText(g, this.textTable.missionLabel, this.gameState.centerX, 130, 1 | 16, 0, 149, 185, 0, 26, 68);
                                TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.requiredPointsLabel).append(this.gameState.intervals[0]).toString(), this.gameState.centerX, 145, 1 | 16, 255, 0, 0, 0, 26, 68);
                            }
                            break;
                        case 6:
                            g.setFont(TextUtil.mediumFont);
                            TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.pointChallengeLabel).append(" 2").toString(), this.gameState.centerX, 35, 1 | 16, 0, 149, 185, 0, 26, 68);
                            g.setFont(TextUtil.smallFont);
                            TextUtil.drawOutlinedText(g, this.textTable.objectiveLine3, this.gameState.centerX, 50, 1 | 16, 255, 255, 255, 0, 4, 34);
                            TextUtil.drawOutlinedText(g, this.textTable.objectiveLine4, this.gameState.centerX, 62, 1 | 16, 255, 255, 255, 0, 4, 34);
                            TextUtil.drawOutlinedText(g, this.textTable.objective2Line1, this.gameState.centerX, 74, 1 | 16, 255, 255, 255, 0, 4, 34);
                            TextUtil.drawOutlinedText(g, this.textTable.objective2Line2, this.gameState.centerX, 86, 1 | 16, 255, 255, 255, 0, 4, 34);
                            if (this.textTable.objective3Line1 != null) {
                                TextUtil.drawOutlinedText(g, this.textTable.objective3Line1, this.gameState.centerX, 98, 1 | 16, 255, 255, 255, 0, 4, 34);
                            }
                            if (this.textTable.objective3Line2 != null) {
                                TextUtil.drawOutlinedText(g, this.textTable.objective3Line2, this.gameState.centerX, 110, 1 | 16, 255, 255, 255, 0, 4, 34);
                            }
                            g.setFont(TextUtil.mediumFont);
                            if (this.gameState.difficulty == 1) {
                                TextUtil.drawOutlinedText(g, this.textTable.missionLabel, this.gameState.centerX, 130, 1 | 16, 0, 149, 185, 0, 26, 68);
                                TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.requiredPointsLabel).append(this.gameState.distances[1]).toString(), this.gameState.centerX, 145, 1 | 16, 255, 0, 0, 0, 26, 68);
                                break;
                            }
                            if (this.gameState.difficulty == 2) {
                                TextUtil.drawOutlinedText(g, this.textTable.missionLabel, this.gameState.centerX, 130, 1 | 16, 0, 149, 185, 0, 26, 68);
                                TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.requiredPointsLabel).append(this.gameState.intervals[1]).toString(), this.gameState.centerX, 145, 1 | 16, 255, 0, 0, 0, 26, 68);
                            }
                            break;
                        case 7:
                            g.setFont(TextUtil.mediumFont);
                            TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.pointChallengeLabel).append(" 3").toString(), this.gameState.centerX, 35, 1 | 16, 0, 149, 185, 0, 26, 68);
                            g.setFont(TextUtil.smallFont);
                            TextUtil.drawOutlinedText(g, this.textTable.objectiveLine3, this.gameState.centerX, 50, 1 | 16, 255, 255, 255, 0, 4, 34);
                            TextUtil.drawOutlinedText(g, this.textTable.objectiveLine4, this.gameState.centerX, 62, 1 | 16, 255, 255, 255, 0, 4, 34);
                            TextUtil.drawOutlinedText(g, this.textTable.objective2Line1, this.gameState.centerX, 74, 1 | 16, 255, 255, 255, 0, 4, 34);
                            TextUtil.drawOutlinedText(g, this.textTable.objective2Line2, this.gameState.centerX, 86, 1 | 16, 255, 255, 255, 0, 4, 34);
                            if (this.textTable.objective3Line1 != null) {
                                TextUtil.drawOutlinedText(g, this.textTable.objective3Line1, this.gameState.centerX, 98, 1 | 16, 255, 255, 255, 0, 4, 34);
                            }
                            if (this.textTable.objective3Line2 != null) {
                                TextUtil.drawOutlinedText(g, this.textTable.objective3Line2, this.gameState.centerX, 110, 1 | 16, 255, 255, 255, 0, 4, 34);
                            }
                            g.setFont(TextUtil.mediumFont);
                            if (this.gameState.difficulty == 1) {
                                TextUtil.drawOutlinedText(g, this.textTable.missionLabel, this.gameState.centerX, 130, 1 | 16, 0, 149, 185, 0, 26, 68);
                                TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.requiredPointsLabel).append(this.gameState.distances[2]).toString(), this.gameState.centerX, 145, 1 | 16, 255, 0, 0, 0, 26, 68);
                                break;
                            }
                            if (this.gameState.difficulty == 2) {
                                TextUtil.drawOutlinedText(g, this.textTable.missionLabel, this.gameState.centerX, 130, 1 | 16, 0, 149, 185, 0, 26, 68);
                                TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.requiredPointsLabel).append(this.gameState.intervals[2]).toString(), this.gameState.centerX, 145, 1 | 16, 255, 0, 0, 0, 26, 68);
                            }
                            break;
                        case 8:
                            g.setFont(TextUtil.mediumFont);
                            TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.pointChallengeLabel).append(" 4").toString(), this.gameState.centerX, 35, 1 | 16, 0, 149, 185, 0, 26, 68);
                            g.setFont(TextUtil.smallFont);
                            TextUtil.drawOutlinedText(g, this.textTable.objectiveLine3, this.gameState.centerX, 50, 1 | 16, 255, 255, 255, 0, 4, 34);
                            TextUtil.drawOutlinedText(g, this.textTable.objectiveLine4, this.gameState.centerX, 62, 1 | 16, 255, 255, 255, 0, 4, 34);
                            TextUtil.drawOutlinedText(g, this.textTable.objective2Line1, this.gameState.centerX, 74, 1 | 16, 255, 255, 255, 0, 4, 34);
                            TextUtil.drawOutlinedText(g, this.textTable.objective2Line2, this.gameState.centerX, 86, 1 | 16, 255, 255, 255, 0, 4, 34);
                            if (this.textTable.objective3Line1 != null) {
                                TextUtil.drawOutlinedText(g, this.textTable.objective3Line1, this.gameState.centerX, 98, 1 | 16, 255, 255, 255, 0, 4, 34);
                            }
                            if (this.textTable.objective3Line2 != null) {
                                TextUtil.drawOutlinedText(g, this.textTable.objective3Line2, this.gameState.centerX, 110, 1 | 16, 255, 255, 255, 0, 4, 34);
                            }
                            g.setFont(TextUtil.mediumFont);
                            if (this.gameState.difficulty == 1) {
                                TextUtil.drawOutlinedText(g, this.textTable.missionLabel, this.gameState.centerX, 130, 1 | 16, 0, 149, 185, 0, 26, 68);
                                TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.requiredPointsLabel).append(this.gameState.distances[3]).toString(), this.gameState.centerX, 145, 1 | 16, 255, 0, 0, 0, 26, 68);
                                break;
                            }
                            if (this.gameState.difficulty == 2) {
                                TextUtil.drawOutlinedText(g, this.textTable.missionLabel, this.gameState.centerX, 130, 1 | 16, 0, 149, 185, 0, 26, 68);
                                TextUtil.drawOutlinedText(g, new StringBuffer().append(this.textTable.requiredPointsLabel).append(this.gameState.intervals[3]).toString(), this.gameState.centerX, 145, 1 | 16, 255, 0, 0, 0, 26, 68);
                            }
                            break;
                        default:
                            break;
                    }
                    TextUtil.drawOutlinedText(g, this.textTable.backLabel, 1, this.gameState.screenHeight - 2, 4 | 32, 0, 149, 185, 0, 0, 0);
                    TextUtil.drawOutlinedText(g, this.textTable.confirmLabel, this.gameState.screenWidth - 3, this.gameState.screenHeight - 2, 8 | 32, 0, 149, 185, 0, 0, 0);
                    break;
                default:
                    break;
            }
        } else {
            // Two-line prompt with new-game at y 66 and choose-level at y 96. The highlighted line
            // is red and the other white.
            g.setFont(TextUtil.mediumFont);
            // chooseLevelHighlighted true lights choose-level in red, false lights new-game. Confirm in
            // handleDetailKey follows the same flag, opening the stage list or the restart dialog.
            if (this.chooseLevelHighlighted) {
                TextUtil.drawOutlinedText(g, this.textTable.newGameLabel, this.gameState.centerX, 66, 1 | 16, 255, 255, 255, 0, 0, 0);
                TextUtil.drawOutlinedText(g, this.textTable.chooseLevelLabel, this.gameState.centerX, 96, 1 | 16, 255, 0, 0, 0, 0, 0);
            } else {
                TextUtil.drawOutlinedText(g, this.textTable.newGameLabel, this.gameState.centerX, 66, 1 | 16, 255, 0, 0, 0, 0, 0);
                TextUtil.drawOutlinedText(g, this.textTable.chooseLevelLabel, this.gameState.centerX, 96, 1 | 16, 255, 255, 255, 0, 0, 0);
            }
            TextUtil.drawOutlinedText(g, this.textTable.backLabel, 1, this.gameState.screenHeight - 2, 4 | 32, 0, 149, 185, 0, 0, 0);
            TextUtil.drawOutlinedText(g, this.textTable.confirmLabel, this.gameState.screenWidth - 3, this.gameState.screenHeight - 2, 8 | 32, 0, 149, 185, 0, 0, 0);
        }
    }

    /**
     * Draws one high-score entry. Ranks 0 to 3 read bestMinutes, bestSeconds and bestFractions at that index; ranks 4
     * to 7 read bestScores. So bestScores needs at least eight entries and the other three arrays at least
     * four. r, gr and b are the first colour; the second colour is fixed at 70,70,70.
     */
    public void paintRankEntry(Graphics g, int rank, int x, int y, int r, int gr, int b) {
        g.setFont(TextUtil.mediumFont);
        if (rank < 4) {
            // An entry whose minutes, seconds and fraction are all zero counts as empty. The placeholder
            // has the same shape as a real entry, so the columns line up.
            if (this.gameState.player.bestMinutes[rank] == 0 && this.gameState.player.bestSeconds[rank] == 0 && this.gameState.player.bestFractions[rank] == 0) {
                TextUtil.drawOutlinedText(g, "-' --\" --", x, y, 16 | 4, r, gr, b, 70, 70, 70);
                return;
            }
            int minutes = this.gameState.player.bestMinutes[rank];
            int seconds = this.gameState.player.bestSeconds[rank];
            // 6553600 is 100 × 65536, so with 65536 as one unit this turns a fraction into
            // hundredths; for example a fraction of 32768 gives 50. Seconds and this value are each printed
            // as tens then units, which pads values below 10 to two digits: seconds 7 prints "07",
            // and 123 prints "123". Minutes 1, seconds 23 and value 45 give 1' 23" 45.
            int hundredths = FixedMath.fixedToInt(FixedMath.fixedMul(this.gameState.player.bestFractions[rank], 6553600));
            TextUtil.drawOutlinedText(g, new StringBuffer().append(minutes).append("' ").append(seconds / 10).append(seconds % 10).append("\" ").append(hundredths / 10).append(hundredths % 10).toString(), x, y, 16 | 4, r, gr, b, 70, 70, 70);
            return;
        }
        // A nonzero score of 1000 or more is drawn at x; anything smaller, negatives included, is
        // drawn 5 px further right. A score of 0 shows the "---" marker at x + 5. For example, 850
        // is drawn at x + 5 and 1250 at x.
        if (this.gameState.player.bestScores[rank] != 0) {
            if (this.gameState.player.bestScores[rank] >= 1000) {
                TextUtil.drawOutlinedText(g, new StringBuffer().append("").append(this.gameState.player.bestScores[rank]).toString(), x, y, 16 | 4, r, gr, b, 70, 70, 70);
                return;
            } else {
                TextUtil.drawOutlinedText(g, new StringBuffer().append("").append(this.gameState.player.bestScores[rank]).toString(), x + 5, y, 16 | 4, r, gr, b, 70, 70, 70);
                return;
            }
        }
        TextUtil.drawOutlinedText(g, "---", x + 5, y, 16 | 4, r, gr, b, 70, 70, 70);
    }

    /**
     * Prepares a playback loop: picks credits from replayCourse, resets the stage, restarts intro
     * music if it is on, and sets how many recorded frames to replay. drawFrame runs it once after
     * each reset().
     */
    public void startRound() {
        // replayCourse 1 to 8 maps to credits 1 to 4 as (replayCourse − 1) mod 4 + 1, so 6 gives 2
        // and 3 gives 3. Any other value leaves credits unchanged.
        switch (this.gameState.player.replayCourse) {
            case 1:
            case 5:
                this.gameState.player.credits = 1;
                break;
            case 2:
            case 6:
                this.gameState.player.credits = 2;
                break;
            case 3:
            case 7:
                this.gameState.player.credits = 3;
                break;
            case 4:
            case 8:
                this.gameState.player.credits = 4;
                break;
        }
        // The stage is reset here so the background replays from a fresh stage each time playback
        // is set up.
        GameCanvas.instance.gameScreen.resetStage();
        if (this.gameState.musicOn) {
            GameCanvas.instance.introSound.play();
        }
        // Integer division trims frameCount to whole replayThreshold blocks once replayCount
        // reaches the threshold. With threshold 100, replayCount 250 gives cycle 2 and frameCount
        // 200, and 80 gives cycle 0 and frameCount 80. replayThreshold must not be 0 or the
        // division throws ArithmeticException. A replayCount of 0 leaves frameCount 0, so
        // drawFrame never renders a frame.
        int cycle = this.gameState.player.replayCount / this.gameState.player.replayThreshold;
        if (cycle == 0) {
            this.frameCount = this.gameState.player.replayCount;
        } else {
            this.frameCount = this.gameState.player.replayThreshold * cycle;
        }
        // The camera cycle restarts at phase 1 so every pass begins with renderSceneA.
        this.phaseTick = 0;
        this.phase = 1;
    }

    // Plays back the recorded run frame by frame as the menu background.
    public void drawFrame(Graphics g) {
        // startRound runs lazily on the first background frame after reset(), not in reset()
        // itself, so it sees the gameState fetched there.
        if (!this.initialized) {
            startRound();
            this.initialized = true;
        }
        // Each call shows one recorded frame. replayPosX, Y and Z go into carPos, replayHeadings
        // into trackPos and replayActions into the player's current segment, then the scene is
        // rendered. Every replay array needs at least frameCount entries.
        if (this.drawIndex < this.frameCount) {
            GameCanvas.instance.gameScreen.carPos.components[0] = this.gameState.player.replayPosX[this.drawIndex];
            GameCanvas.instance.gameScreen.carPos.components[1] = this.gameState.player.replayPosY[this.drawIndex];
            GameCanvas.instance.gameScreen.carPos.components[2] = this.gameState.player.replayPosZ[this.drawIndex];
            GameCanvas.instance.gameScreen.trackPos = this.gameState.player.replayHeadings[this.drawIndex];
            // With no player the segment is not set; renderFrame then skips the segment-based
            // shadow scale and keeps the previous one.
            if (GameCanvas.instance.gameScreen.player != null) {
                GameCanvas.instance.gameScreen.player.setCurrentSegment(this.gameState.player.replayActions[this.drawIndex]);
            }
            renderFrame(g);
            // drawOverlay runs only after renderFrame's releaseTarget has closed the 3D pass.
            GameCanvas.instance.gameScreen.drawOverlay(g);
            this.drawIndex++;
        } else {
            // The wrap call draws nothing. Playback restarts at frame 0 on the next call, with
            // frameTimer and the camera phase sequence reset as well.
            this.drawIndex = 0;
            GameCanvas.instance.gameScreen.frameTimer = 0;
            this.phaseTick = 0;
            this.phase = 1;
        }
    }

    /**
     * Camera for phase 1. The background is sky2Image, and cropX is minus fixedToInt(trackPos), so
     * the sky follows the recorded heading. carDir is built from the swinging angle. carVel is
     * carSteer transformed by spareMatrix1 and camVel is carDir transformed by camDir. Both are
     * added on, so carPos moves by carVel and the camera sits at carPos plus camVel.
     */
    public void renderSceneA() {
        GameCanvas.scene.background.setImage((Image2D) GameCanvas.instance.gameScreen.sky2Image.getObject3D());
        GameCanvas.scene.background.setImageMode(33, 32);
        GameCanvas.instance.gameScreen.cropX = -FixedMath.fixedToInt(GameCanvas.instance.gameScreen.trackPos);
        // The angle ping-pongs in whole units between −10 and 10. At each end one call only flips
        // the direction, so from −10 it takes 20 steps up, one turning call, 20 steps down and one
        // more turning call: a 42-call period. Starting from 0 rising, as after construction, the
        // first turn comes on the eleventh call.
        if (this.angleDirUp) {
            if (this.angle < 655360) {
                this.angle += 65536;
            } else {
                this.angleDirUp = false;
            }
        } else if (this.angle > -655360) {
            this.angle -= 65536;
        } else {
            this.angleDirUp = true;
        }
        // carDir is (angle, 10 units, 70 units), so only its x swings; the camera offset moves
        // sideways while its height and distance stay fixed.
        GameCanvas.instance.gameScreen.carDir.set(this.angle, 655360, 4587520);
        GameCanvas.instance.gameScreen.viewMatrix.setRotation(65536, 0, 0, -14900);
        GameCanvas.instance.gameScreen.spareMatrix1.setRotation(0, 65536, 0, FixedMath.fixedMul(GameCanvas.instance.gameScreen.trackPos, 1144));
        GameCanvas.instance.gameScreen.camMatrix.setRotation(0, 65536, 0, -(FixedMath.fixedMul(GameCanvas.instance.gameScreen.trackPos, 1144) + 205887));
        // Order matters here. carVel and camVel are built before carPos is multiplied, because
        // carPos is both source and target of that add. camPos needs the updated
        // carPos. The result then goes through sceneTransform and spareMatrix2 before setTransform.
        GameCanvas.instance.gameScreen.camDir.set(GameCanvas.instance.gameScreen.camMatrix);
        GameCanvas.instance.gameScreen.carVel.transformPoint(GameCanvas.instance.gameScreen.spareMatrix1, GameCanvas.instance.gameScreen.carSteer);
        GameCanvas.instance.gameScreen.camVel.transformPoint(GameCanvas.instance.gameScreen.camDir, GameCanvas.instance.gameScreen.carDir);
        GameCanvas.instance.gameScreen.carPos.add(GameCanvas.instance.gameScreen.carPos, GameCanvas.instance.gameScreen.carVel);
        GameCanvas.instance.gameScreen.camPos.add(GameCanvas.instance.gameScreen.carPos, GameCanvas.instance.gameScreen.camVel);
        // The crop's x follows cropX. Its y origin is viewportHeight minus the car's integer y, so
        // the background moves with the car's height.
        GameCanvas.scene.background.setCrop(GameCanvas.instance.gameScreen.cropX, 0, this.gameState.viewportWidth, this.gameState.viewportHeight - FixedMath.fixedToInt(GameCanvas.instance.gameScreen.carPos.components[1]));
        GameCanvas.instance.gameScreen.sceneTransform.transform.setTranslation(-GameCanvas.instance.gameScreen.camPos.components[0], -GameCanvas.instance.gameScreen.camPos.components[1], -GameCanvas.instance.gameScreen.camPos.components[2]);
        GameCanvas.instance.gameScreen.sceneTransform.transform.preMultiply(GameCanvas.instance.gameScreen.camMatrix);
        GameCanvas.instance.gameScreen.spareMatrix2.multiply(GameCanvas.instance.gameScreen.viewMatrix, GameCanvas.instance.gameScreen.sceneTransform.transform);
        GameCanvas.scene.setTransform(FixedMath.fixedToMatrix(GameCanvas.instance.gameScreen.spareMatrix2.elements));
    }

    /**
     * Camera for phase 2, which runs 24 frames. It is identical to renderSceneA except that
     * camMatrix uses the same angle as spareMatrix1, without the negation and the added 205887, so
     * the camera is placed on the other side of the car.
     */
    public void renderSceneB() {
        GameCanvas.scene.background.setImage((Image2D) GameCanvas.instance.gameScreen.sky2Image.getObject3D());
        GameCanvas.scene.background.setImageMode(33, 32);
        GameCanvas.instance.gameScreen.cropX = -FixedMath.fixedToInt(GameCanvas.instance.gameScreen.trackPos);
        if (this.angleDirUp) {
            if (this.angle < 655360) {
                this.angle += 65536;
            } else {
                this.angleDirUp = false;
            }
        } else if (this.angle > -655360) {
            this.angle -= 65536;
        } else {
            this.angleDirUp = true;
        }
        GameCanvas.instance.gameScreen.carDir.set(this.angle, 655360, 4587520);
        GameCanvas.instance.gameScreen.viewMatrix.setRotation(65536, 0, 0, -14900);
        GameCanvas.instance.gameScreen.spareMatrix1.setRotation(0, 65536, 0, FixedMath.fixedMul(GameCanvas.instance.gameScreen.trackPos, 1144));
        GameCanvas.instance.gameScreen.camMatrix.setRotation(0, 65536, 0, FixedMath.fixedMul(GameCanvas.instance.gameScreen.trackPos, 1144));
        GameCanvas.instance.gameScreen.camDir.set(GameCanvas.instance.gameScreen.camMatrix);
        GameCanvas.instance.gameScreen.carVel.transformPoint(GameCanvas.instance.gameScreen.spareMatrix1, GameCanvas.instance.gameScreen.carSteer);
        GameCanvas.instance.gameScreen.camVel.transformPoint(GameCanvas.instance.gameScreen.camDir, GameCanvas.instance.gameScreen.carDir);
        GameCanvas.instance.gameScreen.carPos.add(GameCanvas.instance.gameScreen.carPos, GameCanvas.instance.gameScreen.carVel);
        GameCanvas.instance.gameScreen.camPos.add(GameCanvas.instance.gameScreen.carPos, GameCanvas.instance.gameScreen.camVel);
        GameCanvas.scene.background.setCrop(GameCanvas.instance.gameScreen.cropX, 0, this.gameState.viewportWidth, this.gameState.viewportHeight - FixedMath.fixedToInt(GameCanvas.instance.gameScreen.carPos.components[1]));
        GameCanvas.instance.gameScreen.sceneTransform.transform.setTranslation(-GameCanvas.instance.gameScreen.camPos.components[0], -GameCanvas.instance.gameScreen.camPos.components[1], -GameCanvas.instance.gameScreen.camPos.components[2]);
        GameCanvas.instance.gameScreen.sceneTransform.transform.preMultiply(GameCanvas.instance.gameScreen.camMatrix);
        GameCanvas.instance.gameScreen.spareMatrix2.multiply(GameCanvas.instance.gameScreen.viewMatrix, GameCanvas.instance.gameScreen.sceneTransform.transform);
        GameCanvas.scene.setTransform(FixedMath.fixedToMatrix(GameCanvas.instance.gameScreen.spareMatrix2.elements));
    }

    /**
     * Camera for phase 3. The camera is fixed and raised. Its yaw comes from cameraYaw, which
     * rises 3431 per frame, and the background scrolls 3 px per frame instead of following
     * trackPos.
     */
    public void renderSceneC() {
        GameCanvas.scene.background.setImage((Image2D) GameCanvas.instance.gameScreen.skyImage.getObject3D());
        GameCanvas.scene.background.setImageMode(33, 32);
        // carDir is the same fixed offset as in renderSceneE, about 50.8 units up and 84.7 units
        // along z. Since it does not depend on the swinging angle, the shared angle is left
        // unchanged in this phase.
        GameCanvas.instance.gameScreen.carDir.set(0, 3330539, 5550899);
        GameCanvas.instance.gameScreen.viewMatrix.setRotation(65536, 0, 0, 19000);
        GameCanvas.instance.gameScreen.spareMatrix1.setRotation(0, 65536, 0, FixedMath.fixedMul(GameCanvas.instance.gameScreen.trackPos, 1144));
        // cameraYaw grows until it is at least 411774, then restarts at 0. With steps of 3431
        // that is 121 steps, topping out at 415151, followed by one reset frame.
        if (this.cameraYaw < 411774) {
            this.cameraYaw += 3431;
        } else {
            this.cameraYaw = 0;
        }
        // cropX stays within 1 to 360 here: reaching 0 or below snaps it back to 360.
        GameCanvas.instance.gameScreen.cropX -= 3;
        if (GameCanvas.instance.gameScreen.cropX <= 0) {
            GameCanvas.instance.gameScreen.cropX = 360;
        }
        GameCanvas.instance.gameScreen.camMatrix.setRotation(0, 65536, 0, this.cameraYaw);
        GameCanvas.instance.gameScreen.camDir.set(GameCanvas.instance.gameScreen.camMatrix);
        GameCanvas.instance.gameScreen.carVel.transformPoint(GameCanvas.instance.gameScreen.spareMatrix1, GameCanvas.instance.gameScreen.carSteer);
        GameCanvas.instance.gameScreen.camVel.transformPoint(GameCanvas.instance.gameScreen.camDir, GameCanvas.instance.gameScreen.carDir);
        GameCanvas.instance.gameScreen.carPos.add(GameCanvas.instance.gameScreen.carPos, GameCanvas.instance.gameScreen.carVel);
        GameCanvas.instance.gameScreen.camPos.add(GameCanvas.instance.gameScreen.carPos, GameCanvas.instance.gameScreen.camVel);
        GameCanvas.scene.background.setCrop(GameCanvas.instance.gameScreen.cropX, 0, this.gameState.viewportWidth, this.gameState.viewportHeight - FixedMath.fixedToInt(GameCanvas.instance.gameScreen.carPos.components[1]));
        GameCanvas.instance.gameScreen.sceneTransform.transform.setTranslation(-GameCanvas.instance.gameScreen.camPos.components[0], -GameCanvas.instance.gameScreen.camPos.components[1], -GameCanvas.instance.gameScreen.camPos.components[2]);
        GameCanvas.instance.gameScreen.sceneTransform.transform.preMultiply(GameCanvas.instance.gameScreen.camMatrix);
        GameCanvas.instance.gameScreen.spareMatrix2.multiply(GameCanvas.instance.gameScreen.viewMatrix, GameCanvas.instance.gameScreen.sceneTransform.transform);
        GameCanvas.scene.setTransform(FixedMath.fixedToMatrix(GameCanvas.instance.gameScreen.spareMatrix2.elements));
    }

    /**
     * Camera for phase 4: a fixed offset of about 11.8 units up and 35.7 along z, and viewMatrix
     * at −13400. It does not step the swinging angle. As in renderSceneB, camMatrix reuses
     * spareMatrix1's angle, and the sky follows trackPos through cropX.
     */
    public void renderSceneD() {
        GameCanvas.scene.background.setImage((Image2D) GameCanvas.instance.gameScreen.sky2Image.getObject3D());
        GameCanvas.scene.background.setImageMode(33, 32);
        GameCanvas.instance.gameScreen.cropX = -FixedMath.fixedToInt(GameCanvas.instance.gameScreen.trackPos);
        GameCanvas.instance.gameScreen.carDir.set(0, 774635, 2339635);
        GameCanvas.instance.gameScreen.viewMatrix.setRotation(65536, 0, 0, -13400);
        GameCanvas.instance.gameScreen.spareMatrix1.setRotation(0, 65536, 0, FixedMath.fixedMul(GameCanvas.instance.gameScreen.trackPos, 1144));
        GameCanvas.instance.gameScreen.camMatrix.setRotation(0, 65536, 0, FixedMath.fixedMul(GameCanvas.instance.gameScreen.trackPos, 1144));
        GameCanvas.instance.gameScreen.camDir.set(GameCanvas.instance.gameScreen.camMatrix);
        GameCanvas.instance.gameScreen.carVel.transformPoint(GameCanvas.instance.gameScreen.spareMatrix1, GameCanvas.instance.gameScreen.carSteer);
        GameCanvas.instance.gameScreen.camVel.transformPoint(GameCanvas.instance.gameScreen.camDir, GameCanvas.instance.gameScreen.carDir);
        GameCanvas.instance.gameScreen.carPos.add(GameCanvas.instance.gameScreen.carPos, GameCanvas.instance.gameScreen.carVel);
        GameCanvas.instance.gameScreen.camPos.add(GameCanvas.instance.gameScreen.carPos, GameCanvas.instance.gameScreen.camVel);
        GameCanvas.scene.background.setCrop(GameCanvas.instance.gameScreen.cropX, 0, this.gameState.viewportWidth, this.gameState.viewportHeight - FixedMath.fixedToInt(GameCanvas.instance.gameScreen.carPos.components[1]));
        GameCanvas.instance.gameScreen.sceneTransform.transform.setTranslation(-GameCanvas.instance.gameScreen.camPos.components[0], -GameCanvas.instance.gameScreen.camPos.components[1], -GameCanvas.instance.gameScreen.camPos.components[2]);
        GameCanvas.instance.gameScreen.sceneTransform.transform.preMultiply(GameCanvas.instance.gameScreen.camMatrix);
        GameCanvas.instance.gameScreen.spareMatrix2.multiply(GameCanvas.instance.gameScreen.viewMatrix, GameCanvas.instance.gameScreen.sceneTransform.transform);
        GameCanvas.scene.setTransform(FixedMath.fixedToMatrix(GameCanvas.instance.gameScreen.spareMatrix2.elements));
    }

    /**
     * Camera for phase 5, the mirror of renderSceneC. cameraYaw falls 6862 per frame (twice C's
     * step), and the background moves 6 px per frame the other way.
     */
    public void renderSceneE() {
        GameCanvas.scene.background.setImage((Image2D) GameCanvas.instance.gameScreen.skyImage.getObject3D());
        GameCanvas.scene.background.setImageMode(33, 32);
        GameCanvas.instance.gameScreen.carDir.set(0, 3330539, 5550899);
        GameCanvas.instance.gameScreen.viewMatrix.setRotation(65536, 0, 0, 19000);
        GameCanvas.instance.gameScreen.spareMatrix1.setRotation(0, 65536, 0, FixedMath.fixedMul(GameCanvas.instance.gameScreen.trackPos, 1144));
        // On its last step cameraYaw can go below 0 (3431 becomes −3431) before the next frame
        // resets it to 411774.
        if (this.cameraYaw > 0) {
            this.cameraYaw -= 6862;
        } else {
            this.cameraYaw = 411774;
        }
        // cropX stays within 0 to 359 here, unlike the 1 to 360 range in renderSceneC.
        GameCanvas.instance.gameScreen.cropX += 6;
        if (GameCanvas.instance.gameScreen.cropX >= 360) {
            GameCanvas.instance.gameScreen.cropX = 0;
        }
        // Starting from cameraYaw 0, as after construction, the first E frame jumps to 411774 and
        // the next eleven bring it down to 336292. C then raises it by 12 × 3431 = 41172 to
        // 377464, since E runs in phase 5 just before C in phase 3.
        GameCanvas.instance.gameScreen.camMatrix.setRotation(0, 65536, 0, this.cameraYaw);
        GameCanvas.instance.gameScreen.camDir.set(GameCanvas.instance.gameScreen.camMatrix);
        GameCanvas.instance.gameScreen.carVel.transformPoint(GameCanvas.instance.gameScreen.spareMatrix1, GameCanvas.instance.gameScreen.carSteer);
        GameCanvas.instance.gameScreen.camVel.transformPoint(GameCanvas.instance.gameScreen.camDir, GameCanvas.instance.gameScreen.carDir);
        GameCanvas.instance.gameScreen.carPos.add(GameCanvas.instance.gameScreen.carPos, GameCanvas.instance.gameScreen.carVel);
        GameCanvas.instance.gameScreen.camPos.add(GameCanvas.instance.gameScreen.carPos, GameCanvas.instance.gameScreen.camVel);
        GameCanvas.scene.background.setCrop(GameCanvas.instance.gameScreen.cropX, 0, this.gameState.viewportWidth, this.gameState.viewportHeight - FixedMath.fixedToInt(GameCanvas.instance.gameScreen.carPos.components[1]));
        GameCanvas.instance.gameScreen.sceneTransform.transform.setTranslation(-GameCanvas.instance.gameScreen.camPos.components[0], -GameCanvas.instance.gameScreen.camPos.components[1], -GameCanvas.instance.gameScreen.camPos.components[2]);
        GameCanvas.instance.gameScreen.sceneTransform.transform.preMultiply(GameCanvas.instance.gameScreen.camMatrix);
        GameCanvas.instance.gameScreen.spareMatrix2.multiply(GameCanvas.instance.gameScreen.viewMatrix, GameCanvas.instance.gameScreen.sceneTransform.transform);
        GameCanvas.scene.setTransform(FixedMath.fixedToMatrix(GameCanvas.instance.gameScreen.spareMatrix2.elements));
    }

    /**
     * Camera for the character screen, run by renderFrame after the phase scene. It is like
     * renderSceneA, with the negated angle plus 205887. It differs in carDir, (angle, −1 unit, 66
     * units), in a viewMatrix value of −26400, and in a crop height 50 px shorter than the other
     * scenes use.
     */
    public void renderSceneF() {
        GameCanvas.scene.background.setImage((Image2D) GameCanvas.instance.gameScreen.sky2Image.getObject3D());
        GameCanvas.scene.background.setImageMode(33, 32);
        GameCanvas.instance.gameScreen.cropX = -FixedMath.fixedToInt(GameCanvas.instance.gameScreen.trackPos);
        if (this.angleDirUp) {
            if (this.angle < 655360) {
                this.angle += 65536;
            } else {
                this.angleDirUp = false;
            }
        } else if (this.angle > -655360) {
            this.angle -= 65536;
        } else {
            this.angleDirUp = true;
        }
        GameCanvas.instance.gameScreen.carDir.set(this.angle, -65536, 4325376);
        GameCanvas.instance.gameScreen.viewMatrix.setRotation(65536, 0, 0, -26400);
        GameCanvas.instance.gameScreen.spareMatrix1.setRotation(0, 65536, 0, FixedMath.fixedMul(GameCanvas.instance.gameScreen.trackPos, 1144));
        GameCanvas.instance.gameScreen.camMatrix.setRotation(0, 65536, 0, -(FixedMath.fixedMul(GameCanvas.instance.gameScreen.trackPos, 1144) + 205887));
        GameCanvas.instance.gameScreen.camDir.set(GameCanvas.instance.gameScreen.camMatrix);
        GameCanvas.instance.gameScreen.carVel.transformPoint(GameCanvas.instance.gameScreen.spareMatrix1, GameCanvas.instance.gameScreen.carSteer);
        GameCanvas.instance.gameScreen.camVel.transformPoint(GameCanvas.instance.gameScreen.camDir, GameCanvas.instance.gameScreen.carDir);
        GameCanvas.instance.gameScreen.carPos.add(GameCanvas.instance.gameScreen.carPos, GameCanvas.instance.gameScreen.carVel);
        GameCanvas.instance.gameScreen.camPos.add(GameCanvas.instance.gameScreen.carPos, GameCanvas.instance.gameScreen.camVel);
        GameCanvas.scene.background.setCrop(GameCanvas.instance.gameScreen.cropX, 0, this.gameState.viewportWidth, this.gameState.viewportHeight - 50 - FixedMath.fixedToInt(GameCanvas.instance.gameScreen.carPos.components[1]));
        GameCanvas.instance.gameScreen.sceneTransform.transform.setTranslation(-GameCanvas.instance.gameScreen.camPos.components[0], -GameCanvas.instance.gameScreen.camPos.components[1], -GameCanvas.instance.gameScreen.camPos.components[2]);
        GameCanvas.instance.gameScreen.sceneTransform.transform.preMultiply(GameCanvas.instance.gameScreen.camMatrix);
        GameCanvas.instance.gameScreen.spareMatrix2.multiply(GameCanvas.instance.gameScreen.viewMatrix, GameCanvas.instance.gameScreen.sceneTransform.transform);
        GameCanvas.scene.setTransform(FixedMath.fixedToMatrix(GameCanvas.instance.gameScreen.spareMatrix2.elements));
    }

    // Cycles the background camera through its sequences, then draws road, shadow and character.
    public void renderFrame(Graphics g) {
        // phaseTick is incremented before the test, so starting from 0 a phase switches on its
        // 12th frame (24th for phase 2). A full cycle 1, 2, 5, 3, 4 therefore lasts 72 frames. A
        // phase outside 1 to 5 runs no scene and leaves the previous camera values in place.
        this.phaseTick++;
        switch (this.phase) {
            case 1:
                // Each phase pairs a model with its renderMode, alternating between 1 and 2
                // through the cycle, so the character drawn changes with the camera rather than
                // with the chosen character.
                GameCanvas.instance.gameScreen.selectCarModel(1);
                this.renderMode = 1;
                renderSceneA();
                if (this.phaseTick == 12) {
                    this.phaseTick = 0;
                    this.phase = 2;
                }
                break;
            case 2:
                GameCanvas.instance.gameScreen.selectCarModel(2);
                this.renderMode = 2;
                renderSceneB();
                if (this.phaseTick == 24) {
                    this.phaseTick = 0;
                    this.phase = 5;
                }
                break;
            case 3:
                GameCanvas.instance.gameScreen.selectCarModel(1);
                this.renderMode = 1;
                renderSceneC();
                if (this.phaseTick == 12) {
                    this.phaseTick = 0;
                    this.phase = 4;
                }
                break;
            case 4:
                GameCanvas.instance.gameScreen.selectCarModel(2);
                this.renderMode = 2;
                renderSceneD();
                if (this.phaseTick == 12) {
                    this.phaseTick = 0;
                    this.phase = 1;
                }
                break;
            case 5:
                GameCanvas.instance.gameScreen.selectCarModel(1);
                this.renderMode = 1;
                renderSceneE();
                if (this.phaseTick == 12) {
                    this.phaseTick = 0;
                    this.phase = 3;
                }
                break;
        }
        // On the character screen the phase is pinned to the chosen character, and renderSceneF
        // replaces whatever camera the phase just set. Pinning keeps the switch above on phase 1
        // or 2 from the next frame on, so renderMode follows the character. When a phase scene
        // and renderSceneF run in the same frame, the shared angle is stepped twice.
        if (this.active && this.cursor == 1) {
            this.phase = this.gameState.character;
            GameCanvas.instance.gameScreen.selectCarModel(this.gameState.character);
            renderSceneF();
        }
        // The scene is rendered before the layer range is set and the road, shadow and character
        // are added; releaseTarget closes the frame at the end.
        GameCanvas.scene.bindTarget(g);
        GameCanvas.scene.clear(3);
        GameCanvas.scene.resize(3, 7);
        // Picks the road model from replayCourse with the same mod-4 grouping as credits in
        // startRound: seeds 1 and 5 give the first road, 2 and 6 the second, and so on. Seeds
        // outside 1 to 8 add no road.
        switch (this.gameState.player.replayCourse) {
            case 1:
                GameCanvas.scene.render(GameCanvas.instance.gameScreen.roadPompModel);
                break;
            case 2:
                GameCanvas.scene.render(GameCanvas.instance.gameScreen.roadWowModel);
                break;
            case 3:
                GameCanvas.scene.render(GameCanvas.instance.gameScreen.roadEverModel);
                break;
            case 4:
                GameCanvas.scene.render(GameCanvas.instance.gameScreen.roadRainModel);
                break;
            case 5:
                GameCanvas.scene.render(GameCanvas.instance.gameScreen.roadPompModel);
                break;
            case 6:
                GameCanvas.scene.render(GameCanvas.instance.gameScreen.roadWowModel);
                break;
            case 7:
                GameCanvas.scene.render(GameCanvas.instance.gameScreen.roadEverModel);
                break;
            case 8:
                GameCanvas.scene.render(GameCanvas.instance.gameScreen.roadRainModel);
                break;
        }
        GameCanvas.scene.resize(3, 8);
        // shadowPos holds the shadow position: the car's x and z, with y fixed at 65536.
        GameCanvas.instance.gameScreen.shadowPos.components[0] = GameCanvas.instance.gameScreen.carPos.components[0];
        GameCanvas.instance.gameScreen.shadowPos.components[1] = 65536;
        GameCanvas.instance.gameScreen.shadowPos.components[2] = GameCanvas.instance.gameScreen.carPos.components[2];
        // Shadow size depends on the current segment in five bands. Segments 13, 19, 27, 28, 63
        // and 64 give 55000; 14, 18, 25, 26, 61 and 62 give 45000; 15, 17, 23, 24 and 57 to 60
        // give 35000; 16 and 20 to 22 give 20000; anything else gives 65536. The y component is
        // always 0. Without a player the previous values are kept.
        if (GameCanvas.instance.gameScreen.player != null) {
            if (GameCanvas.instance.gameScreen.player.getCurrentSegment() == 13 || GameCanvas.instance.gameScreen.player.getCurrentSegment() == 19 || GameCanvas.instance.gameScreen.player.getCurrentSegment() == 27 || GameCanvas.instance.gameScreen.player.getCurrentSegment() == 28 || (GameCanvas.instance.gameScreen.player.getCurrentSegment() >= 63 && GameCanvas.instance.gameScreen.player.getCurrentSegment() <= 64)) {
                GameCanvas.instance.gameScreen.shadowScale.components[0] = 55000;
                GameCanvas.instance.gameScreen.shadowScale.components[1] = 0;
                GameCanvas.instance.gameScreen.shadowScale.components[2] = 55000;
            } else if (GameCanvas.instance.gameScreen.player.getCurrentSegment() == 14 || GameCanvas.instance.gameScreen.player.getCurrentSegment() == 18 || GameCanvas.instance.gameScreen.player.getCurrentSegment() == 25 || GameCanvas.instance.gameScreen.player.getCurrentSegment() == 26 || (GameCanvas.instance.gameScreen.player.getCurrentSegment() >= 61 && GameCanvas.instance.gameScreen.player.getCurrentSegment() <= 62)) {
                GameCanvas.instance.gameScreen.shadowScale.components[0] = 45000;
                GameCanvas.instance.gameScreen.shadowScale.components[1] = 0;
                GameCanvas.instance.gameScreen.shadowScale.components[2] = 45000;
            } else if (GameCanvas.instance.gameScreen.player.getCurrentSegment() == 15 || GameCanvas.instance.gameScreen.player.getCurrentSegment() == 17 || GameCanvas.instance.gameScreen.player.getCurrentSegment() == 23 || GameCanvas.instance.gameScreen.player.getCurrentSegment() == 24 || (GameCanvas.instance.gameScreen.player.getCurrentSegment() >= 57 && GameCanvas.instance.gameScreen.player.getCurrentSegment() <= 60)) {
                GameCanvas.instance.gameScreen.shadowScale.components[0] = 35000;
                GameCanvas.instance.gameScreen.shadowScale.components[1] = 0;
                GameCanvas.instance.gameScreen.shadowScale.components[2] = 35000;
            } else if (GameCanvas.instance.gameScreen.player.getCurrentSegment() == 16 || GameCanvas.instance.gameScreen.player.getCurrentSegment() == 20 || GameCanvas.instance.gameScreen.player.getCurrentSegment() == 21 || GameCanvas.instance.gameScreen.player.getCurrentSegment() == 22) {
                GameCanvas.instance.gameScreen.shadowScale.components[0] = 20000;
                GameCanvas.instance.gameScreen.shadowScale.components[1] = 0;
                GameCanvas.instance.gameScreen.shadowScale.components[2] = 20000;
            } else {
                GameCanvas.instance.gameScreen.shadowScale.components[0] = 65536;
                GameCanvas.instance.gameScreen.shadowScale.components[1] = 0;
                GameCanvas.instance.gameScreen.shadowScale.components[2] = 65536;
            }
        }
        // The shadow matrix gets the shadow position first. The x, y and z scale are written
        // straight into elements 0, 5 and 10 after setTranslation, and the rotation is
        // post-multiplied last.
        GameCanvas.instance.gameScreen.shadowMatrix.setTranslation(GameCanvas.instance.gameScreen.shadowPos.components[0], GameCanvas.instance.gameScreen.shadowPos.components[1], GameCanvas.instance.gameScreen.shadowPos.components[2]);
        GameCanvas.instance.gameScreen.shadowMatrix.elements[0] = GameCanvas.instance.gameScreen.shadowScale.components[0];
        GameCanvas.instance.gameScreen.shadowMatrix.elements[5] = GameCanvas.instance.gameScreen.shadowScale.components[1];
        GameCanvas.instance.gameScreen.shadowMatrix.elements[10] = GameCanvas.instance.gameScreen.shadowScale.components[2];
        // The rotation uses a float path: trackPos rounded to float, times 1144, truncated, plus
        // 205887. The character rotation below uses the identical expression, so shadow and
        // character always turn together.
        GameCanvas.instance.gameScreen.shadowRot.setRotation(0, 65536, 0, ((int) (FixedMath.fixedToFloatRounded(GameCanvas.instance.gameScreen.trackPos) * 1144.0f)) + 205887);
        GameCanvas.instance.gameScreen.shadowMatrix.postMultiply(GameCanvas.instance.gameScreen.shadowRot);
        // pushTransform and popTransform bracket the shadow so its transform does not carry over
        // to the character drawn next.
        GameCanvas.scene.pushTransform();
        GameCanvas.instance.gameScreen.shadowTransform.set(FixedMath.fixedToMatrix(GameCanvas.instance.gameScreen.shadowMatrix.elements));
        GameCanvas.scene.multiplyTransform(GameCanvas.instance.gameScreen.shadowTransform);
        GameCanvas.scene.render(GameCanvas.instance.gameScreen.shadowModel);
        GameCanvas.scene.popTransform();
        // The character sits at carPos itself, while the shadow shares its x and z but has y fixed
        // at 65536. So the shadow stays on one level while the character follows the recorded
        // height.
        GameCanvas.instance.gameScreen.carMatrix.setTranslation(GameCanvas.instance.gameScreen.carPos.components[0], GameCanvas.instance.gameScreen.carPos.components[1], GameCanvas.instance.gameScreen.carPos.components[2]);
        GameCanvas.instance.gameScreen.carRotMatrix.setRotation(0, 65536, 0, ((int) (FixedMath.fixedToFloatRounded(GameCanvas.instance.gameScreen.trackPos) * 1144.0f)) + 205887);
        GameCanvas.instance.gameScreen.carMatrix.postMultiply(GameCanvas.instance.gameScreen.carRotMatrix);
        GameCanvas.scene.pushTransform();
        GameCanvas.instance.gameScreen.carTransform.set(FixedMath.fixedToMatrix(GameCanvas.instance.gameScreen.carMatrix.elements));
        GameCanvas.scene.multiplyTransform(GameCanvas.instance.gameScreen.carTransform);
        // renderMode 1 draws boyModel. Both 2 and any other value draw girlModel, so an unexpected
        // mode still renders a character.
        switch (this.renderMode) {
            case 1:
                GameCanvas.scene.render(GameCanvas.instance.gameScreen.boyModel);
                break;
            case 2:
                GameCanvas.scene.render(GameCanvas.instance.gameScreen.girlModel);
                break;
            default:
                GameCanvas.scene.render(GameCanvas.instance.gameScreen.girlModel);
                break;
        }
        GameCanvas.scene.popTransform();
        // Road blocks are drawn last. They use the spareMatrix2 left by the scene method and the
        // carPos it updated, and come before releaseTarget.
        GameCanvas.instance.gameScreen.drawRoadBlocks(GameCanvas.instance.gameScreen.spareMatrix2, GameCanvas.instance.gameScreen.carPos, false, true);
        GameCanvas.scene.releaseTarget();
    }
}
