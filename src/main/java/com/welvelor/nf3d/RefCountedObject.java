/*
 * Counts references through retain and release; kind holds a subclass-set type code.
 */
package com.welvelor.nf3d;

public class RefCountedObject {

	int kind     = 0;
	int   refCount = 0;

	public void release() {
		refCount--;
	}

	public int getRefCount() {
		return refCount;
	}

	public void retain() {
		refCount++;
	}
}
