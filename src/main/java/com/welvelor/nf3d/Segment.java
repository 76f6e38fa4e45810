/*
 * A reference-counted, named range of key indices; the name is cleared once the last reference is
 * released.
 */
package com.welvelor.nf3d;

public class Segment extends RefCountedObject {
  public int startFrame = 0;
  public int endFrame = 0;
  String name = null;
   
  public void release() {
    super.release();
    if (refCount == 0) {
      name = null;
    }
  }
};
