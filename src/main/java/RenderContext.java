/*
 * Bundles reusable vectors, four corner vectors, a Matrix4 and an M3G Transform, plus six constant
 * kind codes; release drops every object reference.
 */
import com.welvelor.nf3d.Matrix4;
import com.welvelor.nf3d.Vector3;

import javax.microedition.m3g.Transform;

class RenderContext {
    public Vector3 vertexA = new Vector3();
    public Vector3 vertexB = new Vector3();
    public Transform transform = new Transform();
    public Matrix4 renderState = new Matrix4();
    public int plus10Kind = 1;
    public int plus5Kind = 2;
    public int minus5Kind = 3;
    public int plus50Kind = 4;
    public int plus30Kind = 5;
    public int minus50Kind = 6;
    /**
     * Always four entries; the constructor gives each slot its own Vector3.
     */
    public Vector3[] corners = new Vector3[4];

    public RenderContext() {
        for (int i = 0; i < 4; i++) {
            this.corners[i] = new Vector3();
        }
    }

    /**
     * Afterwards any use of corners, the vectors, transform or renderState throws; the kind codes
     * stay.
     */
    public void release() {
        this.corners[0] = null;
        this.corners[1] = null;
        this.corners[2] = null;
        this.corners[3] = null;
        this.corners = null;
        this.vertexA = null;
        this.vertexB = null;
        this.transform = null;
        this.renderState = null;
    }
}
