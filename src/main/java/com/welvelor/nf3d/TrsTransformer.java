package com.welvelor.nf3d;

/**
 * Keys of 10 floats: translation x, y, z, rotation x, y, z, w and scale x, y, z. Translation and
 * rotation are applied as TransformKeyframeApplier does. TransformNode keeps the inverse of
 * translation * rotation, so the scale is applied inverted in front of it: the result is the
 * inverse of translation * rotation * scale. A zero scale gives the largest fixed value.
 */
class TrsTransformer extends KeyframeApplier {
	static Vector3 tmpTranslation = new Vector3();
	static Quaternion tmpRotation = new Quaternion();
	static Matrix4 tmpScale = new Matrix4();

	public void apply(SceneNode node, float[] values, int index) {
		index *= 10;

		tmpTranslation.set(FixedMath.toFixed(values[index]),
		                   FixedMath.toFixed(values[index + 1]),
		                   FixedMath.toFixed(values[index + 2]));

		index += 3;

		tmpRotation.set(FixedMath.toFixed(values[index + 3]),
		                FixedMath.toFixed(values[index + 0]),
		                FixedMath.toFixed(values[index + 1]),
		                FixedMath.toFixed(values[index + 2]));

		index += 4;

		TransformNode target = (TransformNode) node;
		target.setTranslationRotation(tmpTranslation, tmpRotation);

		tmpScale.setIdentity();
		tmpScale.elements[0] = FixedMath.toFixed(1.0f / values[index]);
		tmpScale.elements[5] = FixedMath.toFixed(1.0f / values[index + 1]);
		tmpScale.elements[10] = FixedMath.toFixed(1.0f / values[index + 2]);
		target.transform.preMultiply(tmpScale);
	}
}
