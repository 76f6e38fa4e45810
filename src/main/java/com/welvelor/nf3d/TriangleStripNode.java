/*
 * Reference-counted holder for an M3G TriangleStripArray built from indices and strip lengths;
 * release drops the array once the count reaches zero or below.
 */
package com.welvelor.nf3d;

import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.TriangleStripArray;

public class TriangleStripNode extends RefCountedObject {

	TriangleStripArray strip = null;
	
	public TriangleStripNode(int[] indices, int[] sections) {
		super();
		
		strip = new TriangleStripArray(indices, sections);
	}

	public void release() {
		super.release();
		if (refCount <= 0)
			strip = null;
	}
	
	public Object3D getStrip() {
		return strip;
	}
}
