/*
 * Drives start-up as a phase machine that advances one step per drawScreen call. Phase 0 shows a
 * splash until the timer reaches 200, and phase 1 loads saved data and resets the menus. Phases 2
 * to 10 each load one group of game resources, so the screen can be repainted between loads. The
 * last phase sets stage 1, clears paused and puts the select menu into state 7. loadImages must
 * run before drawScreen because it supplies the images and the gameState reference, and
 * releaseImages nulls that reference again.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class TitleScreen {
    public GameState gameState;
    public Image titleImage;
    public Image waitImage;
    public Image logoImage;
    /**
     * 0 is the splash and 1 to 10 are loading steps; nothing in this class moves it past 10.
     */
    private int phase = 0;
    /**
     * Starting at 100 makes the first drawScreen paint the splash.
     */
    private int timer = 100;

    public void loadImages() {
        this.waitImage = GameCanvas.instance.loadImage("/wait4u.png");
        this.logoImage = GameCanvas.instance.loadImage("/welvelor.png");
        this.titleImage = GameCanvas.instance.loadImage("/title.png");
        // The arrow images are handed to selectMenu, and releaseImages does not clear them.
        GameCanvas.instance.selectMenu.arrowRightImage = GameCanvas.instance.loadImage("/arrow_r.png");
        GameCanvas.instance.selectMenu.arrowLeftImage = GameCanvas.instance.loadImage("/arrow_l.png");
        this.gameState = GameCanvas.instance.state;
    }

    public void releaseImages() {
        if (this.waitImage != null) {
            this.waitImage = null;
        }
        if (this.logoImage != null) {
            this.logoImage = null;
        }
        if (this.titleImage != null) {
            this.titleImage = null;
        }
        this.gameState = null;
        // gc runs after the three image references are dropped. After this, drawScreen fails on
        // the null gameState.
        Runtime.getRuntime().gc();
    }

    public void drawScreen(Graphics g) {
        switch (this.phase) {
            case 0:
                // The splash is painted only at 100; after that each call counts up. The timer
                // reaches 200 through keyPressed or after 99 more calls, and the intro follows.
                switch (this.timer) {
                    case 100:
                        g.setColor(0, 0, 0);
                        g.fillRect(0, 0, this.gameState.screenWidth, this.gameState.screenHeight);
                        // The logo sits horizontally centred 20 pixels above the centre point, and
                        // the wait image 20 pixels below it.
                        g.drawImage(this.logoImage, this.gameState.centerX - (this.logoImage.getWidth() / 2), this.gameState.centerY - 20, Graphics.LEFT | Graphics.TOP);
                        g.drawImage(this.waitImage, this.gameState.centerX - (this.waitImage.getWidth() / 2), this.gameState.centerY + 20, Graphics.LEFT | Graphics.TOP);
                        Runtime.getRuntime().gc();
                        this.timer++;
                        return;
                    case 200:
                        GameCanvas.instance.drawIntro(g);
                        this.phase = 1;
                        // paused stays true through every loading phase until phase 10 clears it.
                        this.gameState.paused = true;
                        return;
                    default:
                        this.timer++;
                        return;
                }
            case 1:
                // Saved settings load before setLanguage, so the language passed is whatever
                // loadSettings left in gameState. Reordering these calls would apply the default
                // language instead.
                this.gameState.player.loadSettings();
                this.gameState.player.loadReplay();
                this.gameState.player.loadProgress();
                GameCanvas.instance.texts.setLanguage(this.gameState.language);
                GameCanvas.instance.selectMenu.reset();
                GameCanvas.instance.gameScreen.reset();
                GameCanvas.instance.gameScreen.drawLeftHint(g);
                this.phase = 2;
                return;
            case 2:
                GameCanvas.instance.gameScreen.loadCarModels(g);
                this.phase = 3;
                return;
            case 3:
                GameCanvas.instance.gameScreen.loadHouseModels(g);
                this.phase = 4;
                return;
            case 4:
                GameCanvas.instance.gameScreen.loadRoadModels(g);
                this.phase = 5;
                return;
            case 5:
                GameCanvas.instance.gameScreen.loadLineModels(g);
                this.phase = 6;
                return;
            case 6:
                GameCanvas.instance.gameScreen.loadSkyAndBoyImages(g);
                this.phase = 7;
                return;
            case 7:
                GameCanvas.instance.gameScreen.loadItemImages(g);
                this.phase = 8;
                return;
            case 8:
                GameCanvas.instance.gameScreen.loadItemImages2(g);
                this.phase = 9;
                return;
            case 9:
                GameCanvas.instance.gameScreen.loadTimeImages(g);
                this.phase = 10;
                return;
            case 10:
                GameCanvas.instance.gameScreen.loadCountdownImages(g);
                // Start-up ends here: stage becomes 1, paused is cleared and selectMenu.state
                // becomes 7.
                this.gameState.stage = 1;
                this.gameState.paused = false;
                GameCanvas.instance.selectMenu.state = 7;
                return;
            default:
                return;
        }
    }

    /**
     * Only phase 0 reacts: any timer from 100 to 199 jumps to 200. A keyPressed before the first
     * paint therefore skips the splash.
     */
    public void keyPressed(int key) {
        switch (this.phase) {
            case 0:
                if (this.timer >= 100 && this.timer < 200) {
                    this.timer = 200;
                    return;
                }
                return;
            default:
                return;
        }
    }
}
