/*
 * Checks the race rules in RaceScene and the result screen, score and records of GameCanvas. It
 * also covers the collision shapes of Wall and Zone, the progress SaveStore keeps and the language
 * tables of LocaleStrings. Most tests build a bare scene with race(), place the clock directly
 * with clock() and read it back with assertClock. The rest work on the canvas from
 * GameHarness.loaded(). Because that canvas and its race scene are reused, those tests set every
 * field the step under test reads before acting. Positions and speeds are 16.16 fixed point, made
 * by fx.
 */
import static org.junit.Assert.*;

import com.welvelor.nf3d.GroupNode;
import org.junit.Test;

/** The rules the race and the result rest on: clock, score, items, collisions, records, progress. */
public class RulesTest {
    /**
     * Scales by 65536 and rounds to the nearest int, so fx(0.5) is 32768 and fx(-1.5) is -98304.
     */
    private static int fx(double d) { return (int) Math.round(d * 65536); }

    /** A race of its own, on a course counting up (time course) or down (point course). */
    private static RaceScene race(boolean timeCourse) {
        RaceScene r = new RaceScene();
        r.gameState = new GameState();
        r.gameState.vibrationOn = false;
        r.gameState.player.timeCourse = timeCourse;
        return r;
    }

    /**
     * Writes the clock fields directly, so a test can put the clock anywhere without touching the
     * limit set by setLapTime.
     */
    private static void clock(RaceScene r, int m, int s) { r.lapMinutes = m; r.lapSeconds = s; }
    private static void assertClock(RaceScene r, int m, int s) {
        // Compares both fields as one string, so a failure shows minutes and seconds together.
        assertEquals(m + ":" + s, r.lapMinutes + ":" + r.lapSeconds);
    }

    @Test
    public void clockTicksOneSecondPerWholeStepUpToTheLimitOrDownToZero() {
        RaceScene up = race(true);
        up.setLapTime(1, 1);
        assertClock(up, 0, 0);
        // Half a second is banked without a tick, and true means the race goes on.
        assertTrue(up.advanceTime(fx(0.5)));
        assertClock(up, 0, 0);
        assertTrue(up.advanceTime(fx(2.5))); // at most one second per call
        assertClock(up, 0, 1);
        // Jumps to 0:59 with 2.0 seconds still banked, so the next tick must carry into the
        // minutes.
        clock(up, 0, 59);
        assertTrue(up.advanceTime(0)); // the 2.0 left over ticks now
        assertClock(up, 1, 0);
        assertFalse("reaching the limit ends the race", up.advanceTime(fx(1)));
        assertClock(up, 1, 1);
        RaceScene down = race(false);
        // On a point course setLapTime starts the clock at the limit, and a tick borrows a minute:
        // 1:00 less one second is 0:59.
        down.setLapTime(1, 0);
        assertClock(down, 1, 0);
        assertTrue(down.advanceTime(fx(1)));
        assertClock(down, 0, 59);
        clock(down, 0, 0);
        assertFalse("the clock never passes 0:00", down.advanceTime(fx(1)));
        assertClock(down, 0, 0);
    }

    @Test
    public void addTimeBorrowsCarriesAndClampsToTheLimit() {
        RaceScene r = race(false);
        r.setLapTime(2, 30);
        clock(r, 1, 3);
        // 1:03 less 5 seconds borrows a minute: 63 - 5 = 58, so 0:58.
        r.addTime(5, false);
        assertClock(r, 0, 58);
        r.addTime(58, false);
        assertClock(r, 0, 0);
        clock(r, 0, 3);
        // 3 - 5 would go below zero, so the clock stops at 0:00.
        r.addTime(5, false);
        assertClock(r, 0, 0);
        clock(r, 0, 58);
        // Adding carries: 58 + 5 = 63 seconds, which is 1:03.
        r.addTime(5, true);
        assertClock(r, 1, 3);
        clock(r, 2, 58);
        r.addTime(10, true); // 3:08 is past the 2:30 limit
        assertClock(r, 2, 30);
        clock(r, 1, 50);
        r.addTime(15, true); // 2:05 stays under 2:30
        assertClock(r, 2, 5);
        clock(r, 0, 55);
        r.addTime(5, true); // exactly 60 seconds carry a whole minute
        assertClock(r, 1, 0);
    }

    /**
     * Fills header slots 3, 4, 6 and 7 in argument order; the score checks treat their sum as the
     * number of items on the road.
     */
    private static FrameHeader road(int plus10, int plus5, int plus50, int plus30) {
        FrameHeader h = new FrameHeader(new byte[6]);
        h.slot3 = plus10;
        h.slot4 = plus5;
        h.slot6 = plus50;
        h.slot7 = plus30;
        return h;
    }

    /** Counts 0..8: +10 s, +5 s, -5 s, +50, +30, -50 items, then side ramps, jumps, boosts. */
    private static int score(FrameHeader road, int m, int s, int... counts) {
        // A point course, so the clock value is the time left.
        RaceScene r = race(false);
        r.road = road;
        clock(r, m, s);
        // Only the counts given are copied, and the later kinds stay zero.
        System.arraycopy(counts, 0, r.itemCounts, 0, counts.length);
        return r.computeScore();
    }

    @Test
    public void scoreAddsTimeItemsCompletionBonusAndStunts() {
        // 2 + 3 + 4 + 1 = 10 items can be taken on this road.
        FrameHeader ten = road(2, 3, 4, 1);
        // 1'30" is 900; items 2*20 + 3*10 - 10 + 4*50 + 30 - 50 = 240; all 10 taken: +500;
        // four stunts: 20.
        assertEquals(900 + 240 + 500 + 20, score(ten, 1, 30, 2, 3, 1, 4, 1, 1, 1, 2, 1));
        // 0:10 scores 100, so time is worth 10 a second; seven +10 items give 140, and 7 of 10
        // taken add 300.
        assertEquals(100 + 7 * 20 + 300, score(ten, 0, 10, 7)); // 7 of 10: +300
        assertEquals(100 + 6 * 20, score(ten, 0, 10, 6)); // 6 of 10: nothing
        assertEquals(300 + 5 * 20 - 200, score(ten, 0, 30, 5)); // half or fewer: -200
        // Three -5 items give -30 and taking none of 10 costs 200; the sum is clamped to 0.
        assertEquals(0, score(ten, 0, 0, 0, 0, 3)); // never below zero
        assertEquals(10 + 500, score(road(0, 0, 0, 0), 0, 1)); // nothing to take: all taken
    }

    @Test
    public void resultBreakdownMatchesTheRaceScore() throws Exception {
        GameCanvas c = GameHarness.loaded();
        RaceScene r = c.gameScreen;
        r.road = road(2, 3, 4, 1);
        clock(r, 1, 30);
        int[] counts = {2, 3, 1, 4, 1, 1, 1, 2, 1};
        System.arraycopy(counts, 0, r.itemCounts, 0, 9);
        c.state.player.timeCourse = false;
        // On a point course menu index 6 is shown as course 2.
        c.selectMenu.selectedIndex = 6;
        // Clears the recorded draw calls, so shows() sees only this result screen.
        GameHarness.drawn.clear();
        c.drawResult(GameHarness.REC);
        LocaleStrings t = c.texts;
        assertTrue(GameHarness.shows(t.coursePrefix + t.courseLabel + " 2"));
        assertTrue(GameHarness.shows(t.timeLabel + " = 900"));
        // 740 is the 240 from the items plus the 500 for taking all 10.
        assertTrue(GameHarness.shows(t.collectScoreLabel + " = 740"));
        assertTrue(GameHarness.shows(t.jumpScoreLabel + " = 20"));
        // 1660 = 900 + 740 + 20, the same sum the score test gets from computeScore.
        assertEquals("the total kept for the record", 1660, c.state.totalScore);
    }

    /** A road of one block holding the given objects and walls. */
    private static FrameHeader block(SceneObject[] objects, Wall... walls) {
        FrameHeader h = new FrameHeader(new byte[6]);
        Zone z = new Zone(new byte[8]);
        z.walls = walls;
        z.objects = objects;
        h.layers = new Zone[] {z};
        // Set together with the array, since callers loop up to layerCount rather than the array
        // length.
        h.layerCount = 1;
        return h;
    }

    @Test
    public void itemsUnderTheSkaterChangeClockAndCountsOnce() throws Exception {
        RenderContext marks = GameHarness.loaded().loadingScreen;
        int[] kinds = {marks.plus10Kind, marks.plus5Kind, marks.minus5Kind, marks.plus50Kind, marks.plus30Kind, marks.minus50Kind};
        int[] pointSeconds = {10, 5, -5, 0, 0, 0}; // point course: clock counts down
        for (boolean timeCourse : new boolean[] {false, true}) {
            for (int k = 0; k < 6; k++) {
                // Every pass reuses the loaded canvas's race scene, so the fields below are all
                // set again.
                RaceScene r = GameHarness.c.gameScreen;
                r.gameState.player.timeCourse = timeCourse;
                SceneObject item = new SceneObject(fx(3), 0, fx(-40));
                item.visible = true;
                item.kind = kinds[k];
                r.road = block(new SceneObject[] {item});
                r.roadIndex = 0;
                r.finishZ = fx(-1000);
                // The skater stands 0.5 off the item in x and z, well inside the reach just under
                // 8.0 that the zone test shows for findObject.
                r.carPos.set(fx(3.5), 0, fx(-40.5));
                r.phase = 0;
                r.frameDelta = r.lapFraction = 0;
                java.util.Arrays.fill(r.itemCounts, 0);
                java.util.Arrays.fill(r.popupTimers, 0);
                // A 9-minute limit keeps 1:30 plus a few seconds clear of the clamp that adding
                // time applies at the limit.
                r.limitMinutes = 9;
                clock(r, 1, 30);
                r.updateGame(GameHarness.REC);
                r.updateGame(GameHarness.REC); // taken once: the item is gone
                assertFalse(item.visible);
                assertEquals("count " + k, 1, r.itemCounts[k]);
                // On a point course a +10 s item turns 1:30 into 1:40; on a time course the sign
                // flips and gives 1:20; score items leave 1:30.
                int s = 90 + (timeCourse ? -pointSeconds[k] : pointSeconds[k]);
                assertClock(r, s / 60, s % 60);
            }
        }
    }

    /**
     * Counts visible entries; a null array counts as zero.
     */
    private static int shown(SceneObject[] items) {
        int n = 0;
        for (int k = 0; items != null && k < items.length; k++) if (items[k].visible) n++;
        return n;
    }

    @Test
    public void everyRaceDealsTheStageItemsAfresh() throws Exception {
        RaceScene r = GameHarness.loaded().gameScreen;
        r.gameState.player.timeCourse = false; // point course: slots 3 to 8
        r.gameState.player.credits = 1;
        for (int race = 0; race < 3; race++) {
            // Each reset shows exactly as many objects as the header slots ask for. Three rounds
            // in a row check that nothing stays visible from the race before.
            r.resetStage();
            FrameHeader road = r.road;
            int objects = 0, extras = 0;
            for (int g = 0; g < road.layerCount; g++) {
                objects += shown(road.layers[g].objects);
                extras += shown(road.layers[g].extraObjects);
            }
            assertEquals("race " + race, road.slot4 + road.slot5 + road.slot7 + road.slot8, objects);
            assertEquals(road.slot3 + road.slot6, extras);
        }
    }

    /**
     * Builds the 10-byte record: kind, then x and z as little-endian 32-bit ints, then rotation 0.
     * The box arguments are min x, max x, min z, max z, stored as [x, z] corners.
     */
    private static Wall wall(int kind, int x, int z, int... box) {
        Wall w = new Wall(new byte[] {(byte) kind, (byte) x, (byte) (x >> 8), (byte) (x >> 16), (byte) (x >> 24),
                (byte) z, (byte) (z >> 8), (byte) (z >> 16), (byte) (z >> 24), 0});
        w.minCorner = new int[] {box[0], box[2]};
        w.maxCorner = new int[] {box[1], box[3]};
        return w;
    }

    @Test
    public void wallsHitInsideTheirBoxAndDiagonalsInsideTheirBand() throws Exception {
        Wall w = wall(4, 0, 0, fx(-1), fx(1), fx(-2), fx(2));
        assertTrue(w.hitTest(fx(1), fx(2))); // edges belong to the box
        assertFalse(w.hitTest(fx(1) + 1, 0));
        assertFalse(w.hitTest(0, fx(-2) - 1));
        // Kind 10 hits only in a band along a diagonal, not in the whole box. At x = 100000 the
        // lower edge falls between -883039 and -883040, and z = 1083040 is outside.
        Wall rising = wall(10, 0, 0, fx(-50), fx(50), fx(-50), fx(50));
        assertTrue(rising.hitTest(100000, -883039));
        assertFalse(rising.hitTest(100000, -883040));
        assertFalse(rising.hitTest(100000, 1083040));
        // Kind 9 is the mirror: at the same x, -1083039 still hits while 883040 misses.
        Wall falling = wall(9, 0, 0, fx(-50), fx(50), fx(-50), fx(50));
        assertTrue(falling.hitTest(100000, -1083039));
        assertFalse(falling.hitTest(100000, 883040));
        // updateBounds pads the model's extents by 3.0 and turns them with the wall.
        GroupNode model = new GroupNode();
        model.bounds = new int[] {0, fx(2), fx(-1), fx(1)};
        GameHarness.loaded();
        Wall turned = wall(5, fx(10), fx(20), 0, 0, 0, 0);
        turned.updateBounds(model);
        // The padded extents are x -3..5 and z -4..4; with rotation 0 they shift by the wall's
        // (10, 20) to x 7..15 and z 16..24.
        assertArrayEquals(new int[] {fx(7), fx(16)}, turned.minCorner);
        assertArrayEquals(new int[] {fx(15), fx(24)}, turned.maxCorner);
        Wall half = new Wall(new byte[] {5, 0, 0, 0, 0, 0, 0, 0, 0, 3}); // rotation 3: half a turn
        half.updateBounds(model);
        // A half turn mirrors x -3..5 to -5..3, while z -4..4 is its own mirror; the tolerance of
        // 8 allows for rounding in the turn.
        assertEquals(fx(-5), half.minCorner[0], 8);
        assertEquals(fx(3), half.maxCorner[0], 8);
        assertEquals(fx(-4), half.minCorner[1], 8);
        assertEquals(fx(4), half.maxCorner[1], 8);
    }

    @Test
    public void zonesSearchWallsThenDecalsAndVisibleObjectsThenExtras() {
        Zone z = new Zone(new byte[] {7, 0, 0, 0, 0, 0, (byte) 0xF4, (byte) 0xFF}); // centre -12.0
        // The range reaches just short of 500.0 from the centre (fx(500) is 32768000), and 500.0
        // below is outside as well.
        assertTrue(z.isInZRange(fx(-12) + 32767999));
        assertFalse(z.isInZRange(fx(-12) + 32768000));
        assertFalse(z.isInZRange(fx(-12) - 32768000));
        Wall a = wall(1, 0, 0, 0, fx(2), 0, fx(2)), b = wall(2, 0, 0, 0, fx(2), 0, fx(2));
        Wall door = wall(3, 0, 0, fx(5), fx(6), fx(5), fx(6));
        z.walls = new Wall[] {a};
        z.decals = new Wall[] {b, door};
        z.doors = new Wall[] {door};
        // Where a wall and a decal overlap, the wall is found first.
        assertSame(a, z.findWall(fx(1), fx(1)));
        z.walls = new Wall[0];
        assertSame(b, z.findWall(fx(1), fx(1)));
        z.decals = null;
        assertNull("doors are not searched", z.findWall(fx(5.5), fx(5.5)));
        SceneObject hidden = new SceneObject(0, 0, 0), shown = new SceneObject(0, 0, 0), extra = new SceneObject(0, 0, 0);
        shown.visible = extra.visible = true;
        z.objects = new SceneObject[] {hidden, shown};
        z.extraObjects = new SceneObject[] {extra};
        // Skips the hidden object; 524287 is one unit short of fx(8), so the reach is just under
        // 8.0 on each axis.
        assertSame(shown, z.findObject(524287, -524287));
        assertNull(z.findObject(524288, 0));
        z.objects = null;
        // With no objects array the extras are still searched.
        assertSame(extra, z.findObject(0, 0));
    }

    /** A race on one block with a wall ahead of the skater, who moves 6.0 a frame. */
    private static RaceScene approach(boolean timeCourse, Wall w, int speed) {
        RaceScene r = race(timeCourse);
        r.road = block(null, w);
        r.carPos.set(fx(1), 0, fx(5));
        r.carVel.set(0, 0, fx(-6));
        r.carSteer.set(0, 0, fx(-6));
        r.speed = fx(speed);
        return r;
    }

    @Test
    public void rampsLaunchFastSkatersAndEverythingElseCrashes() {
        int[] box = {fx(-5), fx(5), fx(-20), 0};
        for (boolean timeCourse : new boolean[] {false, true}) {
            // The ramp sits at x 0, z -10, with a box of x -5..5 and z -20..0 around it.
            RaceScene r = approach(timeCourse, wall(7, 0, fx(-10), box), 40);
            r.setLapTime(2, 30);
            clock(r, 1, 3);
            r.updateCollisions();
            // At speed 40 the ramp launches: the skater is moved to the ramp's x and action 4 is
            // queued.
            assertEquals(1, r.jumpActive);
            assertEquals(0, r.carPos.components[0]); // lined up on the ramp
            assertEquals(4, r.pendingAction);
            for (int k = 0; k < 3; k++) { // 5.0 to the ramp's end, then 60.0 up
                r.carSteer.components[2] = fx(-30);
                r.updateCollisions();
            }
            assertEquals(2, r.jumpActive);
            assertEquals(fx(-5), r.carSteer.components[2]); // the climb stops at exactly 60.0
            assertEquals(fx(20), r.carPos.components[1]);
            // A point course counts the jump in slot 7, while a time course counts nothing and
            // takes 3 seconds off the clock, 1:03 to 1:00.
            assertEquals(timeCourse ? 0 : 1, r.itemCounts[7]);
            assertClock(r, 1, timeCourse ? 0 : 3);
            for (int k = 0; k < 7; k++) r.updateCollisions();
            assertEquals(0, r.jumpActive);
            assertEquals(0, r.carPos.components[1]);
        }
        RaceScene slow = approach(false, wall(7, 0, fx(-10), box), 20);
        slow.updateCollisions();
        // At speed 20 the same ramp acts as a wall: speed falls to 0, the step reverses to +6 and
        // action 2 is queued instead of 4.
        assertEquals(0, slow.jumpActive);
        assertEquals(0, slow.speed);
        assertEquals(fx(6), slow.carSteer.components[2]); // bounced back
        assertEquals(2, slow.pendingAction);
        RaceScene askew = approach(false, wall(7, 0, fx(-10), box), 40);
        // With trackPos at fx(90) even speed 40 crashes instead of launching.
        askew.trackPos = fx(90);
        askew.updateCollisions();
        assertEquals(0, askew.jumpActive);
        assertEquals(0, askew.speed);
        Wall barrel = wall(5, 0, fx(-10), box);
        RaceScene hit = approach(false, barrel, 40);
        hit.updateCollisions();
        assertEquals(fx(16), hit.carSteer.components[2]); // bounced 10.0 further
        // The wall that was hit is kept as slideBlock, which blocks the second crash checked
        // below.
        assertSame(barrel, hit.slideBlock);
        hit.carSteer.components[2] = fx(-6);
        hit.carVel.set(0, 0, fx(-6));
        hit.updateCollisions();
        assertEquals("no second crash while the block slides", fx(-6), hit.carSteer.components[2]);
        RaceScene side = approach(false, wall(6, 0, fx(-10), box), 45);
        side.jumpTimer = fx(0.5);
        side.updateCollisions();
        assertEquals(1, side.jumpSide);
        // One step of 105.0 carries the skater past the side ramp, which ends the side jump and
        // counts it in slot 6.
        side.carSteer.components[2] = fx(-105);
        side.updateCollisions();
        assertEquals(0, side.jumpSide);
        assertEquals(1, side.itemCounts[6]);
    }

    private static void assertRecord(SaveStore p, int slot, int m, int s, int f) {
        assertEquals(m + "'" + s + "\"" + f, p.bestMinutes[slot] + "'" + p.bestSeconds[slot] + "\"" + p.bestFractions[slot]);
    }

    @Test
    public void recordsKeepTheFastestTimeAndTheHighestScore() throws Exception {
        GameCanvas c = GameHarness.loaded();
        SaveStore p = c.state.player;
        RaceScene r = c.gameScreen;
        int[][] laps = {{1, 20, 100}, {1, 20, 200}, {1, 30, 0}, {2, 0, 0}, {1, 19, 900}, {0, 59, 999}};
        int[][] kept = {{1, 20, 100}, {1, 20, 100}, {1, 20, 100}, {1, 20, 100}, {1, 19, 900}, {0, 59, 999}};
        // A record of 0'0"0 counts as no time yet, so the first lap is kept even though it is
        // larger.
        p.bestMinutes[2] = p.bestSeconds[2] = p.bestFractions[2] = 0;
        for (int k = 0; k < laps.length; k++) {
            clock(r, laps[k][0], laps[k][1]);
            r.lapFraction = laps[k][2];
            // A new time replaces the record only when it is strictly faster: 1'20"200 loses to
            // 1'20"100, while 1'19"900 wins.
            c.recordScore(2);
            assertRecord(p, 2, kept[k][0], kept[k][1], kept[k][2]);
        }
        p.bestScores[5] = 0;
        int[] totals = {300, 200, 450};
        // Slot 5 keeps the highest total seen: 300, then 200 is ignored, then 450.
        for (int k = 0; k < 3; k++) {
            c.state.totalScore = totals[k];
            c.recordScore(5);
        }
        assertEquals(450, p.bestScores[5]);
    }

    /** Leaves a cleared (phase 3) or failed (phase 2) race of course n with a key. */
    private static void leave(GameCanvas c, int phase, int n, int level) {
        SaveStore p = c.state.player;
        p.level = level;
        p.tier = n;
        // Courses 1 to 4 are time courses and 5 to 8 are point courses. credits gets the course's
        // place within its kind, (6 - 1) % 4 + 1 = 2 for course 6.
        p.timeCourse = n <= 4;
        p.credits = (n - 1) % 4 + 1;
        p.replayCount = 0;
        c.selectMenu.selectedIndex = n;
        c.gameScreen.phase = phase;
        c.gameScreen.lapMinutes = 1;
        c.state.totalScore = 321;
        c.state.stage = 3;
        c.state.combo = 2;
        // Key code -7 leaves the result screen, which applies or skips the progress.
        GameHarness.key(-7);
    }

    @Test
    public void progressMovesOnlyFromTheCourseAtTheLevelAndOnlyWhenCleared() throws Exception {
        GameCanvas c = GameHarness.loaded();
        SaveStore p = c.state.player;
        p.loadProgress();
        // Scores are zeroed, so the 321 below is always a new best.
        java.util.Arrays.fill(p.bestScores, 0);
        leave(c, 3, 6, 6); // point course 2: score slot 5
        assertEquals(7, p.level);
        assertEquals(7, p.tier);
        // The score slot is the course index less one: course 6 fills slot 5 and course 8 fills
        // slot 7.
        assertEquals(321, p.bestScores[5]);
        p.level = 0;
        p.loadProgress(); // what saveProgress stored
        assertEquals(7, p.level);
        assertEquals(321, p.bestScores[5]);
        leave(c, 3, 2, 7); // an earlier course: level stays
        assertEquals(7, p.level);
        // Tier follows the cleared course, 2 + 1 = 3, even when the level stays.
        assertEquals(3, p.tier);
        leave(c, 3, 8, 8); // all unlocked: level stays 8
        assertEquals(8, p.level);
        assertEquals(321, p.bestScores[7]);
        leave(c, 2, 3, 3); // failed: no progress, nothing saved
        assertEquals(3, p.level);
        assertEquals(3, p.tier);
        // A failed race leaves for menu state 5.
        assertEquals(5, c.selectMenu.state);
        p.level = 0;
        // Reloading still gives level 8 from the last save, which shows the failed race wrote
        // nothing.
        p.loadProgress();
        assertEquals(8, p.level);
    }

    @Test
    public void everyLanguageFillsEveryTextAndSwitchesBack() throws Exception {
        LocaleStrings t = new LocaleStrings();
        // The name before any switch is kept, to check that language 0 brings it back.
        String chinese = t.languageName;
        // Entry i is the number of objective lines that language i fills.
        int[] objectiveLines = {6, 7, 6, 8, 7};
        java.util.Set<String> names = new java.util.HashSet<String>();
        for (int lang : new int[] {1, 2, 3, 4, 0}) {
            t.setLanguage(lang);
            assertEquals(lang, t.language);
            int lines = 0;
            // Public String fields are read by reflection, so a text added to LocaleStrings is
            // checked without being listed here.
            for (java.lang.reflect.Field f : LocaleStrings.class.getFields()) {
                if (f.getType() != String.class) continue;
                String v = (String) f.get(t);
                if (f.getName().startsWith("objective")) {
                    if (v != null) lines++;
                } else {
                    assertNotNull(lang + " " + f.getName(), v);
                }
                // Each field named key, one digit, then Label must start with that digit followed
                // by a dot and a space.
                if (f.getName().matches("key\\dLabel")) assertTrue(v, v.startsWith(f.getName().charAt(3) + ". "));
            }
            assertEquals("objective lines of " + lang, objectiveLines[lang], lines);
            assertNotNull(t.objectiveLine1);
            for (String prefix : new String[] {t.requiredPointsLabel, t.timerPrefix, t.modePrefix, t.coursePrefix}) {
                assertTrue(lang + " '" + prefix + "'", prefix.endsWith(": "));
            }
            // The spaced course label may differ from the plain one only by spaces.
            assertEquals(t.courseLabel, t.courseLabelSpaced.replace(" ", ""));
            names.add(t.languageName);
        }
        assertEquals(5, names.size());
        assertEquals(chinese, t.languageName);
        t.setLanguage(7); // no such table: texts cleared
        assertNull(t.startLabel);
    }
}
