// Plain stand-in for the phone's JSR-184 (M3G) renderer, which no package registry serves.
// It has only the members this project calls, and it draws no geometry.
package javax.microedition.m3g;

public class CompositingMode extends Object3D {
    boolean depthTest = true;

    public void setDepthTestEnable(boolean enable) {
        depthTest = enable;
    }
}
