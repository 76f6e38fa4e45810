/*
 * Checks the nf3d loader and math. Helpers write little-endian bytes into the shared buffer out: i
 * for ints, b for bytes, s for names with a length byte and name8 for fixed 8-byte names. reader()
 * hands those bytes to DataReader, and the tests check the graph SceneReader builds and the codes
 * LoadException reports for bad input. Further tests cover reference counting of shared nodes,
 * AnimationController playback and FixedMath, Matrix4 and Vector3. Tests that write several inputs
 * reset out between them, and the stream kept in in lets a test see how far the loader read.
 */
package com.welvelor.nf3d;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import org.junit.Test;

/** The scene reader, its error codes, AnimationController, FixedMath and Matrix4/Vector3. */
public class Nf3dTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private DataInputStream in;

    private Nf3dTest i(int... v) {
        // Writes each int low byte first; ByteArrayOutputStream.write keeps only the low 8 bits of
        // each shift.
        for (int x : v) { out.write(x); out.write(x >> 8); out.write(x >> 16); out.write(x >> 24); }
        return this;
    }
    private Nf3dTest b(int... v) { for (int x : v) out.write(x); return this; }
    /**
     * The length goes in a single byte, which suits the short names written here.
     */
    private Nf3dTest s(String t) { out.write(t.length()); out.write(t.getBytes(), 0, t.length()); return this; }
    private static int fx(double d) { return (int) Math.round(d * 65536); }

    private DataReader reader() {
        in = new DataInputStream(new ByteArrayInputStream(out.toByteArray()));
        return new DataReader(in);
    }

    /** A group's own transform: translation, rotation (angle 0), scale and the 16-int matrix. */
    private Nf3dTest groupTail() {
        return i(0, 0, 0).i(0, 65536, 0, 0).i(65536, 65536, 65536).i(new int[16]);
    }

    /** Key of 7 floats: translation x, y, z and rotation x, y, z, w; here it moves along x. */
    private Nf3dTest key(double x) {
        return i(fx(x), 0, 0).i(0, 0, 0, 65536);
    }

    /** A group "root" with a transform node "bone", a textured mesh "body" and an animation "anim". */
    private void writeScene(int version) {
        // Four header ints: the format tag, the version and two fields that must both be 1 (other
        // values fail in the header test). The byte 1 that follows announces an object.
        i(0x00534E47, version, 1, 1).b(1);
        // Object type 2, a group named root with 2 children.
        i(2).s("root").i(2);
        b(1).i(1).s("bone").i(0, 0, 0).i(0, 65536, 0, 0).i(new int[16]);
        // A mesh named body: vertex positions as 9 fixed values, then 6 further ints, texture
        // coordinates, then indices.
        b(1).i(3).s("body").b(2).i(7).i(3, 1); // vertex buffer: 3 vertices, 1 block
        i(fx(1), fx(2), fx(3), fx(4), fx(5), fx(6), fx(7), fx(8), fx(9)).i(1, 2, 3, 4, 5, 6);
        i(3).i(0, 0, fx(1), 0, 0, fx(1)).i(1).i(0, 1, 2); // tex coords, indices
        i(1).b(2).i(1).b(2).i(5).i(0xFF00FF00, 0, 0, 0).i(0); // appearance: material
        b(2).i(6).b(2).i(3).i(0, 2, 0x10000, 2, 1, 2, 0).b(255, 0, 0, 0, 255, 0); // 2x1 RGB texture
        b(1).i(227).s("tex");
        b(2).i(4).i(1); // one triangle
        // From 0x00010103 there is an extra byte here, and from 0x00010104 an extra int after the
        // indices; the loop reads both layouts.
        if (version >= 0x00010103) b(2);
        i(0, 1, 2);
        if (version >= 0x00010104) i(0);
        b(1).i(6).s("anim").i(1).b(2).i(2).i(1, 3); // one track, 3 keys of kind 1
        key(1).key(2).key(3).i(1); // target: object 1, "bone"
        // Key times 0, 100 and 200, then two segments, each with start key, end key and 8-byte
        // name: walk 0..1 and jump 1..2.
        i(3).i(0, 100, 200).i(2).i(0, 1).name8("walk").i(1, 2).name8("jump");
        b(1).i(65536); // looping, speed 1.0
        groupTail();
        if (version >= 0x00010101) b(0);
        if (version >= 0x00010102) b(0);
        // A byte after the scene shows whether the reader stopped exactly at the scene's end.
        b(0x5A); // sentinel after the scene
    }

    private Nf3dTest name8(String name) {
        out.write(name.getBytes(), 0, name.length());
        for (int k = name.length(); k < 8; k++) out.write(0);
        return this;
    }

    @Test
    public void readsSceneWithMeshTextureAndAnimationInEveryVersion() throws Exception {
        // The oldest and the newest version accepted; 0x00010105 fails as INVALID_VERSION.
        for (int version : new int[] {0x00010100, 0x00010104}) {
            out.reset();
            writeScene(version);
            GroupNode root = (GroupNode) new SceneReader().read(reader());
            assertEquals("whole scene consumed, version " + version, 0x5A, in.read());
            assertEquals(-1, in.read());
            assertEquals("root", root.getName());
            assertEquals(2, root.getChildCount());
            TransformNode bone = (TransformNode) root.getChild(0);
            MeshNode body = (MeshNode) root.findByName("body");
            assertSame(root.getChild(1), body);
            assertNotNull(body.getNode());
            AnimationController anim = root.getAnimation();
            assertSame(anim, root.findByName("anim"));
            assertSame(bone, anim.getTarget(0));
            assertArrayEquals(new int[] {0, 100, 200}, anim.getKeyTimes());
            assertEquals("jump", anim.getSegments()[1].name);
            assertEquals(2, anim.getSegments()[1].endFrame);
            assertTrue(anim.isLooping());
            // Segment "jump" starts at key 1, translation x 2.0; the node keeps the inverse.
            anim.startSegment(1);
            anim.update(1000);
            // Element 12 is the translation x of the bone's matrix.
            assertEquals(fx(-2), bone.transform.elements[12]);
        }
        // A stream may deliver fewer bytes than asked for; names must still come whole.
        out.reset();
        writeScene(0x00010104);
        in = new DataInputStream(new ByteArrayInputStream(out.toByteArray()) {
            // Returns at most one byte per bulk read, so a name comes whole only if the reader
            // loops until it has every byte.
            public synchronized int read(byte[] b, int off, int len) { return super.read(b, off, Math.min(len, 1)); }
        });
        GroupNode root = (GroupNode) new SceneReader().read(new DataReader(in));
        assertNotNull(root.findByName("anim"));
        assertEquals(0x5A, in.read());
    }

    @Test
    public void sharedNodesKeepTheirObjectsUntilTheLastOwnerReleases() {
        AppearanceNode look = new AppearanceNode();
        MaterialNode material = new MaterialNode();
        TriangleStripNode strip = new TriangleStripNode(new int[] {0, 1, 2}, new int[] {3});
        RefCountedObject[] nodes = {look, material, strip};
        // Two retains and one release leave each node one owner, so it stays alive through the
        // checks.
        for (RefCountedObject n : nodes) { n.retain(); n.retain(); n.release(); }
        material.setColor(0xFF0000);
        look.setMaterial(material);
        assertNotNull(look.getObject3D());
        assertNotNull(strip.getStrip());
        assertTrue(AppearanceNode.instances.indexOf(look) >= 0);
        // The last release frees the wrapped objects and removes the appearance from the shared
        // instances list.
        for (RefCountedObject n : nodes) n.release();
        assertNull(material.getMaterial());
        assertNull(strip.getStrip());
        assertEquals(-1, AppearanceNode.instances.indexOf(look));
    }

    @Test
    public void decodesTexturesAndReportsEachImageError() throws Exception {
        i(0, 2, 0x10000, 2, 1, 1, 0).b(0x00, 0xF8, 0xE0, 0x07); // direct RGB565
        // Pixels arrive low byte first: 0xF800 expands to red 0xF8 and 0x07E0 to green 0xFC,
        // written out as RGB triples.
        assertArrayEquals(new byte[] {(byte) 0xF8, 0, 0, 0, (byte) 0xFC, 0}, new ImageDecoder(reader()).pixels);
        out.reset();
        i(0, 1, 0x10000, 2, 1, 2, 0); // palette of 256 RGB triples
        byte[] palette = new byte[768];
        palette[3 * 200] = 7; palette[3 * 200 + 2] = 9;
        out.write(palette, 0, 768);
        b(200, 0);
        // Palette entry 200 holds (7, 0, 9), and pixel 0 takes entry 0, black.
        assertArrayEquals(new byte[] {7, 0, 9, 0, 0, 0}, new ImageDecoder(reader()).pixels);
        // Each header changes one field of a good one: version 0x20000, width -1, pixel format 3,
        // storage kind 3 and a 0x10000 by 0x10000 size. The codes follow in the same order.
        int[][] bad = {{0, 2, 0x20000, 1, 1, 2, 0}, {0, 2, 0x10000, -1, 1, 2, 0},
                {0, 2, 0x10000, 1, 1, 3, 0}, {0, 3, 0x10000, 1, 1, 2, 0}, {0, 2, 0x10000, 0x10000, 0x10000, 2, 0}};
        String[] codes = {"INVALID_VERSION", "INVALID_DATA_FORMAT", "INVALID_COLOR_FORMAT", "PARSING_ERROR", "INVALID_DATA_FORMAT"};
        for (int k = 0; k < bad.length; k++) {
            out.reset();
            i(bad[k]).b(0, 0, 0);
            try {
                new ImageDecoder(reader());
                fail(codes[k]);
            } catch (LoadException e) {
                assertEquals(codes[k], e.getMessage());
            }
        }
    }

    @Test
    public void rejectsBadHeadersAndUnknownObjects() throws Exception {
        int[][] headers = {{0x00534E48, 0x00010100, 1, 1}, {0x00534E47, 0x00010105, 1, 1},
                {0x00534E47, 0x00010100, 1, 2}, {0x00534E47, 0x00010100, 2, 1}, {0x00534E47, 0x00010100, 1, 1}};
        String[] codes = {"INVALID_FILE_FORMAT", "INVALID_VERSION", "INVALID_DATA_FORMAT", "INVALID_COLOR_FORMAT", "PARSING_ERROR"};
        for (int k = 0; k < headers.length; k++) {
            out.reset();
            // Every header is followed by object type 9, so the one valid header fails as
            // PARSING_ERROR on the unknown object.
            i(headers[k]).b(1).i(9); // object type 9 does not exist
            try {
                new SceneReader().read(reader());
                fail(codes[k]);
            } catch (LoadException e) {
                assertEquals(codes[k], e.getMessage());
            }
        }
        out.reset();
        // A byte 0 in place of 1 means no object follows.
        i(0x00534E47, 0x00010100, 1, 1).b(0); // no root object: null scene
        assertNull(new SceneReader().read(reader()));
    }

    /** Keys 0..4 at 0, 100, .. 400 ms on one bone; segment 0 is keys 0..2, segment 1 keys 2..4. */
    private AnimationController controller(TransformNode bone) {
        AnimationController a = new AnimationController();
        KeyframeSequence track = new KeyframeSequence();
        float[] v = new float[35];
        // Key k moves x to k + 1 with an identity rotation (w = 1).
        for (int k = 0; k < 5; k++) { v[k * 7] = k + 1; v[k * 7 + 6] = 1; }
        track.setKeyframes(v, 5, 1);
        a.addTrack(track, bone);
        a.setKeyTimesWithCount(new int[] {0, 100, 200, 300, 400}, 5);
        Segment s0 = new Segment(), s1 = new Segment();
        s0.endFrame = 2; s1.startFrame = 2; s1.endFrame = 4;
        a.setSegments(new Segment[] {s0, s1}, 2);
        a.setSpeed(65536);
        return a;
    }

    @Test
    public void playsSegmentsByTimeAndLoopsOrStops() {
        TransformNode bone = new TransformNode();
        AnimationController a = controller(bone);
        a.startSegment(1);
        a.update(1000); // clock starts at the segment's first key
        // Key 2 is segment 1's first key.
        assertEquals(2, a.getCurrentSegment());
        a.update(1150); // 200 + 150: last key not after 350
        assertEquals(3, a.getCurrentSegment());
        // Key 3 holds x 4.0, and the bone keeps the inverse, -4.0.
        assertEquals(fx(-4), bone.transform.elements[12]);
        a.update(1300); // past key 4, not looping: stays there
        assertEquals(4, a.getCurrentSegment());
        assertTrue(a.isFinished());
        a.setLooping(true);
        a.setSpeed(131072); // 2.0: 100 ms plays 200 ms of keys
        a.startSegment(0);
        // The first call starts the clock at 500; at 600 double speed has played 200 ms, the end
        // of keys 0..2.
        a.update(500);
        a.update(600);
        assertEquals("a looping controller restarts at the segment start", 0, a.getCurrentSegment());
        assertFalse(a.isFinished());
        a.update(650); // clock restarted at 600
        assertEquals(1, a.getCurrentSegment());
        a.startSegment(-1); // every key, one per untimed call
        a.setLooping(false);
        // Five calls of 0 ms step through keys 0 to 4 and stop on key 4, x 5.0.
        for (int k = 0; k < 5; k++) a.update(0);
        assertEquals(fx(-5), bone.transform.elements[12]);
        assertTrue(a.isFinished());
        a.setCurrentSegment(5); // outside the keys: ignored
        assertEquals(4, a.getCurrentSegment());
        AnimationController copy = (AnimationController) a.copy(null);
        // The copy shares the track object, which now has two owners, but gets its own targets
        // array.
        assertSame(a.getTracks().get(0), copy.getTracks().get(0));
        assertNotSame(a.getTargets(), copy.getTargets());
        assertSame(bone, copy.getTarget(0));
        assertEquals(2, ((KeyframeSequence) a.getTracks().get(0)).getRefCount());
        copy.addTrack(new KeyframeSequence(), new TransformNode()); // the original keeps one track
        assertEquals(1, a.getTrackCount());
        a.setCurrentSegment(0);
        // Setting key 0 poses the bone at once: x 1.0, stored inverted.
        assertEquals(fx(-1), bone.transform.elements[12]);
    }

    @Test
    public void fixedPointConversionsRoundAsDocumented() {
        // -0.5 gives -1, so the integer part is taken toward negative infinity, not toward zero.
        assertEquals(-1, FixedMath.fixedToInt(-32768));
        assertEquals(fx(-1.5), FixedMath.fixedMul(fx(3), fx(-0.5)));
        assertEquals(fx(2.5e4), FixedMath.fixedMul(fx(100), fx(250))); // needs the 64-bit product
        assertEquals(fx(-0.75), FixedMath.fixedDiv(fx(3), fx(-4)));
        assertEquals(13107, FixedMath.toFixed(0.2f));
        assertEquals(-13107, FixedMath.toFixed(-0.2f));
        assertEquals(32768, FixedMath.toFixedRounded(0.5f));
        // 1.5 gives 2.0, 1.25 gives 1.0 and -1.5 gives -1.0, so halves round upward.
        assertEquals(2.0f, FixedMath.fixedToFloatRounded(98304), 0);
        assertEquals(1.0f, FixedMath.fixedToFloatRounded(81920), 0);
        assertEquals(-1.0f, FixedMath.fixedToFloatRounded(-98304), 0);
        assertEquals(65536, FixedMath.sin(fx(Math.PI / 2)));
        assertEquals(-65536, FixedMath.cos(fx(Math.PI)));
        assertEquals(0x329916, FixedMath.packRgb(50, 153, 22));
        // Each channel keeps its low 8 bits: 0x101 gives 0x01, -1 gives 0xFF and 0x100 gives 0x00.
        assertEquals(0x01FF00, FixedMath.packRgb(0x101, -1, 0x100));
        assertEquals(255, FixedMath.unsignedByte((byte) -1));
        int[] m = new int[16];
        m[1] = fx(2); m[12] = fx(5); m[14] = fx(-3);
        // The result is the transpose: entry 4c + r moves to 4r + c, so m[12] lands in r[3] and
        // m[14] in r[11].
        float[] r = FixedMath.fixedToMatrix(m);
        assertEquals(2f, r[4], 0); // row 1, column 0
        assertEquals(5f, r[3], 0);
        assertEquals(-3f, r[11], 0);
    }

    /**
     * Allows 64 units, about 0.001, for rounding in rotations and square roots.
     */
    private static void near(int expected, int actual) { assertEquals(expected, actual, 64); }

    @Test
    public void matricesRotateTranslateAndComposeInOrder() {
        Matrix4 rot = new Matrix4(), tr = new Matrix4(), m = new Matrix4();
        rot.setRotation(0, fx(3), 0, fx(Math.PI / 2)); // axis length does not matter
        Vector3 p = new Vector3();
        p.transformPoint(rot, fx(1), 0, 0); // +x turns to -z about +y
        near(0, p.components[0]);
        near(fx(-1), p.components[2]);
        tr.setRotation(fx(1), 0, 0, fx(1));
        tr.setTranslation(fx(1), fx(2), fx(3)); // rewrites the rotation too
        p.transformPoint(tr, new Vector3(fx(1), 0, 0));
        assertArrayEquals(new int[] {fx(2), fx(2), fx(3)}, p.components);
        m.set(rot);
        m.postMultiply(tr); // rot * tr: translate first
        p.transformPoint(m, 0, 0, 0);
        // The origin moves to (1, 2, 3) and then turns about +y, giving (3, 2, -1).
        near(fx(3), p.components[0]);
        near(fx(2), p.components[1]);
        near(fx(-1), p.components[2]);
        m.set(rot);
        m.preMultiply(tr); // tr * rot: rotate first
        p.transformPoint(m, 0, 0, 0);
        assertArrayEquals(new int[] {fx(1), fx(2), fx(3)}, p.components);
        near(fx(2), m.sqrt(fx(4)));
        near(fx(0.5), m.sqrt(fx(0.25)));
        Vector3 v = new Vector3(fx(2), fx(-4), 6);
        // Halving and then doubling in place returns the same ints, the raw 6 included, so scale
        // and add accept their own vector as input and output.
        v.scale(32768, v);
        v.add(v, v);
        assertArrayEquals(new int[] {fx(2), fx(-4), 6}, v.components);
        // A view transform undoes its own position and rotation.
        TransformNode view = new TransformNode();
        Vector3 at = new Vector3(fx(1), fx(2), fx(3));
        // The quaternion is not unit length, yet the view still maps its own position to the
        // origin.
        view.setTranslationRotation(at, new Quaternion(0, fx(1), 0, fx(0.7)));
        p.transformPoint(view.transform, at);
        near(0, p.components[0]);
        near(0, p.components[1]);
        near(0, p.components[2]);
    }
}
