// Plain stand-in for the phone's JSR-184 (M3G) renderer, which no package registry serves.
// It has only the members this project calls, and it draws no geometry.
package javax.microedition.m3g;

public class Material extends Object3D {
    public static final int DIFFUSE = 2048;

    int diffuse = 0xFFCCCCCC;

    /** Only the DIFFUSE target is kept here. */
    public void setColor(int target, int argb) {
        if ((target & DIFFUSE) != 0) diffuse = argb;
    }
}
