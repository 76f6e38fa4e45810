// Plain stand-in for the phone's JSR-184 (M3G) renderer, which no package registry serves.
// It has only the members this project calls, and it draws no geometry.
package javax.microedition.m3g;

public abstract class Transformable extends Object3D {
    Transform transform = new Transform();
    float tx, ty, tz;

    /** The transform is copied; null means identity. */
    public void setTransform(Transform t) {
        if (t == null) transform.setIdentity();
        else transform.set(t);
    }

    public void setTranslation(float x, float y, float z) {
        tx = x;
        ty = y;
        tz = z;
    }
}
