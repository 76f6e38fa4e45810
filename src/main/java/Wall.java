/*
 * Models one static piece of a level read from a 10-byte record holding a kind, an x and z origin
 * and a rotation code. updateBounds must be called with the piece's model before hitTest, because
 * it stores the appearance and computes the padded box that hitTest checks first. render culls by
 * the projected depth of the origin, builds the same rotation and translation as updateBounds, and
 * draws the appearance. Both methods work through the shared loadingScreen matrix and vectors, so
 * each overwrites the other's working values.
 */
import com.welvelor.nf3d.FixedMath;
import com.welvelor.nf3d.GroupNode;
import com.welvelor.nf3d.Matrix4;

class Wall {
    public GroupNode appearance = null;
    public int originX;
    public int originZ;
    /**
     * Signed byte from the record; kinds 9 and 10 get an extra diagonal test in hitTest.
     */
    public byte kind = -1;
    public int rotation;
    /**
     * Index 0 holds x and index 1 holds z. Both start at zero, so before updateBounds only the
     * point 0,0 passes the box test.
     */
    public int[] minCorner = null;
    public int[] maxCorner = null;
    /**
     * When set, render skips a null appearance; when clear, render passes appearance to the scene
     * whatever it holds.
     */
    public boolean drawOverride = false;

    public Wall(byte[] bytes) {
        this.minCorner = new int[2];
        this.maxCorner = new int[2];
        this.kind = bytes[0];
        this.appearance = null;
        int x = ((bytes[4] & 0xFF) << 24) + ((bytes[3] & 0xFF) << 16) + ((bytes[2] & 0xFF) << 8) + (bytes[1] & 0xFF);
        int z = ((bytes[8] & 0xFF) << 24) + ((bytes[7] & 0xFF) << 16) + ((bytes[6] & 0xFF) << 8) + (bytes[5] & 0xFF);
        // The value is signed, so codes 0 and below take the identity branch. Any code above 3
        // also ends up as identity plus translation.
        this.rotation = bytes[9];
        this.originX = x;
        this.originZ = z;
    }

    public void dispose() {
        this.minCorner = null;
        this.maxCorner = null;
    }

    /**
     * Builds a box around the appearance in world x and z. The x extent (bounds 0 and 1) and
     * z extent (2 and 3) are padded outward by 196608, turned and moved as render does, then
     * enclosed. With extents 0 to 65536, rotation 0 and origin 0, x spans -196608 to 262144.
     */
    public void updateBounds(GroupNode model) {
        this.appearance = model;
        if (this.rotation <= 0) {
            GameCanvas.instance.loadingScreen.renderState.setIdentity();
            GameCanvas.instance.loadingScreen.renderState.elements[12] = this.originX;
            GameCanvas.instance.loadingScreen.renderState.elements[14] = this.originZ;
        } else {
            // Codes 1 and 2 use the same angle about opposite axis directions, so they turn the
            // wall in opposite senses; code 3 uses a larger angle.
            if (this.rotation == 1) {
                GameCanvas.instance.loadingScreen.renderState.setRotation(0, 65536, 0, 102944);
            } else if (this.rotation == 2) {
                GameCanvas.instance.loadingScreen.renderState.setRotation(0, -65536, 0, 102944);
            } else if (this.rotation == 3) {
                GameCanvas.instance.loadingScreen.renderState.setRotation(0, 65536, 0, 205887);
            } else {
                GameCanvas.instance.loadingScreen.renderState.setIdentity();
            }
            GameCanvas.instance.loadingScreen.renderState.elements[12] = this.originX;
            GameCanvas.instance.loadingScreen.renderState.elements[14] = this.originZ;
        }
        // The four padded corners are built at y 0 in the order (min x, min z), (min x, max z),
        // (max x, min z), (max x, max z).
        GameCanvas.instance.loadingScreen.vertexA.set(this.appearance.bounds[0] - 196608, 0, this.appearance.bounds[2] - 196608);
        GameCanvas.instance.loadingScreen.corners[0].transformPoint(GameCanvas.instance.loadingScreen.renderState, GameCanvas.instance.loadingScreen.vertexA);
        GameCanvas.instance.loadingScreen.vertexA.set(this.appearance.bounds[0] - 196608, 0, this.appearance.bounds[3] + 196608);
        GameCanvas.instance.loadingScreen.corners[1].transformPoint(GameCanvas.instance.loadingScreen.renderState, GameCanvas.instance.loadingScreen.vertexA);
        GameCanvas.instance.loadingScreen.vertexA.set(this.appearance.bounds[1] + 196608, 0, this.appearance.bounds[2] - 196608);
        GameCanvas.instance.loadingScreen.corners[2].transformPoint(GameCanvas.instance.loadingScreen.renderState, GameCanvas.instance.loadingScreen.vertexA);
        GameCanvas.instance.loadingScreen.vertexA.set(this.appearance.bounds[1] + 196608, 0, this.appearance.bounds[3] + 196608);
        GameCanvas.instance.loadingScreen.corners[3].transformPoint(GameCanvas.instance.loadingScreen.renderState, GameCanvas.instance.loadingScreen.vertexA);
        // Min and max start at corner 0, and the loop folds in the other three. The else-if is
        // enough because a value below the current min cannot also exceed the current max.
        this.maxCorner[0] = this.minCorner[0] = GameCanvas.instance.loadingScreen.corners[0].components[0];
        this.maxCorner[1] = this.minCorner[1] = GameCanvas.instance.loadingScreen.corners[0].components[2];
        for (int i = 1; i < 4; i++) {
            if (this.minCorner[0] > GameCanvas.instance.loadingScreen.corners[i].components[0]) {
                this.minCorner[0] = GameCanvas.instance.loadingScreen.corners[i].components[0];
            } else if (this.maxCorner[0] < GameCanvas.instance.loadingScreen.corners[i].components[0]) {
                this.maxCorner[0] = GameCanvas.instance.loadingScreen.corners[i].components[0];
            }
            if (this.minCorner[1] > GameCanvas.instance.loadingScreen.corners[i].components[2]) {
                this.minCorner[1] = GameCanvas.instance.loadingScreen.corners[i].components[2];
            } else if (this.maxCorner[1] < GameCanvas.instance.loadingScreen.corners[i].components[2]) {
                this.maxCorner[1] = GameCanvas.instance.loadingScreen.corners[i].components[2];
            }
        }
    }

    /**
     * The box test is inclusive on every edge. Any kind other than 9 and 10 passes on the box
     * alone.
     */
    boolean hitTest(int horizontal, int depth) {
        if (horizontal < this.minCorner[0] || horizontal > this.maxCorner[0] || depth < this.minCorner[1] || depth > this.maxCorner[1]) {
            return false;
        }
        if (this.kind == 10) {
            // Kind 10 keeps a band along the line where depth rises with x. With origin 0,0 and x
            // 100000 the line sits at depth 100000, and depths from -883039 to 1083039 pass.
            int trackDepth = (this.originZ + horizontal) - this.originX;
            if (trackDepth - 983040 >= depth || depth >= trackDepth + 983040) {
                return false;
            }
        } else if (this.kind == 9) {
            // Kind 9 uses the mirror line, where depth falls as x rises. With origin 0,0 and x
            // 100000 the line sits at depth -100000.
            int trackDepth = (this.originZ - horizontal) + this.originX;
            if (trackDepth - 983040 >= depth || depth >= trackDepth + 983040) {
                return false;
            }
        }
        return true;
    }

    public void render(Matrix4 projectionMatrix) {
        // Culling uses only the origin at y 0, with the same depth window as SceneObject.render. A
        // large wall whose origin lies outside that window is skipped whole.
        GameCanvas.instance.loadingScreen.vertexB.transformPoint(projectionMatrix, this.originX, 0, this.originZ);
        int depth = GameCanvas.instance.loadingScreen.vertexB.components[2];
        if (depth < -32768000 || depth > -1966080) {
            return;
        }
        // This rebuild repeats the one in updateBounds, so both must change together or drawn
        // walls and their hit boxes drift apart.
        if (this.rotation <= 0) {
            GameCanvas.instance.loadingScreen.renderState.setIdentity();
            GameCanvas.instance.loadingScreen.renderState.elements[12] = this.originX;
            GameCanvas.instance.loadingScreen.renderState.elements[14] = this.originZ;
        } else {
            if (this.rotation == 1) {
                GameCanvas.instance.loadingScreen.renderState.setRotation(0, 65536, 0, 102944);
            } else if (this.rotation == 2) {
                GameCanvas.instance.loadingScreen.renderState.setRotation(0, -65536, 0, 102944);
            } else if (this.rotation == 3) {
                GameCanvas.instance.loadingScreen.renderState.setRotation(0, 65536, 0, 205887);
            } else {
                GameCanvas.instance.loadingScreen.renderState.setIdentity();
            }
            GameCanvas.instance.loadingScreen.renderState.elements[12] = this.originX;
            GameCanvas.instance.loadingScreen.renderState.elements[14] = this.originZ;
        }
        GameCanvas.instance.loadingScreen.transform.set(FixedMath.fixedToMatrix(GameCanvas.instance.loadingScreen.renderState.elements));
        if (!this.drawOverride) {
            GameCanvas.scene.pushTransform();
            GameCanvas.scene.multiplyTransform(GameCanvas.instance.loadingScreen.transform);
            GameCanvas.scene.render(this.appearance);
            GameCanvas.scene.popTransform();
        } else if (this.appearance != null) {
            GameCanvas.scene.pushTransform();
            GameCanvas.scene.multiplyTransform(GameCanvas.instance.loadingScreen.transform);
            GameCanvas.scene.render(this.appearance);
            GameCanvas.scene.popTransform();
        }
    }
}
