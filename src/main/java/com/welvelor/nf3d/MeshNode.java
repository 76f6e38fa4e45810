package com.welvelor.nf3d;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.IndexBuffer;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Node;

public class MeshNode extends SceneNode {
  Mesh mesh = null;

  /**
   * One submesh per strip, drawn with the appearance at the same index. vertices and strips must
   * not be null; appearances may be null or hold nulls.
   */
  public MeshNode(VertexData vertices, TriangleStripNode[] strips, AppearanceNode[] appearances) {
    kind = 3;
    IndexBuffer[] submeshes = new IndexBuffer[strips.length];
    Appearance[] looks = new Appearance[strips.length];
    for(int i = 0; i < strips.length; i++) {
      submeshes[i] = (IndexBuffer) strips[i].getStrip();
      if (appearances != null && appearances[i] != null) looks[i] = (Appearance) appearances[i].getObject3D();
    }
    mesh = new Mesh(vertices.buffer, submeshes, looks);
  }

  public Node getNode() { return mesh; }
};
