// Plain stand-in for the phone's JSR-184 (M3G) renderer, which no package registry serves.
// It has only the members this project calls, and it draws no geometry.
package javax.microedition.m3g;

public abstract class Node extends Transformable {
    float alphaFactor = 1.0f;

    /** alpha must be within 0 to 1. */
    public void setAlphaFactor(float alpha) {
        if (alpha < 0.0f || alpha > 1.0f) throw new IllegalArgumentException();
        alphaFactor = alpha;
    }
}
