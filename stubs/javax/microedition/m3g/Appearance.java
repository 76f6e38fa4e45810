// Plain stand-in for the phone's JSR-184 (M3G) renderer, which no package registry serves.
// It has only the members this project calls, and it draws no geometry.
package javax.microedition.m3g;

public class Appearance extends Object3D {
    Texture2D texture = null;
    PolygonMode polygonMode = null;
    Material material = null;
    CompositingMode compositingMode = null;

    /** Only texture unit 0 exists here. */
    public void setTexture(int index, Texture2D texture) {
        if (index != 0) throw new IndexOutOfBoundsException();
        this.texture = texture;
    }

    public void setPolygonMode(PolygonMode polygonMode) {
        this.polygonMode = polygonMode;
    }

    public void setMaterial(Material material) {
        this.material = material;
    }

    public void setCompositingMode(CompositingMode compositingMode) {
        this.compositingMode = compositingMode;
    }
}
