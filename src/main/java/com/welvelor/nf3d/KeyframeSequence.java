/*
 * Holds keyframe values with their key count and interpolation code, and picks a shared applier
 * that writes one key onto a scene node. setKeyframes chooses the applier from the code,
 * applyKeyframe forwards the value array and key index to it, and release drops both once the
 * count falls to zero.
 */
package com.welvelor.nf3d;

public class KeyframeSequence extends RefCountedObject {

	int        interpolation;
	float[]      values = null;
	int        count;
	KeyframeApplier applier = null;

	public static KeyframeApplier transformApplier = new TransformKeyframeApplier(); // the main model transformer
	public static KeyframeApplier rotationApplier  = new NoopTransformer();

	public static KeyframeApplier matrixApplier    = new BoneTransform();
	public static KeyframeApplier trsApplier       = new TrsTransformer();
	public static KeyframeApplier morphApplier     = new NoopTransformer();

	
	public void release() {
		super.release();
		
		if(super.refCount == 0) {
			values = null;
			applier = null;
		}
	}
	
	public KeyframeSequence() {
		super();
		
		interpolation = 0;
		values = null;
		count = 0;
		applier = null;
		
		
		kind = 2;
	}

	public void applyKeyframe(int index, SceneNode node) {
		if(node != null && index < count && applier != null) {
			applier.apply(node, values, index);
		}

	}

	public void setKeyframes(float[] values, int keyCount, int interpolation) {
	    this.values = values;
	    this.count = keyCount;
	    this.interpolation = interpolation;
	    this.applier = null;

	    if(values != null) {
	        // Codes 1, 3 and 4 get an applier only when values exist. Code 2 gets one with or
	        // without values. Any other code, such as 6, leaves applier null, so applyKeyframe
	        // does nothing.
	        switch(interpolation) {
	        case 1:
	          applier = transformApplier;
	          break; // position/quaternion
	        case 2:
	          applier = rotationApplier;
	          break;
	        case 3:
	          applier = matrixApplier;
	          break;
	        case 4:
		      applier = trsApplier;
		      break;
	        }
	    } else {
	    	if(interpolation == 2) {
	    		applier = rotationApplier;
	    	}
	    }
	}
	
}
