/*
 * Represents a placeable item with a position, an appearance node and a visibility flag. It is
 * built from coordinates or a 12-byte record, given its model through assign, tested for proximity
 * with isNear, and drawn by render. render culls by projected depth and turns the model by the
 * shared itemSpinAngle. isNear and render do nothing useful until visible is set true, which no
 * method here does.
 */
import com.welvelor.nf3d.FixedMath;
import com.welvelor.nf3d.GroupNode;
import com.welvelor.nf3d.Matrix4;
import com.welvelor.nf3d.Vector3;

public class SceneObject {
    public GroupNode appearance = null;
    public int kind = 0;
    public int mode = 0;
    public Vector3 position = new Vector3();
    public boolean visible = false;

    public SceneObject(int worldX, int worldY, int worldZ) {
        this.position.set(worldX, worldY, worldZ);
    }

    public SceneObject(byte[] bytes) {
        // three little-endian 32-bit values; the stored height is fixed
        int x = ((bytes[3] & 255) << 24) + ((bytes[2] & 255) << 16) + ((bytes[1] & 255) << 8) + (bytes[0] & 255);
        // y is decoded but never used, so bytes 4 to 7 have no effect.
        int y = ((bytes[7] & 255) << 24) + ((bytes[6] & 255) << 16) + ((bytes[5] & 255) << 8) + (bytes[4] & 255);
        int z = ((bytes[11] & 255) << 24) + ((bytes[10] & 255) << 16) + ((bytes[9] & 255) << 8) + (bytes[8] & 255);
        this.position.set(x, 327680, z);
    }

    public void dispose() {
        this.position = null;
    }

    /**
     * model must be non-null. The translation is read from position only here, so moving position
     * later does not move appearance through this method.
     */
    void assign(int mark, GroupNode model) {
        this.kind = mark;
        this.appearance = model;
        this.appearance.setTranslation(FixedMath.fixedToFloatRounded(this.position.components[0]), FixedMath.fixedToFloatRounded(this.position.components[1]), FixedMath.fixedToFloatRounded(this.position.components[2]));
    }

    /**
     * Strict on all four sides: with position x 0, only targets from -524287 to 524287 match, and
     * likewise for z. An invisible object never matches.
     */
    boolean isNear(int horizTarget, int depthTarget) {
        if (!this.visible || this.position.components[0] - 524288 >= horizTarget || horizTarget >= this.position.components[0] + 524288 || this.position.components[2] - 524288 >= depthTarget || depthTarget >= this.position.components[2] + 524288) {
            return false;
        }
        return true;
    }

    public void render(Matrix4 projectionMatrix) {
        if (!this.visible) {
            return;
        }
        // Position is moved into view space through the shared loadingScreen vector. The object is
        // skipped unless that depth lies from -32768000 to -1966080 inclusive.
        GameCanvas.instance.loadingScreen.vertexB.transformPoint(projectionMatrix, this.position);
        int depth = GameCanvas.instance.loadingScreen.vertexB.components[2];
        if (depth < -32768000 || depth > -1966080) {
            return;
        }
        // Every object rendered in one frame turns by the same shared angle. The translation in
        // elements 12 to 14 is taken from position on each call, unlike the one set in assign.
        GameCanvas.instance.loadingScreen.renderState.setRotation(0, 65536, 0, GameCanvas.instance.state.itemSpinAngle);
        GameCanvas.instance.loadingScreen.renderState.elements[12] = this.position.components[0];
        GameCanvas.instance.loadingScreen.renderState.elements[13] = this.position.components[1];
        GameCanvas.instance.loadingScreen.renderState.elements[14] = this.position.components[2];
        // The push and pop pair keeps this object's transform from carrying over to whatever the
        // scene draws next.
        GameCanvas.scene.pushTransform();
        GameCanvas.instance.loadingScreen.transform.set(FixedMath.fixedToMatrix(GameCanvas.instance.loadingScreen.renderState.elements));
        GameCanvas.scene.multiplyTransform(GameCanvas.instance.loadingScreen.transform);
        GameCanvas.scene.render(this.appearance);
        GameCanvas.scene.popTransform();
    }
}
