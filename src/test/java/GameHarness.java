import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Runs Powerinlinex in MicroEmulator's headless host, once per JVM. The canvas's own repaint loop
 * is stopped (its timer schedules nothing and another screen is made current), so the tests drive
 * frames themselves: each frame is GameCanvas.paint, with the back buffer's Graphics replaced by
 * one that records the strings drawn.
 */
class GameHarness {
    static GameCanvas c;
    static final List<String> drawn = new ArrayList<String>();
    private static Common host;

    /** Graphics that records strings and filled areas and, like a device's, refuses null images and strings. */
    static final Graphics REC = new Graphics() {
        private int color, cx, cy, cw = 176, ch = 220;
        private Font font = Font.getDefaultFont();
        public void drawString(String s, int x, int y, int a) { drawn.add(s.toString()); }
        public void drawImage(Image i, int x, int y, int a) { i.getWidth(); }
        public void fillRect(int x, int y, int w, int h) { drawn.add("fill " + w + "x" + h + " " + Integer.toHexString(color)); }
        public void setColor(int rgb) { color = rgb; }
        public int getColor() { return color; }
        public void setFont(Font f) { font = f; }
        public Font getFont() { return font; }
        public void setClip(int x, int y, int w, int h) { cx = x; cy = y; cw = w; ch = h; }
        public int getClipX() { return cx; }
        public int getClipY() { return cy; }
        public int getClipWidth() { return cw; }
        public int getClipHeight() { return ch; }
    };

    /** The running game, started on first use. */
    static GameCanvas game() throws Exception {
        if (c == null) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Powerinlinex"});
            host = (Common) MIDletBridge.getMicroEmulator();
            take();
        }
        return c;
    }

    /** The game loaded at least up to the title, started anew if it has exited. */
    static GameCanvas loaded() throws Exception {
        game();
        return c.state != null && c.gameScreen != null && c.gameScreen.gameState != null ? c : title();
    }

    /** Starts a new Powerinlinex in the same host, keeping the record stores, as a next start does. */
    static GameCanvas restart() throws Exception {
        game();
        Method start = Common.class.getDeclaredMethod("startMidlet", Class.class, org.microemu.MIDletAccess.class);
        start.setAccessible(true);
        start.invoke(host, Powerinlinex.class, null);
        take();
        return c;
    }

    /** Record stores whose every open fails, as on a phone with no room left; false puts the real ones back. */
    static void failingStores(boolean fail) throws Exception {
        game();
        if (!fail) {
            host.setRecordStoreManager(saved);
            return;
        }
        saved = host.getRecordStoreManager();
        host.setRecordStoreManager((RecordStoreManager) Proxy.newProxyInstance(GameHarness.class.getClassLoader(),
                new Class[] {RecordStoreManager.class}, (p, m, a) -> {
                    if (m.getName().equals("openRecordStore")) throw new RecordStoreException("no room");
                    return null;
                }));
    }
    private static RecordStoreManager saved;

    private static void take() throws Exception {
        c = GameCanvas.instance;
        Timer old = c.timer;
        c.timer = new Timer(true) {
            public void schedule(TimerTask t, long delay) { }
        };
        old.cancel();
        Display d = Display.getDisplay(c.midlet);
        d.setCurrent(new Canvas() {
            protected void paint(Graphics g) { }
        });
        final Object done = new Object();
        synchronized (done) {
            d.callSerially(() -> { synchronized (done) { done.notify(); } });
            done.wait(5000);
        }
        c.backGraphics = REC;
    }

    /** Paints n frames, each 300 ms of game time later than the one before. */
    static void frames(int n) {
        for (int k = 0; k < n; k++) {
            TextUtil.startTime -= 300;
            drawn.clear();
            c.paint(REC);
        }
    }

    static void key(int code) {
        c.keyPressed(code);
        if (c.state != null) c.keyReleased(code); // not once the game has exited
    }

    /** A digit or soft key code, or a game action (Canvas.UP ...) mapped to its key code. */
    static void press(int... codes) {
        for (int code : codes) key(code < 0 || code >= 48 ? code : c.getKeyCode(code));
    }

    static boolean shows(String s) { return drawn.contains(s); }

    /** The single record of a store, or null when the store does not exist. */
    static byte[] record(String store) throws Exception {
        try {
            RecordStore rs = RecordStore.openRecordStore(store, false);
            byte[] r = rs.getRecord(rs.enumerateRecords(null, null, false).nextRecordId());
            rs.closeRecordStore();
            return r;
        } catch (RecordStoreException e) {
            return null;
        }
    }

    /** A new start of the game, then a key past the splash and loading to the blinking title. */
    static GameCanvas title() throws Exception {
        restart();
        frames(1);
        key(-7);
        for (int k = 0; k < 30 && !(c.state.stage == 1 && c.selectMenu.state == 6); k++) frames(1);
        return c;
    }

    /** The title, then any key and the slide-in: the main list, drawn. */
    static GameCanvas menu() throws Exception {
        title();
        key(-7);
        frames(9);
        return c;
    }

    static void deleteStores() throws Exception {
        game();
        for (String s : new String[] {"setting", "save", "replay"}) {
            try {
                RecordStore.deleteRecordStore(s);
            } catch (RecordStoreException e) {
                // not there
            }
        }
    }
}
