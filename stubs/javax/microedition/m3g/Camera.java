// Plain stand-in for the phone's JSR-184 (M3G) renderer, which no package registry serves.
// It has only the members this project calls, and it draws no geometry.
package javax.microedition.m3g;

public class Camera extends Node {
    float fovy, aspect, near, far;

    public void setPerspective(float fovy, float aspectRatio, float near, float far) {
        this.fovy = fovy;
        this.aspect = aspectRatio;
        this.near = near;
        this.far = far;
    }
}
