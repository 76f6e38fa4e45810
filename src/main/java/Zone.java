/*
 * Groups the level pieces of one section around a centre depth: walls, doors, props and decals as
 * Wall objects, plus two arrays of SceneObject. findWall and findObject return the first piece
 * that claims a point, render draws pieces through each one's own culling, and dispose releases
 * them. The arrays are public and start null. findWall and render need walls to be non-null, while
 * decals, objects and extraObjects are null-checked.
 */
import com.welvelor.nf3d.Matrix4;

class Zone {
    public int sectionId;
    public int centerZ;
    public int minZ;
    public int maxZ;
    public Wall[] walls = null;
    public Wall[] doors = null;
    public Wall[] props = null;
    public SceneObject[] objects;
    public SceneObject[] extraObjects;
    public Wall[] decals = null;
    /**
     * The counts bound only the loops in dispose; find and render loop over array lengths instead,
     * so entries at or beyond a count are never disposed.
     */
    int wallCount;
    int doorCount = 0;
    int propCount = 0;
    int decalCount = 0;
    int extraCount = 0;
    int objectCount = 0;

    public Zone(byte[] bytes) {
        int section = ((bytes[3] & 0xFF) << 24) + ((bytes[2] & 0xFF) << 16) + ((bytes[1] & 0xFF) << 8) + (bytes[0] & 0xFF);
        int z = ((bytes[7] & 0xFF) << 24) + ((bytes[6] & 0xFF) << 16) + ((bytes[5] & 0xFF) << 8) + (bytes[4] & 0xFF);
        this.sectionId = section;
        this.centerZ = z;
        // The window spans 32768000 on each side: centerZ 65536000 gives 32768000 to 98304000, and
        // isInZRange excludes both ends.
        this.minZ = z - 32768000;
        this.maxZ = z + 32768000;
        this.walls = null;
        this.doors = null;
        this.props = null;
        this.decals = null;
        this.objects = null;
        this.extraObjects = null;
    }

    /**
     * Each piece is disposed and its slot cleared before the array reference is dropped. Any count
     * above zero requires its array to hold at least that many slots.
     */
    public void dispose() {
        int i = 0;
        while (i < this.wallCount) {
            if (this.walls[i] != null) {
                this.walls[i].dispose();
                this.walls[i] = null;
            }
            i++;
        }
        int i2 = 0;
        while (i2 < this.doorCount) {
            if (this.doors[i2] != null) {
                this.doors[i2].dispose();
                this.doors[i2] = null;
            }
            i2++;
        }
        int i3 = 0;
        while (i3 < this.propCount) {
            if (this.props[i3] != null) {
                this.props[i3].dispose();
                this.props[i3] = null;
            }
            i3++;
        }
        int i4 = 0;
        while (i4 < this.decalCount) {
            if (this.decals[i4] != null) {
                this.decals[i4].dispose();
                this.decals[i4] = null;
            }
            i4++;
        }
        if (this.walls != null) {
            this.walls = null;
        }
        if (this.doors != null) {
            this.doors = null;
        }
        if (this.props != null) {
            this.props = null;
        }
        if (this.decals != null) {
            this.decals = null;
        }
        int i5 = 0;
        while (i5 < this.objectCount) {
            if (this.objects[i5] != null) {
                this.objects[i5].dispose();
                this.objects[i5] = null;
            }
            i5++;
        }
        if (this.objects != null) {
            this.objects = null;
        }
        for (int i6 = 0; i6 < this.extraCount; i6++) {
            if (this.extraObjects[i6] != null) {
                this.extraObjects[i6].dispose();
                this.extraObjects[i6] = null;
            }
        }
        if (this.extraObjects != null) {
            this.extraObjects = null;
        }
    }

    boolean isInZRange(int depth) {
        return depth > this.minZ && depth < this.maxZ;
    }

    /**
     * Walls are searched before decals and the first hit wins; doors and props are not searched.
     */
    public Wall findWall(int x, int depth) {
        int count = this.walls.length;
        for (int i = 0; i < count; i++) {
            if (this.walls[i].hitTest(x, depth)) {
                return this.walls[i];
            }
        }
        if (this.decals != null) {
            int count2 = this.decals.length;
            for (int i2 = 0; i2 < count2; i2++) {
                if (this.decals[i2].hitTest(x, depth)) {
                    return this.decals[i2];
                }
            }
        }
        return null;
    }

    /**
     * Only visible objects can match because isNear rejects the rest; objects are searched before
     * extraObjects.
     */
    public SceneObject findObject(int x, int depth) {
        if (this.objects != null) {
            int count = this.objects.length;
            for (int i = 0; i < count; i++) {
                if (this.objects[i].isNear(x, depth)) {
                    return this.objects[i];
                }
            }
        }
        if (this.extraObjects != null) {
            int count2 = this.extraObjects.length;
            for (int i2 = 0; i2 < count2; i2++) {
                if (this.extraObjects[i2].isNear(x, depth)) {
                    return this.extraObjects[i2];
                }
            }
        }
        return null;
    }

    public void render(Matrix4 projectionMatrix, boolean hidden, boolean skipCulling) {
        int count = this.walls.length;
        for (int i = 0; i < count; i++) {
            // A piece whose kind is above 12 is never drawn here, and hidden suppresses every wall
            // and decal.
            if (this.walls[i].kind <= 12 && !hidden) {
                this.walls[i].render(projectionMatrix);
            }
        }
        if (this.decals != null) {
            int count2 = this.decals.length;
            for (int i2 = 0; i2 < count2; i2++) {
                if (this.decals[i2].kind <= 12 && !hidden) {
                    this.decals[i2].render(projectionMatrix);
                }
            }
        }
        // Either flag stops before the SceneObjects, so skipCulling alone still draws walls and
        // decals but no objects.
        if (hidden || skipCulling) {
            return;
        }
        if (this.objects != null) {
            int count3 = this.objects.length;
            for (int i3 = 0; i3 < count3; i3++) {
                this.objects[i3].render(projectionMatrix);
            }
        }
        if (this.extraObjects != null) {
            int count4 = this.extraObjects.length;
            for (int i4 = 0; i4 < count4; i4++) {
                this.extraObjects[i4].render(projectionMatrix);
            }
        }
    }
}
