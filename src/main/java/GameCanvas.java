/*
 * A full-screen MIDP canvas drives the whole game from the numeric state.stage: 0 is the title, 1
 * the select menu, 2 the race, 3 a pause menu or result screen chosen by state.combo, and 100 an
 * out-of-memory screen. paint renders the current stage into an off-screen back buffer, copies it
 * to the screen and schedules a TimerTask 10 ms later that calls flush, which repaints and waits,
 * so paint and flush keep the frame loop running. Key events are routed by the same stage number,
 * and menu and result handlers move between stages by writing state.stage. start(true) must run
 * first because it sizes the screen, creates the static scene renderer and the back buffer. Loader
 * helpers for models, scene files, images, sprites and sounds request garbage collection after
 * each load.
 */
import com.welvelor.nf3d.AnimationController;
import com.welvelor.nf3d.DataReader;
import com.welvelor.nf3d.FixedMath;
import com.welvelor.nf3d.GroupNode;
import com.welvelor.nf3d.ImageObject;
import com.welvelor.nf3d.ObjectList;
import com.welvelor.nf3d.Renderer;
import com.welvelor.nf3d.SceneNode;
import com.welvelor.nf3d.SceneReader;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Loader;

public class GameCanvas extends Canvas {
    /**
     * Static; the constructor points it at the newest canvas.
     */
    public static GameCanvas instance = null;
    public Powerinlinex midlet;
    public Timer timer = new Timer();
    /**
     * The single pending frame task; paint cancels it before scheduling the next one, so at most
     * one is queued at a time.
     */
    public TimerTask repaintTask = null;
    /**
     * Created in setupScreen; paint treats null as "start has not run yet" and only clears the
     * screen to white.
     */
    public static Renderer scene = null;

    public TitleScreen titleMenu = new TitleScreen();
    public MenuScreen selectMenu = new MenuScreen();
    public RaceScene gameScreen = new RaceScene();
    public RenderContext loadingScreen = new RenderContext();
    public GameState state = new GameState();
    public LocaleStrings texts = new LocaleStrings();
    public SceneReader sceneLoader = new SceneReader();
    /**
     * Loaded by loadSounds; intro and main are loaded with true as the second argument, the other
     * five with false.
     */
    public SoundPlayer introSound = new SoundPlayer();
    public SoundPlayer mainSound = new SoundPlayer();
    public SoundPlayer stage1Sound = new SoundPlayer();
    public SoundPlayer stage2Sound = new SoundPlayer();
    public SoundPlayer stage3Sound = new SoundPlayer();
    public SoundPlayer goSound = new SoundPlayer();
    public SoundPlayer finishSound = new SoundPlayer();
    /**
     * Graphics of backBuffer; renderState draws every stage into it and paint copies the finished
     * image to the screen.
     */
    public Graphics backGraphics;
    public Image backBuffer = null;
    public Image logoImage = null;

    public GameCanvas(Powerinlinex app) {
        this.instance = this;
        this.midlet = app;
        // Set before start so that getWidth and getHeight, read later in setupScreen, report the
        // full-screen size.
        setFullScreenMode(true);
    }

    /**
     * Called from the timer thread; serviceRepaints blocks until the queued paint has finished, so
     * each task produces exactly one frame before the next is scheduled.
     */
    public void flush() {
        repaint(0, 0, state.screenWidth, state.screenHeight);
        serviceRepaints();
    }

    /**
     * Does nothing unless firstStart is true. setupScreen runs first because the back buffer is sized from
     * the screen dimensions it stores.
     */
    public void start(boolean firstStart) {
        if (firstStart) {
            // Origin for TextUtil.elapsedMillis.
            TextUtil.startTime = System.currentTimeMillis();
            setupScreen();
            state.reset();
            titleMenu.loadImages();
            loadSounds();
            // Sized from the dimensions setupScreen stored just above, so this must follow
            // setupScreen.
            backBuffer = Image.createImage(state.screenWidth, state.screenHeight);
            backGraphics = backBuffer.getGraphics();
        }
    }

    public void paint(Graphics g) {
        // On this path no new task is scheduled, so frames do not continue until something else
        // requests a repaint.
        if (scene == null) {
            g.setClip(0, 0, state.screenWidth, state.screenHeight);
            g.setColor(0xffffff);
            g.fillRect(0, 0, state.screenWidth, state.screenHeight);
            return;
        }
        // Cancelling the pending task keeps a second task from overlapping this frame; a GC is
        // also requested once per frame here.
        if (repaintTask != null) {
            repaintTask.cancel();
            repaintTask = null;
            System.gc();
        }
        // While inGame is true the back buffer is not redrawn and the last rendered frame is shown
        // again.
        if (!state.inGame) {
            renderState(backGraphics);
        }
        g.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        // Each paint schedules the next flush 10 ms later, and flush triggers paint again, forming
        // the frame loop.
        repaintTask = new TimerTask() {
            public void run() {
                flush();
            }
        };
        timer.schedule(repaintTask, 10);
    }

    /**
     * keyCode is ignored, so on stage 100 any key exits.
     */
    protected void exitGame(int keyCode) {
        midlet.exitApp();
    }

    /**
     * Stages other than 0, 1, 2, 3 and 100 ignore key presses.
     */
    protected void keyPressed(int key) {
        switch (state.stage) {
            case 0:
                titleMenu.keyPressed(key);
                break;
            case 1:
                selectMenu.keyPressed(key);
                break;
            case 2:
                gameScreen.onKey(key);
                break;
            case 3:
                dispatchKey(key);
                break;
            case 100:
                exitGame(key);
                break;
        }
    }

    /**
     * Stage 3 keys: combo 1 is the pause menu, combo 2 the result screen. While shaking is set in
     * combo 1, only the -8 and -6 key codes clear it and every other key is dropped.
     */
    public void dispatchKey(int key) {
        switch (state.combo) {
            case 1:
                if (state.shaking) {
                    switch (key) {
                        case -8:
                        case -6:
                            state.shaking = false;
                            break;
                    }
                } else {
                    handleMenuKey(key);
                }
                break;
            case 2:
                handleResultKey(key);
                break;
        }
    }

    /**
     * state.multiplier serves as the pause-menu cursor, items 1 to 6; number keys 1 to 6 jump to
     * an item and act on it at once, UP and DOWN move the cursor, LEFT and RIGHT set items 3 and
     * 4, and FIRE acts on the item under the cursor.
     */
    public void handleMenuKey(int key) {
        int action;
        switch (key) {
            case Canvas.KEY_NUM2:
                // Unlike FIRE on item 2, which toggles shaking, this key only turns it on.
                state.multiplier = 2;
                if (!state.shaking) {
                    state.shaking = true;
                }
                break;
            // Resumes the race without saveSettings, unlike KEY_NUM1 and FIRE on item 1, which both
            // call it.
            case -8:
            case -6:
                state.stage = 2;
                state.multiplier = 1;
                state.shaking = false;
                if (state.musicOn) {
                    mainSound.play();
                }
                // The paused animation and its time are handed back to the race screen so it
                // continues where it stopped.
                gameScreen.player = state.pausedAnimation;
                gameScreen.animTime = state.pausedAnimTime;
                state.over = false;
                break;
            case Canvas.KEY_NUM3:
                state.multiplier = 3;
                // Music flips here; FIRE on item 3 does the same, while LEFT only turns it on and
                // RIGHT only off.
                if (!state.musicOn) {
                    state.musicOn = true;
                } else {
                    state.musicOn = false;
                }
                break;
            case Canvas.KEY_NUM1:
                state.stage = 2;
                state.multiplier = 1;
                if (state.musicOn) {
                    mainSound.play();
                }
                gameScreen.player = state.pausedAnimation;
                gameScreen.animTime = state.pausedAnimTime;
                state.over = false;
                state.player.saveSettings();
                break;
            case Canvas.KEY_NUM5:
                // Same sequence as FIRE on item 5: back to the select menu with the cursor at 1,
                // saving replay and settings and swapping main music for the intro if music is on.
                state.recordingGhost = false;
                state.inGame = true;
                selectMenu.reset();
                state.stage = 1;
                state.inGame = false;
                state.player.saveReplay();
                state.multiplier = 1;
                collectGarbage();
                if (state.musicOn) {
                    mainSound.stop();
                    introSound.play();
                }
                state.player.saveSettings();
                break;
            case Canvas.KEY_NUM0:
            // These keys are consumed here, so they never reach getGameAction in the default
            // branch.
            case Canvas.KEY_NUM7:
            case Canvas.KEY_NUM8:
            case Canvas.KEY_NUM9:
                break;
            case Canvas.KEY_NUM4:
                state.multiplier = 4;
                if (!state.vibrationOn) {
                    state.vibrationOn = true;
                } else {
                    state.vibrationOn = false;
                }
                break;
            case Canvas.KEY_NUM6:
                midlet.exitApp();
                break;
            default:
                // Any other key code, such as arrows or soft keys, is interpreted through the
                // device's game-action mapping.
                action = getGameAction(key);
                switch (action) {
                    case Canvas.UP:
                        // The cursor stays frozen while shaking is set. Clamping keeps it in 1..6:
                        // UP at 1 stays 1, DOWN at 6 stays 6.
                        if (!state.shaking) {
                            state.multiplier--;
                            if (state.multiplier < 1) {
                                state.multiplier = 1;
                            }
                        }
                        break;
                    case Canvas.DOWN:
                        if (!state.shaking) {
                            state.multiplier++;
                            if (state.multiplier > 6) {
                                state.multiplier = 6;
                            }
                        }
                        break;
                    case Canvas.LEFT:
                        // Only cursor items 3 and 4 react to LEFT; on other items the key does
                        // nothing.
                        switch (state.multiplier) {
                            case 3:
                                if (!state.musicOn) {
                                    state.musicOn = true;
                                }
                                break;
                            case 4:
                                if (!state.vibrationOn) {
                                    state.vibrationOn = true;
                                }
                                break;
                        }
                        break;
                    case Canvas.RIGHT:
                        switch (state.multiplier) {
                            case 3:
                                if (state.musicOn) {
                                    state.musicOn = false;
                                }
                                break;
                            case 4:
                                if (state.vibrationOn) {
                                    state.vibrationOn = false;
                                }
                                break;
                        }
                        break;
                    case Canvas.FIRE:
                        switch (state.multiplier) {
                            case 1:
                                state.stage = 2;
                                state.multiplier = 1;
                                if (state.musicOn) {
                                    mainSound.play();
                                }
                                gameScreen.player = state.pausedAnimation;
                                gameScreen.animTime = state.pausedAnimTime;
                                state.over = false;
                                state.player.saveSettings();
                                break;
                            case 2:
                                state.shaking = !state.shaking;
                                break;
                            case 3:
                                if (!state.musicOn) {
                                    state.musicOn = true;
                                } else {
                                    state.musicOn = false;
                                }
                                break;
                            case 4:
                                if (!state.vibrationOn) {
                                    state.vibrationOn = true;
                                } else {
                                    state.vibrationOn = false;
                                }
                                break;
                            case 5:
                                state.recordingGhost = false;
                                state.inGame = true;
                                selectMenu.reset();
                                state.stage = 1;
                                state.inGame = false;
                                state.player.saveReplay();
                                state.multiplier = 1;
                                collectGarbage();
                                if (state.musicOn) {
                                    mainSound.stop();
                                    introSound.play();
                                }
                                state.player.saveSettings();
                                break;
                            // Item 6 quits the application.
                            case 6:
                                midlet.exitApp();
                                break;
                        }
                        break;
                }
                break;
        }
    }

    public void handleResultKey(int key) {
        // recordScore for score courses reads state.totalScore, which only drawResult sets, so the
        // result screen must have been painted before this runs.
        if (gameScreen.phase == 3) {
            // Finished run (phase 3) on a level other than 8: save, advance level and tier, record
            // the result and reopen the select menu in its detail view.
            if (state.player.level != 8) {
                state.player.saveReplay();
                // level advances only when the course just played is the one at level, and
                // it never goes past 8.
                if (state.player.level == selectMenu.selectedIndex) {
                    state.player.level++;
                    if (state.player.level > 8) {
                        state.player.level = 8;
                    }
                }
                // tier wraps from 8 back to 1.
                state.player.tier++;
                if (state.player.tier > 8) {
                    state.player.tier = 1;
                }
                if (state.player.timeCourse) {
                    // Cleared runs use record slots 0..3 and the others use 4..7, chosen by
                    // credits. A credits value outside 1..4 records nothing.
                    switch (state.player.credits) {
                        case 1:
                            recordScore(0);
                            break;
                        case 2:
                            recordScore(1);
                            break;
                        case 3:
                            recordScore(2);
                            break;
                        case 4:
                            recordScore(3);
                            break;
                    }
                } else {
                    switch (state.player.credits) {
                        case 1:
                            recordScore(4);
                            break;
                        case 2:
                            recordScore(5);
                            break;
                        case 3:
                            recordScore(6);
                            break;
                        case 4:
                            recordScore(7);
                            break;
                    }
                }
                // Called after level, tier and the record slot have all been updated.
                state.player.saveProgress();
                selectMenu.reset();
                state.stage = 1;
                state.multiplier = 1;
                collectGarbage();
                // Reopens the select menu on its detail view for the course now at tier.
                selectMenu.state = 3;
                selectMenu.detailOpen = true;
                selectMenu.detailMode = 3;
                selectMenu.selectedIndex = state.player.tier;
            } else if (state.player.level == 8) {
                state.player.saveReplay();
                state.player.tier = 1;
                if (state.player.timeCourse) {
                    switch (state.player.credits) {
                        case 1:
                            recordScore(0);
                            break;
                        case 2:
                            recordScore(1);
                            break;
                        case 3:
                            recordScore(2);
                            break;
                        case 4:
                            recordScore(3);
                            break;
                    }
                } else {
                    switch (state.player.credits) {
                        case 1:
                            recordScore(4);
                            break;
                        case 2:
                            recordScore(5);
                            break;
                        case 3:
                            recordScore(6);
                            break;
                        case 4:
                            recordScore(7);
                            break;
                    }
                }
                state.player.saveProgress();
                selectMenu.reset();
                state.stage = 1;
                state.multiplier = 1;
            }
        } else {
            // Unfinished run: no score is recorded and level and tier are unchanged; only the
            // replay is saved before returning to the select menu.
            selectMenu.reset();
            state.stage = 1;
            state.multiplier = 1;
            state.player.saveReplay();
        }
        // Runs on every branch, so leaving the result screen always switches back to the intro
        // music when music is on.
        if (state.musicOn) {
            mainSound.stop();
            finishSound.stop();
            introSound.play();
        }
    }

    protected void keyReleased(int keyCode) {
        // Any key release resets the tick counter.
        state.tickCount = 0;
    }

    /**
     * Held keys repeat only during the race; menus see just the first press.
     */
    protected void keyRepeated(int keyCode) {
        switch (state.stage) {
            case 2:
                gameScreen.onKey(keyCode);
                break;
        }
    }

    /**
     * Viewport is the full width and 27 pixels short of the full height, starting at the top-left.
     * Example: a 240x320 screen gives a 240x293 viewport, aspect 240/293 ≈ 0.82, centre (120,
     * 160).
     */
    public void setupScreen() {
        state.viewportX = 0;
        state.viewportY = 0;
        state.screenWidth = getWidth();
        state.screenHeight = getHeight();
        state.viewportWidth = state.screenWidth;
        state.viewportHeight = state.screenHeight - 27;
        state.centerX = state.screenWidth / 2;
        state.centerY = state.screenHeight / 2;
        scene = new Renderer(state.viewportX, state.viewportY, state.viewportWidth, state.viewportHeight);
        scene.setPerspective(45.0f, (float) state.viewportWidth / (float) state.viewportHeight, 50.0f, 700.0f);
        scene.setBackgroundColor(FixedMath.packRgb(50, 153, 22));
        scene.resize(0, 2);
    }

    /**
     * Copies the source model's animation, retargets each animated node in the copy to the node in
     * target with the same name, then installs the copy on target; target therefore needs nodes
     * named like the source's.
     */
    public void attachModel(GroupNode source, GroupNode target) {
        AnimationController anim = (AnimationController) source.getAnimation().copy(null);
        ObjectList targets = anim.getTargets();
        for (int i = 0; i < targets.size(); i++) {
            targets.set(i, target.findByName(((SceneNode) targets.get(i)).getName()));
        }
        target.setAnimation(anim);
    }

    /**
     * Takes the first object from the M3G file as the root Group and sets its alpha factor to 0.5.
     * Any failure, including a failed cast, returns null without a trace.
     */
    public GroupNode loadModel(String path) {
        try {
            GroupNode node = new GroupNode();
            node.group = (Group) Loader.load(path)[0];
            node.group.setAlphaFactor(0.5f);
            Runtime.getRuntime().gc();
            return node;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Parses a resource through sceneLoader over a DataInputStream and casts the root to
     * GroupNode. Failures print a trace and return null; errors while closing the stream are
     * ignored.
     */
    public GroupNode loadScene(String path) {
        InputStream is = null;
        try {
            is = getClass().getResourceAsStream(path);
            DataReader reader = new DataReader(new DataInputStream(is));
            GroupNode node = (GroupNode) sceneLoader.read(reader);
            Runtime.getRuntime().gc();
            return node;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (Exception e) {
            }
        }
        return null;
    }

    public Image loadImage(String path) {
        try {
            Image img = Image.createImage(path);
            Runtime.getRuntime().gc();
            return img;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 99 is passed to ImageObject together with whatever loadImage returned; on a constructor
     * exception the trace is printed and null returned.
     */
    public ImageObject loadSprite(String path) {
        Image image = loadImage(path);
        try {
            ImageObject spr = new ImageObject(99, image);
            Runtime.getRuntime().gc();
            return spr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void drawOutOfMemory(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, state.screenWidth, state.screenHeight);
        g.setColor(0xffffff);
        g.drawString("NOT ENOUGH MEMORY!!", state.screenWidth / 2, state.screenWidth / 2, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Draws the same stage numbers that keyPressed routes on. In stage 2, when update returns true
     * the stage becomes 3, so the next frame shows the pause menu or result screen selected by
     * combo.
     */
    private void renderState(Graphics g) {
        switch (state.stage) {
            case 0:
                titleMenu.drawScreen(g);
                break;
            case 1:
                selectMenu.paintState(g);
                break;
            case 2:
                if (gameScreen.update(g)) {
                    state.stage = 3;
                }
                break;
            case 3:
                switch (state.combo) {
                    case 1:
                        gameScreen.drawMenu(g);
                        break;
                    case 2:
                        drawResult(g);
                        break;
                }
                break;
            case 100:
                drawOutOfMemory(g);
                break;
        }
    }

    /**
     * Black screen with "LOADING..." drawn one character at a time at fixed offsets from the
     * centre (from -32 to +30 pixels horizontally, 10 pixels above centre), white over a grey
     * shadow.
     */
    public void drawIntro(Graphics g) {
        g.setFont(TextUtil.mediumFont);
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, state.screenWidth, state.screenHeight);
        TextUtil.drawOutlinedText(g, "L", state.centerX - 32, state.centerY - 10, Graphics.TOP | Graphics.LEFT, 255, 255, 255, 155, 155, 155);
        TextUtil.drawOutlinedText(g, "O", state.centerX - 24, state.centerY - 10, Graphics.TOP | Graphics.LEFT, 255, 255, 255, 155, 155, 155);
        TextUtil.drawOutlinedText(g, "A", state.centerX - 16, state.centerY - 10, Graphics.TOP | Graphics.LEFT, 255, 255, 255, 155, 155, 155);
        TextUtil.drawOutlinedText(g, "D", state.centerX - 8, state.centerY - 10, Graphics.TOP | Graphics.LEFT, 255, 255, 255, 155, 155, 155);
        TextUtil.drawOutlinedText(g, "I", state.centerX, state.centerY - 10, Graphics.TOP | Graphics.LEFT, 255, 255, 255, 155, 155, 155);
        TextUtil.drawOutlinedText(g, "N", state.centerX + 3, state.centerY - 10, Graphics.TOP | Graphics.LEFT, 255, 255, 255, 155, 155, 155);
        TextUtil.drawOutlinedText(g, "G", state.centerX + 11, state.centerY - 10, Graphics.TOP | Graphics.LEFT, 255, 255, 255, 155, 155, 155);
        TextUtil.drawOutlinedText(g, ".", state.centerX + 20, state.centerY - 10, Graphics.TOP | Graphics.LEFT, 255, 255, 255, 155, 155, 155);
        TextUtil.drawOutlinedText(g, ".", state.centerX + 25, state.centerY - 10, Graphics.TOP | Graphics.LEFT, 255, 255, 255, 155, 155, 155);
        TextUtil.drawOutlinedText(g, ".", state.centerX + 30, state.centerY - 10, Graphics.TOP | Graphics.LEFT, 255, 255, 255, 155, 155, 155);
    }

    /**
     * The fraction is scaled by 100 shifted into the upper 16 bits, then turned into an int
     * printed as two digits. Seconds are also padded to two digits: 5 seconds and lapFrac 7 appear
     * as 05" 07.
     */
    public void drawResult(Graphics g) {
        int minutes = gameScreen.lapMinutes;
        int seconds = gameScreen.lapSeconds;
        int fraction = FixedMath.fixedMul(gameScreen.lapFraction, 0x64 << 16);
        g.setFont(TextUtil.mediumFont);
        int lapFrac = FixedMath.fixedToInt(fraction);
        if (state.player.timeCourse) {
            TextUtil.drawOutlinedText(g, texts.resultsLabel, state.centerX, 75, Graphics.TOP | Graphics.HCENTER, 255, 255, 255, 0, 26, 68);
            TextUtil.drawOutlinedText(g, new StringBuffer().append(texts.modePrefix).append(texts.timeLabel).toString(), state.centerX, 90, Graphics.TOP | Graphics.HCENTER, 255, 255, 255, 0, 26, 68);
            TextUtil.drawOutlinedText(g, new StringBuffer().append(texts.coursePrefix).append(texts.courseLabel).append(" ").append(selectMenu.selectedIndex).toString(), state.centerX, 105, Graphics.TOP | Graphics.HCENTER, 255, 255, 255, 0, 26, 68);
            TextUtil.drawOutlinedText(g, new StringBuffer().append(texts.timeLabel).append(": ").append(minutes).append("\' ").append(seconds / 10).append(seconds % 10).append("\" ").append(lapFrac / 10).append(lapFrac % 10).toString(), state.centerX, 120, Graphics.TOP | Graphics.HCENTER, 255, 255, 255, 0, 26, 68);
        } else {
            TextUtil.drawOutlinedText(g, texts.resultsLabel, state.centerX, 60, Graphics.TOP | Graphics.HCENTER, 255, 255, 255, 0, 26, 68);
            TextUtil.drawOutlinedText(g, new StringBuffer().append(texts.modePrefix).append(texts.scoreLabel).toString(), state.centerX, 75, Graphics.TOP | Graphics.HCENTER, 255, 255, 255, 0, 26, 68);
            // Score courses are shown numbered from selectedIndex minus 4: selectedIndex 6 appears
            // as course 2.
            int displayCourse = selectMenu.selectedIndex - 4;
            TextUtil.drawOutlinedText(g, new StringBuffer().append(texts.coursePrefix).append(texts.courseLabel).append(" ").append(displayCourse).toString(), state.centerX, 86, Graphics.TOP | Graphics.HCENTER, 255, 255, 255, 0, 26, 68);
            int totalItems = gameScreen.road.slot3 + gameScreen.road.slot4 + gameScreen.road.slot6 + gameScreen.road.slot7;
            // Ten points per elapsed second: 1'23" gives (60 + 23) * 10 = 830.
            int timeScore = (minutes * 60 + seconds) * 10;
            // Counts 0, 1, 3 and 4 add 20, 10, 50 and 30 points each; counts 2 and 5 subtract 10
            // and 50.
            int itemScore = gameScreen.itemCounts[0] * 20 + gameScreen.itemCounts[1] * 10 - gameScreen.itemCounts[2] * 10
                          + gameScreen.itemCounts[3] * 50 + gameScreen.itemCounts[4] * 30 - gameScreen.itemCounts[5] * 50;
            int collected = gameScreen.itemCounts[0] + gameScreen.itemCounts[1] + gameScreen.itemCounts[3] + gameScreen.itemCounts[4];
            // Bonus with integer division, e.g. totalItems 10: collecting 10 gives +500, 7 to 9
            // give +300, 6 gives nothing, 5 or fewer give -200. With totalItems 0 and nothing
            // collected the first case applies (+500).
            if (collected == totalItems) {
                itemScore += 500;
            } else if (collected >= 7 * totalItems / 10 && collected < totalItems) {
                itemScore += 300;
            } else if (collected <= totalItems / 2) {
                itemScore -= 200;
            }
            // Five points for each item in counts 6, 7 and 8.
            int extraScore = (gameScreen.itemCounts[6] + gameScreen.itemCounts[7] + gameScreen.itemCounts[8]) * 5;
            TextUtil.drawOutlinedText(g, new StringBuffer().append(texts.timeLabel).append(" = ").append(timeScore).toString(), state.centerX, 97, Graphics.TOP | Graphics.HCENTER, 255, 255, 255, 0, 26, 68);
            TextUtil.drawOutlinedText(g, new StringBuffer().append(texts.collectScoreLabel).append(" = ").append(itemScore).toString(), state.centerX, 108, Graphics.TOP | Graphics.HCENTER, 255, 255, 255, 0, 26, 68);
            TextUtil.drawOutlinedText(g, new StringBuffer().append(texts.jumpScoreLabel).append(" = ").append(extraScore).toString(), state.centerX, 119, Graphics.TOP | Graphics.HCENTER, 255, 255, 255, 0, 26, 68);
            // Stored on state so recordScore can read it; a negative sum is raised to 0.
            state.totalScore = timeScore + itemScore + extraScore;
            if (state.totalScore < 0) {
                state.totalScore = 0;
            }
            TextUtil.drawOutlinedText(g, new StringBuffer().append("\u603b\u5f97\u5206 = ").append(state.totalScore).toString(), state.centerX, 130, Graphics.TOP | Graphics.HCENTER, 255, 0, 0, 0, 26, 68);
        }
        g.setFont(TextUtil.smallFont);
        // Placed 55 pixels above the bottom edge, whatever the screen height.
        TextUtil.drawOutlinedText(g, texts.pressAnyKey, state.centerX, state.screenHeight - 55, Graphics.TOP | Graphics.HCENTER, 255, 255, 0, 0, 0, 0);
    }

    /**
     * Slots 0..3 hold best times and 4..7 best scores; handleResultKey picks the slot from the
     * course type and credits.
     */
    void recordScore(int mode) {
        if (mode < 4) {
            // Time modes: keep the fastest time
            if (state.player.bestMinutes[mode] == 0 && state.player.bestSeconds[mode] == 0 && state.player.bestFractions[mode] == 0) {
                state.player.bestMinutes[mode] = gameScreen.lapMinutes;
                state.player.bestSeconds[mode] = gameScreen.lapSeconds;
                state.player.bestFractions[mode] = gameScreen.lapFraction;
            } else if (state.player.bestMinutes[mode] > gameScreen.lapMinutes) {
                state.player.bestMinutes[mode] = gameScreen.lapMinutes;
                state.player.bestSeconds[mode] = gameScreen.lapSeconds;
                state.player.bestFractions[mode] = gameScreen.lapFraction;
            } else if (state.player.bestMinutes[mode] == gameScreen.lapMinutes) {
                if (state.player.bestSeconds[mode] > gameScreen.lapSeconds) {
                    state.player.bestMinutes[mode] = gameScreen.lapMinutes;
                    state.player.bestSeconds[mode] = gameScreen.lapSeconds;
                    state.player.bestFractions[mode] = gameScreen.lapFraction;
                } else if (state.player.bestSeconds[mode] == gameScreen.lapSeconds) {
                    if (state.player.bestFractions[mode] > gameScreen.lapFraction) {
                        state.player.bestMinutes[mode] = gameScreen.lapMinutes;
                        state.player.bestSeconds[mode] = gameScreen.lapSeconds;
                        state.player.bestFractions[mode] = gameScreen.lapFraction;
                    }
                }
            }
        } else {
            // Score modes: keep the highest score
            if (state.player.bestScores[mode] == 0) {
                // A zero record counts as empty; otherwise only a strictly higher total replaces
                // it.
                state.player.bestScores[mode] = state.totalScore;
            } else if (state.player.bestScores[mode] < state.totalScore) {
                state.player.bestScores[mode] = state.totalScore;
            }
        }
    }

    public void collectGarbage() {
        Runtime.getRuntime().gc();
    }

    /**
     * Any exception from the vibrate call is swallowed, so a device without vibration just stays
     * silent.
     */
    public void vibrate2(int ms) {
        try {
            Display.getDisplay(midlet).vibrate(ms);
        } catch (Exception ex) {
        }
    }

    public void loadSounds() {
        // Intro and main are loaded with true and the five short sounds with false.
        introSound.load("intro.mmf", true);
        mainSound.load("main.mmf", true);
        stage1Sound.load("1.mmf", false);
        stage2Sound.load("2.mmf", false);
        stage3Sound.load("3.mmf", false);
        goSound.load("go.mmf", false);
        finishSound.load("finish.mmf", false);
    }

    public void endGame() {
        // On the next frame renderState draws the out-of-memory screen, and from then on any key
        // press exits the application.
        state.stage = 100;
    }
}
