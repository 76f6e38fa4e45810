// Plain stand-in for the phone's JSR-184 (M3G) renderer, which no package registry serves.
// It has only the members this project calls, and it draws no geometry.
package javax.microedition.m3g;

/**
 * A 4x4 float matrix, 16 entries in row-major order. A new Transform is the identity.
 */
public class Transform {
    float[] m = new float[16];

    public Transform() {
        setIdentity();
    }

    public void setIdentity() {
        for (int i = 0; i < 16; i++) m[i] = (i % 5 == 0) ? 1.0f : 0.0f;
    }

    /** Copies 16 floats in row-major order. */
    public void set(float[] matrix) {
        if (matrix.length < 16) throw new IllegalArgumentException();
        System.arraycopy(matrix, 0, m, 0, 16);
    }

    public void set(Transform t) {
        System.arraycopy(t.m, 0, m, 0, 16);
    }

    /** this = this * t. t may be this. */
    public void postMultiply(Transform t) {
        float[] r = new float[16];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                float sum = 0.0f;
                for (int k = 0; k < 4; k++) sum += m[row * 4 + k] * t.m[k * 4 + col];
                r[row * 4 + col] = sum;
            }
        }
        m = r;
    }
}
