/*
 * JUnit tests that play Powerinlinex in the headless host set up by GameHarness: they press keys,
 * paint frames, and then check the game's fields, the strings recorded as drawn, and the bytes of
 * the "setting", "save" and "replay" record stores. The harness keeps one game per JVM, and most
 * helpers restart it with the stores kept. Tests that call deleteStores see a first start, and the
 * others inherit whatever progress earlier tests saved. The last test loads scene files through
 * com.welvelor.nf3d and checks how the animation is bound to the models' nodes.
 */
import static org.junit.Assert.*;

import com.welvelor.nf3d.AnimationController;
import com.welvelor.nf3d.GroupNode;
import com.welvelor.nf3d.MeshNode;
import com.welvelor.nf3d.SceneNode;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import javax.microedition.lcdui.Canvas;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** Each test drives Powerinlinex through one thing a player does, by keys and frames. */
public class GameplayTest {
    /**
     * Set again after every harness call that restarts the game, because each start replaces
     * GameCanvas.instance and a kept reference would point at the exited game.
     */
    private GameCanvas c;
    /**
     * The texts of the current canvas, used to build the exact strings expected on screen;
     * setLanguage changes them in place.
     */
    private LocaleStrings t;

    /**
     * Soft key codes; press passes negative codes through unchanged instead of mapping them as
     * game actions.
     */
    private static final int BACK = -6, OK = -7;

    /**
     * Restarts to the drawn main list and refreshes both c and t from the new canvas.
     */
    private void menu() throws Exception {
        c = GameHarness.menu();
        t = c.texts;
    }

    private static void frames(int n) { GameHarness.frames(n); }
    private static void press(int... keys) { GameHarness.press(keys); }
    private static boolean shows(String s) { return GameHarness.shows(s); }
    private static void times(int n, int key) { for (int k = 0; k < n; k++) press(key); }

    /** From the main list, by the choose-level list, to the briefing of course n (all unlocked). */
    private void briefing(int n) {
        // Level 8 unlocks every course. '1', OK, OK goes to the choose-level list, seven UPs clamp
        // the cursor at the top wherever it was, and n - 1 DOWNs reach course n, so briefing(6)
        // presses DOWN five times.
        c.state.player.level = 8;
        press('1', OK, OK);
        times(7, Canvas.UP);
        times(n - 1, Canvas.DOWN);
        press(OK);
        frames(1);
    }

    /** From a first start (no saves): character, briefing of course 1, and its race up to GO. */
    private RaceScene raceCourse1() throws Exception {
        // With no save the player is level 1, so OK on the character screen goes straight to the
        // briefing of course 1.
        GameHarness.deleteStores();
        menu();
        press('1', OK, OK);
        frames(1);
        RaceScene r = c.gameScreen;
        assertEquals(2, c.state.stage);
        // Allows up to 100 frames, 30 seconds of game time at 300 ms each, for the countdown to
        // end with phase 0.
        for (int k = 0; k < 100 && r.phase != 0; k++) frames(1);
        assertEquals("raced after the countdown", 0, r.phase);
        return r;
    }

    /**
     * A store that does not exist gives null here, so the stream constructor fails with
     * NullPointerException rather than returning an empty stream.
     */
    private static DataInputStream record(String store) throws Exception {
        return new DataInputStream(new ByteArrayInputStream(GameHarness.record(store)));
    }

    @Test
    public void startLoadsEverythingAndTheTitleBlinks() throws Exception {
        GameHarness.deleteStores();
        c = GameHarness.restart();
        assertEquals("splash", 0, c.state.stage);
        assertNotNull(c.titleMenu.logoImage);
        assertNotNull(c.titleMenu.waitImage);
        frames(1);
        press('5'); // any key skips the splash
        frames(1);
        assertTrue(shows("L") && shows("G")); // LOADING...
        for (int k = 0; k < 12 && c.state.stage == 0; k++) frames(1);
        assertEquals(1, c.state.stage);
        assertEquals(10, GameHarness.record("setting").length);
        assertEquals(141, GameHarness.record("save").length);
        // Two header ints, then 20 bytes for each of the 300 events of the built-in run.
        assertEquals(8 + 20 * 300, GameHarness.record("replay").length);
        assertEquals(1, c.state.player.level);
        assertNotNull(c.gameScreen.girlModel.getAnimation());
        assertNotNull(c.gameScreen.houseModels[11]);
        assertNotNull(c.gameScreen.countdownImages[3]);
        int shown = 0;
        // The first blink pass is longer, so counting starts after it; in each later pass of 15
        // frames the prompt shows in 9.
        frames(16); // past the first, longer pass
        for (int k = 0; k < 15; k++) {
            frames(1);
            if (shows(c.texts.pressAnyKey)) shown++;
        }
        assertEquals(6, c.selectMenu.state);
        assertEquals("9 of every 15 frames", 9, shown);
    }

    @Test
    public void mainListSlidesInAndChoosesOverTheReplay() throws Exception {
        // With the stores deleted, the replay behind the list is the built-in run, not a recorded
        // one.
        GameHarness.deleteStores(); // the built-in run of 300 frames
        c = GameHarness.title();
        t = c.texts;
        press(OK);
        frames(2);
        assertEquals(4, c.selectMenu.state); // sliding in
        frames(7);
        assertEquals(0, c.selectMenu.state);
        assertTrue(shows("1." + t.startLabel) && shows("6." + t.exitTitle));
        // From entry 1, two DOWNs give 3; three UPs clamp at 1, and seven DOWNs clamp at 6, so the
        // list does not wrap.
        press(Canvas.DOWN, Canvas.DOWN);
        assertEquals(3, c.selectMenu.cursor);
        times(3, Canvas.UP);
        times(7, Canvas.DOWN);
        assertEquals(6, c.selectMenu.cursor);
        press(Canvas.UP, OK);
        assertTrue(c.selectMenu.active);
        assertEquals(5, c.selectMenu.cursor);
        // BACK closes the opened entry, and a digit opens the entry of that number directly.
        press(BACK, '4');
        assertTrue(c.selectMenu.active);
        assertEquals(4, c.selectMenu.cursor);
        press(BACK);
        // Behind the list the stored run plays frame by frame, the camera changing every phase.
        SaveStore p = c.state.player;
        RaceScene r = c.gameScreen;
        int phase = c.selectMenu.phase;
        for (int k = 0; k < 30; k++) {
            frames(1);
            // drawIndex is one past the replay event just drawn, so d is the event whose position
            // and heading the scene should now show.
            int d = c.selectMenu.drawIndex - 1;
            assertArrayEquals(new int[] {p.replayPosX[d], p.replayPosY[d], p.replayPosZ[d]}, r.carPos.components);
            assertEquals(p.replayHeadings[d], r.trackPos);
        }
        assertNotEquals(phase, c.selectMenu.phase);
    }

    @Test
    public void characterScreenChoosesAndGoesOnByProgress() throws Exception {
        GameHarness.deleteStores();
        menu();
        press('1');
        frames(1);
        assertTrue(shows(t.characterSelectTitle) && shows(t.age1Info));
        press(Canvas.RIGHT);
        frames(1);
        assertEquals(2, c.state.character);
        assertTrue(shows(t.age2Info));
        // LEFT then RIGHT comes back to character 2 before OK confirms it.
        press(Canvas.LEFT, Canvas.RIGHT, OK); // level 1: straight to course 1
        assertEquals(2, c.state.character);
        frames(1);
        assertEquals(3, c.selectMenu.state);
        assertTrue(shows(t.courseIntroTitle) && shows(t.timeChallengeLabel + " 1"));
        press(BACK); // back to the character screen
        // Raising the progress after BACK makes OK offer new game or choose level instead of going
        // to course 1.
        c.state.player.level = 3;
        c.state.player.tier = 2;
        press(OK);
        frames(1);
        assertFalse(c.selectMenu.detailOpen); // new game / choose level
        assertEquals(2, c.selectMenu.selectedIndex);
        assertTrue(shows(t.newGameLabel) && shows(t.chooseLevelLabel));
    }

    @Test
    public void newGameResetsProgressAfterConfirmation() throws Exception {
        // No deleteStores: the progress written below replaces whatever earlier tests saved.
        menu();
        SaveStore p = c.state.player;
        p.level = 5;
        p.tier = 4;
        p.bestMinutes[0] = 2;
        p.saveProgress();
        // '1' and OK reach the new game or choose level screen, UP selects new game, and OK opens
        // the restart prompt.
        press('1', OK, Canvas.UP, OK);
        frames(1);
        assertTrue(shows(t.restartPrompt));
        press(Canvas.LEFT, OK);
        assertEquals(1, p.level);
        assertEquals(1, p.tier);
        DataInputStream in = record("save");
        // The record begins with the time of slot 0 as fraction, minutes and seconds; a cleared
        // slot sums to 0.
        assertEquals(0, in.readInt() + in.readInt()); // slot 0 time cleared
        // After the 8 bytes read, this skips to the last 13 bytes of the 141: one boolean and then
        // three ints.
        in.skip(141 - 8 - 13);
        assertTrue(in.readBoolean());
        assertEquals("1 1 1", in.readInt() + " " + in.readInt() + " " + in.readInt());
        frames(1);
        assertEquals(1, c.selectMenu.selectedIndex);
        assertTrue(shows(t.timeChallengeLabel + " 1"));
    }

    @Test
    public void chooseLevelOffersOnlyUnlockedCourses() throws Exception {
        menu();
        c.state.player.level = 5;
        c.state.player.tier = 1;
        press('1', OK, OK);
        frames(1);
        assertEquals(2, c.selectMenu.detailMode);
        assertTrue(shows(t.chooseLevelTitle) && shows("< " + t.pointModeLabel + " >"));
        // Seven DOWNs stop at index 5 because course 6 onwards is locked at level 5, and five UPs
        // then stop at the lowest index, 1.
        times(7, Canvas.DOWN);
        assertEquals(5, c.selectMenu.selectedIndex); // course 6 onwards is locked
        times(5, Canvas.UP);
        assertEquals(1, c.selectMenu.selectedIndex);
        // Index 5 is the first course of the point mode, whose briefing shows it as point
        // challenge 1.
        times(4, Canvas.DOWN);
        press(OK);
        frames(1);
        assertEquals(3, c.selectMenu.detailMode);
        assertTrue(shows(t.pointChallengeLabel + " 1"));
    }

    @Test
    public void briefingShowsLimitOrTargetAndStartsTheRace() throws Exception {
        menu();
        GameState s = c.state;
        // Only languages 0 and 1 are checked, as the comment on this line notes for Chinese.
        for (int lang = 0; lang < 2; lang++) { // Chinese has no third objective lines
            t.setLanguage(lang);
            String[] first = {t.race1Line1, t.race2Line1, t.race3Line1, t.race4Line1};
            for (int n = 1; n <= 4; n++) {
                briefing(n);
                assertTrue(shows(t.courseIntroTitle) && shows(first[n - 1]) && shows(t.objectiveLine1));
                press(BACK, BACK);
            }
        }
        s.difficulty = 2;
        briefing(2);
        // At difficulty 2 the limit of course 2 comes from dropTable[1]; after switching to
        // difficulty 1, one more frame shows spawnTable[1], so the briefing reads the difficulty
        // each time it draws.
        assertTrue(shows(t.timerPrefix + s.dropTable[1][0] + "分." + s.dropTable[1][1] + "秒."));
        s.difficulty = 1;
        frames(1);
        assertTrue(shows(t.timerPrefix + s.spawnTable[1][0] + "分." + s.spawnTable[1][1] + "秒."));
        press(BACK, BACK); // prompt, then character screen
        briefing(6);
        assertTrue(shows(t.requiredPointsLabel + s.distances[1]));
        s.difficulty = 2;
        frames(1);
        assertTrue(shows(t.requiredPointsLabel + s.intervals[1]));
        press(OK);
        assertFalse(s.player.timeCourse);
        assertEquals(2, s.player.credits);
        assertEquals(6, s.player.tier);
        frames(1);
        assertEquals(2, s.stage);
        RaceScene r = c.gameScreen;
        // The lap clock of the started course begins at defaultSpawn's minutes and seconds.
        assertEquals(s.defaultSpawn[0] + ":" + s.defaultSpawn[1], r.lapMinutes + ":" + r.lapSeconds);
    }

    @Test
    public void raceCountsDownThenSkatesUntilTheTimeRunsOut() throws Exception {
        RaceScene r = raceCourse1();
        assertEquals(-1, r.countdownStep);
        assertTrue(c.state.recordingGhost); // the run is being recorded
        int z = r.carPos.components[2];
        // keyPressed without keyReleased holds UP across the five frames; keyReleased(0) ends the
        // hold.
        c.keyPressed(c.getKeyCode(Canvas.UP)); // held: faster every frame
        frames(5);
        c.keyReleased(0);
        int fast = r.speed;
        assertTrue(fast > 5 * RaceScene.ACCEL_STEP);
        assertTrue("skated forward, to smaller z", r.carPos.components[2] < z);
        press(Canvas.DOWN);
        assertTrue(r.speed < fast - RaceScene.ACCEL_STEP);
        press('4');
        // '4' sets trackPos to 2 << 16, which is 2.0 in 16.16 fixed point.
        assertEquals(2 << 16, r.trackPos);
        assertTrue("the clock counts up", r.lapSeconds > 0);
        // One second short of the limit, so the 1.5 s of game time in five frames runs the clock
        // out.
        r.lapMinutes = r.limitMinutes;
        r.lapSeconds = r.limitSeconds - 1;
        frames(5);
        assertEquals("out of time", 2, r.phase);
        for (int k = 0; k < 40 && c.state.stage == 2; k++) frames(1);
        assertEquals(3, c.state.stage);
        // Running out of time gives combo 2 on stage 3, while pausing gives combo 1.
        assertEquals(2, c.state.combo);
        press(OK);
        assertEquals(1, c.state.player.level); // nothing won
        assertEquals(5, c.selectMenu.state);
    }

    @Test
    public void pauseOptionsToggleHelpResumeAndLeave() throws Exception {
        RaceScene r = raceCourse1();
        GameState s = c.state;
        press(OK);
        assertEquals(3, s.stage);
        assertEquals(1, s.combo);
        frames(1);
        assertTrue(shows(t.optionsUpper) && shows("1. " + t.resumeLabel) && shows("6. " + t.exitLabel));
        boolean music = s.musicOn, vibration = s.vibrationOn;
        // '3' toggles music and '4' toggles vibration in the pause options.
        press('3', '4');
        assertEquals(!music, s.musicOn);
        assertEquals(!vibration, s.vibrationOn);
        press('2');
        frames(1);
        assertTrue(shows(t.helpTitle) && shows(t.key4Label));
        press(BACK);
        frames(1);
        assertTrue(shows(t.optionsUpper));
        int clock = r.lapSeconds;
        press(BACK); // resume
        assertEquals(2, s.stage);
        frames(8);
        assertEquals(0, r.phase);
        assertTrue(r.lapSeconds > clock);
        press(OK, '5'); // main menu
        assertEquals(1, s.stage);
        assertEquals(5, c.selectMenu.state);
        // Byte 0 is 1 when vibration is now on and byte 1 when music is now on; each is the
        // inverse of its value before the toggles.
        assertArrayEquals(new byte[] {(byte) (vibration ? 0 : 1), (byte) (music ? 0 : 1), 0, 0, 0, 1, 0, 0, 0, 0},
                GameHarness.record("setting"));
    }

    @Test
    public void finishRecordsTimeUnlocksNextAndSavesTheRun() throws Exception {
        RaceScene r = raceCourse1();
        frames(40); // standing still, still recorded
        // Forward lowers z, so the car starts 20 units short of finishZ and crosses it while UP is
        // held.
        r.carPos.components[2] = r.finishZ + (20 << 16);
        c.keyPressed(c.getKeyCode(Canvas.UP));
        for (int k = 0; k < 40 && r.phase == 0; k++) frames(1);
        c.keyReleased(0);
        assertEquals("stage clear", 3, r.phase);
        int m = r.lapMinutes, sec = r.lapSeconds, f = r.lapFraction;
        for (int k = 0; k < 40 && c.state.stage == 2; k++) frames(1);
        frames(1);
        // Hundredths from the 16.16 fraction: f * 100 >> 16, so 1 << 15 gives 50.
        int hundredths = (int) ((long) f * 100 >> 16);
        assertTrue(shows(t.resultsLabel));
        // Seconds and hundredths are each shown as two digits, for example 1' 05" 07.
        assertTrue(shows(t.timeLabel + ": " + m + "' " + sec / 10 + sec % 10 + "\" " + hundredths / 10 + hundredths % 10));
        press('0');
        DataInputStream in = record("save");
        // Slot 0 now holds this run's fraction, minutes and seconds, in that order.
        assertEquals(f + " " + m + " " + sec, in.readInt() + " " + in.readInt() + " " + in.readInt());
        in.skip(141 - 12 - 13);
        assertTrue(in.readBoolean());
        // The same three ints that new game set to 1 1 1 now read 1 2 2 after course 1 is cleared.
        assertEquals("1 2 2", in.readInt() + " " + in.readInt() + " " + in.readInt());
        in = record("replay");
        // The replay record holds an int 1, the event count, and then 20 bytes per event, each
        // beginning with x, y, z and heading.
        assertEquals(1, in.readInt());
        assertTrue(c.state.player.replayCount >= 40);
        assertEquals(c.state.player.replayCount, in.readInt());
        // After the two header ints, this skips all events but the last.
        in.skip(20L * (c.state.player.replayCount - 1)); // the last event is where the run ended
        assertEquals(r.carPos.components[0] + " " + r.carPos.components[1] + " " + r.carPos.components[2] + " " + r.trackPos,
                in.readInt() + " " + in.readInt() + " " + in.readInt() + " " + in.readInt());
        frames(1);
        assertEquals(3, c.selectMenu.detailMode);
        assertTrue(shows(t.timeChallengeLabel + " 2"));
    }

    @Test
    public void helpAndAboutOpenAndClose() throws Exception {
        menu();
        press('2');
        frames(1);
        assertTrue(shows(t.helpTitle) && shows(t.key4Label) && shows(t.key3Label) && shows(t.keyHintLine2));
        // FIRE closes help as well as the soft keys do.
        press(Canvas.FIRE);
        assertFalse(c.selectMenu.active);
        press('5');
        frames(1);
        assertTrue(shows(t.aboutTitle) && shows(t.websiteUrl) && shows(t.versionLabel));
        press(BACK);
        frames(1);
        assertTrue(shows("5." + t.aboutTitle));
    }

    @Test
    public void settingsAreSavedOnBackAndReloadedAtTheNextStart() throws Exception {
        menu();
        GameState s = c.state;
        s.musicOn = s.vibrationOn = true;
        s.difficulty = 1;
        s.language = 0;
        t.setLanguage(0);
        press('3');
        frames(1);
        assertTrue(shows(t.settingsTitle) && shows(t.easyLabel));
        // The presses change all four settings: music and vibration go off, difficulty becomes 2,
        // and language becomes 3.
        press('1', '2', '3', '4', Canvas.DOWN, Canvas.RIGHT, Canvas.RIGHT);
        assertFalse(s.musicOn);
        assertFalse(s.vibrationOn);
        assertEquals(2, s.difficulty);
        assertEquals(3, s.language);
        assertEquals(3, t.language);
        frames(1);
        assertTrue(shows(t.languageName) && shows("3." + t.difficultyLabel));
        press(BACK);
        // Byte 5 holds the difficulty and byte 9 the language; both flag bytes are 0 for off.
        assertArrayEquals(new byte[] {0, 0, 0, 0, 0, 2, 0, 0, 0, 3}, GameHarness.record("setting"));
        // A new start reads the settings back from the stored record.
        c = GameHarness.title();
        assertFalse(c.state.musicOn);
        assertFalse(c.state.vibrationOn);
        assertEquals(2, c.state.difficulty);
        assertEquals(3, c.texts.language);
    }

    @Test
    public void highScoresShowStoredTimesAndScores() throws Exception {
        // Starting the game first gives the host its record stores, so this separate SaveStore
        // writes into them before menu() restarts and loads them.
        GameHarness.game();
        SaveStore saved = new SaveStore();
        saved.loadProgress();
        saved.bestMinutes[0] = 1;
        saved.bestSeconds[0] = 23;
        // 1 << 15 is half a second in 16.16 fixed point and is shown as 50.
        saved.bestFractions[0] = 1 << 15; // half a second: "50"
        // A zero time shows dashes, and a zero score (index 5 below) shows "---".
        saved.bestMinutes[1] = saved.bestSeconds[1] = saved.bestFractions[1] = 0;
        saved.bestScores[4] = 1234;
        saved.bestScores[5] = 0;
        saved.bestScores[6] = 99;
        saved.saveProgress();
        menu();
        press('4');
        frames(1);
        assertTrue(shows(t.highScoreTitle));
        assertTrue(shows("1' 23\" 50"));
        assertTrue(shows("-' --\" --"));
        assertTrue(shows("1234") && shows("---") && shows("99"));
    }

    private void assertExited(Object midlet) {
        // After an exit the game has released its state, and the host's current MIDlet is no
        // longer the one that exited.
        assertNull("destroyApp released the game", c.state);
        assertNotSame("the host was notified", midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void exitFromTheListByEntryOrDigitOrFromThePause() throws Exception {
        menu();
        Object midlet = c.midlet;
        // Five DOWNs reach entry 6, the exit entry; the second exit uses its digit, and the third
        // exits from the pause options.
        times(5, Canvas.DOWN);
        press(OK);
        assertExited(midlet);
        menu();
        midlet = c.midlet;
        press('6');
        assertExited(midlet);
        raceCourse1();
        midlet = c.midlet;
        press(OK, '6');
        assertExited(midlet);
    }

    @Test
    public void noRoomForRecordsShowsNotEnoughMemoryAndAnyKeyExits() throws Exception {
        // Every store open fails from the next start on; finally restores the real stores so later
        // tests can save.
        GameHarness.failingStores(true);
        try {
            c = GameHarness.restart();
            Object midlet = c.midlet;
            frames(1);
            press('5');
            // Stage 100 is the out-of-memory screen shown after the splash is skipped.
            for (int k = 0; k < 5 && c.state.stage != 100; k++) frames(1);
            assertEquals(100, c.state.stage);
            frames(1);
            assertTrue(shows("NOT ENOUGH MEMORY!!"));
            press('1');
            assertExited(midlet);
        } finally {
            GameHarness.failingStores(false);
        }
    }

    @Test
    public void sceneFilesReadWithAnimationThatPlaysOnBothCharacters() throws Exception {
        menu();
        // The recorded fill of the 3D view is 176x193 in colour 329916 (hex).
        assertTrue("the 3D view is cleared to the sky colour", shows("fill 176x193 329916"));
        assertTrue(c.loadScene("/road_pomp.m3g").getChild(0) instanceof MeshNode);
        GroupNode boy = c.loadScene("/boy.m3g");
        AnimationController a = boy.getAnimation();
        // The race plays segments up to index 9, so there must be at least 10.
        assertTrue("segments up to the race's 9", a.getSegmentCount() >= 10);
        int[] times = a.getKeyTimes();
        for (int k = 1; k < a.getKeyCount(); k++) assertTrue(times[k] >= times[k - 1]);
        for (int k = 0; k < a.getTrackCount(); k++) {
            SceneNode target = a.getTarget(k);
            // Each track's target is the node of that name within the boy's own tree.
            assertSame(target, boy.findByName(target.getName()));
        }
        // The girl plays a copy of the boy's animation, bound to her own nodes of the same names.
        GroupNode girl = c.gameScreen.girlModel;
        AnimationController g = girl.getAnimation();
        assertEquals(a.getTrackCount(), g.getTrackCount());
        for (int k = 0; k < g.getTrackCount(); k++) {
            SceneNode target = g.getTarget(k);
            assertSame(target, girl.findByName(target.getName()));
            assertNotSame(target, c.gameScreen.boyModel.findByName(target.getName()));
        }
        a.startSegment(0);
        a.update(1);
        // After a first update at 1 ms, time advances 50 ms per update, up to 100 seconds, until
        // the segment finishes; getCurrentSegment then equals the segment's endFrame.
        for (int ms = 1; ms < 100000 && !a.isFinished(); ms += 50) a.update(ms);
        assertTrue(a.isFinished());
        assertEquals(a.getSegments()[0].endFrame, a.getCurrentSegment());
    }
}
