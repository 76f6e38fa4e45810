package com.welvelor.nf3d;

import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

public class VertexData extends RefCountedObject {
  VertexBuffer buffer = null;

  public VertexData() {
    kind = 7;
    buffer = new VertexBuffer();
  }

  /**
   * count is the number of shorts used, 3 per vertex, from the start of positions (which may be
   * longer).
   */
  public void setPositions(short[] positions, int count, float scale) {
    VertexArray array = new VertexArray(count / 3, 3, 2);
    array.set(0, count / 3, positions);
    buffer.setPositions(array, scale, null);
  }

  /**
   * Two shorts per vertex, for texture unit 0.
   */
  public void setTexCoords(short[] texCoords, float scale) {
    VertexArray array = new VertexArray(texCoords.length / 2, 2, 2);
    array.set(0, texCoords.length / 2, texCoords);
    buffer.setTexCoords(0, array, scale, null);
  }
};
