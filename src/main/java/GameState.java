/*
 * Holds the game's shared settings, counters, screen geometry and fixed tables as public fields
 * that other classes read and write directly. TitleScreen reads the screen size and centre and
 * sets paused and stage, and SceneObject.render reads itemSpinAngle. reset returns settings and
 * counters to their starting values, so geometry set once survives a new game.
 */
import com.welvelor.nf3d.AnimationController;

class GameState {
    public AnimationController pausedAnimation = new AnimationController();
    public boolean musicOn = true;
    public boolean vibrationOn = true;
    public boolean paused = false;
    public int stage = 0;
    public int difficulty = 1;
    public int language = 0;
    public boolean over = false;
    public int viewportY;
    public int viewportX;
    public int pausedAnimTime = 0;
    public int viewportWidth;
    public int viewportHeight;
    public int screenWidth;
    public int screenHeight;
    public int itemSpinAngle = 0;
    public int centerX;
    public int centerY;
    public boolean inGame = false;
    /**
     * Free heap sampled at construction; reset samples it again, so after a reset it reflects that
     * moment rather than start-up.
     */
    public long startMemory = Runtime.getRuntime().freeMemory();
    public long elapsedTime = 0;
    public int totalScore = 0;
    public boolean shaking = false;
    public int combo = 0;
    public int multiplier = 1;
    public int tickCount = 0;
    public SaveStore player = new SaveStore();
    public int character = 1;
    public boolean stagesLoaded = false;
    public boolean recordingGhost = false;
    /**
     * distances, intervals, spawnTable and dropTable each have four entries, and defaultSpawn has
     * the same two-int shape as a spawnTable row.
     */
    public int[] distances = {200, 300, 400, 500};
    public int[] intervals = {300, 500, 700, 900};
    public int[][] spawnTable = {new int[]{2, 30}, new int[]{2, 10}, new int[]{1, 50}, new int[]{1, 30}};
    public int[][] dropTable = {new int[]{1, 50}, new int[]{1, 30}, new int[]{1, 10}, new int[]{0, 50}};
    public int[] defaultSpawn = {1, 30};

    /**
     * Restores only rules and counters. Screen size, centre, viewport, pausedAnimation, player
     * and the tables keep their values.
     */
    public void reset() {
        this.stage = 0;
        this.paused = false;
        // musicOn, vibrationOn and language go back to their defaults too, so values loaded into
        // them before a reset are lost.
        this.musicOn = true;
        this.vibrationOn = true;
        this.difficulty = 1;
        this.language = 0;
        this.over = false;
        this.pausedAnimTime = 0;
        this.itemSpinAngle = 0;
        this.inGame = false;
        this.startMemory = Runtime.getRuntime().freeMemory();
        this.elapsedTime = 0;
        this.totalScore = 0;
        this.shaking = false;
        this.combo = 0;
        this.multiplier = 1;
        this.tickCount = 0;
        this.recordingGhost = false;
        this.character = 1;
        this.stagesLoaded = false;
    }
}
