/*
 * Checks the three records SaveStore writes, "setting", "save" and "replay", byte by byte through
 * GameHarness.record. It also checks that each load reads back what the save wrote. Each test
 * deletes its store first, so the path for a missing record runs too. The settings test works
 * through the game state of the canvas from GameHarness.loaded(), and the replay save takes its
 * course from that canvas's menu selection.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import javax.microedition.rms.RecordStore;
import org.junit.Before;
import org.junit.Test;

/** The three record layouts: what each save writes, and that each load reads it back. */
public class SaveStoreTest {
    private GameCanvas c;

    @Before
    public void start() throws Exception {
        c = GameHarness.loaded();
    }

    /**
     * Wraps the store's raw bytes, so the fields can be read back as big-endian ints and booleans.
     */
    private static DataInputStream read(String store) throws Exception {
        return new DataInputStream(new ByteArrayInputStream(GameHarness.record(store)));
    }

    private static void delete(String store) {
        try {
            RecordStore.deleteRecordStore(store);
        } catch (Exception e) {
            // not there yet
        }
    }

    @Test
    public void settingsRecordHoldsSoundMusicDifficultyAndLanguage() throws Exception {
        GameState s = c.state;
        delete("setting");
        s.vibrationOn = false;
        s.musicOn = true;
        s.difficulty = 2;
        s.language = 3;
        s.player.loadSettings(); // missing: memory becomes the record
        // One byte each for vibration and music, then difficulty and language as 4-byte big-endian
        // ints.
        assertArrayEquals(new byte[] {0, 1, 0, 0, 0, 2, 0, 0, 0, 3}, GameHarness.record("setting"));
        s.vibrationOn = true;
        s.musicOn = false;
        s.difficulty = 1;
        s.language = 4;
        s.player.saveSettings();
        // Memory is set to other values before loading, so each field has to come from the record.
        s.vibrationOn = false;
        s.musicOn = true;
        s.difficulty = 2;
        s.language = 0;
        s.player.loadSettings();
        assertTrue(s.vibrationOn);
        assertFalse(s.musicOn);
        assertEquals(1, s.difficulty);
        assertEquals(4, s.language);
    }

    @Test
    public void progressRecordInterleavesTheEightSlotsThenTheProgress() throws Exception {
        SaveStore p = new SaveStore();
        delete("save");
        p.level = 5;
        p.loadProgress(); // missing: defaults, stored
        assertEquals(1, p.level);
        // 141 bytes: 8 slots of 4 ints make 128, plus 1 boolean byte and 3 ints make 13 more.
        assertEquals(141, GameHarness.record("save").length);
        for (int i = 0; i < 8; i++) {
            p.bestFractions[i] = 100 + i;
            p.bestMinutes[i] = 200 + i;
            p.bestSeconds[i] = 300 + i;
            p.bestScores[i] = 400 + i;
        }
        p.timeCourse = false;
        p.credits = 3;
        p.level = 6;
        p.tier = 7;
        p.saveProgress();
        DataInputStream in = read("save");
        // Each slot holds fraction, minutes, seconds and score in that order, before the next slot
        // starts.
        for (int i = 0; i < 8; i++) {
            assertEquals(100 + i, in.readInt());
            assertEquals(200 + i, in.readInt());
            assertEquals(300 + i, in.readInt());
            assertEquals(400 + i, in.readInt());
        }
        assertFalse(in.readBoolean());
        assertEquals(3, in.readInt());
        assertEquals(6, in.readInt());
        assertEquals(7, in.readInt());
        SaveStore q = new SaveStore();
        q.loadProgress();
        assertEquals(107, q.bestFractions[7]);
        assertEquals(203, q.bestMinutes[3]);
        assertEquals(305, q.bestSeconds[5]);
        assertEquals(400, q.bestScores[0]);
        assertFalse(q.timeCourse);
        assertEquals(3, q.credits);
        assertEquals(6, q.level);
        assertEquals(7, q.tier);
        q.resetProgress(); // the restart: defaults, stored
        // resetProgress ran on q, so p sees the defaults only through the stored record.
        p.loadProgress();
        assertEquals(0, p.bestScores[7] + p.bestFractions[0] + p.bestMinutes[3] + p.bestSeconds[5]);
        assertTrue(p.timeCourse);
        assertEquals("1 1 1", p.credits + " " + p.level + " " + p.tier);
    }

    @Test
    public void replayRecordHoldsSeedCountAndInterleavedEvents() throws Exception {
        SaveStore p = new SaveStore();
        delete("replay");
        p.loadReplay(); // missing: the built-in replay
        assertEquals(1, p.replayCourse);
        assertEquals(300, p.replayCount);
        // 8 bytes for course and count, then 20 bytes per event of five ints each.
        assertEquals(8 + 20 * 300, GameHarness.record("replay").length);
        p.replayCount = 40;
        for (int i = 0; i < 40; i++) {
            p.replayPosX[i] = i;
            p.replayPosY[i] = 1000 + i;
            p.replayPosZ[i] = 2000 + i;
            p.replayHeadings[i] = 3000 + i;
            p.replayActions[i] = 4000 + i;
        }
        // saveReplay takes its course from the menu selection, so index 6 becomes replayCourse.
        c.selectMenu.selectedIndex = 6;
        p.saveReplay();
        assertEquals(6, p.replayCourse);
        DataInputStream in = read("replay");
        assertEquals(6, in.readInt());
        assertEquals(40, in.readInt());
        for (int i = 0; i < 40; i++) {
            for (int field = 0; field < 5; field++) assertEquals(field * 1000 + i, in.readInt());
        }
        // The record ends right after the 40th event, with no room left for unused events.
        assertEquals(-1, in.read());
        SaveStore q = new SaveStore();
        q.replayCount = 35; // under 36 events: not kept
        q.saveReplay();
        assertEquals(40, q.replayCount); // the stored run is reloaded
        assertEquals(6, q.replayCourse);
        assertEquals(4039, q.replayActions[39]);
        assertEquals(2021, q.replayPosZ[21]);
    }
}
