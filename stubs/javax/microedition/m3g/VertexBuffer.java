// Plain stand-in for the phone's JSR-184 (M3G) renderer, which no package registry serves.
// It has only the members this project calls, and it draws no geometry.
package javax.microedition.m3g;

public class VertexBuffer extends Object3D {
    VertexArray positions = null;
    float positionScale;
    VertexArray texCoords = null;
    float texCoordScale;

    public void setPositions(VertexArray positions, float scale, float[] bias) {
        this.positions = positions;
        this.positionScale = scale;
    }

    /** Only texture unit 0 exists here. */
    public void setTexCoords(int index, VertexArray texCoords, float scale, float[] bias) {
        if (index != 0) throw new IndexOutOfBoundsException();
        this.texCoords = texCoords;
        this.texCoordScale = scale;
    }
}
