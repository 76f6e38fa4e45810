// Plain stand-in for the phone's JSR-184 (M3G) renderer, which no package registry serves.
// It has only the members this project calls, and it draws no geometry.
package javax.microedition.m3g;

import javax.microedition.lcdui.Graphics;

/**
 * One instance. clear fills the viewport of the bound lcdui Graphics with the background colour;
 * render draws nothing.
 */
public class Graphics3D {
    private static Graphics3D instance = null;

    Graphics target = null;
    int vx, vy, vw, vh;

    private Graphics3D() {
    }

    public static Graphics3D getInstance() {
        if (instance == null) instance = new Graphics3D();
        return instance;
    }

    public void setViewport(int x, int y, int width, int height) {
        vx = x;
        vy = y;
        vw = width;
        vh = height;
    }

    /** target must be an lcdui Graphics. The viewport becomes its clip rectangle. */
    public void bindTarget(Object target) {
        if (this.target != null) throw new IllegalStateException();
        Graphics g = (Graphics) target;
        this.target = g;
        setViewport(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
    }

    public void releaseTarget() {
        target = null;
    }

    /** A null background clears to black. The colour of the Graphics is left as it was. */
    public void clear(Background background) {
        if (target == null) throw new IllegalStateException();
        int previous = target.getColor();
        target.setColor(background == null ? 0 : background.color & 0xFFFFFF);
        target.fillRect(vx, vy, vw, vh);
        target.setColor(previous);
    }

    public void render(Node node, Transform transform) {
        if (target == null) throw new IllegalStateException();
    }

    public void setCamera(Camera camera, Transform transform) {
    }
}
