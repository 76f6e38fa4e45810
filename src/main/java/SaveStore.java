/*
 * Persists three separate records through MIDP record stores. Game settings go in the "setting"
 * store. Per-slot best results plus level, tier, timeCourse and credits go in "save", and one
 * recorded replay goes in "replay". Each record is a DataOutputStream byte image that the matching
 * load method reads back field by field in exactly the written order. The load methods open a
 * store without creating it; when it is missing or empty they create it and add a first record
 * built from defaults: the current GameCanvas.instance.state values, fixed progress defaults, or
 * the built-in replay from initTables. The save methods and resetProgress overwrite record ID 1,
 * so the matching load must have run once for that store and record to exist.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Progress and replay data live in package-private fields, so any class in the same package can
 * read or change them directly. The load and save methods copy those fields to and from the
 * stores, while settings are read from and written to GameCanvas.instance.state instead.
 */
public class SaveStore {
    /**
     * level, tier, timeCourse and credits form the record's tail after the 128 bytes of slot data,
     * stored in the order timeCourse, credits, level, tier. A missing store or resetProgress gives
     * true for timeCourse and 1 for each of the three ints.
     */
    int level;
    int tier;
    boolean timeCourse;
    int credits;
    /**
     * Each of the four best* arrays has one entry per slot, and every progress method loops
     * exactly 8 times. The length here and that loop bound must change together; entries past the
     * eighth would never be stored or loaded.
     */
    int[] bestMinutes = new int[8];
    int[] bestSeconds = new int[8];
    int[] bestFractions = new int[8];
    int[] bestScores = new int[8];
    /**
     * Only saveReplay reads this, as replayThreshold * 3. With 12, a recording needs at least 36
     * events to be stored.
     */
    int replayThreshold = 12;
    /**
     * Course number stored as the replay record's first int. It starts at 1 and is set from the
     * record by loadReplay. It is reset to 1 when the built-in replay is used and taken from the
     * selected menu index by saveReplay.
     */
    int replayCourse = 1;
    /**
     * Number of leading entries of the five replay arrays that are valid; only these are written
     * by saveReplay. It stays 0 until loadReplay reads a record or initTables sets it to 300.
     */
    int replayCount = 0;
    /**
     * Must stay declared before the replay arrays. Field initializers run in textual order, so the
     * arrays below see 300 here; a later declaration would leave this at 0 when they are sized and
     * allocate empty arrays. Changing it after construction does not resize the arrays.
     */
    int maxReplayEvents = 300;
    /**
     * The five arrays are parallel: entry i of replayPosX, replayPosY, replayPosZ, replayHeadings
     * and replayActions together form event i. Both replay methods read or write all five values
     * of one event before moving to the next.
     */
    int[] replayPosX = new int[this.maxReplayEvents];
    int[] replayPosY = new int[this.maxReplayEvents];
    int[] replayPosZ = new int[this.maxReplayEvents];
    int[] replayHeadings = new int[this.maxReplayEvents];
    int[] replayActions = new int[this.maxReplayEvents];

    /**
     * Drops all nine arrays and leaves the scalar fields, including replayCount, as they are.
     * Afterwards every progress and replay method that reaches an array access throws
     * NullPointerException, so this belongs after the last such call on this instance.
     */
    public void releaseTables() {
        this.bestMinutes = null;
        this.bestSeconds = null;
        this.bestFractions = null;
        this.bestScores = null;
        this.replayPosX = null;
        this.replayPosY = null;
        this.replayPosZ = null;
        this.replayHeadings = null;
        this.replayActions = null;
    }

    /**
     * Reads the 10-byte settings record into GameCanvas.instance.state or, on a first run, stores
     * the current state values as the record instead. It must run before saveSettings, which
     * cannot create the store.
     */
    public void loadSettings() {
        DataInputStream in = null;
        RecordStore recordStore = null;
        try {
            // With createIfNecessary false, a missing store raises RecordStoreNotFoundException, a
            // subclass of RecordStoreException. That sends a first run to the creating branch
            // below.
            recordStore = RecordStore.openRecordStore("setting", false);
            // Takes the first ID the enumeration yields rather than assuming ID 1. In a store that
            // exists but holds no records, nextRecordId throws InvalidRecordIDException, also a
            // RecordStoreException, so that case gets a fresh record as well.
            int firstId = recordStore.enumerateRecords(null, null, true).nextRecordId();
            in = new DataInputStream(new ByteArrayInputStream(recordStore.getRecord(firstId)));
            // Read in the order every writer uses: vibrationOn and musicOn as one byte each, then
            // difficulty and language as ints, 10 bytes. A shorter record throws EOFException
            // into the last catch, after the fields read so far have already been replaced.
            GameCanvas.instance.state.vibrationOn = in.readBoolean();
            GameCanvas.instance.state.musicOn = in.readBoolean();
            GameCanvas.instance.state.difficulty = in.readInt();
            GameCanvas.instance.state.language = in.readInt();
            in.close();
            recordStore.closeRecordStore();
        } catch (RecordStoreException e) {
            // Closes the store first in case it was opened and only the record lookup failed. For
            // a missing store recordStore is still null, and closeStore ignores it.
            closeStore(recordStore);
            try {
                // Passing true creates the store, or opens the empty one that failed the lookup.
                recordStore = RecordStore.openRecordStore("setting", true);
                byte[] data = null;
                try {
                    // Built from the state fields in the same order saveSettings writes, so the
                    // new record has the identical 10-byte layout that the read above expects next
                    // time.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    dos.writeBoolean(GameCanvas.instance.state.vibrationOn);
                    dos.writeBoolean(GameCanvas.instance.state.musicOn);
                    dos.writeInt(GameCanvas.instance.state.difficulty);
                    dos.writeInt(GameCanvas.instance.state.language);
                    data = baos.toByteArray();
                } catch (Exception ex) {}
                // In a newly created store the first added record gets ID 1, the ID that
                // saveSettings later overwrites.
                recordStore.addRecord(data, 0, data.length);
                recordStore.closeRecordStore();
            } catch (RecordStoreException e2) {
                e2.printStackTrace();
                // If the store can be neither opened nor created, the trace is printed and
                // GameCanvas.instance.endGame() is called.
                GameCanvas.instance.endGame();
            }
        } catch (Exception e3) {
            e3.printStackTrace();
            closeStore(recordStore);
        }
    }

    /**
     * Writes the current settings over record 1 of the "setting" store in the layout loadSettings
     * reads: two booleans, then difficulty and language as ints. Whatever the values, that is 1 +
     * 1 + 4 + 4 = 10 bytes.
     */
    public void saveSettings() {
        DataOutputStream out = null;
        RecordStore recordStore = null;
        try {
            // The store is opened without creating it. If loadSettings has never created it, the
            // open fails, the exception is printed and nothing is saved.
            recordStore = RecordStore.openRecordStore("setting", false);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            out = new DataOutputStream(baos);
            byte[] data = null;
            out.writeBoolean(GameCanvas.instance.state.vibrationOn);
            out.writeBoolean(GameCanvas.instance.state.musicOn);
            out.writeInt(GameCanvas.instance.state.difficulty);
            out.writeInt(GameCanvas.instance.state.language);
            data = baos.toByteArray();
            // setRecord replaces the whole record, so the stored length becomes the 10 bytes just
            // written. A store without record 1 throws InvalidRecordIDException into the catch
            // below.
            recordStore.setRecord(1, data, 0, data.length);
            recordStore.closeRecordStore();
        } catch (Exception e3) {
            e3.printStackTrace();
            closeStore(recordStore);
        }
    }

    /**
     * Overwrites stored progress with the defaults loadProgress uses for a missing store: every
     * per-slot stat 0, timeCourse true, and credits, level and tier 1. The literals are written in
     * record order, so changing a default means changing both the written value and the field
     * assignment here, and the fallback in loadProgress. The store must already exist.
     */
    public void resetProgress() {
        DataOutputStream out = null;
        RecordStore recordStore = null;
        try {
            // The store is opened before anything is cleared. A missing store therefore leaves the
            // in-memory progress untouched as well as the stored one.
            recordStore = RecordStore.openRecordStore("save", false);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            out = new DataOutputStream(baos);
            byte[] data = null;
            // Each pass writes one slot's four zeros (16 bytes) and clears the same slot in
            // memory. That is 8 × 16 = 128 bytes in all, in the slot-by-slot order loadProgress
            // reads.
            for (int i = 0; i < 8; i++) {
                out.writeInt(0);
                out.writeInt(0);
                out.writeInt(0);
                out.writeInt(0);
                this.bestFractions[i] = 0;
                this.bestMinutes[i] = 0;
                this.bestSeconds[i] = 0;
                this.bestScores[i] = 0;
            }
            // Order must match loadProgress: timeCourse, credits, level, tier.
            out.writeBoolean(true);
            out.writeInt(1);
            out.writeInt(1);
            out.writeInt(1);
            this.timeCourse = true;
            this.credits = 1;
            this.level = 1;
            this.tier = 1;
            data = baos.toByteArray();
            // The 128 + 1 + 12 = 141 bytes replace record 1 as a whole. If this call fails, the
            // fields above are already reset while the store keeps its previous record.
            recordStore.setRecord(1, data, 0, data.length);
            recordStore.closeRecordStore();
        } catch (Exception e3) {
            e3.printStackTrace();
            closeStore(recordStore);
        }
    }

    /**
     * Record layout, 141 bytes. For each of the 8 slots, bestFractions, bestMinutes, bestSeconds and bestScores are
     * stored as 4-byte ints, interleaved per slot rather than array by array (8 × 16 = 128 bytes).
     * Then come timeCourse as one byte and credits, level and tier as ints (1 + 12 bytes). The read
     * order here must stay identical to the write order in saveProgress, resetProgress and the
     * fallback below.
     */
    public void loadProgress() {
        DataInputStream in = null;
        RecordStore recordStore = null;
        try {
            // A missing "save" store raises RecordStoreNotFoundException and goes to the default
            // branch below.
            recordStore = RecordStore.openRecordStore("save", false);
            // As in loadSettings, an existing but empty store makes nextRecordId throw
            // InvalidRecordIDException, which takes the same default branch.
            int firstId = recordStore.enumerateRecords(null, null, true).nextRecordId();
            in = new DataInputStream(new ByteArrayInputStream(recordStore.getRecord(firstId)));
            // Each pass consumes 16 bytes for one slot. In a full 141-byte record the slot data
            // ends at byte 128, and the last 13 bytes hold the four scalar fields read next.
            for (int i = 0; i < 8; i++) {
                this.bestFractions[i] = in.readInt();
                this.bestMinutes[i] = in.readInt();
                this.bestSeconds[i] = in.readInt();
                this.bestScores[i] = in.readInt();
            }
            this.timeCourse = in.readBoolean();
            this.credits = in.readInt();
            this.level = in.readInt();
            this.tier = in.readInt();
            in.close();
            recordStore.closeRecordStore();
        } catch (RecordStoreException e) {
            closeStore(recordStore);
            for (int i = 0; i < 8; i++) {
                this.bestFractions[i] = 0;
                this.bestMinutes[i] = 0;
                this.bestSeconds[i] = 0;
                this.bestScores[i] = 0;
            }
            this.timeCourse = true;
            this.credits = 1;
            this.level = 1;
            this.tier = 1;
            try {
                // Passing true creates the store, or opens the existing empty one.
                recordStore = RecordStore.openRecordStore("save", true);
                byte[] data = null;
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    for (int i = 0; i < 8; i++) {
                        dos.writeInt(this.bestFractions[i]);
                        dos.writeInt(this.bestMinutes[i]);
                        dos.writeInt(this.bestSeconds[i]);
                        dos.writeInt(this.bestScores[i]);
                    }
                    dos.writeBoolean(this.timeCourse);
                    dos.writeInt(this.credits);
                    dos.writeInt(this.level);
                    dos.writeInt(this.tier);
                    data = baos.toByteArray();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // As the first record of a new store this gets ID 1, the record that saveProgress
                // and resetProgress overwrite.
                recordStore.addRecord(data, 0, data.length);
                recordStore.closeRecordStore();
            } catch (RecordStoreException e2) {
                e2.printStackTrace();
                // If the store can be neither opened nor created, the trace is printed and
                // GameCanvas.instance.endGame() is called, as for the settings store.
                GameCanvas.instance.endGame();
            }
        } catch (Exception e3) {
            e3.printStackTrace();
            closeStore(recordStore);
        }
    }

    /**
     * Writes all progress fields over record 1 of the "save" store in the 141-byte order
     * loadProgress reads. The store must already exist; otherwise the open fails, the exception is
     * printed and nothing is written.
     */
    public void saveProgress() {
        DataOutputStream out = null;
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore("save", false);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            out = new DataOutputStream(baos);
            byte[] data = null;
            // Writes slot by slot, not array by array. Writing one whole array at a time would
            // make loadProgress assign the values to the wrong fields.
            for (int i = 0; i < 8; i++) {
                out.writeInt(this.bestFractions[i]);
                out.writeInt(this.bestMinutes[i]);
                out.writeInt(this.bestSeconds[i]);
                out.writeInt(this.bestScores[i]);
            }
            out.writeBoolean(this.timeCourse);
            out.writeInt(this.credits);
            out.writeInt(this.level);
            out.writeInt(this.tier);
            data = baos.toByteArray();
            // setRecord replaces record 1 whole. A store without record 1 throws
            // InvalidRecordIDException into the catch below, and nothing is saved.
            recordStore.setRecord(1, data, 0, data.length);
            recordStore.closeRecordStore();
        } catch (Exception e3) {
            e3.printStackTrace();
            closeStore(recordStore);
        }
    }

    /**
     * Record layout: the seed, an event count n, then n events of five ints each (replayPosX,
     * replayPosY, replayPosZ, replayHeadings, replayActions), 8 + 20n bytes in all. For example, 36 events
     * take 8 + 720 = 728 bytes and the built-in 300 take 6008. Events are interleaved, so entry i
     * of all five arrays is read together.
     */
    public void loadReplay() {
        DataInputStream in = null;
        RecordStore recordStore = null;
        try {
            // A missing "replay" store raises RecordStoreNotFoundException and leads to the
            // built-in replay below.
            recordStore = RecordStore.openRecordStore("replay", false);
            int firstId = recordStore.enumerateRecords(null, null, true).nextRecordId();
            in = new DataInputStream(new ByteArrayInputStream(recordStore.getRecord(firstId)));
            this.replayCourse = in.readInt();
            // replayCount takes the stored count before any event is read. A count above 300 makes
            // the loop fail at index 300 with ArrayIndexOutOfBoundsException, which goes into the
            // last catch. That leaves replayCount at the stored count and entries 0 to 299
            // overwritten. A count of 0 or below reads no events.
            int count = in.readInt();
            this.replayCount = count;
            // Each pass reads 20 bytes. With count 36 the loop reads bytes 8 to 727, and entries
            // 36 onward keep whatever they held before.
            for (int i = 0; i < count; i++) {
                this.replayPosX[i] = in.readInt();
                this.replayPosY[i] = in.readInt();
                this.replayPosZ[i] = in.readInt();
                this.replayHeadings[i] = in.readInt();
                this.replayActions[i] = in.readInt();
            }
            in.close();
            recordStore.closeRecordStore();
        } catch (RecordStoreException e) {
            closeStore(recordStore);
            this.replayCourse = 1;
            // initTables also sets replayCount to maxReplayEvents, so the count written next
            // matches the entries it filled.
            initTables(this.replayPosX, this.replayPosY, this.replayPosZ, this.replayHeadings, this.replayActions);
            try {
                recordStore = RecordStore.openRecordStore("replay", true);
                byte[] data = null;
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    dos.writeInt(this.replayCourse);
                    // The count written is maxReplayEvents, equal to replayCount after initTables.
                    // Reading this record back therefore restores every entry initTables filled.
                    dos.writeInt(this.maxReplayEvents);
                    for (int i = 0; i < this.maxReplayEvents; i++) {
                        dos.writeInt(this.replayPosX[i]);
                        dos.writeInt(this.replayPosY[i]);
                        dos.writeInt(this.replayPosZ[i]);
                        dos.writeInt(this.replayHeadings[i]);
                        dos.writeInt(this.replayActions[i]);
                    }
                    data = baos.toByteArray();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The first record of a new store gets ID 1, which is the record saveReplay
                // overwrites.
                recordStore.addRecord(data, 0, data.length);
                recordStore.closeRecordStore();
            } catch (RecordStoreException e2) {
                e2.printStackTrace();
                // If the store can be neither opened nor created, the trace is printed and
                // GameCanvas.instance.endGame() is called.
                GameCanvas.instance.endGame();
            }
        } catch (Exception e3) {
            e3.printStackTrace();
            closeStore(recordStore);
        }
    }

    /**
     * Stores the current recording over record 1 of the "replay" store when it is long enough.
     * Otherwise it discards the recording by calling loadReplay, which overwrites the replay
     * fields with the stored or built-in replay.
     */
    public void saveReplay() {
        // A recording this short is not kept; the stored replay is reloaded instead.
        if (this.replayCount < this.replayThreshold * 3) {
            loadReplay();
            return;
        }
        DataOutputStream out = null;
        RecordStore recordStore = null;
        try {
            // There is no create flag here. The store has to exist from an earlier loadReplay, or
            // the open fails and nothing is saved.
            recordStore = RecordStore.openRecordStore("replay", false);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            out = new DataOutputStream(baos);
            byte[] data = null;
            // The selected menu index is written as the replay's course and copied into replayCourse.
            // Memory and the stored record then agree without reloading.
            out.writeInt(GameCanvas.instance.selectMenu.selectedIndex);
            this.replayCourse = GameCanvas.instance.selectMenu.selectedIndex;
            // Only the first replayCount events are written, so the record length follows the
            // recording: 100 events give 8 + 20 × 100 = 2008 bytes.
            out.writeInt(this.replayCount);
            for (int i = 0; i < this.replayCount; i++) {
                out.writeInt(this.replayPosX[i]);
                out.writeInt(this.replayPosY[i]);
                out.writeInt(this.replayPosZ[i]);
                out.writeInt(this.replayHeadings[i]);
                out.writeInt(this.replayActions[i]);
            }
            data = baos.toByteArray();
            // setRecord replaces the whole record, so a shorter recording shrinks it, for example
            // from the built-in 6008 bytes to 2008 for 100 events.
            recordStore.setRecord(1, data, 0, data.length);
            recordStore.closeRecordStore();
        } catch (Exception e3) {
            e3.printStackTrace();
            closeStore(recordStore);
        }
    }

    /**
     * Closes a store that a failed read or write left open. A null store, or one already closed,
     * is ignored.
     */
    private static void closeStore(RecordStore recordStore) {
        try {
            recordStore.closeRecordStore();
        } catch (Exception e) {
        }
    }

    // Fills the built-in replay used when no replay record exists yet.
    public void initTables(int[] ticks, int[] x, int[] y, int[] angles, int[] flags) {
        // loadReplay passes replayPosX, replayPosY, replayPosZ, replayHeadings and replayActions
        // as ticks, x, y, angles and flags, in that order. replayCount is set to maxReplayEvents,
        // while the literals below cover only indices 0 to 299. Each array must therefore hold at
        // least 300 entries, and the count matches the filled entries only while maxReplayEvents
        // is 300.
        this.replayCount = this.maxReplayEvents;
        // First array, which is replayPosX when called from loadReplay. Indices 0 to 20 share one
        // value. The array also holds constant runs at 47–51, 55–68, 171–172, 193–200, 227–240 and
        // 277–299.
        ticks[0] = 45744128;
        ticks[1] = 45744128;
        ticks[2] = 45744128;
        ticks[3] = 45744128;
        ticks[4] = 45744128;
        ticks[5] = 45744128;
        ticks[6] = 45744128;
        ticks[7] = 45744128;
        ticks[8] = 45744128;
        ticks[9] = 45744128;
        ticks[10] = 45744128;
        ticks[11] = 45744128;
        ticks[12] = 45744128;
        ticks[13] = 45744128;
        ticks[14] = 45744128;
        ticks[15] = 45744128;
        ticks[16] = 45744128;
        ticks[17] = 45744128;
        ticks[18] = 45744128;
        ticks[19] = 45744128;
        ticks[20] = 45744128;
        // From 21 to 26 each entry rises by the same 51690: 45744128 + 51690 = 45795818, then
        // 45847508 and so on to 46054268. From 27 the step drops to 17230 (46054268 + 17230 =
        // 46071498) through index 32.
        ticks[21] = 45795818;
        ticks[22] = 45847508;
        ticks[23] = 45899198;
        ticks[24] = 45950888;
        ticks[25] = 46002578;
        ticks[26] = 46054268;
        ticks[27] = 46071498;
        ticks[28] = 46088728;
        ticks[29] = 46105958;
        ticks[30] = 46123188;
        ticks[31] = 46140418;
        ticks[32] = 46157648;
        ticks[33] = 46175978;
        ticks[34] = 46193208;
        ticks[35] = 46210438;
        ticks[36] = 46228768;
        ticks[37] = 46247029;
        ticks[38] = 46264259;
        ticks[39] = 46281489;
        ticks[40] = 46299819;
        ticks[41] = 46318080;
        ticks[42] = 46335310;
        ticks[43] = 46352540;
        ticks[44] = 46370870;
        ticks[45] = 46444175;
        ticks[46] = 46513080;
        ticks[47] = 46547555;
        ticks[48] = 46547555;
        ticks[49] = 46547555;
        ticks[50] = 46547555;
        ticks[51] = 46547555;
        ticks[52] = 46431520;
        ticks[53] = 46308895;
        ticks[54] = 46192860;
        ticks[55] = 46333952;
        ticks[56] = 46333952;
        ticks[57] = 46333952;
        ticks[58] = 46333952;
        ticks[59] = 46333952;
        ticks[60] = 46333952;
        ticks[61] = 46333952;
        ticks[62] = 46333952;
        ticks[63] = 46333952;
        ticks[64] = 46333952;
        ticks[65] = 46333952;
        ticks[66] = 46333952;
        ticks[67] = 46333952;
        ticks[68] = 46333952;
        ticks[69] = 46293011;
        ticks[70] = 46254133;
        ticks[71] = 46215392;
        ticks[72] = 46174451;
        ticks[73] = 46133510;
        ticks[74] = 46094769;
        ticks[75] = 46053828;
        ticks[76] = 46073189;
        ticks[77] = 46092550;
        ticks[78] = 46113011;
        ticks[79] = 46132372;
        ticks[80] = 46152833;
        ticks[81] = 46133471;
        ticks[82] = 46075179;
        ticks[83] = 45863369;
        ticks[84] = 45639529;
        ticks[85] = 45598588;
        ticks[86] = 45619049;
        ticks[87] = 45639441;
        ticks[88] = 45537205;
        ticks[89] = 45394244;
        ticks[90] = 45251283;
        ticks[91] = 45116005;
        ticks[92] = 45034177;
        ticks[93] = 44830458;
        ticks[94] = 44546648;
        ticks[95] = 44180473;
        ticks[96] = 43740992;
        ticks[97] = 43221520;
        ticks[98] = 42634926;
        ticks[99] = 42048332;
        ticks[100] = 41463708;
        ticks[101] = 40877114;
        ticks[102] = 40154845;
        ticks[103] = 39369831;
        ticks[104] = 38497995;
        ticks[105] = 37626159;
        ticks[106] = 36754323;
        ticks[107] = 35882487;
        ticks[108] = 35146657;
        ticks[109] = 34408348;
        ticks[110] = 33662600;
        ticks[111] = 32916852;
        ticks[112] = 32171104;
        ticks[113] = 31393677;
        ticks[114] = 30616250;
        ticks[115] = 29838823;
        ticks[116] = 29116554;
        ticks[117] = 28387008;
        ticks[118] = 27714111;
        ticks[119] = 27041214;
        ticks[120] = 26271542;
        ticks[121] = 25433631;
        ticks[122] = 24539305;
        ticks[123] = 23644979;
        ticks[124] = 22759574;
        ticks[125] = 21865248;
        ticks[126] = 20970922;
        ticks[127] = 20209226;
        ticks[128] = 19447530;
        ticks[129] = 18685834;
        ticks[130] = 17841924;
        ticks[131] = 16989512;
        ticks[132] = 16117676;
        ticks[133] = 15237056;
        ticks[134] = 14368148;
        ticks[135] = 13496312;
        ticks[136] = 12597606;
        ticks[137] = 11689846;
        ticks[138] = 10791140;
        ticks[139] = 9924498;
        ticks[140] = 9202229;
        ticks[141] = 8472683;
        ticks[142] = 7793006;
        ticks[143] = 7113329;
        ticks[144] = 6433652;
        ticks[145] = 5656225;
        ticks[146] = 4848059;
        ticks[147] = 3936321;
        ticks[148] = 3015397;
        ticks[149] = 2094473;
        ticks[150] = 1182735;
        ticks[151] = 270997;
        // The values pass through zero here: index 151 is 270997 and 152 is -597911. The array
        // keeps falling until the short constant run at 171–172.
        ticks[152] = -597911;
        ticks[153] = -1427464;
        ticks[154] = -2257017;
        ticks[155] = -3086570;
        ticks[156] = -3916123;
        ticks[157] = -4745676;
        ticks[158] = -5538599;
        ticks[159] = -6323613;
        ticks[160] = -7108627;
        ticks[161] = -7893641;
        ticks[162] = -8631950;
        ticks[163] = -9321531;
        ticks[164] = -10011112;
        ticks[165] = -10647922;
        ticks[166] = -11286878;
        ticks[167] = -11925834;
        ticks[168] = -12564790;
        ticks[169] = -13097394;
        ticks[170] = -13517827;
        ticks[171] = -13640452;
        ticks[172] = -13640452;
        ticks[173] = -13518240;
        ticks[174] = -13334715;
        ticks[175] = -13151190;
        ticks[176] = -12967665;
        ticks[177] = -12784140;
        ticks[178] = -12722757;
        ticks[179] = -12826023;
        ticks[180] = -13092585;
        ticks[181] = -13399271;
        ticks[182] = -13702898;
        ticks[183] = -14006525;
        ticks[184] = -14426958;
        ticks[185] = -14889961;
        ticks[186] = -15494188;
        ticks[187] = -16139582;
        ticks[188] = -16778538;
        ticks[189] = -17417494;
        ticks[190] = -18054304;
        ticks[191] = -18699698;
        ticks[192] = -19379375;
        // Index 192 is -19379375, and 193 jumps back up to -18179754, which then repeats through
        // 200. The third array has a constant run over the same indices, 193 to 200.
        ticks[193] = -18179754;
        ticks[194] = -18179754;
        ticks[195] = -18179754;
        ticks[196] = -18179754;
        ticks[197] = -18179754;
        ticks[198] = -18179754;
        ticks[199] = -18179754;
        ticks[200] = -18179754;
        ticks[201] = -18308812;
        ticks[202] = -18567026;
        ticks[203] = -18949233;
        ticks[204] = -19463154;
        ticks[205] = -20104903;
        ticks[206] = -21007325;
        ticks[207] = -21971153;
        ticks[208] = -22768788;
        ticks[209] = -23529822;
        ticks[210] = -24322745;
        ticks[211] = -25107759;
        ticks[212] = -25960171;
        ticks[213] = -26812583;
        ticks[214] = -27664995;
        ticks[215] = -28545615;
        ticks[216] = -29426235;
        ticks[217] = -30306855;
        ticks[218] = -31187475;
        ticks[219] = -32068095;
        ticks[220] = -32948715;
        ticks[221] = -33786626;
        ticks[222] = -34432020;
        ticks[223] = -34913991;
        ticks[224] = -35338660;
        ticks[225] = -35763329;
        ticks[226] = -36295933;
        ticks[227] = -36896767;
        // Entries 227 to 240 all hold -36896767, the lowest value in this array; from 241 the
        // values climb again.
        ticks[228] = -36896767;
        ticks[229] = -36896767;
        ticks[230] = -36896767;
        ticks[231] = -36896767;
        ticks[232] = -36896767;
        ticks[233] = -36896767;
        ticks[234] = -36896767;
        ticks[235] = -36896767;
        ticks[236] = -36896767;
        ticks[237] = -36896767;
        ticks[238] = -36896767;
        ticks[239] = -36896767;
        ticks[240] = -36896767;
        ticks[241] = -36713242;
        ticks[242] = -36466878;
        ticks[243] = -36160193;
        ticks[244] = -35741173;
        ticks[245] = -35102218;
        ticks[246] = -34405690;
        ticks[247] = -33525071;
        ticks[248] = -32531242;
        ticks[249] = -31537413;
        ticks[250] = -30652009;
        ticks[251] = -29843844;
        ticks[252] = -29066418;
        ticks[253] = -28328110;
        ticks[254] = -27614965;
        ticks[255] = -26908933;
        ticks[256] = -26202901;
        ticks[257] = -25530005;
        ticks[258] = -24857109;
        ticks[259] = -24177433;
        ticks[260] = -23497757;
        ticks[261] = -22824861;
        ticks[262] = -22154225;
        ticks[263] = -21515270;
        ticks[264] = -21019473;
        ticks[265] = -20561090;
        ticks[266] = -20163254;
        ticks[267] = -19764005;
        ticks[268] = -19344985;
        ticks[269] = -18982285;
        ticks[270] = -18657728;
        ticks[271] = -18314737;
        ticks[272] = -18088643;
        ticks[273] = -17864804;
        ticks[274] = -17640965;
        ticks[275] = -17429156;
        ticks[276] = -17216595;
        // The last 23 entries, 277 to 299, all hold -16777215.
        ticks[277] = -16777215;
        ticks[278] = -16777215;
        ticks[279] = -16777215;
        ticks[280] = -16777215;
        ticks[281] = -16777215;
        ticks[282] = -16777215;
        ticks[283] = -16777215;
        ticks[284] = -16777215;
        ticks[285] = -16777215;
        ticks[286] = -16777215;
        ticks[287] = -16777215;
        ticks[288] = -16777215;
        ticks[289] = -16777215;
        ticks[290] = -16777215;
        ticks[291] = -16777215;
        ticks[292] = -16777215;
        ticks[293] = -16777215;
        ticks[294] = -16777215;
        ticks[295] = -16777215;
        ticks[296] = -16777215;
        ticks[297] = -16777215;
        ticks[298] = -16777215;
        ticks[299] = -16777215;
        // Second array, which is replayPosY when called from loadReplay. It is 0 everywhere except
        // two runs of ten entries, 56–65 and 228–237. These runs lie inside the two identical
        // 12-entry blocks of the fifth array at 55–66 and 227–238.
        x[0] = 0;
        x[1] = 0;
        x[2] = 0;
        x[3] = 0;
        x[4] = 0;
        x[5] = 0;
        x[6] = 0;
        x[7] = 0;
        x[8] = 0;
        x[9] = 0;
        x[10] = 0;
        x[11] = 0;
        x[12] = 0;
        x[13] = 0;
        x[14] = 0;
        x[15] = 0;
        x[16] = 0;
        x[17] = 0;
        x[18] = 0;
        x[19] = 0;
        x[20] = 0;
        x[21] = 0;
        x[22] = 0;
        x[23] = 0;
        x[24] = 0;
        x[25] = 0;
        x[26] = 0;
        x[27] = 0;
        x[28] = 0;
        x[29] = 0;
        x[30] = 0;
        x[31] = 0;
        x[32] = 0;
        x[33] = 0;
        x[34] = 0;
        x[35] = 0;
        x[36] = 0;
        x[37] = 0;
        x[38] = 0;
        x[39] = 0;
        x[40] = 0;
        x[41] = 0;
        x[42] = 0;
        x[43] = 0;
        x[44] = 0;
        x[45] = 0;
        x[46] = 0;
        x[47] = 0;
        x[48] = 0;
        x[49] = 0;
        x[50] = 0;
        x[51] = 0;
        x[52] = 0;
        x[53] = 0;
        x[54] = 0;
        x[55] = 0;
        // The first run rises over 56–58 to 1310720 at index 59. It then falls by a fixed 205783
        // per entry, 1310720 − 205783 = 1104937, down to 76022 at 65, and index 66 returns to 0.
        x[56] = 270363;
        x[57] = 581199;
        x[58] = 909691;
        x[59] = 1310720;
        x[60] = 1104937;
        x[61] = 899154;
        x[62] = 693371;
        x[63] = 487588;
        x[64] = 281805;
        x[65] = 76022;
        x[66] = 0;
        x[67] = 0;
        x[68] = 0;
        x[69] = 0;
        x[70] = 0;
        x[71] = 0;
        x[72] = 0;
        x[73] = 0;
        x[74] = 0;
        x[75] = 0;
        x[76] = 0;
        x[77] = 0;
        x[78] = 0;
        x[79] = 0;
        x[80] = 0;
        x[81] = 0;
        x[82] = 0;
        x[83] = 0;
        x[84] = 0;
        x[85] = 0;
        x[86] = 0;
        x[87] = 0;
        x[88] = 0;
        x[89] = 0;
        x[90] = 0;
        x[91] = 0;
        x[92] = 0;
        x[93] = 0;
        x[94] = 0;
        x[95] = 0;
        x[96] = 0;
        x[97] = 0;
        x[98] = 0;
        x[99] = 0;
        x[100] = 0;
        x[101] = 0;
        x[102] = 0;
        x[103] = 0;
        x[104] = 0;
        x[105] = 0;
        x[106] = 0;
        x[107] = 0;
        x[108] = 0;
        x[109] = 0;
        x[110] = 0;
        x[111] = 0;
        x[112] = 0;
        x[113] = 0;
        x[114] = 0;
        x[115] = 0;
        x[116] = 0;
        x[117] = 0;
        x[118] = 0;
        x[119] = 0;
        x[120] = 0;
        x[121] = 0;
        x[122] = 0;
        x[123] = 0;
        x[124] = 0;
        x[125] = 0;
        x[126] = 0;
        x[127] = 0;
        x[128] = 0;
        x[129] = 0;
        x[130] = 0;
        x[131] = 0;
        x[132] = 0;
        x[133] = 0;
        x[134] = 0;
        x[135] = 0;
        x[136] = 0;
        x[137] = 0;
        x[138] = 0;
        x[139] = 0;
        x[140] = 0;
        x[141] = 0;
        x[142] = 0;
        x[143] = 0;
        x[144] = 0;
        x[145] = 0;
        x[146] = 0;
        x[147] = 0;
        x[148] = 0;
        x[149] = 0;
        x[150] = 0;
        x[151] = 0;
        x[152] = 0;
        x[153] = 0;
        x[154] = 0;
        x[155] = 0;
        x[156] = 0;
        x[157] = 0;
        x[158] = 0;
        x[159] = 0;
        x[160] = 0;
        x[161] = 0;
        x[162] = 0;
        x[163] = 0;
        x[164] = 0;
        x[165] = 0;
        x[166] = 0;
        x[167] = 0;
        x[168] = 0;
        x[169] = 0;
        x[170] = 0;
        x[171] = 0;
        x[172] = 0;
        x[173] = 0;
        x[174] = 0;
        x[175] = 0;
        x[176] = 0;
        x[177] = 0;
        x[178] = 0;
        x[179] = 0;
        x[180] = 0;
        x[181] = 0;
        x[182] = 0;
        x[183] = 0;
        x[184] = 0;
        x[185] = 0;
        x[186] = 0;
        x[187] = 0;
        x[188] = 0;
        x[189] = 0;
        x[190] = 0;
        x[191] = 0;
        x[192] = 0;
        x[193] = 0;
        x[194] = 0;
        x[195] = 0;
        x[196] = 0;
        x[197] = 0;
        x[198] = 0;
        x[199] = 0;
        x[200] = 0;
        x[201] = 0;
        x[202] = 0;
        x[203] = 0;
        x[204] = 0;
        x[205] = 0;
        x[206] = 0;
        x[207] = 0;
        x[208] = 0;
        x[209] = 0;
        x[210] = 0;
        x[211] = 0;
        x[212] = 0;
        x[213] = 0;
        x[214] = 0;
        x[215] = 0;
        x[216] = 0;
        x[217] = 0;
        x[218] = 0;
        x[219] = 0;
        x[220] = 0;
        x[221] = 0;
        x[222] = 0;
        x[223] = 0;
        x[224] = 0;
        x[225] = 0;
        x[226] = 0;
        x[227] = 0;
        // The second run climbs in steps of 331801 (121074 + 331801 = 452875, then 784676) to the
        // same peak of 1310720 at 231. Entries 232 to 237 repeat the first run's entries 60 to 65
        // exactly.
        x[228] = 121074;
        x[229] = 452875;
        x[230] = 784676;
        x[231] = 1310720;
        x[232] = 1104937;
        x[233] = 899154;
        x[234] = 693371;
        x[235] = 487588;
        x[236] = 281805;
        x[237] = 76022;
        x[238] = 0;
        x[239] = 0;
        x[240] = 0;
        x[241] = 0;
        x[242] = 0;
        x[243] = 0;
        x[244] = 0;
        x[245] = 0;
        x[246] = 0;
        x[247] = 0;
        x[248] = 0;
        x[249] = 0;
        x[250] = 0;
        x[251] = 0;
        x[252] = 0;
        x[253] = 0;
        x[254] = 0;
        x[255] = 0;
        x[256] = 0;
        x[257] = 0;
        x[258] = 0;
        x[259] = 0;
        x[260] = 0;
        x[261] = 0;
        x[262] = 0;
        x[263] = 0;
        x[264] = 0;
        x[265] = 0;
        x[266] = 0;
        x[267] = 0;
        x[268] = 0;
        x[269] = 0;
        x[270] = 0;
        x[271] = 0;
        x[272] = 0;
        x[273] = 0;
        x[274] = 0;
        x[275] = 0;
        x[276] = 0;
        x[277] = 0;
        x[278] = 0;
        x[279] = 0;
        x[280] = 0;
        x[281] = 0;
        x[282] = 0;
        x[283] = 0;
        x[284] = 0;
        x[285] = 0;
        x[286] = 0;
        x[287] = 0;
        x[288] = 0;
        x[289] = 0;
        x[290] = 0;
        x[291] = 0;
        x[292] = 0;
        x[293] = 0;
        x[294] = 0;
        x[295] = 0;
        x[296] = 0;
        x[297] = 0;
        x[298] = 0;
        x[299] = 0;
        // Third array, which is replayPosZ when called from loadReplay. It starts at 175973500 and
        // falls entry by entry to -98537255 at 291, with two exceptions. Index 193 rises above 192
        // and holds one value through 200, and 292–299 step back to index 290's value.
        y[0] = 175973500;
        y[1] = 175781467;
        y[2] = 175395588;
        y[3] = 174947863;
        y[4] = 174306292;
        y[5] = 173536876;
        y[6] = 172705614;
        y[7] = 171812506;
        y[8] = 170923552;
        y[9] = 170038752;
        y[10] = 169158107;
        y[11] = 168215616;
        y[12] = 167227694;
        y[13] = 166239772;
        y[14] = 165251850;
        // Over indices 11 to 20 each entry is exactly 987922 below the previous one: 168215616 −
        // 987922 = 167227694.
        y[15] = 164263928;
        y[16] = 163276006;
        y[17] = 162288084;
        y[18] = 161300162;
        y[19] = 160312240;
        y[20] = 159324318;
        y[21] = 158337752;
        y[22] = 157351186;
        y[23] = 156364620;
        y[24] = 155378054;
        y[25] = 154391488;
        y[26] = 153404922;
        y[27] = 152417150;
        y[28] = 151429378;
        y[29] = 150441606;
        y[30] = 149453834;
        y[31] = 148466062;
        y[32] = 147478290;
        y[33] = 146427442;
        y[34] = 145439670;
        y[35] = 144451898;
        y[36] = 143401050;
        y[37] = 142354143;
        y[38] = 141366371;
        y[39] = 140378599;
        y[40] = 139327751;
        y[41] = 138280844;
        y[42] = 137293072;
        y[43] = 136305300;
        y[44] = 135254452;
        y[45] = 134206009;
        y[46] = 133220498;
        y[47] = 132233178;
        y[48] = 131186112;
        y[49] = 130135104;
        y[50] = 128961916;
        y[51] = 127851781;
        y[52] = 126747744;
        y[53] = 125581000;
        y[54] = 124476963;
        y[55] = 123303775;
        y[56] = 122130587;
        y[57] = 121020452;
        y[58] = 119847264;
        y[59] = 119164015;
        y[60] = 117979007;
        y[61] = 116805819;
        y[62] = 115632631;
        y[63] = 114459443;
        y[64] = 113290195;
        y[65] = 112176118;
        y[66] = 111065983;
        y[67] = 109955848;
        y[68] = 108845713;
        y[69] = 107673241;
        y[70] = 106559843;
        y[71] = 105450385;
        y[72] = 104277913;
        y[73] = 103105441;
        y[74] = 101995983;
        y[75] = 100823511;
        y[76] = 99713545;
        y[77] = 98603579;
        y[78] = 97430570;
        y[79] = 96320604;
        y[80] = 95147595;
        y[81] = 94037629;
        y[82] = 92925081;
        y[83] = 91835357;
        y[84] = 90683740;
        y[85] = 89511268;
        y[86] = 88338259;
        y[87] = 87169189;
        y[88] = 86000476;
        y[89] = 84836041;
        y[90] = 83671606;
        y[91] = 82569754;
        y[92] = 81399430;
        y[93] = 80244071;
        y[94] = 79105737;
        y[95] = 77978735;
        y[96] = 76890990;
        y[97] = 75825918;
        y[98] = 74809922;
        y[99] = 73793926;
        y[100] = 72781342;
        y[101] = 71765346;
        y[102] = 70840862;
        y[103] = 69969026;
        y[104] = 69184012;
        y[105] = 68398998;
        y[106] = 67613984;
        y[107] = 66828970;
        y[108] = 65920294;
        y[109] = 65008556;
        y[110] = 64087632;
        y[111] = 63166708;
        y[112] = 62245784;
        y[113] = 61351458;
        y[114] = 60457132;
        y[115] = 59562806;
        y[116] = 58638322;
        y[117] = 57704524;
        y[118] = 56743521;
        y[119] = 55782518;
        y[120] = 54897113;
        y[121] = 54059202;
        y[122] = 53281775;
        y[123] = 52504348;
        y[124] = 51734676;
        y[125] = 50957249;
        y[126] = 50179822;
        y[127] = 49272062;
        y[128] = 48364302;
        y[129] = 47456542;
        y[130] = 46641579;
        y[131] = 45818405;
        y[132] = 45033391;
        y[133] = 44240468;
        y[134] = 43458090;
        y[135] = 42673076;
        y[136] = 41918978;
        y[137] = 41157282;
        y[138] = 40403184;
        y[139] = 39595018;
        y[140] = 38670534;
        y[141] = 37736736;
        y[142] = 36766051;
        y[143] = 35795366;
        y[144] = 34824681;
        y[145] = 33930355;
        y[146] = 33063713;
        y[147] = 32325404;
        y[148] = 31579656;
        y[149] = 30833908;
        y[150] = 30095599;
        y[151] = 29357290;
        y[152] = 28574912;
        y[153] = 27745359;
        y[154] = 26915806;
        y[155] = 26086253;
        y[156] = 25256700;
        y[157] = 24427147;
        y[158] = 23546527;
        y[159] = 22674691;
        y[160] = 21802855;
        y[161] = 20931019;
        y[162] = 20019281;
        y[163] = 19070165;
        y[164] = 18121049;
        y[165] = 17140437;
        y[166] = 16156520;
        y[167] = 15172603;
        y[168] = 14188686;
        y[169] = 13143367;
        y[170] = 12048103;
        y[171] = 10881359;
        y[172] = 9708171;
        y[173] = 8545345;
        y[174] = 7386603;
        y[175] = 6227861;
        y[176] = 5069119;
        y[177] = 3910377;
        y[178] = 2738800;
        y[179] = 1558312;
        y[180] = 403681;
        // The sign changes between 180 (403681) and 181 (-740933).
        y[181] = -740933;
        y[182] = -1874130;
        y[183] = -3007327;
        y[184] = -4102591;
        y[185] = -5193393;
        y[186] = -6199006;
        y[187] = -7192836;
        y[188] = -8176753;
        y[189] = -9160670;
        y[190] = -10141282;
        y[191] = -11135112;
        y[192] = -12105797;
        // Indices 193–200 all hold -10725793. Over these same indices the first array is also
        // constant, and the fifth has its block 43, 43, 44, 45, 46, 48, 0, 0.
        y[193] = -10725793;
        y[194] = -10725793;
        y[195] = -10725793;
        y[196] = -10725793;
        y[197] = -10725793;
        y[198] = -10725793;
        y[199] = -10725793;
        y[200] = -10725793;
        y[201] = -10809604;
        y[202] = -10977289;
        y[203] = -11225495;
        y[204] = -11559236;
        y[205] = -11975988;
        y[206] = -12562022;
        y[207] = -13187933;
        y[208] = -13985568;
        y[209] = -14830771;
        y[210] = -15711391;
        y[211] = -16583227;
        y[212] = -17406401;
        y[213] = -18229575;
        y[214] = -19052749;
        y[215] = -19845672;
        y[216] = -20638595;
        y[217] = -21431518;
        y[218] = -22224441;
        y[219] = -23017364;
        y[220] = -23810287;
        y[221] = -24648198;
        y[222] = -25642028;
        y[223] = -26724585;
        y[224] = -27830883;
        y[225] = -28937181;
        y[226] = -29982500;
        y[227] = -31167508;
        y[228] = -32340696;
        y[229] = -33525704;
        y[230] = -34710712;
        y[231] = -35840444;
        y[232] = -37025452;
        y[233] = -38210460;
        y[234] = -39383648;
        y[235] = -40556836;
        y[236] = -41730024;
        y[237] = -42915032;
        y[238] = -44088220;
        y[239] = -45261408;
        y[240] = -46446416;
        y[241] = -47605158;
        y[242] = -48764255;
        y[243] = -49908869;
        y[244] = -51000454;
        y[245] = -51984371;
        y[246] = -52943050;
        y[247] = -53735973;
        y[248] = -54381367;
        y[249] = -55026761;
        y[250] = -55796433;
        y[251] = -56663075;
        y[252] = -57557401;
        y[253] = -58469139;
        y[254] = -59415522;
        y[255] = -60352465;
        y[256] = -61289408;
        y[257] = -62250411;
        y[258] = -63211414;
        y[259] = -64182099;
        y[260] = -65152784;
        y[261] = -66113787;
        y[262] = -67071562;
        y[263] = -68055479;
        y[264] = -69118735;
        y[265] = -70198657;
        y[266] = -71235056;
        y[267] = -72275135;
        y[268] = -73366720;
        y[269] = -74420092;
        y[270] = -75481713;
        y[271] = -76603632;
        y[272] = -77766852;
        y[273] = -78918469;
        y[274] = -80070086;
        y[275] = -81159810;
        y[276] = -82253403;
        y[277] = -83422651;
        y[278] = -84595839;
        y[279] = -85769027;
        y[280] = -86879162;
        y[281] = -88052350;
        y[282] = -89166427;
        y[283] = -90335675;
        y[284] = -90387992;
        y[285] = -91561180;
        y[286] = -92734368;
        y[287] = -93844503;
        y[288] = -95017691;
        y[289] = -96190879;
        y[290] = -97364067;
        y[291] = -98537255;
        // Index 291 holds this array's lowest value, -98537255. Indices 292 to 299 repeat
        // -97364067, the value at 290.
        y[292] = -97364067;
        y[293] = -97364067;
        y[294] = -97364067;
        y[295] = -97364067;
        y[296] = -97364067;
        y[297] = -97364067;
        y[298] = -97364067;
        y[299] = -97364067;
        // Fourth array, which is replayHeadings when called from loadReplay. It is 0 over 0–20,
        // 48–51, 55–68, 172, 227–240 and 277–299. Each of these ranges lies inside a range where
        // the first array is constant.
        angles[0] = 0;
        angles[1] = 0;
        angles[2] = 0;
        angles[3] = 0;
        angles[4] = 0;
        angles[5] = 0;
        angles[6] = 0;
        angles[7] = 0;
        angles[8] = 0;
        angles[9] = 0;
        angles[10] = 0;
        angles[11] = 0;
        angles[12] = 0;
        angles[13] = 0;
        angles[14] = 0;
        angles[15] = 0;
        angles[16] = 0;
        angles[17] = 0;
        angles[18] = 0;
        angles[19] = 0;
        angles[20] = 0;
        // From 21 the values jump to a high band: 23396352 over 21–26 and 23527424 over 27–44.
        // Later entries switch between values above 19000000 and values below 4000000, with
        // nothing in between.
        angles[21] = 23396352;
        angles[22] = 23396352;
        angles[23] = 23396352;
        angles[24] = 23396352;
        angles[25] = 23396352;
        angles[26] = 23396352;
        angles[27] = 23527424;
        angles[28] = 23527424;
        angles[29] = 23527424;
        angles[30] = 23527424;
        angles[31] = 23527424;
        angles[32] = 23527424;
        angles[33] = 23527424;
        angles[34] = 23527424;
        angles[35] = 23527424;
        angles[36] = 23527424;
        angles[37] = 23527424;
        angles[38] = 23527424;
        angles[39] = 23527424;
        angles[40] = 23527424;
        angles[41] = 23527424;
        angles[42] = 23527424;
        angles[43] = 23527424;
        angles[44] = 23527424;
        angles[45] = 23330816;
        angles[46] = 23330816;
        angles[47] = 23461888;
        angles[48] = 0;
        angles[49] = 0;
        angles[50] = 0;
        angles[51] = 0;
        angles[52] = 393216;
        angles[53] = 393216;
        angles[54] = 393216;
        angles[55] = 0;
        angles[56] = 0;
        angles[57] = 0;
        angles[58] = 0;
        angles[59] = 0;
        angles[60] = 0;
        angles[61] = 0;
        angles[62] = 0;
        angles[63] = 0;
        angles[64] = 0;
        angles[65] = 0;
        angles[66] = 0;
        angles[67] = 0;
        angles[68] = 0;
        angles[69] = 131072;
        angles[70] = 131072;
        angles[71] = 131072;
        angles[72] = 131072;
        angles[73] = 131072;
        angles[74] = 131072;
        angles[75] = 131072;
        angles[76] = 23527424;
        angles[77] = 23527424;
        angles[78] = 23527424;
        angles[79] = 23527424;
        angles[80] = 23527424;
        angles[81] = 65536;
        angles[82] = 196608;
        angles[83] = 720896;
        angles[84] = 720896;
        angles[85] = 131072;
        angles[86] = 23527424;
        angles[87] = 23527424;
        angles[88] = 327680;
        angles[89] = 458752;
        angles[90] = 458752;
        angles[91] = 458752;
        angles[92] = 262144;
        angles[93] = 655360;
        angles[94] = 917504;
        angles[95] = 1179648;
        angles[96] = 1441792;
        angles[97] = 1703936;
        angles[98] = 1966080;
        angles[99] = 1966080;
        angles[100] = 1966080;
        angles[101] = 1966080;
        angles[102] = 2490368;
        angles[103] = 2752512;
        angles[104] = 3145728;
        angles[105] = 3145728;
        angles[106] = 3145728;
        angles[107] = 3145728;
        angles[108] = 2555904;
        angles[109] = 2555904;
        angles[110] = 2555904;
        angles[111] = 2555904;
        angles[112] = 2555904;
        angles[113] = 2686976;
        angles[114] = 2686976;
        angles[115] = 2686976;
        angles[116] = 2490368;
        angles[117] = 2490368;
        angles[118] = 2293760;
        angles[119] = 2293760;
        angles[120] = 2686976;
        angles[121] = 2949120;
        angles[122] = 3211264;
        angles[123] = 3211264;
        angles[124] = 3211264;
        angles[125] = 3211264;
        angles[126] = 3211264;
        angles[127] = 2621440;
        angles[128] = 2621440;
        angles[129] = 2621440;
        angles[130] = 3014656;
        angles[131] = 3014656;
        angles[132] = 3145728;
        angles[133] = 3145728;
        angles[134] = 3145728;
        angles[135] = 3145728;
        angles[136] = 3276800;
        angles[137] = 3276800;
        angles[138] = 3276800;
        angles[139] = 3080192;
        angles[140] = 2490368;
        angles[141] = 2490368;
        angles[142] = 2293760;
        angles[143] = 2293760;
        angles[144] = 2293760;
        angles[145] = 2686976;
        angles[146] = 2818048;
        angles[147] = 3342336;
        angles[148] = 3342336;
        angles[149] = 3342336;
        angles[150] = 3342336;
        angles[151] = 3342336;
        angles[152] = 3145728;
        angles[153] = 2949120;
        angles[154] = 2949120;
        angles[155] = 2949120;
        angles[156] = 2949120;
        angles[157] = 2949120;
        angles[158] = 2752512;
        angles[159] = 2752512;
        angles[160] = 2752512;
        angles[161] = 2752512;
        angles[162] = 2555904;
        angles[163] = 2359296;
        angles[164] = 2359296;
        angles[165] = 2162688;
        angles[166] = 2162688;
        angles[167] = 2162688;
        angles[168] = 2162688;
        angles[169] = 1769472;
        angles[170] = 1376256;
        angles[171] = 393216;
        angles[172] = 0;
        angles[173] = 23199744;
        angles[174] = 23003136;
        angles[175] = 23003136;
        angles[176] = 23003136;
        angles[177] = 23003136;
        angles[178] = 23396352;
        angles[179] = 327680;
        angles[180] = 851968;
        angles[181] = 983040;
        angles[182] = 983040;
        angles[183] = 983040;
        angles[184] = 1376256;
        angles[185] = 1507328;
        angles[186] = 2031616;
        angles[187] = 2162688;
        angles[188] = 2162688;
        angles[189] = 2162688;
        angles[190] = 2162688;
        angles[191] = 2162688;
        angles[192] = 2293760;
        angles[193] = 2686976;
        angles[194] = 2686976;
        angles[195] = 2686976;
        angles[196] = 2686976;
        angles[197] = 2686976;
        angles[198] = 3211264;
        angles[199] = 3342336;
        angles[200] = 3604480;
        angles[201] = 3735552;
        angles[202] = 3735552;
        angles[203] = 3735552;
        angles[204] = 3735552;
        angles[205] = 3735552;
        angles[206] = 3735552;
        angles[207] = 3735552;
        angles[208] = 2949120;
        angles[209] = 2752512;
        angles[210] = 2752512;
        angles[211] = 2752512;
        angles[212] = 3014656;
        angles[213] = 3014656;
        angles[214] = 3014656;
        angles[215] = 3145728;
        angles[216] = 3145728;
        angles[217] = 3145728;
        angles[218] = 3145728;
        angles[219] = 3145728;
        angles[220] = 3145728;
        angles[221] = 2949120;
        angles[222] = 2162688;
        angles[223] = 1572864;
        angles[224] = 1376256;
        angles[225] = 1376256;
        angles[226] = 1769472;
        angles[227] = 0;
        angles[228] = 0;
        angles[229] = 0;
        angles[230] = 0;
        angles[231] = 0;
        angles[232] = 0;
        angles[233] = 0;
        angles[234] = 0;
        angles[235] = 0;
        angles[236] = 0;
        angles[237] = 0;
        angles[238] = 0;
        angles[239] = 0;
        angles[240] = 0;
        angles[241] = 23003136;
        angles[242] = 22806528;
        angles[243] = 22609920;
        angles[244] = 22216704;
        angles[245] = 21430272;
        angles[246] = 21233664;
        angles[247] = 20447232;
        angles[248] = 19857408;
        angles[249] = 19857408;
        angles[250] = 20381696;
        angles[251] = 20774912;
        angles[252] = 20905984;
        angles[253] = 21037056;
        angles[254] = 21168128;
        angles[255] = 21168128;
        angles[256] = 21168128;
        angles[257] = 21299200;
        angles[258] = 21299200;
        angles[259] = 21299200;
        angles[260] = 21299200;
        angles[261] = 21299200;
        angles[262] = 21299200;
        angles[263] = 21430272;
        angles[264] = 21954560;
        angles[265] = 22085632;
        angles[266] = 22216704;
        angles[267] = 22216704;
        angles[268] = 22216704;
        angles[269] = 22347776;
        angles[270] = 22478848;
        angles[271] = 22478848;
        angles[272] = 22872064;
        angles[273] = 22872064;
        angles[274] = 22872064;
        angles[275] = 22872064;
        angles[276] = 22872064;
        // The last 23 entries are zero again, over the same indices where the first array holds
        // -16777215.
        angles[277] = 0;
        angles[278] = 0;
        angles[279] = 0;
        angles[280] = 0;
        angles[281] = 0;
        angles[282] = 0;
        angles[283] = 0;
        angles[284] = 0;
        angles[285] = 0;
        angles[286] = 0;
        angles[287] = 0;
        angles[288] = 0;
        angles[289] = 0;
        angles[290] = 0;
        angles[291] = 0;
        angles[292] = 0;
        angles[293] = 0;
        angles[294] = 0;
        angles[295] = 0;
        angles[296] = 0;
        angles[297] = 0;
        angles[298] = 0;
        angles[299] = 0;
        // Fifth array, which is replayActions when called from loadReplay. Its values are small
        // ints, mostly the five-step cycle 6, 7, 8, 9, 11, broken at fixed places by other short
        // sequences.
        flags[0] = 6;
        flags[1] = 7;
        flags[2] = 8;
        flags[3] = 9;
        flags[4] = 11;
        flags[5] = 50;
        flags[6] = 6;
        flags[7] = 7;
        // Indices 8 to 12 hold 13, 14, 15, 16, 18, a block that recurs unchanged at 33–37.
        flags[8] = 13;
        flags[9] = 14;
        flags[10] = 15;
        flags[11] = 16;
        flags[12] = 18;
        flags[13] = 6;
        flags[14] = 6;
        flags[15] = 7;
        flags[16] = 8;
        flags[17] = 9;
        flags[18] = 11;
        flags[19] = 6;
        flags[20] = 7;
        flags[21] = 8;
        flags[22] = 9;
        flags[23] = 11;
        flags[24] = 6;
        flags[25] = 7;
        flags[26] = 8;
        flags[27] = 9;
        flags[28] = 11;
        flags[29] = 6;
        flags[30] = 7;
        flags[31] = 8;
        flags[32] = 9;
        flags[33] = 13;
        flags[34] = 14;
        flags[35] = 15;
        flags[36] = 16;
        flags[37] = 18;
        flags[38] = 6;
        flags[39] = 6;
        flags[40] = 7;
        flags[41] = 8;
        flags[42] = 9;
        flags[43] = 11;
        flags[44] = 6;
        flags[45] = 7;
        flags[46] = 8;
        flags[47] = 9;
        flags[48] = 11;
        flags[49] = 6;
        flags[50] = 7;
        flags[51] = 8;
        flags[52] = 9;
        flags[53] = 11;
        flags[54] = 6;
        // Index 55 starts the 12-entry block 50, 50, 51, 52, 20, 20, 21, 22, 23, 25, 26, 27, which
        // recurs unchanged at 227–238.
        flags[55] = 50;
        flags[56] = 50;
        flags[57] = 51;
        flags[58] = 52;
        flags[59] = 20;
        flags[60] = 20;
        flags[61] = 21;
        flags[62] = 22;
        flags[63] = 23;
        flags[64] = 25;
        flags[65] = 26;
        flags[66] = 27;
        flags[67] = 6;
        // From 68 to 192 the cycle 6, 7, 8, 9, 11 runs unbroken 25 times, 125 entries in all.
        flags[68] = 6;
        flags[69] = 7;
        flags[70] = 8;
        flags[71] = 9;
        flags[72] = 11;
        flags[73] = 6;
        flags[74] = 7;
        flags[75] = 8;
        flags[76] = 9;
        flags[77] = 11;
        flags[78] = 6;
        flags[79] = 7;
        flags[80] = 8;
        flags[81] = 9;
        flags[82] = 11;
        flags[83] = 6;
        flags[84] = 7;
        flags[85] = 8;
        flags[86] = 9;
        flags[87] = 11;
        flags[88] = 6;
        flags[89] = 7;
        flags[90] = 8;
        flags[91] = 9;
        flags[92] = 11;
        flags[93] = 6;
        flags[94] = 7;
        flags[95] = 8;
        flags[96] = 9;
        flags[97] = 11;
        flags[98] = 6;
        flags[99] = 7;
        flags[100] = 8;
        flags[101] = 9;
        flags[102] = 11;
        flags[103] = 6;
        flags[104] = 7;
        flags[105] = 8;
        flags[106] = 9;
        flags[107] = 11;
        flags[108] = 6;
        flags[109] = 7;
        flags[110] = 8;
        flags[111] = 9;
        flags[112] = 11;
        flags[113] = 6;
        flags[114] = 7;
        flags[115] = 8;
        flags[116] = 9;
        flags[117] = 11;
        flags[118] = 6;
        flags[119] = 7;
        flags[120] = 8;
        flags[121] = 9;
        flags[122] = 11;
        flags[123] = 6;
        flags[124] = 7;
        flags[125] = 8;
        flags[126] = 9;
        flags[127] = 11;
        flags[128] = 6;
        flags[129] = 7;
        flags[130] = 8;
        flags[131] = 9;
        flags[132] = 11;
        flags[133] = 6;
        flags[134] = 7;
        flags[135] = 8;
        flags[136] = 9;
        flags[137] = 11;
        flags[138] = 6;
        flags[139] = 7;
        flags[140] = 8;
        flags[141] = 9;
        flags[142] = 11;
        flags[143] = 6;
        flags[144] = 7;
        flags[145] = 8;
        flags[146] = 9;
        flags[147] = 11;
        flags[148] = 6;
        flags[149] = 7;
        flags[150] = 8;
        flags[151] = 9;
        flags[152] = 11;
        flags[153] = 6;
        flags[154] = 7;
        flags[155] = 8;
        flags[156] = 9;
        flags[157] = 11;
        flags[158] = 6;
        flags[159] = 7;
        flags[160] = 8;
        flags[161] = 9;
        flags[162] = 11;
        flags[163] = 6;
        flags[164] = 7;
        flags[165] = 8;
        flags[166] = 9;
        flags[167] = 11;
        flags[168] = 6;
        flags[169] = 7;
        flags[170] = 8;
        flags[171] = 9;
        flags[172] = 11;
        flags[173] = 6;
        flags[174] = 7;
        flags[175] = 8;
        flags[176] = 9;
        flags[177] = 11;
        flags[178] = 6;
        flags[179] = 7;
        flags[180] = 8;
        flags[181] = 9;
        flags[182] = 11;
        flags[183] = 6;
        flags[184] = 7;
        flags[185] = 8;
        flags[186] = 9;
        flags[187] = 11;
        flags[188] = 6;
        flags[189] = 7;
        flags[190] = 8;
        flags[191] = 9;
        flags[192] = 11;
        // Indices 193 to 200 hold 43, 43, 44, 45, 46, 48, 0, 0; the same eight values close the
        // table at 292–299.
        flags[193] = 43;
        flags[194] = 43;
        flags[195] = 44;
        flags[196] = 45;
        flags[197] = 46;
        flags[198] = 48;
        flags[199] = 0;
        flags[200] = 0;
        flags[201] = 6;
        flags[202] = 7;
        flags[203] = 8;
        flags[204] = 9;
        flags[205] = 11;
        flags[206] = 6;
        flags[207] = 6;
        flags[208] = 7;
        flags[209] = 8;
        flags[210] = 9;
        flags[211] = 11;
        flags[212] = 6;
        flags[213] = 7;
        flags[214] = 8;
        flags[215] = 9;
        flags[216] = 11;
        flags[217] = 6;
        flags[218] = 7;
        flags[219] = 8;
        flags[220] = 9;
        flags[221] = 11;
        flags[222] = 6;
        flags[223] = 7;
        flags[224] = 8;
        flags[225] = 9;
        flags[226] = 11;
        flags[227] = 50;
        flags[228] = 50;
        flags[229] = 51;
        flags[230] = 52;
        flags[231] = 20;
        flags[232] = 20;
        flags[233] = 21;
        flags[234] = 22;
        flags[235] = 23;
        flags[236] = 25;
        flags[237] = 26;
        flags[238] = 27;
        flags[239] = 6;
        // From 240 to 274 the cycle repeats 7 times unbroken (35 entries), and then 275 and 276
        // hold 13 and 14.
        flags[240] = 6;
        flags[241] = 7;
        flags[242] = 8;
        flags[243] = 9;
        flags[244] = 11;
        flags[245] = 6;
        flags[246] = 7;
        flags[247] = 8;
        flags[248] = 9;
        flags[249] = 11;
        flags[250] = 6;
        flags[251] = 7;
        flags[252] = 8;
        flags[253] = 9;
        flags[254] = 11;
        flags[255] = 6;
        flags[256] = 7;
        flags[257] = 8;
        flags[258] = 9;
        flags[259] = 11;
        flags[260] = 6;
        flags[261] = 7;
        flags[262] = 8;
        flags[263] = 9;
        flags[264] = 11;
        flags[265] = 6;
        flags[266] = 7;
        flags[267] = 8;
        flags[268] = 9;
        flags[269] = 11;
        flags[270] = 6;
        flags[271] = 7;
        flags[272] = 8;
        flags[273] = 9;
        flags[274] = 11;
        flags[275] = 13;
        flags[276] = 14;
        // Indices 277 to 287 hold 57, 57, 58, 59, 57, 58, 59, 61, 61, 62, 63, values that appear
        // nowhere else in the table. Over this range the first array is constant and the fourth is
        // zero.
        flags[277] = 57;
        flags[278] = 57;
        flags[279] = 58;
        flags[280] = 59;
        flags[281] = 57;
        flags[282] = 58;
        flags[283] = 59;
        flags[284] = 61;
        flags[285] = 61;
        flags[286] = 62;
        flags[287] = 63;
        flags[288] = 6;
        flags[289] = 6;
        flags[290] = 7;
        flags[291] = 8;
        flags[292] = 43;
        flags[293] = 43;
        flags[294] = 44;
        flags[295] = 45;
        flags[296] = 46;
        flags[297] = 48;
        flags[298] = 0;
        flags[299] = 0;
    }
}
