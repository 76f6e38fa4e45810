/*
 * Applies key number index, from seven floats per key, to a TransformNode through shared static
 * scratch vectors.
 */
package com.welvelor.nf3d;

class TransformKeyframeApplier extends KeyframeApplier {
	static Vector3 tmpTranslation = new Vector3();
	static Quaternion   tmpRotation = new Quaternion();
	
	public void apply(SceneNode node, float[] values, int index) {
		index *= 7;
		
		tmpTranslation.set(FixedMath.toFixed(values[index]),
				           FixedMath.toFixed(values[index + 1]),
				           FixedMath.toFixed(values[index + 2]));
		
		index += 3;
		
		// For key 2 the base is 14: translation comes from values 14 to 16, and rotation is set
		// from values 20, 17, 18, 19 in that order.
		tmpRotation.set(FixedMath.toFixed(values[index+3]),
				        FixedMath.toFixed(values[index+0]),
				        FixedMath.toFixed(values[index+1]), 
				        FixedMath.toFixed(values[index+2]));
		
		((TransformNode)node).setTranslationRotation(tmpTranslation, tmpRotation);
	}
}
